/*
 * Draws and touches custom views at fixed sizes and checks the geometry they produce: arc angles
 * and colours for FitChart and PieChartView, the letters SideBar reports as a finger moves, and
 * where FlowLayout places children that wrap. ArcCanvas records each drawArc call instead of
 * drawing, so the tests read start, sweep and colour from a list kept in drawing order.
 */
package com.selderia.makeup.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selderia.makeup.view.fitchart.FitChart;
import com.selderia.makeup.view.fitchart.FitChartValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartAndIndexTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Keeps the start, sweep and colour of every arc drawn. */
    private static class ArcCanvas extends Canvas {
        final List<float[]> arcs = new ArrayList<float[]>();

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            // The colour is kept as a float in the same array and cast back to int for comparison.
            arcs.add(new float[]{startAngle, sweepAngle, paint.getColor()});
        }
    }

    private static ArcCanvas draw(View view) {
        // The view is measured and laid out at 200 by 200 before drawing, so onDraw sees real
        // bounds.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        ArcCanvas canvas = new ArcCanvas();
        view.draw(canvas);
        return canvas;
    }

    @Test
    public void fitChartGivesEachValueItsShareOfTheRingFromTheTop() {
        FitChart chart = new FitChart(context);
        chart.setMinValue(0f);
        chart.setMaxValue(20f);
        // With a range of 0 to 20, the values 5 and 15 take 5/20 and 15/20 of 360, which is 90 and
        // 270 degrees, each arc starting where the last ended.
        chart.setValues(Arrays.asList(new FitChartValue(5f, Color.RED), new FitChartValue(0f, Color.GREEN),
                new FitChartValue(15f, Color.BLUE)));
        ArcCanvas canvas = draw(chart);
        // The grey track, then 90 degrees from the top and 270 after it; the empty value draws nothing.
        assertEquals(3, canvas.arcs.size());
        assertEquals(360f, canvas.arcs.get(0)[1], 0f);
        assertEquals(-90f, canvas.arcs.get(1)[0], 0.001f);
        assertEquals(90f, canvas.arcs.get(1)[1], 0.001f);
        assertEquals(0f, canvas.arcs.get(2)[0], 0.001f);
        assertEquals(270f, canvas.arcs.get(2)[1], 0.001f);
        assertEquals(Color.BLUE, (int) canvas.arcs.get(2)[2]);

        // With nothing counted (maximum 0) only the track is left.
        chart.setMaxValue(0f);
        chart.setValue(0f);
        assertEquals(1, draw(chart).arcs.size());
    }

    @Test
    public void pieChartSharesTheCircleEvenlyAndDrawsColoursWithoutAlphaOpaque() {
        PieChartView pie = new PieChartView(context);
        // Three colours split 360 into 120 each, and the first slice starts at -90.
        pie.setColors(new int[]{0xff0000, 0x00ff00, 0x0000ff});
        ArcCanvas canvas = draw(pie);
        assertEquals(3, canvas.arcs.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(-90f + 120f * i, canvas.arcs.get(i)[0], 0.001f);
            assertEquals(120f, canvas.arcs.get(i)[1], 0.001f);
        }
        assertEquals(Color.RED, (int) canvas.arcs.get(0)[2]);
    }

    @Test
    public void sideBarReportsEachLetterTouchedOnce() {
        SideBar bar = new SideBar(context);
        bar.layout(0, 0, 30, 270);
        final List<String> letters = new ArrayList<String>();
        bar.setOnLetterChangedListener(new SideBar.SideBarListener() {
            @Override
            public void onLetterChanged(String letter) {
                letters.add(letter);
            }
        });
        long now = SystemClock.uptimeMillis();
        // 27 cells of 10 px: A at the top, Z at 250, # at the bottom.
        float[] ys = {5, 8, 15, 255, 265, -20, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Every event shares one time and x 10, inside the 30 px width, so only y changes.
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 10, ys[i], 0));
        }
        assertEquals(Arrays.asList("A", "B", "Z", "#"), letters);
    }

    @Test
    public void flowLayoutWrapsTagsThatWouldPassTheRightEdge() {
        FlowLayout layout = new FlowLayout(context);
        int[] widths = {40, 40, 30, 90};
        for (int width : widths) {
            // With 5 px margins on each side, the tags take 50, 50, 40 and 100 px.
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(width, 20);
            lp.setMargins(5, 5, 5, 5);
            layout.addView(new View(context), lp);
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(110, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 110, layout.getMeasuredHeight());
        // 50 + 50 fit in 110; the third (40) starts line two; the fourth (100) does not fit after it.
        assertEquals(5, layout.getChildAt(1).getTop());
        assertEquals(55, layout.getChildAt(1).getLeft());
        assertEquals(35, layout.getChildAt(2).getTop());
        assertEquals(5, layout.getChildAt(2).getLeft());
        // The fourth tag needs 100 px, but only 110 - 45 = 65 remain after the third, so it starts
        // line three at top 65, after two lines of 30 px, and three lines make the height 90.
        assertEquals(65, layout.getChildAt(3).getTop());
        assertEquals(90, layout.getMeasuredHeight());
    }
}
