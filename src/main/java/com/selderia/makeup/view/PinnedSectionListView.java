package com.selderia.makeup.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List whose section rows stick to its top: once a section row scrolls above the top edge, a copy
 * of it stays drawn there until the next section row pushes it out. The adapter tells which rows
 * are sections through {@link PinnedSectionListener}. A drag also hides the soft keyboard of the
 * bound activity.
 */
public class PinnedSectionListView extends ListView {
    private Activity activity;
    private View pinnedView;
    private int pinnedPosition = -1;
    private int pinnedOffset;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    private PinnedSectionListener sectionListener() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListener ? (PinnedSectionListener) adapter : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE && activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updatePinnedView();
        if (pinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Picks the last section row at or above the first visible row. It is pinned only when its own
     * row has started to leave the top, and the next visible section row pushes it up.
     */
    private void updatePinnedView() {
        PinnedSectionListener listener = sectionListener();
        ListAdapter adapter = getAdapter();
        int first = getFirstVisiblePosition();
        int headers = getHeaderViewsCount();
        int section = -1;
        if (listener != null && getChildCount() > 0) {
            for (int position = first; position >= headers; position--) {
                if (listener.isPinnedSection(position - headers)) {
                    section = position;
                    break;
                }
            }
        }
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, pinnedView, this);
            pinnedPosition = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
        pinnedOffset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position >= headers && position - headers < adapter.getCount() - getFooterViewsCount() - headers
                    && listener.isPinnedSection(position - headers)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < pinnedView.getHeight()) {
                    pinnedOffset = top - pinnedView.getHeight();
                }
                break;
            }
        }
    }

    public interface PinnedSectionListener {
        boolean isPinnedSection(int position);
    }
}
