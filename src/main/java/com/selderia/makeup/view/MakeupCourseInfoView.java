/*
 * Draws five course items as bitmaps with two text lines each, in two staggered rows. Entries 0, 2
 * and 4 form a bottom row across the width, and entries 1 and 3 sit above, each centered in the
 * gap between its two lower neighbors. setCourseData stores the list and clears the derived lists.
 * initLayout then splits the entries, builds one bitmap per item sized from its English
 * description, and computes totalHeight. onDraw recomputes each item's size from its description
 * length to place bitmaps and text. Callers must run setCourseData and then initLayout before the
 * view draws, and can read getTotalHeight to size it.
 */
package com.selderia.makeup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.MakeupIndexTypeListEntry;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DimenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 绘制课程信息的视图，计算子项所占的大小和内部图片位置
 */
public class MakeupCourseInfoView extends View {
    private Rect[] groupOneBounds;
    private Rect[] groupTwoBounds;
    private String courseTitle;
    private Context viewContext;
    private Paint paint;
    private UserInfoEntry userInfo;
    private int viewWidth;
    private int viewHeight;
    /**
     * One bitmap per group slot, built in initLayout from the text selector drawable, with a width
     * of the English description length times englishCharDp; a slot whose entry has an empty
     * description stays null.
     */
    private Bitmap[] groupOneBitmaps;
    private Bitmap[] groupTwoBitmaps;
    private List<MakeupIndexTypeListEntry> entries;
    private float[] groupOneWidths;
    private float[] groupOneHeights;
    private float[] groupTwoWidths;
    private float[] groupTwoHeights;

    private Bitmap textBitmap;
    private int textBitmapWidth;
    private int textBitmapHeight;

    private int padding;
    /**
     * Largest bitmap width in group one (entries 1 and 3); together with groupTwoMaxWidth and a 10
     * dp gap it makes up totalHeight.
     */
    private int groupOneMaxWidth;
    private int groupTwoMaxWidth;
    /**
     * Half the width passed to initLayout; onDraw centers entry 2 on it and uses twice this value
     * as the right edge.
     */
    private int halfWidth;
    private int thirdWidth;
    private float[] groupOneSlots;
    private float[] groupTwoSlots;
    private float[] groupOneBoxes;
    private float[] groupTwoBoxes;
    private float[] groupOneIconWidths;
    private float[] groupTwoIconWidths;
    private float[] groupOneIconHeights;
    private float[] groupTwoIconHeights;

    /**
     * Entries 1 and 3 of the list, drawn in the upper row; refilled by initLayout and emptied by
     * setCourseData.
     */
    private List<MakeupIndexTypeListEntry> groupOneEntries = new ArrayList<MakeupIndexTypeListEntry>();

    /**
     * Entries 0, 2 and 4 of the list, drawn in the bottom row at the left edge, the center and the
     * right edge.
     */
    private List<MakeupIndexTypeListEntry> groupTwoEntries = new ArrayList<MakeupIndexTypeListEntry>();

    private int entryCount;
    private HashMap<String, String> valueMap = new HashMap<String, String>();

    /**
     * Height the layout needs, in pixels: the two rows' largest widths plus 10 dp. At a density of
     * 1, descriptions of at most 6 and 8 characters give 42 + 56 + 10 = 108. Row positions in
     * onDraw are measured up from this value.
     */
    private int totalHeight;
    private boolean initialized = false;

    private ArrayList<Integer> groupOneWidthList = new ArrayList<Integer>();
    private ArrayList<Integer> groupTwoWidthList = new ArrayList<Integer>();

    /**
     * Width in dp per English character, used both for bitmap widths and for item sizes in onDraw.
     */
    private int englishCharDp = 7;
    /**
     * Estimated dp per character of an entry's type text, used only to center that text
     * horizontally.
     */
    private int typeCharDp = 13;
    /**
     * Estimated dp per character of the drawn English text, used only to center it horizontally.
     */
    private int englishSpacingDp = 6;

    public MakeupCourseInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MakeupCourseInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MakeupCourseInfoView(Context context) {
        super(context);
    }

