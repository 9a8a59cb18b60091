package com.selderia.common.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses point strings ("x,y;x,y;...") and turns point lists into paths, bounds and shapes.
 * Path builders give null for a null or empty point list.
 */
public final class PathUtil {

	private PathUtil() {
	}

	/**
	 * Points of "x,y;x,y;..."; an entry that is not two numbers is skipped. Null or empty text
	 * gives an empty list.
	 */
	public static List<PointF> parsePoints(String text) {
		List<PointF> points = new ArrayList<PointF>();
		if (text == null) {
			return points;
		}
		for (String entry : text.split(";")) {
			PointF point = parsePoint(entry);
			if (point != null) {
				points.add(point);
			}
		}
		return points;
	}

	public static List<PointF> stringToPoints(String text) {
		return parsePoints(text);
	}

	public static List<PointF> toPointList(String text) {
		return parsePoints(text);
	}

	/**
	 * One point "x,y", or null when the text is not two numbers.
	 */
	public static PointF parsePoint(String text) {
		float[] values = parseNumbers(text);
		return values != null && values.length == 2 ? new PointF(values[0], values[1]) : null;
	}

	/**
	 * A rectangle "left,top,right,bottom" (commas or semicolons between), or null when the text
	 * is not four numbers.
	 */
	public static RectF parseRect(String text) {
		float[] values = parseNumbers(text == null ? null : text.replace(';', ','));
		return values != null && values.length == 4
				? new RectF(values[0], values[1], values[2], values[3]) : null;
	}

	private static float[] parseNumbers(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		String[] parts = text.trim().split(",");
		float[] values = new float[parts.length];
		try {
			for (int i = 0; i < parts.length; i++) {
				values[i] = Float.parseFloat(parts[i].trim());
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return values;
	}

	/**
	 * Straight segments through the points, closed back to the first when closed is set.
	 */
	public static Path createPath(List<PointF> points, boolean closed) {
		if (points == null || points.isEmpty()) {
			return null;
		}
		Path path = new Path();
		path.moveTo(points.get(0).x, points.get(0).y);
		for (int i = 1; i < points.size(); i++) {
			path.lineTo(points.get(i).x, points.get(i).y);
		}
		if (closed) {
			path.close();
		}
		return path;
	}

	public static Path createPath(List<PointF> points) {
		return createPath(points, false);
	}

	public static Path buildPath(List<PointF> points, boolean closed) {
		return createPath(points, closed);
	}

	public static Path buildPath(List<PointF> points) {
		return createPath(points, false);
	}

	public static Path buildClosedPath(List<PointF> points) {
		return createPath(points, true);
	}

	/**
	 * A closed outline of the points, as for a region.
	 */
	public static Path toPath(List<PointF> points) {
		return createPath(points, true);
	}

	/**
	 * A smooth curve through every point (Catmull-Rom).
	 */
	public static Path createCurvePath(List<PointF> points) {
		return createCatmullRomPath(points);
	}

	/**
	 * Catmull-Rom spline through every point, drawn as cubic segments; the end points are
	 * repeated as their own neighbours.
	 */
	public static Path createCatmullRomPath(List<PointF> points) {
		if (points == null || points.isEmpty()) {
			return null;
		}
		int n = points.size();
		Path path = new Path();
		path.moveTo(points.get(0).x, points.get(0).y);
		for (int i = 0; i < n - 1; i++) {
			PointF p0 = points.get(Math.max(i - 1, 0));
			PointF p1 = points.get(i);
			PointF p2 = points.get(i + 1);
			PointF p3 = points.get(Math.min(i + 2, n - 1));
			path.cubicTo(p1.x + (p2.x - p0.x) / 6f, p1.y + (p2.y - p0.y) / 6f,
					p2.x - (p3.x - p1.x) / 6f, p2.y - (p3.y - p1.y) / 6f,
					p2.x, p2.y);
		}
		return path;
	}

	/**
	 * Quadratic Bezier curve from the first to the last point: each inner point is a control
	 * point and the curve passes through the midpoints between them.
	 */
	public static Path createBezierPath(List<PointF> points) {
		if (points == null || points.isEmpty()) {
			return null;
		}
		int n = points.size();
		Path path = new Path();
		path.moveTo(points.get(0).x, points.get(0).y);
		for (int i = 1; i < n - 1; i++) {
			PointF control = points.get(i);
			PointF next = points.get(i + 1);
			if (i == n - 2) {
				path.quadTo(control.x, control.y, next.x, next.y);
			} else {
				path.quadTo(control.x, control.y, (control.x + next.x) / 2f, (control.y + next.y) / 2f);
			}
		}
		if (n == 2) {
			path.lineTo(points.get(1).x, points.get(1).y);
		}
		return path;
	}

	/**
	 * The path's bounds widened by margin on every side and rounded outwards: a path over
	 * (10,10)-(20,30) with margin 2 gives (8,8)-(22,32).
	 */
	public static Rect getBounds(Path path, float margin) {
		RectF bounds = new RectF();
		path.computeBounds(bounds, true);
		bounds.inset(-margin, -margin);
		Rect result = new Rect();
		bounds.roundOut(result);
		return result;
	}

	public static Rect computeBounds(Path path, float margin) {
		return getBounds(path, margin);
	}

	public static Rect computeRect(Path path, float margin) {
		return getBounds(path, margin);
	}

	public static Rect getPathRect(Path path, float margin) {
		return getBounds(path, margin);
	}

	/**
	 * A filled triangle of the three corners in one colour, on a transparent bitmap that reaches
	 * from (0,0) to the largest x and y.
	 */
	public static Bitmap createBitmap(int color, float x1, float y1, float x2, float y2,
			float x3, float y3) {
		int width = Math.max(1, (int) Math.ceil(Math.max(x1, Math.max(x2, x3))));
		int height = Math.max(1, (int) Math.ceil(Math.max(y1, Math.max(y2, y3))));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Path triangle = new Path();
		triangle.moveTo(x1, y1);
		triangle.lineTo(x2, y2);
		triangle.lineTo(x3, y3);
		triangle.close();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		new Canvas(bitmap).drawPath(triangle, paint);
		return bitmap;
	}
}
