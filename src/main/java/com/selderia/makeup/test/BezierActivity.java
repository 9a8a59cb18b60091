/*
 * A test screen that draws several curves through two fixed point sets onto one 800 by 800
 * BezierCanvas when its test button is pressed, then shows the resulting bitmap in the image view.
 * The primary points feed four paths: a PathUtil Bezier path, a hand-built quadratic from the
 * first three points, a cubic from the first four, and a PathUtil Catmull-Rom path. The secondary
 * points feed a PathUtil Bezier path and a PathUtil Catmull-Rom path. Bezier paths are drawn in
 * blue and Catmull-Rom paths in green. onCreate must run before drawCurves, because drawCurves
 * needs imageView to be set.
 */
package com.selderia.makeup.test;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.selderia.graphics.bezier.BezierCanvas;
import com.selderia.common.graphics.PathUtil;
import com.selderia.makeup.R;

import java.util.ArrayList;
import java.util.List;

public class BezierActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bezier);

        findViewById(R.id.button_test).setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.image_view);

    }

    @Override
    public void onClick(View v) {
        // Only the test button starts drawing, and every other view id is ignored.
        switch (v.getId()) {
            case R.id.button_test:
                drawCurves();
                break;
            default: break;
        }
    }

    /**
     * There are five points. The quadratic reads indices 0 to 2 and the cubic reads 0 to 3, so the
     * fifth point, (300,100), appears only in the PathUtil paths.
     */
    private List<PointF> createPrimaryPoints() {

        List<PointF> list = new ArrayList<>();

        list.add(new PointF(100, 200));
        list.add(new PointF(100, 100));
        list.add(new PointF(200, 100));
        list.add(new PointF(250f, 200));
        list.add(new PointF(300f, 100));
        return list;
    }

    private List<PointF> createSecondaryPoints() {

        List<PointF> list = new ArrayList<>();

        list.add(new PointF(100, 300));
        list.add(new PointF(300f, 300));
        list.add(new PointF(400, 400));
        list.add(new PointF(600f, 400));
        return list;
    }

    private void drawCurves() {
        List<PointF> points = createPrimaryPoints();

        // Every point lies inside this canvas, since the largest coordinates are x 600 and y 400.
        BezierCanvas c = new BezierCanvas(800, 800);

        // 二阶贝塞尔曲线
        Path secondaryPath1 = PathUtil.createBezierPath(points);
        c.drawPath(secondaryPath1, Color.BLUE, 2, false);

        Path secondaryPath2 = new Path();
        secondaryPath2.moveTo(points.get(0).x, points.get(0).y);
        // This starts at (100,200), uses (100,100) as the control point and ends at (200,100).
        secondaryPath2.quadTo(points.get(1).x, points.get(1).y, points.get(2).x, points.get(2).y);
        c.drawPath(secondaryPath2, Color.BLUE, 2, false);


        // 三阶贝塞尔曲线
        Path thirdPath = new Path();
        thirdPath.moveTo(points.get(0).x, points.get(0).y);
        // This runs from (100,200) through the controls (100,100) and (200,100) to (250,200). The
        // list must hold at least four points.
        thirdPath.cubicTo(points.get(1).x, points.get(1).y, points.get(2).x, points.get(2).y, points.get(3).x, points.get(3).y);
        c.drawPath(thirdPath, Color.BLUE, 2, false);

        // catmull-rom
        Path catmullRomPath = PathUtil.createCatmullRomPath(points);
        c.drawPath(catmullRomPath, Color.GREEN, 2, false);

        //二阶贝塞尔曲线

        List<PointF> pointList = createSecondaryPoints();

        Path bezierPath = PathUtil.createBezierPath(pointList);

        c.drawPath(bezierPath, Color.BLUE, 2, false);

        //catmullRom
        Path catmullRomSplinePath = PathUtil.createCatmullRomPath(createSecondaryPoints());
        c.drawPath(catmullRomSplinePath, Color.GREEN, 2, false);

        // All six paths go onto the same bitmap, so the curves overlap. The bitmap is shown only
        // after the last path is drawn.
        imageView.setImageBitmap(c.getBitmap());
    }
}
