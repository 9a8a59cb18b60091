/*
 * Shows a list of tag items as clickable chips that wrap into rows. setTags removes all child
 * views and inflates one chip per tag. Each chip shows the tag's name, a count when it is
 * positive, and a selected or default style chosen by isClicked. onMeasure and onLayout share a
 * greedy wrap rule that ignores padding. The selected-tag list and the tag click listener are
 * exposed through a getter and a setter.
 */
package com.selderia.makeup.adapter.v250Adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.v250Beans.TagLike;

import java.util.ArrayList;
import java.util.List;

public class LineBreakLayout extends ViewGroup {
    OnTagClickListener listener;
    private Context context;
    private List<TagLike>tags;

    /**
     * Returns the field itself, not a copy, so callers see and can change the live list.
     */
    public List<TagLike> getSelectedTags() {
        return selectedTags;
    }

    private List<TagLike>selectedTags=new ArrayList<>();
    public LineBreakLayout(Context context) {
        this(context,null);
        this.context=context;
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Index 0 gives horizontal spacing and index 1 vertical spacing, each 10px when the
        // attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LineBreakLayout);
        horizontalSpacing = array.getDimensionPixelSize(0, 10);
        verticalSpacing = array.getDimensionPixelSize(1, 10);
        array.recycle();
    }

    /**
     * The given list is kept by reference. A null or empty list leaves the layout with no children
     * and skips requestLayout and invalidate.
     */
    public void setTags(List<TagLike> tags) {
        if (this.tags == null) {
            this.tags = new ArrayList<>();
        }
        this.tags = tags;
        removeAllViews();
        if (this.tags!=null&&this.tags.size()>0){
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for(int i=0;i<this.tags.size();i++) {
                TagLike tag = this.tags.get(i);
                View itemView = inflater.inflate(R.layout.item_new_cosmetic_tag, null);
                TextView tvTagName = (TextView) itemView.findViewById(R.id.tag_name);
                TextView tvCount = (TextView) itemView.findViewById(R.id.tag_count);
                LinearLayout bg=(LinearLayout)itemView.findViewById(R.id.layout_item_tag_bg);
                // A null tag still gets a chip added, but with no text, no position tag and no
                // click listener.
                if (tag != null) {
                    if (tag.tagEntity != null) {
                        tvTagName.setText(tag.tagEntity.name);
                    }
                    // count is boxed, so null is checked before comparing, and zero or less hides
                    // the count view.
                    if (tag.count != null && tag.count > 0) {
                        tvCount.setText(tag.count + "");
                        tvCount.setVisibility(VISIBLE);
                    } else {
                        tvCount.setVisibility(GONE);
                    }
                    if (tag.isClicked){
                        tvTagName.setTextColor(context.getResources().getColor(R.color.white));
                        tvCount.setTextColor(context.getResources().getColor(R.color.white));
                        bg.setBackgroundResource(R.drawable.bg_cosmetic_taged);
                    }else{
                        tvTagName.setTextColor(context.getResources().getColor(R.color.tags_default_color));
                        tvCount.setTextColor(context.getResources().getColor(R.color.tags_default_color));
                        tvCount.setTextColor(context.getResources().getColor(R.color.tags_default_color));
                        bg.setBackgroundResource(R.drawable.bg_cosmetic_tags);
                    }
                    // The position goes on the item view, while the listener sits on the inner
                    // background layout and receives this layout, not the index.
                    itemView.setTag(i);
                    bg.setOnClickListener(new LineBreakClickListener(this));
                }
                this.addView(itemView);
            }
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lines are counted as in FlowLayout. Example: three 100px chips in 300px with spacing 10:
        // 180, 70, then the third wraps, giving 2 lines. With 40px chips that is 2*40+10=90.
        measureChildren(widthMeasureSpec,heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Unlike FlowLayout, the starting room is the width minus horizontalSpacing, with padding
        // ignored.
        int widthOfChild = width - horizontalSpacing;

        if (widthMode != MeasureSpec.EXACTLY) { 			// wrap_content
            int count = getChildCount();
            if (count <= 0) {
                height = 0;
            } else {
                int childrenL = 1;
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    int childWith =child.getMeasuredWidth();

                    if (widthOfChild >=  childWith) {
                        widthOfChild=widthOfChild - (childWith);
                    }
                    else{
                        childrenL++;
                        widthOfChild = width - horizontalSpacing -childWith;
                    }
                    widthOfChild-=horizontalSpacing;

                }
                int tagH=getChildAt(0).getMeasuredHeight();
                // No padding or extra margin is added, so the height is the row count times the
                // first child's height plus the gaps between rows.
                height = childrenL*tagH +(childrenL-1)*verticalSpacing;
            }
        }
        setMeasuredDimension(width, height);
    }
    //子View的间隔
    private int horizontalSpacing;
    private int verticalSpacing;
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childH=0;//行数
        int w=0;//距离左边距离
        int child = getChildCount();

        for (int i = 0; i < child; i++) {
            View childView = getChildAt(i);
            int height =childView.getMeasuredHeight();
            int width =childView.getMeasuredWidth();

            // Same wrap test as the measure pass: counting from x 0 with no padding, the child
            // must end within the width minus horizontalSpacing.
            if (w + width > (r-l)-horizontalSpacing) {
                childH += 1;
                // Row tops come from the current child's own height. With 40px chips and spacing
                // 10, row 1 starts at 50.
                int top=childH *(height+verticalSpacing);
                int top_line = top + height;
                // width - width is 0, so a wrapped chip starts at the left edge and w moves past
                // it plus the spacing.
                childView.layout(width - width, top_line - height, width, top_line);
                w = width + horizontalSpacing;
            } else {
                int top=childH*(height+verticalSpacing);
                int top_line = top + height;
                childView.layout(w, top_line - height, w + width, top_line);
                // With 100px chips in 300px and spacing 10, the chips land at 0 and 110. The third
                // would end at 320, past 290, so it wraps to row 1.
                w = w + width + horizontalSpacing;
            }
        }
    }
    public void setOnTagClickListener(OnTagClickListener listener){
        this.listener=listener;
    }
    public interface OnTagClickListener{
        void onTagClick(int position);
    }
}
