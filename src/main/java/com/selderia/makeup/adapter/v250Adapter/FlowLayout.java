/*
 * A view group that builds its children from a BaseAdapter and places them left to right, wrapping
 * to a new row when the next child would pass the right padding. setAdapter, and attaching after a
 * detach, register a data observer. Each change notice rebuilds every child, and detaching
 * unregisters the observer. onMeasure estimates the wrapped height with the same greedy row rule
 * that onLayout applies, using the first child's height for every row.
 */
package com.selderia.makeup.adapter.v250Adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selderia.makeup.R;
import com.selderia.makeup.util.PrintUtil;

public class FlowLayout extends ViewGroup{
    private int measureSpacing;
    private BaseAdapter adapter;
    FlowLayout.OnItemClickListener listener;
    class AdapterDataObserver extends DataSetObserver
    {
        @Override
        public void onChanged() {
            // Any data change rebuilds all children from the adapter. Invalidation is only passed
            // to the base class.
            refreshViews();
        };
        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    private AdapterDataObserver observer;
    public FlowLayout(Context context) {
        this(context, null);
    }
    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Only attributes present in the set are visited, so missing spacing attributes leave the
        // fields at 0.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.FlowLayout, defStyle, 0);

        final int count = ta.getIndexCount();

        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case 0:
                    horizontalSpacing = ta.getDimensionPixelSize(0, 10);
                    break;

                case 1:
                    verticalSpacing = ta.getDimensionPixelSize(1, 5);
                    // Index 1 sets both the gap used by onLayout and the row gap assumed by
                    // onMeasure.
                    lineSpacing = verticalSpacing;
                    break;

                default:
                    break;
            }
        }
        ta.recycle();
    }
    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private int lineSpacing;
    private int verticalSpacing;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec,heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthOfChild = width - getPaddingLeft() - getPaddingRight();

        // Height is computed only when the mode read above is not EXACTLY; otherwise the given
        // size is kept.
        if (widthMode != MeasureSpec.EXACTLY) { 			// wrap_content
            int count = getChildCount();
            if (count <= 0) {
                height = 0;
            } else {
                // widthOfChild is the room left on the current row, reduced by each child plus
                // horizontalSpacing, and a child that does not fit starts a new row. With a 300px
                // inner width, spacing 10 and 100px children, room goes 190, then 80, and the
                // third child wraps, leaving 190: two rows.
                int childrenL = 1;
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    int childWith =child.getMeasuredWidth();

                    if (widthOfChild >=  childWith) {
                        widthOfChild=widthOfChild - (childWith);
                    }
                    else{
                        childrenL++;
                        widthOfChild = width - getPaddingLeft() - getPaddingRight() -childWith;
                    }
                    widthOfChild-=horizontalSpacing;

                }
                int tagH=getChildAt(0).getMeasuredHeight();
                // Every row is assumed as tall as the first child. With 40px children, lineSpacing
                // 5 and no padding, two rows give 2*40+5+10=95.
                height = childrenL*tagH + (childrenL-1)*lineSpacing +10 + getPaddingTop() + getPaddingBottom();
                PrintUtil.e("-----------------","总高度:"+height+" 行数："+childrenL+"  标签高度："+tagH);
            }
        }
        setMeasuredDimension(width, height);
    }
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.LayoutParams(getContext(), attrs);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();
        int childHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {

                final int childWidth = child.getMeasuredWidth();
                final int measuredHeight = child.getMeasuredHeight();

                // The running maximum is updated before the wrap test, so the wrapping child's
                // height counts toward the row it leaves. For example, 40px children followed by a
                // 60px one that wraps move ypos down by 60 plus verticalSpacing.
                childHeight = Math.max(measuredHeight, childHeight);
                // A wrapped child starts the new row at the left padding. GONE children are
                // skipped here but still counted by onMeasure.
                if (xpos + childWidth +  getPaddingRight() > width) {
                    xpos = getPaddingLeft();
                    ypos += childHeight + verticalSpacing;
                    childHeight = measuredHeight;
                }

                child.layout(xpos, ypos, xpos + childWidth, ypos + measuredHeight);
                xpos += childWidth + horizontalSpacing;
            }
        }
    }
    private void refreshViews()
    {
        if (adapter != null){
            // An empty adapter returns before removeAllViews, so the children from the last
            // non-empty data stay in place.
            if (adapter.getCount() != 0){
                removeAllViews();
                for (int i = 0; i < adapter.getCount(); i++)
                {
                    // Views are always created fresh with a null convertView and parent, and each
                    // gets a click listener holding its position.
                    View view = adapter.getView(i, null, null);
                    view.setOnClickListener(new FlowLayoutClickListener(this,i));
                    addView(view);
                }
                requestLayout();
            }
        }
    }
    //子View的间隔
    private int horizontalSpacing;
    public void setAdapter(BaseAdapter adapter)
    {
        // Once an adapter is set, later calls are ignored, so the first adapter stays for the life
        // of the view.
        if (this.adapter == null)
        {
            this.adapter = adapter;
            if(observer == null)
            {
                this.observer = new AdapterDataObserver();
                this.adapter.registerDataSetObserver(observer);
            }
            refreshViews();
        }
    }
    public void reset(){

    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after onDetachedFromWindow cleared the observer, and rebuilds the
        // children for changes made while no observer was registered.
        if (adapter != null && observer == null) {
            observer = new AdapterDataObserver();
            adapter.registerDataSetObserver(observer);
            refreshViews();
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        if (adapter != null && observer != null) {
            adapter.unregisterDataSetObserver(observer);
            observer = null;
        }
        super.onDetachedFromWindow();
    }
    public void setOnItemClickListener(FlowLayout.OnItemClickListener listener){
        this.listener=listener;
    }
}