    public void setCourseData(Context viewContext, String courseTitle, List<MakeupIndexTypeListEntry> entries) {
        this.viewContext = viewContext;
        this.courseTitle = courseTitle;
        this.entries = entries;

        // The derived lists are cleared here because initLayout only appends to them; without
        // this, a second initLayout would add to entries from an earlier call.
        groupOneEntries.clear();
        groupTwoEntries.clear();
        valueMap.clear();
        groupOneWidthList.clear();
        groupTwoWidthList.clear();

        if (entries != null) {
            entryCount = this.entries.size();

            // Loaded only when entries is non-null, so passing null keeps the previous textBitmap.
            textBitmap = BitmapUtil.doDrawable2Bitmap(getResources().getDrawable(R.drawable.selector_makeup_course_info_text));
            textBitmapWidth = textBitmap.getWidth();
            textBitmapHeight = textBitmap.getHeight();
        }
    }

    public void initLayout(int viewWidth, int viewHeight) {

        // With a null list nothing is computed and the view is only invalidated; onDraw checks the
        // same list and then draws nothing.
        if (entries != null) {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1);
                paint.setColor(Color.WHITE);
                // The 44 px text size is used only by getTextBounds below; onDraw sets the size
                // again to 10 dp before drawing text.
                paint.setTextSize(44);

                padding = DimenUtils.dp2px(getContext(), 10);
                this.viewWidth = viewWidth;
                this.viewHeight = viewHeight;

                halfWidth = viewWidth / 2;
                thirdWidth = viewWidth / 3;

                groupOneSlots = new float[]{viewWidth / 3, viewWidth / 3 * 2};
                groupOneBitmaps = new Bitmap[2];
                groupOneIconWidths = new float[]{viewWidth / 3, viewWidth / 3 * 2};
                groupOneWidths = new float[]{viewWidth / 3, viewWidth / 3 * 2};
                groupOneBounds = new Rect[2];
                groupTwoSlots = new float[]{viewWidth / 6, viewWidth / 2, viewWidth / 6 * 5};
                groupTwoBitmaps = new Bitmap[3];
                groupTwoIconWidths = new float[]{viewWidth / 6, viewWidth / 2, viewWidth / 6 * 5};
                groupTwoWidths = new float[]{viewWidth / 6, viewWidth / 2, viewWidth / 6 * 5};
                groupTwoBounds = new Rect[3];


                // The list must hold at least five entries, since indices 0 to 4 are read; odd
                // indices go to the upper group and even ones to the lower group.
                MakeupIndexTypeListEntry m0 = entries.get(1);
                MakeupIndexTypeListEntry m1 = entries.get(3);
                groupOneEntries.add(m0);
                groupOneEntries.add(m1);


                for (int i = 0; i < 2; i++) {
                    MakeupIndexTypeListEntry elem = groupOneEntries.get(i);
                    // A null entry, or one with an empty description, gets no bitmap and adds no
                    // width.
                    if (elem != null && !TextUtils.isEmpty(elem.englishDesc)) {
                        groupOneBitmaps[i] = BitmapUtil.doDrawable2BitmapWidth(getResources().getDrawable(R.drawable.selector_makeup_course_info_text), elem.englishDesc.length() * DimenUtils.dp2px(getContext(), englishCharDp));
                        groupOneWidthList.add(elem.englishDesc.length() * DimenUtils.dp2px(getContext(), englishCharDp));
                    }
                    groupOneBounds[i] = new Rect();
                    // This runs on each pass, so entry 1 must already have added a width by the
                    // first pass; Collections.max throws NoSuchElementException on an empty list.
                    groupOneMaxWidth = Collections.max(groupOneWidthList);
                }

                MakeupIndexTypeListEntry n0 = entries.get(0);
                MakeupIndexTypeListEntry n1 = entries.get(2);
                MakeupIndexTypeListEntry n2 = entries.get(4);
                groupTwoEntries.add(n0);
                groupTwoEntries.add(n1);
                groupTwoEntries.add(n2);

                for (int i = 0; i < 3; i++) {

                    MakeupIndexTypeListEntry elem = groupTwoEntries.get(i);
                    if (elem != null && !TextUtils.isEmpty(elem.englishDesc)) {
                        groupTwoBitmaps[i] = BitmapUtil.doDrawable2BitmapWidth(getResources().getDrawable(R.drawable.selector_makeup_course_info_text), elem.englishDesc.length() * DimenUtils.dp2px(getContext(), englishCharDp));
                        groupTwoWidthList.add(elem.englishDesc.length() * DimenUtils.dp2px(getContext(), englishCharDp));
                        groupTwoBounds[i] = new Rect();
                        // Measures the description at the 44 px text size into this slot's Rect;
                        // group-one slots only get empty Rects.
                        paint.getTextBounds(elem.englishDesc, 0, elem.englishDesc.length(), groupTwoBounds[i]);
                    }
                }
                // Same empty-list rule: at least one of entries 0, 2 and 4 needs a description.
                groupTwoMaxWidth = Collections.max(groupTwoWidthList);

                totalHeight = groupOneMaxWidth + groupTwoMaxWidth + DimenUtils.dp2px(getContext(), 10);

                groupOneBoxes = new float[]{totalHeight / 3 * 2, totalHeight / 3 * 2};
                groupOneIconHeights = new float[]{totalHeight / 3 * 2, totalHeight / 3 * 2};
                groupOneHeights = new float[]{totalHeight / 3 * 2, totalHeight / 3 * 2};

                groupTwoBoxes = new float[]{totalHeight / 3, totalHeight / 3, totalHeight / 3};
                groupTwoIconHeights = new float[]{totalHeight / 3, totalHeight / 3, totalHeight / 3};
                groupTwoHeights = new float[]{totalHeight / 3, totalHeight / 3, totalHeight / 3};


        }
        // Invalidated even when entries is null, so a view given a null list redraws empty.
        invalidate();
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 10 dp in pixels, later used as the text size.
        int typePadding = DimenUtils.dp2px(getContext(), 10);

