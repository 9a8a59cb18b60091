/*
 * Wraps the caller's adapter in an inner adapter that puts headers ahead of its items, with each
 * header taking numColumns positions. The first of those positions holds the header's full-width
 * container, and the rest get invisible spacers. After each measure pass the grid's column count
 * is passed to that adapter, and a change triggers a refresh so the header rows are worked out
 * again. The headers list is shared with the inner adapter, and the container class reads the
 * grid's own measured width and padding when it measures.
 */
package com.selderia.makeup.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid with header views above its items. Each header takes a whole row: it sits in the row's
 * first cell stretched to the grid's width, and the other cells of that row stay empty. Headers
 * must be added before the adapter is set.
 */
public class HeaderGridView extends GridView {
    /**
     * Each added view is stored inside a FullWidthLayout, and its index is the header's row
     * number.
     */
    private final List<View> headers = new ArrayList<View>();
    private HeaderAdapter headerAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        // Once setAdapter has run, the count would grow with no change notice to the grid, so a
        // late header is refused.
        if (headerAdapter != null) {
            throw new IllegalStateException("Headers must be added before the adapter is set");
        }
        FullWidthLayout container = new FullWidthLayout(getContext());
        container.addView(view);
        headers.add(container);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Builds a new wrapper on each call; a null adapter still gets one, which shows only the
        // headers.
        headerAdapter = new HeaderAdapter(adapter);
        // setNumColumns ignores values below 1 and keeps the default of 1 until onMeasure supplies
        // a real count.
        headerAdapter.setNumColumns(getNumColumns());
        super.setAdapter(headerAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With auto-fit the column count is known only after measuring.
        if (headerAdapter != null && getNumColumns() > 0 && headerAdapter.setNumColumns(getNumColumns())) {
            // Runs only when the count really changed, so the grid lays out the new header cells;
            // an unchanged count returns false and triggers no refresh.
            headerAdapter.notifyDataSetChanged();
        }
    }

    /** Measures its header at the grid's inner width rather than at the width of one cell. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Forces the header to the grid's width inside its padding, whatever cell width the
            // grid passes in; the height spec passes through unchanged.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** Puts each header in a row of its own ahead of the wrapped adapter's items. */
    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        private int numColumns = 1;
        /**
         * Counts the observers registered on this wrapper. The wrapped adapter is observed only
         * while the count is above zero, through the one observer below, which passes its change
         * and invalidate calls on to this adapter's own observers.
         */
        private int observers;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver o) {
            super.registerDataSetObserver(o);
            if (observers++ == 0 && adapter != null) {
                adapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver o) {
            super.unregisterDataSetObserver(o);
            if (--observers == 0 && adapter != null) {
                adapter.unregisterDataSetObserver(observer);
            }
        }

        /**
         * Returns true only when the count changed to a value of 1 or more, which onMeasure uses
         * to decide whether to refresh.
         */
        boolean setNumColumns(int columns) {
            if (columns < 1 || columns == numColumns) {
                return false;
            }
            numColumns = columns;
            return true;
        }

        /**
         * Header positions come first: with 2 headers and 3 columns, positions 0 to 5 are header
         * cells and item 0 of the wrapped adapter sits at position 6.
         */
        private int headerCells() {
            return headers.size() * numColumns;
        }

        @Override
        public int getCount() {
            return headerCells() + (adapter == null ? 0 : adapter.getCount());
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            // Header cells are never enabled, so they cannot be clicked.
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Any header makes this false, because header cells are disabled.
            return headers.isEmpty() && (adapter == null || adapter.areAllItemsEnabled());
        }

        @Override
        public int getViewTypeCount() {
            // One type more than the wrapped adapter has. Header cells report
            // IGNORE_ITEM_VIEW_TYPE, so the grid does not recycle them as item views.
            return (adapter == null ? 1 : adapter.getViewTypeCount()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCells()) {
                return IGNORE_ITEM_VIEW_TYPE;
            }
            return adapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                // Example with 3 columns: position 4 is header 1 (4 / 3) in column 1 (4 % 3), so
                // it gets a spacer rather than the header.
                final View header = headers.get(position / numColumns);
                if (position % numColumns == 0) {
                    return header;
                }
                // The other cells of a header row keep the header's height so the row lines up.
                View spacer = new View(parent.getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                    }
                };
                spacer.setVisibility(INVISIBLE);
                return spacer;
            }
            // Shifts the position back by the header cells so the wrapped adapter sees its own
            // indices.
            return adapter.getView(position - headerCells(), convertView, parent);
        }
    }
}
