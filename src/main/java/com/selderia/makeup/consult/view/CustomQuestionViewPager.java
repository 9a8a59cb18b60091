/*
 * Pages sit side by side, each at its position times the pager width, and the pager shows one by
 * scrolling to curItem times the width. Pages come from a PagerAdapter through ensureItem and
 * populate, always between startUpdate and finishUpdate, and items records which positions are
 * built. A drag scrolls directly and builds the neighbour; on release setCurrentPage picks the
 * target and starts the Scroller, and computeScroll steps it until it ends, when populate(false)
 * drops the other pages. SavedState carries the page and adapter state across re-creation, held
 * back until an adapter is set if none is yet.
 */
package com.selderia.makeup.consult.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lazy pager of the question detail's answers. Only the page in view is built; the page next to it
 * is built when a swipe towards it starts, and once a page change settles every other page is
 * given back to the adapter. Swiping past half a page, or flinging, turns the page.
 */
public class CustomQuestionViewPager extends ViewGroup {
    /**
     * Length in milliseconds of the slide started by setCurrentPage.
     */
    private static final int SCROLL_DURATION = 400;

    /** A page the adapter has built, with the position it stands for. */
    static class ItemInfo {
        Object object;
        int position;
    }

    /**
     * Built pages, re-sorted with comparator after each addition; once settled it holds at most
     * the current page.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    private final ItemPositionComparator comparator = new ItemPositionComparator();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private PagerAdapter adapter;
    private int curItem;
    private float downX;
    private float downY;
    private float lastX;
    /**
     * Shared by both touch methods: once onInterceptTouchEvent sets it, onTouchEvent scrolls from
     * the first move it receives.
     */
    private boolean dragging;
    /**
     * -1 means no saved position is waiting; onRestoreInstanceState fills these three when state
     * arrives before an adapter, and setPagerAdapter consumes them.
     */
    private int restoredCurItem = -1;
    private Parcelable restoredAdapterState;
    private ClassLoader restoredClassLoader;

    public CustomQuestionViewPager(Context context) {
        this(context, null);
    }

