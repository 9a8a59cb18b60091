/*
 * The wheel is kept as one float, position, counted in items and unbounded; drawing, selection and
 * the listener all pass it through wrap to get a list index. Drags change position directly
 * through the gesture detector. Flings and snaps run a Scroller in pixels, which computeScroll
 * turns back into items. The state field tells computeScroll which step follows: FLING leads to
 * snap and SNAP to settle, the step that updates selectedIndex after a gesture.
 */
package com.selderia.makeup.view.looperview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker wheel. Its items turn in a loop, the first following the last; the one in the middle band
 * is selected. Dragging or flinging turns the wheel, which then settles on the nearest item and
 * reports it to the listener if it changed.
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 7;
    private static final int IDLE = 0;
    private static final int FLING = 1;
    private static final int SNAP = 2;

    private List<String> items = new ArrayList<String>();
    private int initPosition;
    private int selectedIndex;
    /** Wheel position in items; whole when settled, e.g. 2.5 is halfway from item 2 to 3. */
    private float position;
    /**
     * IDLE, FLING or SNAP; only the latter two let computeScroll move the wheel.
     */
    private int state = IDLE;
    private LooperSelectListener listener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each row is twice as tall as the text size.
     */
    private float itemHeight;
    private final Scroller scroller;
    private final GestureDetector gesture;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#dddddd"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        initData();
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling or snap so the finger catches the wheel where it is.
                scroller.forceFinished(true);
                state = IDLE;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, so dragging up turns toward
                // later items; with 96 px rows a 48 px drag adds 0.5.
                position += distanceY / itemHeight;
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                state = FLING;
                // The Scroller works in whole pixels, so position is converted; velocity is
                // negated to match the drag's sign, and the wide bounds let the fling run freely
                // since wrap handles the looping.
                scroller.fling(0, Math.round(position * itemHeight), 0, (int) -velocityY, 0, 0,
                        Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        // A shorter list moves the selection to its last item, or 0 when empty.
        if (selectedIndex >= this.items.size()) {
            selectedIndex = Math.max(0, this.items.size() - 1);
        }
        position = selectedIndex;
        invalidate();
    }

    /**
     * Selects the item at once, without telling the listener.
     */
    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        setSelectedIndex(initPosition);
    }

    /**
     * Sizes the rows from the text size and shows the initial item.
     */
    public void initData() {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        itemHeight = textPaint.getTextSize() * 2f;
        if (items != null && !items.isEmpty()) {
            setSelectedIndex(initPosition);
        }
        requestLayout();
    }

    public void setListener(LooperSelectListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        scroller.forceFinished(true);
        state = IDLE;
        selectedIndex = wrap(index);
        position = selectedIndex;
        invalidate();
    }

    public String getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    private int wrap(int index) {
        int size = items.size();
        // Maps any index, negative too, into the list: with 5 items, -1 gives 4 and 7 gives 2.
        return size == 0 ? 0 : ((index % size) + size) % size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        gesture.onTouchEvent(event);
        int action = event.getAction();
        // An up that ends in a fling has already set FLING, so the snap waits until computeScroll
        // sees the fling finish.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && state != FLING) {
            snap();
        }
        return true;
    }

    /** Turns the wheel to the nearest whole item. */
    private void snap() {
        // Nearest whole item: 2.4 snaps to 2, 2.6 to 3.
        int target = Math.round(position);
        int from = Math.round(position * itemHeight);
        int to = Math.round(target * itemHeight);
        state = SNAP;
        // No distance to cover means no scroll would run, so settling happens at once.
        if (from == to) {
            settle(target);
        } else {
            scroller.startScroll(0, from, 0, to - from, 200);
            invalidate();
        }
    }

    private void settle(int target) {
        state = IDLE;
        // Position may have run past either end, e.g. -1 with 5 items settles on 4.
        int index = wrap(target);
        position = index;
        invalidate();
        // The listener hears only a real change of selection.
        if (index != selectedIndex) {
            selectedIndex = index;
            if (listener != null) {
                listener.onItemSelected(index);
            }
        }
    }

    @Override
    public void computeScroll() {
        // An idle wheel may be mid-drag, and a stale scroller value must not overwrite the drag.
        if (state == IDLE) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            position = scroller.getCurrY() / itemHeight;
            invalidate();
        } else if (state == FLING) {
            snap();
        } else if (state == SNAP) {
            settle(Math.round(position));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        // Position 2.25 gives base 2 and fraction 0.25, so item 2 is drawn a quarter row above the
        // centre.
        int base = (int) Math.floor(position);
        float fraction = position - base;
        // Four rows each side of the centre are drawn, one beyond the seven visible, so rows slide
        // in without a gap.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            float y = centerY + (k - fraction) * itemHeight;
            float distance = Math.abs(y - centerY) / itemHeight;
            // Only the row within half a row of the centre, between the two lines, is dark.
            textPaint.setColor(distance < 0.5f ? Color.parseColor("#333333") : Color.parseColor("#aaaaaa"));
            // Shifts the baseline by half the font's ascent plus descent so the text is centred
            // vertically on y.
            canvas.drawText(items.get(wrap(base + k)), getWidth() / 2f,
                    y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
