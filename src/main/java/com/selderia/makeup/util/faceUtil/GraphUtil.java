/*
 * Plane-geometry helpers for DoublePointEntity points, all static and sharing no state but the
 * epsilon tolerance. They cover interpolation, line intersection, translation, distance, triangle
 * area and point-in-triangle tests, affine matrices that map one triangle onto another, quadratic
 * Bezier length, rotation about a centre, and turning a closed polygon into quadratic curve
 * segments. Some methods build on others: locateTriangleByPoint relies on pointInTriangle, which
 * relies on triangleArea. A Matrix from createAffineTransformByTriangle is what affineTransform
 * applies, and segments from generateRegionSegments fit the CurveSegmentEntity overload of
 * lengthOfQuadBezier.
 */
package com.selderia.makeup.util.faceUtil;

import android.graphics.Matrix;

import com.selderia.makeup.beans.faceView.CurveSegmentEntity;
import com.selderia.makeup.beans.makeupMask.DoublePointEntity;
import com.selderia.makeup.beans.makeupMask.TriangleEntity;

import java.util.ArrayList;
import java.util.List;

public class GraphUtil {
    /**
     * 只设置一个较小的数
     */
    private static final double epsilon = 0.0001;
    /**
     * Interpolates two points by the parameter t, which is in the
     * range [0,1].  t=0 yields A; t=1 yields B;
     * t=1/3 yields a point that's 1/3rd of the distance from A to B, etc.
     */
    private static DoublePointEntity interpolate(DoublePointEntity A, DoublePointEntity B, double t)
    {
        // Linear blend with no range or null check; for example, A=(0,0), B=(3,6) and t=1/3 give
        // (1,2), and a t outside [0,1] extrapolates.
        return new DoublePointEntity((1-t)*A.getX()+t*B.getX(), (1-t)*A.getY()+t*B.getY());
    }
    /**
     * 求直线 P1P2 与直线 P3P4 的交点，两直线平行时返回 P0
     *
     * @param P1
     * @param P2
     * @param P3
     * @param P4
     * @param P0 无交点时的返回值
     * @return
     */
    public static DoublePointEntity lineIntersection(DoublePointEntity P1, DoublePointEntity P2, DoublePointEntity P3, DoublePointEntity P4, DoublePointEntity P0) {

        double X1 = P1.getX();
        double Y1 = P1.getY();
        double X2 = P2.getX();
        double Y2 = P2.getY();
        double X3 = P3.getX();
        double Y3 = P3.getY();
        double X4 = P4.getX();
        double Y4 = P4.getY();

        // When the lines share an endpoint, that point is returned without solving. The test uses
        // exact double equality, so points that only nearly coincide go to the general branch.
        if (X1 == X3 && Y1 == Y3) {
            P0 = new DoublePointEntity(X1, Y1);// 如果 P1 和 P3 是同一个点，则焦点就是这一点
        } else if (X1 == X4 && Y1 == Y4) {
            P0 = new DoublePointEntity(X1, Y1);// 如果 P1 和 P4 是同一点，则焦点是这一点
        } else if (X2 == X3 && Y2 == Y3) {
            P0 = new DoublePointEntity(X2, Y2);// 同理继续
        } else if (X2 == X4 && Y2 == Y4) {
            P0 = new DoublePointEntity(X2, Y2);// 同理继续
        } else {
            // Each line is written as a*x + b*y + c = 0, with a = -dy and b = dx, so a*x + b*y is
            // constant along the line and c is minus its value at the first point.
            double deltaY21 = -(Y2 - Y1);
            double deltaX21 = X2 - X1;
            double deltaY43 = -(Y4 - Y3);
            double deltaX43 = X4 - X3;

            double P10 = -(X1 * deltaY21) - Y1 * deltaX21;
            double P30 = -(deltaY43 * X3) - deltaX43 * Y3;
            // Cramer's rule on the two line equations. For example, P1=(0,0), P2=(2,2), P3=(0,2)
            // and P4=(2,0) give a=-2, b=2, c=0 and a=2, b=2, c=-4, so det=-8 and the result is
            // (8/8, 8/8) = (1,1). Both lines are treated as infinite, so the point may lie outside
            // either segment.
            double det = deltaY21 * deltaX43 - deltaY43 * deltaX21;// 系数的行列式
            // A zero determinant means parallel or identical lines, and the caller's P0 is
            // returned unchanged as the fallback.
            if (det != 0) {
                P0 = new DoublePointEntity((deltaX43 * P10 - deltaX21 * P30)
                        / -det, (deltaY21 * P30 - deltaY43 * P10)
                        / -det);
            }
        }
        return P0;
    }

