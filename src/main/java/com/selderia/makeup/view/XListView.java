/*
 * Two flags, pullRefreshing and pullLoading, hold the pull and load state; the touch handling, the
 * scroll callbacks and the footer tap all check them, so only one request runs at a time. The
 * header is added in the constructor with its content collapsed to zero height. Touch moves grow
 * it, and release either holds it open at the header height and calls onRefresh or collapses it.
 * The footer is added on the first setAdapter, and load-more starts when scrolling stops with the
 * last row in view. The caller ends each request with stopRefresh, stopLoadMore or onDataLoaded.
 */
package com.selderia.makeup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selderia.makeup.R;

/**
 * List with pull-down refresh and a load-more footer. Pulling the first row down past the header's
 * height and letting go asks the listener to refresh; reaching the end of the list, or tapping the
 * footer, asks it for more while loading more is enabled. Each stays busy until stopped.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /** A pull moves the header by this fraction of the finger's travel. */
    private static final float OFFSET_RADIO = 1.8f;

    private ListLoadListener listener;
    /**
     * Outside scroll listener; the list's own listener slot stays on this view, which forwards
     * both callbacks here.
     */
    private OnScrollListener scrollListener;

    private final LinearLayout headerView;
    private final View headerContent;
    private final TextView headerHint;
    private final TextView headerTime;
    private final ProgressBar headerProgress;
    /**
     * Cached pull threshold in px, filled lazily by getHeaderHeight; 0 means not yet computed.
     */
    private int headerHeight;

    private final View footerView;
    private final TextView footerHint;
    private final ProgressBar footerProgress;
    private boolean footerAdded;

    /**
     * -1 marks that no gesture is being tracked; the next event seen then sets the starting y.
     */
    private float lastY = -1;
    private boolean pullRefreshing;
    private boolean pullLoadEnable;
    private boolean pullLoading;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registers through super because the override below only stores the caller's listener.
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);

        headerView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
        headerContent = headerView.findViewById(R.id.xlistview_header_content);
        headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
        headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
        // The header starts collapsed, so the list shows no gap until pulled.
        setVisibleHeight(0);
        addHeaderView(headerView);

        footerView = inflater.inflate(R.layout.xlistview_footer, null);
        footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, as the last footer, before the adapter is wrapped.
        if (!footerAdded) {
            // Set first so a later setAdapter call does not add the footer a second time.
            footerAdded = true;
            addFooterView(footerView);
            // Visibility follows any setPullLoadEnable made before the adapter.
            footerView.setVisibility(pullLoadEnable ? VISIBLE : GONE);
        }
        super.setAdapter(adapter);
    }

    public void setListLoadListener(ListLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    public void setRefreshTime(String time) {
        headerTime.setText(getContext().getString(R.string.xlistview_header_last_time, time));
    }

    /**
     * Shows the footer and lets the end of the list load more, or hides it.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!enable) {
            // Disabling also drops a running load, so a later stopLoadMore does nothing.
            pullLoading = false;
        }
        footerView.setVisibility(enable ? VISIBLE : GONE);
        footerProgress.setVisibility(GONE);
        footerHint.setText(R.string.xlistview_footer_hint_normal);
    }

    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            headerProgress.setVisibility(GONE);
            headerHint.setText(R.string.xlistview_header_hint_normal);
        }
        // The header collapses even when no refresh was running, undoing a partial pull.
        setVisibleHeight(0);
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footerProgress.setVisibility(GONE);
            footerHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    /**
     * New data has arrived: both the refresh and the load-more end.
     */
    public void onDataLoaded() {
        stopRefresh();
        stopLoadMore();
    }

    private void startLoadMore() {
        // Ignores the call while disabled, while a load is running, or during a refresh, so
        // onLoadMore is not called twice before stopLoadMore.
        if (!pullLoadEnable || pullLoading || pullRefreshing) {
            return;
        }
        pullLoading = true;
        footerProgress.setVisibility(VISIBLE);
        footerHint.setText(R.string.xlistview_header_hint_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        // Before the header is laid out its content may lack params; new ones are made for it.
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        headerContent.setLayoutParams(lp);
    }

    private int getVisibleHeight() {
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        return lp == null ? 0 : lp.height;
    }

    private int getHeaderHeight() {
        if (headerHeight == 0) {
            // 60 dp in px, e.g. 180 at density 3.
            headerHeight = Math.round(60 * getResources().getDisplayMetrics().density);
        }
        return headerHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose down event did not reach this method.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (!pullRefreshing && getFirstVisiblePosition() == 0
                        && (getVisibleHeight() > 0 || deltaY > 0)) {
                    // The header grows by the finger's travel divided by OFFSET_RADIO: a 90 px
                    // drag down adds 50 px; an upward drag shrinks it, clamped at 0.
                    setVisibleHeight((int) (getVisibleHeight() + deltaY / OFFSET_RADIO));
                    headerHint.setText(getVisibleHeight() > getHeaderHeight()
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    // Keeps the header row at the top while it resizes; returning true keeps the
                    // list itself from scrolling on the same move.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Reached for up, cancel and every other action besides down and move, ending the
                // tracked gesture.
                lastY = -1;
                if (getFirstVisiblePosition() == 0 && !pullRefreshing) {
                    if (getVisibleHeight() > getHeaderHeight()) {
                        pullRefreshing = true;
                        // Holds the header open at its threshold height while refreshing, until
                        // stopRefresh collapses it.
                        setVisibleHeight(getHeaderHeight());
                        headerProgress.setVisibility(VISIBLE);
                        headerHint.setText(R.string.xlistview_header_hint_loading);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setVisibleHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface ListLoadListener {
        void onRefresh();

        void onLoadMore();
    }
}
