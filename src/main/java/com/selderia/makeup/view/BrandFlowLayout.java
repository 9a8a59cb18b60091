/*
 * Lays out TextView children in left-to-right rows that wrap at the screen width, giving each
 * child a fixed cell width: half the screen minus itemSpacing if its natural width passes a
 * quarter of the screen, otherwise a quarter minus 12 px. onMeasure measures every child, works
 * out the rows and sets its own size, leaving the screen width in screenWidth and the tallest
 * child height in rowHeight. onLayout repeats the same width and wrap rules and steps rows by that
 * rowHeight, so it relies on onMeasure having run first. Both passes cast each child to TextView
 * and centre its text.
 */
package com.selderia.makeup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.util.DeviceUtil;

public class BrandFlowLayout extends ViewGroup {
    private int itemSpacing = 15;// item之间的间隔，以像素px为单位，记得根据分辨率调整
    private int rowHeight;
    private int screenWidth;
    private Context context;

    public BrandFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BrandFlowLayout(Context context) {
        super(context);
        this.context = context;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfWidth = MeasureSpec.getMode(widthMeasureSpec);
        // This holds the width spec's mode, not a width; the assert only acts when assertions are
        // enabled.
        assert selfWidth != MeasureSpec.UNSPECIFIED; // 不能用自适应模式
        // The wrap width comes from the screen, not from the width spec, and padding is not
        // subtracted from it.
        screenWidth = DeviceUtil.doGetScreenWidth(context);
        int maxWidth = screenWidth;

        int tHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        int childCount = getChildCount();
        int left = this.getPaddingLeft();
        int top = this.getPaddingTop();

        int tmpMeasuredWidth, tmpMeasuredHeight;
        int totalHeight = top;
        int totalWidth = maxWidth;
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int tmpHeightSpec;
        // Under AT_MOST the available height is passed down as a limit on children; otherwise
        // children measure without a height limit.
        if (modeHeight == MeasureSpec.AT_MOST) {
            tmpHeightSpec = MeasureSpec.makeMeasureSpec(tHeight, MeasureSpec.AT_MOST);
        } else {
            tmpHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        rowHeight = 0;
        for (int i = 0; i < childCount; i++) {
            TextView child = (TextView) getChildAt(i);

            if (child.getVisibility() != GONE) {

                // The measured width only chooses the cell size; the child is later laid out at
                // the cell width, not at this width.
                child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), tmpHeightSpec);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // With a 1080 px screen a quarter is 270: a child measured at 300 gets 540 - 15 =
                // 525, one at 200 gets 270 - 12 = 258; four small cells use 1032 px and a fifth
                // wraps.
                if (child.getMeasuredWidth() > screenWidth / 4) {
                    tmpMeasuredWidth = screenWidth / 2 - itemSpacing;
                } else {
                    tmpMeasuredWidth = screenWidth / 4 - 12;
                }
                tmpMeasuredHeight = child.getMeasuredHeight() + lp.topMargin;
                tmpMeasuredHeight = tmpMeasuredHeight + lp.bottomMargin;

                child.setGravity(Gravity.CENTER);
                // rowHeight is not reset per row: it is the tallest child seen so far, so each row
                // step uses the running maximum.
                rowHeight = Math.max(rowHeight, tmpMeasuredHeight);

                // 当累计宽度加上当前的child宽度超过了最大宽度从新一行开始
                if (left + tmpMeasuredWidth > maxWidth) {
                    left = getPaddingLeft();
                    top += rowHeight;
                }
                left += tmpMeasuredWidth;
            }
        }
        // Content height is the offset of the last row plus rowHeight; AT_MOST caps it at the
        // available height and EXACTLY always takes the available height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            totalHeight = top - getPaddingTop() + rowHeight;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            if (top - getPaddingTop() + rowHeight < tHeight) {
                totalHeight = top - getPaddingTop() + rowHeight;
            } else {
                totalHeight = tHeight;
            }
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            totalHeight = tHeight;
        }
        // The reported width is the screen width plus both paddings, so padding makes the view
        // wider than the screen.
        totalWidth = maxWidth;

        // 注意下面这句代码，此处是设置父view的大小
        setMeasuredDimension(getPaddingLeft() + totalWidth + getPaddingRight(), totalHeight + getPaddingTop() + this.getPaddingBottom());
    }

    // 根据XML属性创建子view的布局参数
    public BrandFlowLayout.LayoutParams createLayoutParams(AttributeSet attrs) {
        // Returning this class lets margins declared in XML be read for each child.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type go to generateLayoutParams(ViewGroup.LayoutParams), which
        // converts them.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are kept from MarginLayoutParams; any other params type yields zero margins.
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        // Layout wraps on screen width, as measuring does, so the rows match.
        int width = screenWidth;
        int xPos = this.getPaddingLeft();
        int yPos = this.getPaddingTop();
        int tmpWidth;
        final int maxWidth = width;
        for (int i = 0; i < count; i++) {
            final TextView child = (TextView) getChildAt(i);

            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();

                // Must match the rule in onMeasure, or cells would differ in width from what the
                // height was computed for.
                if (child.getMeasuredWidth() > screenWidth / 4) {
                    tmpWidth = screenWidth / 2 - itemSpacing;
                } else {
                    tmpWidth = screenWidth / 4 - 12;
                }

                int tmpHeight = child.getMeasuredHeight();
                tmpHeight = tmpHeight + lp.topMargin;
                tmpHeight = tmpHeight + lp.bottomMargin;

                child.setGravity(Gravity.CENTER);
                if ((xPos + tmpWidth) > maxWidth) {
                    xPos = this.getPaddingLeft();
                    // Uses the final rowHeight, the tallest of all children, so every row is
                    // placed at the same step.
                    yPos = yPos + rowHeight;
                }

                // Margins inset the child within its cell: a 258 px cell with 5 px left and right
                // margins gives a child 248 px wide.
                int childLeft = xPos + lp.leftMargin;
                int childTop = yPos + lp.topMargin;
                int childRight = xPos + tmpWidth - lp.rightMargin;
                int childBottom = yPos + tmpHeight - lp.bottomMargin;
                child.layout(childLeft, childTop, childRight, childBottom);
                xPos += (tmpWidth);
            }
        }
    }

    /**
     * Carries only margins; no extra attributes are added.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