    /**
     * 根据 2个点计算 所在线段的某点（0~1）对应的点
     *
     * @param A
     * @param B
     * @param percent
     * @return
     */
    public static DoublePointEntity pickPointOfLine(DoublePointEntity A, DoublePointEntity B,
                                                    double percent) {
        // Returns null when either point is null or percent is below 0 or above 1. The negated
        // comparisons let NaN through, giving NaN coordinates.
        DoublePointEntity P = null;
        if (A != null && B != null) {
            if (!(percent < 0) && !(percent > 1)) {
                // interpolate
                return new DoublePointEntity(
                        (1 - percent) * A.getX() + percent * B.getX(),
                        (1 - percent) * A.getY() + percent * B.getY());
            }
        }
        return P;
    }

    /**
     * 已知两点 A、B，计算 AB 延长线上的点，返回 B + percent * (B - A)
     *
     * @param A
     * @param B
     * @param percent
     * @return
     */
    public static DoublePointEntity pickPointOutOfLine(DoublePointEntity A, DoublePointEntity B,
                                                       double percent) {
        // Extends past B by percent times AB; for example, A=(0,0), B=(2,0) and percent 0.5 give
        // (3,0), and percent 0 gives B itself. A negative percent or a null point returns null.
        DoublePointEntity P = null;
        if (A != null && B != null) {
            if (!(percent < 0)) {
                return new DoublePointEntity(
                        (1 + percent) * B.getX() - percent * A.getX(),
                        (1 + percent) * B.getY() - percent * A.getY());
            }
        }
        return P;
    }

    /**
     * 将点以AB的向量平移
     *
     * @param A
     * @param B
     * @param H
     * @return
     */
    public static DoublePointEntity pointLineTranslation(DoublePointEntity A, DoublePointEntity B,
                                                         DoublePointEntity H) {
        // Returns H + (B - A), or null when any argument is null.
        DoublePointEntity P = null;
        if (A != null && B != null && H != null) {
            return new DoublePointEntity(
                    H.getX() + B.getX() - A.getX(),
                    H.getY() + B.getY() - A.getY()
            );
        }
        return P;
    }

    /**
     * 由 A 到 D 构造三阶贝塞尔曲线，计算比例 inratio 处的点
     *
     * @param A
     * @param D
     * @param B
     * @param E
     * @param inratio
     * @return
     */
    public static DoublePointEntity pickPointOfCurve2D(DoublePointEntity A, DoublePointEntity D, DoublePointEntity B, DoublePointEntity E, double inratio) {
        DoublePointEntity F = pickPointOfLine(A, D, 1.0f / 2.0f);
        DoublePointEntity G = pickPointOfLine(A, B, 1.0f / 2.0f);
        DoublePointEntity H = pickPointOfLine(D, E, 1.0f / 2.0f);
        DoublePointEntity I = pickPointOfLine(F, G, 1.0f / 2.0f);
        DoublePointEntity J = pickPointOfLine(F, H, 1.0f / 2.0f);
        //计算平移后的控制点
        DoublePointEntity DA1 = new DoublePointEntity(A.getX() - I.getX() + F.getX(),
                A.getY() - I.getY() + F.getY());
        DoublePointEntity EB1 = new DoublePointEntity(D.getX() - J.getX() + F.getX(),
                D.getY() - J.getY() + F.getY());
        // De Casteljau evaluation of the cubic A, DA1, EB1, D. An inratio outside [0,1] makes
        // these pickPointOfLine calls return null, and that null passes through to the result.
        DoublePointEntity CC1 = pickPointOfLine(A, DA1, inratio);
        DoublePointEntity CC2 = pickPointOfLine(DA1, EB1, inratio);
        DoublePointEntity CC3 = pickPointOfLine(EB1, D, inratio);
        DoublePointEntity DD1 = pickPointOfLine(CC1, CC2, inratio);
        DoublePointEntity DD2 = pickPointOfLine(CC2, CC3, inratio);
        return pickPointOfLine(DD1, DD2, inratio);
    }