    public CustomQuestionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new EaseOutCubicInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        // The old adapter gets back every page it built before it is replaced, and items is
        // emptied for the new one.
        if (this.adapter != null) {
            this.adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                this.adapter.destroyItem(this, ii.position, ii.object);
            }
            this.adapter.finishUpdate(this);
            items.clear();
        }
        this.adapter = adapter;
        curItem = 0;
        // A position saved while no adapter was set is clamped to the new count: saved 5 with 3
        // pages gives min(5, 2) = 2, and with 0 pages gives 0.
        if (adapter != null && restoredCurItem >= 0) {
            adapter.restoreState(restoredAdapterState, restoredClassLoader);
            curItem = Math.min(restoredCurItem, Math.max(0, adapter.getCount() - 1));
            restoredCurItem = -1;
        }
        scroller.forceFinished(true);
        // Before the first layout the width is 0, so this scrolls to 0; onSizeChanged later moves
        // to curItem times the real width.
        scrollTo(curItem * getWidth(), 0);
        populate(false);
        requestLayout();
    }

    public int getCurrentPage() {
        return curItem;
    }

    /**
     * Turns to the page, sliding when the pager has been laid out.
     */
    public void setCurrentPage(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Out-of-range requests clamp: with 4 pages, 7 becomes 3 and -1 becomes 0.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        curItem = item;
        // The target is built while the old page is kept, so both can show during the slide.
        populate(true);
        // With no width there is nothing to slide, so the other pages are dropped at once and
        // onSizeChanged scrolls into place later.
        if (getWidth() == 0) {
            populate(false);
            return;
        }
        scroller.forceFinished(true);
        // Distance still to travel, e.g. page 2 at width 1080 from scrollX 1500 gives 2160 - 1500
        // = 660.
        int dx = item * getWidth() - getScrollX();
        // Already in place, so the change settles now instead of waiting for computeScroll.
        if (dx == 0) {
            populate(false);
        } else {
            scroller.startScroll(getScrollX(), 0, dx, 0, SCROLL_DURATION);
            postInvalidate();
        }
    }

    /**
     * Builds the current page; when settled, also gives back every other page.
     */
    private void populate(boolean moving) {
        if (adapter == null) {
            return;
        }
        adapter.startUpdate(this);
        // Null when curItem is out of range, e.g. an empty adapter; then no primary item is set.
        ItemInfo current = ensureItem(curItem);
        if (!moving) {
            // Walks backward so removing an entry does not shift the ones still to be visited.
            for (int i = items.size() - 1; i >= 0; i--) {
                ItemInfo ii = items.get(i);
                if (ii.position != curItem) {
                    adapter.destroyItem(this, ii.position, ii.object);
                    items.remove(i);
                }
            }
        }
        if (current != null) {
            adapter.setPrimaryItem(this, curItem, current.object);
        }
        adapter.finishUpdate(this);
    }

    private ItemInfo ensureItem(int position) {
        // Positions outside the adapter, such as -1 when dragging back from the first page, give
        // null and build nothing.
        if (position < 0 || position >= adapter.getCount()) {
            return null;
        }
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        ItemInfo ii = new ItemInfo();
        ii.position = position;
        ii.object = adapter.instantiateItem(this, position);
        items.add(ii);
        Collections.sort(items, comparator);
        return ii;
    }

    /**
     * Maps a child view to its entry through isViewFromObject; a child with no entry gets no
     * layout in onLayout.
     */
    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured exactly to the pager's own size, so each page fills the pager.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = adapter == null ? null : infoForChild(child);
            if (ii != null) {
                // Page n spans n*width to (n+1)*width; at width 1080, page 2 spans 2160 to 3240
                // and shows when scrollX is 2160.
                int left = ii.position * width;
                child.layout(left, 0, left + width, b - t);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Offsets were in the old width, so any slide stops and the current page snaps to its
        // offset at the new width.
        scroller.forceFinished(true);
        scrollTo(curItem * w, 0);
    }

    @Override
    public void computeScroll() {
        // Runs while drawing; postInvalidate keeps frames coming until the Scroller ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            if (scroller.isFinished()) {
                populate(false);
            } else {
                postInvalidate();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // A touch landing during a slide stops the slide and takes over as a drag right
                // away.
                dragging = !scroller.isFinished();
                if (dragging) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Only a mainly horizontal move beyond the touch slop is taken, leaving vertical
                // moves to children; the parent is then kept from intercepting the rest of the
                // gesture.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                // Up, cancel and any other action end the drag.
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch to the parent when there are no pages.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        int width = getWidth();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Returning true on down keeps the rest of the gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                if (dragging) {
                    // Moving the finger left gives a positive delta and scrolls towards the next
                    // page.
                    float delta = lastX - ev.getX();
                    lastX = ev.getX();
                    // Scroll stays between the first and last page: with 3 pages at width 1080, 0
                    // to 2160.
                    int max = (adapter.getCount() - 1) * width;
                    int scrollX = (int) Math.max(0, Math.min(getScrollX() + delta, max));
                    // The page being swiped towards is built now, no earlier.
                    adapter.startUpdate(this);
                    // Right of the current page's offset builds curItem + 1, otherwise curItem -
                    // 1.
                    ensureItem(scrollX > curItem * width ? curItem + 1 : curItem - 1);
                    adapter.finishUpdate(this);
                    scrollTo(scrollX, 0);
                }
                return true;
            default:
                if (dragging && width > 0) {
                    // Velocity is measured in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int target;
                    // A fast enough fling past the slop turns one page its way (a leftward finger,
                    // negative velocity, gives the next page); setCurrentPage clamps it at the
                    // ends.
                    if (Math.abs(velocity) > minFlingVelocity && Math.abs(ev.getX() - downX) > touchSlop) {
                        target = velocity < 0 ? curItem + 1 : curItem - 1;
                    } else {
                        // Otherwise the nearest page wins: at width 1080, scrollX 1700 rounds 1.57
                        // to page 2 and 1600 rounds 1.48 to page 1.
                        target = Math.round((float) getScrollX() / width);
                    }
                    setCurrentPage(target);
                }
                dragging = false;
                // The tracker is released at the end of each gesture and obtained again on the
                // next touch.
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.position = curItem;
        if (adapter != null) {
            ss.adapterState = adapter.saveState();
        }
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // With an adapter the state applies now; otherwise it waits for setPagerAdapter.
        if (adapter != null) {
            adapter.restoreState(ss.adapterState, ss.loader);
            setCurrentPage(ss.position);
        } else {
            restoredCurItem = ss.position;
            restoredAdapterState = ss.adapterState;
            restoredClassLoader = ss.loader;
        }
    }

    /** The page in view and the adapter's own state, kept across a re-creation. */
    static class SavedState extends AbsSavedState {
        int position;
        Parcelable adapterState;
        ClassLoader loader;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            // A null loader falls back to this class's own loader for reading adapterState.
            if (loader == null) {
                loader = getClass().getClassLoader();
            }
            // Read order must match writeToParcel: position, then adapterState.
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            // The loader is not written; the reading side supplies it again.
            out.writeParcelable(adapterState, flags);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                ParcelableCompat.newCreator(new SavedStateCreator());
    }
}
