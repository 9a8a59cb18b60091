/*
 * Rebuilds a horizontal indicator row with one equal-width cell per list item, each cell holding
 * an "n / count" label above a 2-pixel white line. Only the cell at the given position shows its
 * label and line; the other cells stay in place but show nothing, so the visible label sits in the
 * slot matching its position.
 */
package com.selderia.makeup.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selderia.makeup.R;

import java.util.List;

public class IndicatorUtil {
    /**
     * 显示数字
     * @param indicatorLayout
     * @param list
     * @param position        当前position
     * @param <T>             列表的实体类型
     */
    public static <T> void doShowTabStageView(Context context, LinearLayout indicatorLayout, List<T> list, int position) {
        // The list must be non-null; an empty list leaves the row cleared with no cells.
        int count = list.size();
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The weight sum equals the item count and each cell has weight 1, so with 4 items every
        // cell takes a quarter of the width.
        indicatorLayout.setWeightSum(count);
        // Earlier cells are removed first so calling again for a new position replaces the row
        // instead of appending to it.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(layoutParams);

            TextView textView = new TextView(context);
            //给序号之后的文字着色
            SpannableString builder = new SpannableString((i + 1) + " / " + count);
            // The span starts right after the digits of the index: for i = 2 and count 5 the text
            // is "3 / 5" and the span covers " / 5", from index 1 to the end.
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), String.valueOf(i + 1).length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
            textView.setTextColor(context.getResources().getColor(R.color.black));
            textView.setTextSize(14);
            textView.setPadding(10, 10, 10, 10);
            textView.setTypeface(Typeface.SANS_SERIF);
            LinearLayout.LayoutParams textViewLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textViewLayoutParam.gravity = Gravity.CENTER;
            textView.setLayoutParams(textViewLayoutParam);

            View line = new View(context);
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            line.setBackgroundColor(context.getResources().getColor(R.color.white));
            // Hidden cells use GONE only on their children, so each cell keeps its weight; a
            // position outside 0 to count - 1 hides every label.
            if (i == position) {
                textView.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
            layout.addView(textView);
            layout.addView(line);
            indicatorLayout.addView(layout);
        }
    }
}