    /**
     * 计算两点距离
     *
     * @param a
     * @param b
     * @return
     */
    public static double lengthOfLine(DoublePointEntity a, DoublePointEntity b) {
        return Math.sqrt(Math.pow((a.getY() - b.getY()), 2) + Math.pow((a.getX() - b.getX()), 2));
    }

    /**
     * 三角形面积
     *
     * @param a
     * @param b
     * @param c
     * @return
     */
    public static double triangleArea(DoublePointEntity a, DoublePointEntity b,
                                      DoublePointEntity c) {
        // Shoelace formula; the absolute value makes vertex order irrelevant. For example, (0,0),
        // (4,0) and (0,3) give 12/2 = 6, and collinear points give 0.
        return Math.abs((a.getX() * b.getY() + b.getX() * c.getY() + c.getX() * a
                .getY() - b.getX() * a.getY() - c.getX() * b.getY() - a.getX()
                * c.getY()) / 2.0f);
    }

    /**
     * 三角形内是否含有一点
     *
     * @param triangle
     * @param point
     * @return
     */
    public static boolean pointInTriangle(TriangleEntity triangle, DoublePointEntity point) {
        // The three sub-triangles formed with the point add up to the whole area when the point is
        // inside or on an edge, and to more when it is outside. The tolerance is an absolute
        // 0.0001 that does not scale with triangle size.
        double S = triangleArea(triangle.getA(), triangle.getB(), triangle.getC());
        double S1 = 0;
        S1 += triangleArea(point, triangle.getA(), triangle.getB());
        S1 += triangleArea(point, triangle.getA(), triangle.getC());
        S1 += triangleArea(point, triangle.getB(), triangle.getC());
        return Math.abs(S - S1) < epsilon;
    }
    /**
     * 将点 C 以AB的向量平移
     *
     * @param A
     * @param B
     * @param C
     * @return
     */
    public static DoublePointEntity pointTranslationByVector(DoublePointEntity A, DoublePointEntity B,
                                                             DoublePointEntity C) {
        // Same result as pointLineTranslation, but with no null check, so a null argument throws
        // NullPointerException.
        return new DoublePointEntity(C.getX() + B.getX() - A.getX(), C.getY() + B.getY() - A.getY());
    }

