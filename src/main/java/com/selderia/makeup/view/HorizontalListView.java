/*
 * Keeps child views for only a window of adapter positions and, on each layout pass, moves that
 * window by the gap between currentX and nextX. Touch goes through a GestureDetector whose drag
 * and fling callbacks only change nextX or start the Scroller and then request layout. onLayout
 * does the rest: it drops off-screen children into removedViews, fills gaps from the adapter with
 * recycled views, and places the children starting at displayOffset. A fling keeps going because
 * each pass posts another layout request until the Scroller finishes. Adapter changes arrive
 * through dataObserver, which either marks the data as changed or resets everything.
 */
package com.selderia.makeup.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * List that lays its rows out from left to right and scrolls sideways, by drag or fling. Only the
 * rows in view are attached; rows that leave are kept for reuse. A tap on a row goes to the item
 * click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * The bounds are exclusive: the attached children are positions leftViewIndex+1 through
     * rightViewIndex-1, so -1 and 0 mean no children.
     */
    private int leftViewIndex = -1;
    private int rightViewIndex = 0;
    /**
     * currentX is the scroll offset last laid out and nextX is the one requested. maxX caps nextX
     * and stays unbounded until the last item has been added and its right edge seen.
     */
    private int currentX;
    private int nextX;
    private int maxX = Integer.MAX_VALUE;
    /**
     * The x of the first attached child, which is zero or negative once that child is partly off
     * the left edge.
     */
    private int displayOffset = 0;
    private final Scroller scroller;
    private final GestureDetector gesture;
    /**
     * Views taken off screen, handed back to the adapter as convertView.
     */
    private final Queue<View> removedViews = new LinkedList<View>();
    private OnItemClickListener onItemClicked;
    private boolean dataChanged = false;
    private final Rect hitRect = new Rect();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Only flags the change; the next onLayout rebuilds the children and keeps the scroll
            // position.
            synchronized (HorizontalListView.this) {
                dataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Unlike onChanged, this also discards the scroll position, because reset returns to
            // offset 0.
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A finger touching down stops a running fling, so the list halts under it.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                synchronized (HorizontalListView.this) {
                    // The velocity is negated because a leftward fling should raise nextX. The
                    // fling is bounded to 0..maxX horizontally and held at 0 vertically.
                    scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                }
                requestLayout();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                synchronized (HorizontalListView.this) {
                    // distanceX is the previous position minus the new one, so dragging left gives
                    // a positive value and scrolls further along the list.
                    nextX += (int) distanceX;
                }
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Finds the tapped child by its hit rectangle. Child i is adapter position
                // leftViewIndex + 1 + i, so with leftViewIndex 3 the first child is item 4.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(hitRect);
                    if (hitRect.contains((int) e.getX(), (int) e.getY())) {
                        int position = leftViewIndex + 1 + i;
                        if (onItemClicked != null) {
                            onItemClicked.onItemClick(HorizontalListView.this, child, position,
                                    adapter.getItemId(position));
                        }
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClicked = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        // The list keeps no selection, so there is never a selected view.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Moves the observer from the old adapter to the new one, so only the current adapter can
        // trigger layouts.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    /**
     * Synchronized with the gesture callbacks and onLayout, which share these scroll fields.
     * Returns to the start: no children, an empty reuse queue, offset 0 and maxX unknown again.
     */
    private synchronized void reset() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        scroller.forceFinished(true);
        removeAllViewsInLayout();
        removedViews.clear();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a fixed height the row takes the height of the first item.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && adapter != null && adapter.getCount() > 0) {
            // Reuses the first attached child if there is one. Otherwise it builds item 0 only to
            // measure it, then queues that view in removedViews so the next fill reuses it instead
            // of building another.
            View first = getChildCount() > 0 ? getChildAt(0) : adapter.getView(0, removedViews.poll(), this);
            if (first.getLayoutParams() == null) {
                first.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            // Unlimited height so the item reports its natural height.
            first.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            // Under AT_MOST the height is clamped to the limit.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            if (getChildCount() == 0) {
                removedViews.offer(first);
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // Keeps the old offset, rebuilds from an empty list and asks for the same offset
            // again. With currentX now 0, dx becomes -oldCurrentX, so fillList adds items from 0
            // until the screen is covered at that offset.
            int oldCurrentX = currentX;
            reset();
            removeAllViewsInLayout();
            nextX = oldCurrentX;
            dataChanged = false;
        }
        // A running fling supplies the next offset.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Clamps to 0..maxX and stops the fling at either end.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // How far the children move in this pass: scrolling 30 pixels further (nextX = currentX +
        // 30) gives dx = -30, shifting everything left.
        int dx = currentX - nextX;
        // Removal runs first so the freed views are queued for fillList to reuse. Both steps must
        // run before positionItems adds dx to displayOffset.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        // While the fling runs, each pass posts another layout request, which moves the animation
        // one step per pass.
        if (!scroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private void fillList(int dx) {
        // The edges come from the children's positions in the last layout, before dx is applied;
        // with no children both edges start at 0.
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        // Adds items on the right while the right edge, after the move, is still inside the width.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            // Example: with currentX 0 and width 480, a last item ending at 1200 gives maxX 720; a
            // last item that already fits gives 0.
            if (rightViewIndex == adapter.getCount() - 1) {
                // The last row's right edge fixes how far the list may scroll.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        // Adds earlier items while the left edge, after the move, is still right of 0. Each is
        // inserted at index 0 and moves displayOffset left by its width, so placement starts from
        // the new first child.
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Default params are WRAP_CONTENT wide and MATCH_PARENT tall; the measure below still
            // caps the height at the inner height.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Added inside the layout pass without requesting another layout.
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST));
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // Drops children whose right edge will be at or left of 0 after the move, and advances
        // displayOffset by their width so it stays on the new first child.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // Drops children whose left edge will be at or past the width.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // dx is added once per pass, after the removals and left fills have adjusted the
            // offset for the children that changed; the children are then placed end to end at the
            // top padding.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, getPaddingTop(), left + childWidth, getPaddingTop() + child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first. The gesture detector sees every event as well, and the
        // event counts as handled if either one used it.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gesture.onTouchEvent(ev);
        return handled;
    }
}