        // onDraw reads type and englishDesc of all five entries and draws all five bitmaps, so
        // each entry needs both values and a non-empty description. The paint and bitmaps come
        // from initLayout, which must already have run.
        if (entries != null) {

            int n0max = 0;
            int n1max = 0;
            int n2max = 0;
            int m0max = 0;
            int m1max = 0;
            int m0stringlen = 0;

            int spacing = DimenUtils.dp2px(getContext(), 10);

            int groupPadding = DimenUtils.dp2px(getContext(), 3);
            paint.setAlpha(255);

            // 两组子项距底部的偏移
            int halfGroupOneMax = groupOneMaxWidth / 2;
            // Bottom-row items are centered groupTwoOffset above the bottom, which is half the
            // bottom row's largest width plus 10 dp. Upper-row items are centered higher, at a
            // full bottom-row width plus half an upper-row width.
            int groupOneOffset = groupTwoMaxWidth + halfGroupOneMax;
            int groupTwoOffset = groupTwoMaxWidth / 2 + spacing;

            // Each item's size is its description length times 7 dp plus 10 dp; at density 1, an
            // 8-character description gives 56 + 10 = 66 px.
            n0max = groupTwoEntries.get(0).englishDesc.length() * DimenUtils.dp2px(getContext(), englishCharDp) + spacing;
            m0max = groupOneEntries.get(0).englishDesc.length() * DimenUtils.dp2px(getContext(), englishCharDp) + spacing;

            n1max = groupTwoEntries.get(1).englishDesc.length() * DimenUtils.dp2px(getContext(), englishCharDp) + spacing;
            m1max = groupOneEntries.get(1).englishDesc.length() * DimenUtils.dp2px(getContext(), englishCharDp) + spacing;

            n2max = groupTwoEntries.get(2).englishDesc.length() * DimenUtils.dp2px(getContext(), englishCharDp) + spacing;

            // Estimated type-text widths, used only to center the type line within its item.
            m0stringlen = groupTwoEntries.get(0).type.length() * DimenUtils.dp2px(getContext(), typeCharDp);
            int m1stringlen2 = groupOneEntries.get(0).type.length() * DimenUtils.dp2px(getContext(), typeCharDp);

            int m2stringlen = groupTwoEntries.get(1).type.length() * DimenUtils.dp2px(getContext(), typeCharDp);
            int m2stringlen2 = groupOneEntries.get(1).type.length() * DimenUtils.dp2px(getContext(), typeCharDp);

            int m3stringlen = groupTwoEntries.get(2).type.length() * DimenUtils.dp2px(getContext(), typeCharDp);

            // Estimated widths of the English line at 6 dp per character, used only for centering.
            int e0stringlen = groupTwoEntries.get(0).englishDesc.length() * DimenUtils.dp2px(getContext(), englishSpacingDp);
            int e1stringlen2 = groupOneEntries.get(0).englishDesc.length() * DimenUtils.dp2px(getContext(), englishSpacingDp);

            int e2stringlen = groupTwoEntries.get(1).englishDesc.length() * DimenUtils.dp2px(getContext(), englishSpacingDp);
            int e2stringlen2 = groupOneEntries.get(1).englishDesc.length() * DimenUtils.dp2px(getContext(), englishSpacingDp);

            int e3stringlen = groupTwoEntries.get(2).englishDesc.length() * DimenUtils.dp2px(getContext(), englishSpacingDp);

            int nn0left = DimenUtils.dp2px(getContext(), 10);
            // Top equals totalHeight minus (half the item size plus the row offset), so each
            // item's center sits at its row's height above the bottom whatever its own size.
            int nn0top = totalHeight - (n0max / 2 + groupTwoOffset);

            // Left edge of entry 1: the midpoint between entry 0's right edge (spacing + n0max)
            // and entry 2's left edge (halfWidth − n1max/2), minus half of m0max. With halfWidth
            // 500, spacing 10, n0max 66, n1max 80 and m0max 52, the gap is 76..460, its midpoint
            // is 268, and the left edge is 242.
            int mm0left = (halfWidth - spacing - n0max - n1max / 2) / 2 + spacing + n0max - m0max / 2;
            int mm0top = totalHeight - (m0max / 2 + groupOneOffset);

            // Entry 2 is centered on halfWidth.
            int nn1left = halfWidth - n1max / 2;
            int nn1top = totalHeight - (n1max / 2 + groupTwoOffset);

            // Same midpoint rule for entry 3, between entry 2's right edge (halfWidth + n1max/2)
            // and entry 4's left edge.
            int mm1left = (halfWidth - n1max / 2 - n2max - spacing) / 2 + n1max / 2 + halfWidth - m1max / 2;
            int mm1top = totalHeight - (groupOneOffset + m1max / 2);

            // Entry 4 ends spacing pixels short of 2 × halfWidth, which equals the view width, or
            // one less when that width is odd.
            int nn2left = halfWidth - n2max - spacing + halfWidth;
            int nn2top = totalHeight - (n2max / 2 + groupTwoOffset);

            // Bitmaps are drawn before any text so the text lies on top of them.
            canvas.drawBitmap(groupTwoBitmaps[0], nn0left, nn0top, paint);
            canvas.drawBitmap(groupOneBitmaps[0], mm0left, mm0top, paint);
            canvas.drawBitmap(groupTwoBitmaps[1], nn1left, nn1top, paint);
            canvas.drawBitmap(groupOneBitmaps[1], mm1left, mm1top, paint);
            canvas.drawBitmap(groupTwoBitmaps[2], nn2left, nn2top, paint);

            paint.setAlpha(255);
            // From here on, all text is drawn at 10 dp.
            paint.setTextSize(typePadding);
            // Within each item the type line's baseline is at one third of the item size and the
            // English line's at half the size plus 3 dp; both are centered horizontally with the
            // estimated widths above.
            canvas.drawText(groupTwoEntries.get(0).type, nn0left + (n0max - m0stringlen) / 2, nn0top + n0max / 3, paint);
            canvas.drawText(groupTwoEntries.get(0).englishDesc, nn0left + (n0max - e0stringlen) / 2, nn0top + n0max / 2 * 1 + groupPadding, paint);

            canvas.drawText(groupOneEntries.get(0).type, mm0left + (m0max - m1stringlen2) / 2, mm0top + m0max / 3, paint);
            canvas.drawText(groupOneEntries.get(0).englishDesc, mm0left + (m0max - e1stringlen2) / 2, mm0top + m0max / 2 * 1 + groupPadding, paint);

            canvas.drawText(groupTwoEntries.get(1).type, nn1left + (n1max - m2stringlen) / 2, nn1top + n1max / 3, paint);
            canvas.drawText(groupTwoEntries.get(1).englishDesc, nn1left + (n1max - e2stringlen) / 2, nn1top + n1max / 2 * 1 + groupPadding, paint);

            canvas.drawText(groupOneEntries.get(1).type, mm1left + (m1max - m2stringlen2) / 2, mm1top + m1max / 3, paint);
            canvas.drawText(groupOneEntries.get(1).englishDesc, mm1left + (m1max - e2stringlen2) / 2, mm1top + m1max / 2 * 1 + groupPadding, paint);

            canvas.drawText(groupTwoEntries.get(2).type, nn2left + (n2max - m3stringlen) / 2, nn2top + n2max / 3, paint);
            canvas.drawText(groupTwoEntries.get(2).englishDesc, nn2left + (n2max - e3stringlen) / 2, nn2top + n2max / 2 * 1 + groupPadding, paint);
        }
    }
}