    /**
     * 查找点在哪个三角形内，返回三角形在列表中的序号，找不到返回 -1
     *
     * @param triangleList
     * @param position
     * @return
     */
    public static int locateTriangleByPoint(List<TriangleEntity> triangleList,
                                            DoublePointEntity position) {
        // Returns the first match. Edge points pass pointInTriangle, so a point on a shared edge
        // goes to the lower index. An empty list gives -1.
        for (int i = 0; i < triangleList.size(); i++) {
            TriangleEntity triangle = triangleList.get(i);
            if (pointInTriangle(triangle, position)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 创建由 triangleIn 映射到 triangleOut 的仿射变换矩阵
     *
     * @param triangleIn
     * @param triangleOut
     * @return
     */
    public static Matrix createAffineTransformByTriangle(TriangleEntity triangleIn,
                                                         TriangleEntity triangleOut) {
        double x1 = triangleIn.getA().getX();
        double y1 = triangleIn.getA().getY();
        double x2 = triangleIn.getB().getX();
        double y2 = triangleIn.getB().getY();
        double x3 = triangleIn.getC().getX();
        double y3 = triangleIn.getC().getY();

        double x11 = triangleOut.getA().getX();
        double y11 = triangleOut.getA().getY();
        double x12 = triangleOut.getB().getX();
        double y12 = triangleOut.getB().getY();
        double x13 = triangleOut.getC().getX();
        double y13 = triangleOut.getC().getY();
        // Each coefficient is solved from the three vertex pairs. The denominators are, up to
        // sign, the cross product of the input triangle's edges, so the input triangle must not be
        // degenerate. Example: (0,0),(1,0),(0,1) mapped to (2,3),(4,3),(2,5) gives a11=2, a12=0,
        // a21=0, a22=2.
        double a11 = ((x11 - x12) * (y1 - y3) - (x11 - x13) * (y1 - y2))
                / ((x1 - x2) * (y1 - y3) - (x1 - x3) * (y1 - y2));
        double a12 = ((x11 - x12) * (x1 - x3) - (x11 - x13) * (x1 - x2))
                / ((y1 - y2) * (x1 - x3) - (y1 - y3) * (x1 - x2));
        double a21 = ((y11 - y12) * (y1 - y3) - (y11 - y13) * (y1 - y2))
                / ((x1 - x2) * (y1 - y3) - (x1 - x3) * (y1 - y2));
        double a22 = ((y11 - y12) * (x1 - x3) - (y11 - y13) * (x1 - x2))
                / ((y1 - y2) * (x1 - x3) - (x1 - x2) * (y1 - y3));
        // The translation comes from making vertex A land on the output's A; for the example above
        // it is (2,3).
        double a13 = x11 - a11 * x1 - a12 * y1;
        double a23 = y11 - x1 * a21 - y1 * a22;

        Matrix mat2 = new Matrix();
        // Row-major order matches Matrix.setValues, so x' = a11*x + a12*y + a13 and y' = a21*x +
        // a22*y + a23. Coefficients are narrowed to float.
        mat2.setValues(new float[]{(float) a11, (float) a12, (float) a13, (float) a21,
                (float) a22, (float) a23, 0.0f, 0.0f, 1.0f});
        return mat2;
    }

    /**
     * 根据仿射矩阵重新设置点
     *
     * @param position
     * @param matrix
     * @return
     */
    public static DoublePointEntity affineTransform(DoublePointEntity position, Matrix matrix) {
        // mapPoints overwrites the array in place, and coordinates go through float precision.
        float[] f = new float[]{(float) position.getX(), (float) position.getY()};
        matrix.mapPoints(f);
        return new DoublePointEntity(f[0], f[1]);
    }

    /**
     * 计算二次贝塞尔曲线的长度
     *
     * @param startPoint
     * @param endPoint
     * @param controlPoint
     * @return
     */
    public static double lengthOfQuadBezier(DoublePointEntity startPoint, DoublePointEntity endPoint,
                                            DoublePointEntity controlPoint) {

        double w = 0.0f;
        // A、B 为曲线展开为 A*t^2 + B*t + start 后的系数
        DoublePointEntity A = new DoublePointEntity(0, 0);
        DoublePointEntity B = new DoublePointEntity(0, 0);
        // The curve is A*t^2 + B*t + start, so its derivative is 2A*t + B and its squared speed is
        // a*t^2 + b*t + c. For example, start (0,0), control (1,1) and end (2,0) give A=(0,-2),
        // B=(2,2), a=16, b=-16, c=8.
        A.setX(startPoint.getX() - 2 * controlPoint.getX() + endPoint.getX());
        A.setY(startPoint.getY() - 2 * controlPoint.getY() + endPoint.getY());

        B.setX(2 * controlPoint.getX() - 2 * startPoint.getX());
        B.setY(2 * controlPoint.getY() - 2 * startPoint.getY());

        double a = 4 * ((A.getX() * A.getX()) + (A.getY() * A.getY()));
        double b = 4 * ((A.getX() * B.getX()) + (A.getY() * B.getY()));
        double c = B.getX() * B.getX() + B.getY() * B.getY();
        double u1 = b / Math.sqrt(a);
        double u2 = 2 * a * Math.sqrt(a);
        double u3 = 2 * Math.sqrt(a + b + c);
        double u4 = 2 * Math.sqrt(c);

        // Closed-form integral of sqrt(a*t^2 + b*t + c) over t from 0 to 1. It divides by sqrt(a),
        // so a must be nonzero: the control point must not sit at the midpoint of start and end.
        w = ((4 * c * a - b * b) * Math.log((2 * Math.sqrt(a) + u1 + u3) / (u1 + u4))
                + (u2 * u3 + Math.sqrt(a) * b * (u3 - u4))) / (4 * u2);
        return w;
    }


    /**
     * 计算二次贝塞尔曲线的长度
     *
     * @param curveSegment
     * @return
     */
    public static double lengthOfQuadBezier(CurveSegmentEntity curveSegment) {
        // Passes start, end, control in the order the four-argument overload expects.
        return lengthOfQuadBezier(curveSegment.getStartPoint(), curveSegment.getEndPoint(), curveSegment.getControllPoint());
    }

    /**
     * 点绕 (ox/2, oy/2) 旋转
     *
     * @param point 原始点
     * @param r     弧度 2PI=360度
     * @param ox    旋转中心x值的两倍
     * @param oy    旋转中心y值的两倍
     */
    public static void rotatePoint(DoublePointEntity point, double r, int ox, int oy) {
        if (point != null) {
            // This equals x' = cx + dx*cos r - dy*sin r and y' = cy + dx*sin r + dy*cos r, around
            // centre (ox/2.0, oy/2.0). Dividing by 2.0 avoids integer halving, so ox=5 gives 2.5.
            // For example, centre (0,0), point (1,0) and r = PI/2 give (0,1).
            double rx = (
                    Math.cos(-r) * (point.getX() - ox / 2.0) + Math
                            .sin(-r) * (point.getY() - oy / 2.0) + ox / 2.0);
            double ry = (Math.cos(-r) * (point.getY() - oy / 2.0) - Math
                    .sin(-r) * (point.getX() - ox / 2.0) + oy / 2.0);
            // Both rx and ry are computed before either setter runs, so ry still uses the original
            // x. The point is changed in place, and a null point is ignored.
            point.setX(rx);
            point.setY(ry);
        }
    }

    /**
     * 点绕 (ox/2, oy/2) 旋转
     *
     * @param points 原始点集合
     * @param r      弧度 2PI=360度
     * @param ox     旋转中心x值的两倍
     * @param oy     旋转中心y值的两倍
     */
    public static void rotatePoints(List<DoublePointEntity> points, double r, int ox, int oy) {

        if (points != null) {
            // Each point is rotated in place; null elements are skipped inside rotatePoint.
            for (DoublePointEntity point : points) {
                rotatePoint(point, r, ox, oy);
            }
        }
    }

    /**
     * 根据点集合生成曲线
     *
     * @param points
     * @return
     */
    public static List<CurveSegmentEntity> generateRegionSegments(List<DoublePointEntity> points) {
        // Null or empty input yields null rather than an empty list.
        if (points == null || points.size() == 0) {
            return null;
        }

        List<DoublePointEntity> dataPointArrayList;
        //细分当前的控制点
        dataPointArrayList = new ArrayList<DoublePointEntity>();
        // Builds the midpoint of each polygon edge, with the last vertex wrapping to the first.
        // For P0, P1, P2 this gives M0=mid(P0,P1), M1=mid(P1,P2), M2=mid(P2,P0).
        for (int i = 0; i < points.size(); i++) {
            DoublePointEntity TempPoint;
            if (i == (points.size() - 1)) {
                TempPoint = interpolate(points.get(i), points.get(0), 0.5);
            } else {
                TempPoint = interpolate(points.get(i), points.get(i + 1), 0.5);
            }
            dataPointArrayList.add(TempPoint);
        }
        List<CurveSegmentEntity> curveSegmentEntityArrayList = new ArrayList<>();
        //将细分的点作为起始点
        for (int i = 0; i < dataPointArrayList.size(); i++) {
            CurveSegmentEntity curveSegmentEntity = new CurveSegmentEntity();
            DoublePointEntity begin;
            DoublePointEntity end;
            DoublePointEntity control;
            begin = dataPointArrayList.get(i);
            if (i == (dataPointArrayList.size() - 1)) {
                end = dataPointArrayList.get(0);
                control = points.get(0);
            } else {
                end = dataPointArrayList.get(i + 1);
                control = points.get(i + 1);
            }
            curveSegmentEntity.setStartPoint(begin);
            curveSegmentEntity.setControllPoint(control);
            curveSegmentEntity.setEndPoint(end);
            curveSegmentEntityArrayList.add(curveSegmentEntity);
        }
        return curveSegmentEntityArrayList;
    }

}
