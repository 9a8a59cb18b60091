/*
 * Parses triangle meshes from text, warps a bitmap piece by piece from one mesh onto another,
 * blends two same-sized bitmaps channel by channel, and fills isolated transparent pixels in a
 * mask. Text flows through pointsFromString, triangleFromString and TrianglesFromString into
 * generateMyMask. generateMyMask pairs triangles by index, cuts each source triangle out of the
 * input bitmap, and draws it through the affine matrix from createAffineTransformByTriangle.
 * blending and fix both edit the bitmap they are given in place with setPixel, so that bitmap must
 * be mutable. BlendingType supplies the mode numbers that blending switches on and the per-channel
 * formulas it calls.
 */
package com.selderia.makeup.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.selderia.makeup.beans.makeupMask.DoublePointEntity;
import com.selderia.makeup.beans.makeupMask.TriangleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and no state is kept between calls.
 */
public class GraphUtil {
    //根据两个三角形创建变换矩阵
    public static Matrix createAffineTransformByTriangle(TriangleEntity t1, TriangleEntity t2)
    {
        // Solves for the affine map that sends t1's A, B and C onto t2's A, B and C, so vertex
        // order must correspond between the two triangles. Coordinates are narrowed to float here,
        // so all later arithmetic is single precision.
        float x1 = (float) t1.getA().x;
        float y1 = (float) t1.getA().y;
        float x2 = (float) t1.getB().x;
        float y2 = (float) t1.getB().y;
        float x3 = (float) t1.getC().x;
        float y3 = (float) t1.getC().y;
        float x1_ = (float) t2.getA().x;
        float y1_ = (float) t2.getA().y;
        float x2_ = (float) t2.getB().x;
        float y2_ = (float) t2.getB().y;
        float x3_ = (float) t2.getC().x;
        float y3_ = (float) t2.getC().y;

        // Cramer's rule on vertex differences: the translation cancels out, leaving two 2x2
        // systems for the linear part. The m12 and m22 denominators are m11's determinant with the
        // sign flipped. Collinear t1 vertices make that determinant 0, and float division then
        // yields infinity or NaN instead of throwing. Example: t1 (0,0),(1,0),(0,1) to t2
        // (2,3),(4,3),(2,5) gives m11 = 2/1 = 2, m12 = 0/-1 = 0, m21 = 0, m22 = -2/-1 = 2.
        float m11 = ((x1_-x2_)*(y1-y3)-(x1_-x3_)*(y1-y2)) / ((x1-x2)*(y1-y3)-(x1-x3)*(y1-y2));
        float m12 = ((x1_-x2_)*(x1-x3)-(x1_-x3_)*(x1-x2)) / ((y1-y2)*(x1-x3)-(y1-y3)*(x1-x2));
        float m21 = ((y1_-y2_)*(y1-y3)-(y1_-y3_)*(y1-y2)) / ((x1-x2)*(y1-y3)-(x1-x3)*(y1-y2));
        float m22 = ((y1_-y2_)*(x1-x3)-(y1_-y3_)*(x1-x2)) / ((y1-y2)*(x1-x3)-(x1-x2)*(y1-y3));

        // Row-major 3x3 in the layout Matrix.setValues expects: x' = m11*x + m12*y + tx, y' =
        // m21*x + m22*y + ty. The translations force vertex A onto its image. In the example tx =
        // 2 and ty = 3, so (1,0) maps to (4,3). The last row 0,0,1 keeps the map affine, with no
        // perspective.
        float [] values = new float[]{
                m11, m12, x1_ - m11*x1 - m12*y1,
                m21, m22, y1_ - x1*m21 - y1*m22,
                0,0,1};

        Matrix matrix = new Matrix();
        matrix.setValues(values);

        return  matrix;
    }

    // 把三角形字符串转换成三角形结构体
    public static TriangleEntity triangleFromString(String str){
        // Returns null for null or empty input and whenever the text does not parse to exactly
        // three points. "1,2;3,4;5,6" gives a triangle, while two or four points, or any bad
        // number, give null, so callers must check for null.
        TriangleEntity result = null;
        if (str != null && !str.isEmpty()) {
            List<DoublePointEntity> points = pointsFromString(str);
            if (points.size()==3) {
                TriangleEntity t = new TriangleEntity(points.get(0),points.get(1),points.get(2));
                result = t;
            }
        }
        return result;
    }

    // 把点数组字符串转换成点数组
    public static List<DoublePointEntity> pointsFromString(String str) {
        // Expects x,y pairs separated by semicolons and never returns null: null or empty input
        // yields an empty list.
        List<DoublePointEntity> result;
        if(str != null && !str.isEmpty()) {
            result = new ArrayList<DoublePointEntity>();
            try {
                String[] pointsStr = str.split(";");
                for (String s:pointsStr) {
                    String[] pointStr = s.split(",");
                    // Pieces without exactly one comma are skipped silently, so "1,2;3;5,6" yields
                    // two points.
                    if (pointStr.length == 2) {
                            // Values go through Float.parseFloat, so each coordinate carries only
                            // float precision.
                            float x = Float.parseFloat(pointStr[0]);
                            float y = Float.parseFloat(pointStr[1]);
                            DoublePointEntity point = new DoublePointEntity(x,y);
                            result.add(point);
                    }
                }
            } catch (Exception e) {
                // A single unparsable number discards every point read so far: "1,2;a,4" returns
                // an empty list, not one point.
                result = new ArrayList<DoublePointEntity>();
            }
        }else {
            result = new ArrayList<DoublePointEntity>();
        }
        return result;
    }

    //把三角形组的字符串转换成三角形组
    public static List<TriangleEntity> TrianglesFromString(String str){
        // Null or empty input gives an empty list, never null.
        List<TriangleEntity> result;
        if(str != null && !str.isEmpty()){
            result = new ArrayList<TriangleEntity>();
            try{
                // The bar is escaped because split takes a regex, and a bare | would match the
                // empty string and split between every character. Each piece between bars uses the
                // point format of pointsFromString.
                String[] trianglesStr = str.split("\\|");
                for (String s :trianglesStr) {
                    TriangleEntity tempTriangle = triangleFromString(s);
                    // Malformed entries are dropped rather than kept as null, so every later
                    // triangle moves down one index, which matters wherever two lists are paired
                    // by position.
                    if(tempTriangle !=null){
                        result.add(tempTriangle);
                    }
                }
            }catch (Exception e){
                result = new ArrayList<TriangleEntity>();
            }
        }else {
            result = new ArrayList<TriangleEntity>();
        }
        return result;
    }

    // 生成遮罩
    @SuppressLint("NewApi")
	public static Bitmap generateMyMask(String arrFaceTriangle, String arrClothTriangle, Bitmap bmpCloth, int width, int height){
        // Returns null when any input is null or the two lists differ in length. Otherwise it
        // returns a new width x height ARGB_8888 bitmap that is transparent except where triangles
        // are drawn. Two empty lists pass the size check and give a fully transparent bitmap.
        Bitmap maskBmp = null;
        if (arrFaceTriangle != null && arrClothTriangle !=null && bmpCloth !=null){
            List<TriangleEntity> sourceTriangles = TrianglesFromString(arrFaceTriangle);
            List<TriangleEntity> targetTriangles = TrianglesFromString(arrClothTriangle);
            if (sourceTriangles.size() == targetTriangles.size()){
                maskBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(maskBmp);
                // The i-th source triangle is paired with the i-th target, and each piece is
                // composited over earlier pieces where they overlap.
                for (int i = 0;i<sourceTriangles.size();i++){
                    TriangleEntity sourceTriangle,targetTriangle;
                    sourceTriangle = sourceTriangles.get(i);
                    targetTriangle = targetTriangles.get(i);
                    Path sourcePath = sourceTriangle.toPath();
                    Path targetPath = targetTriangle.toPath();

                    // Bounding boxes are rounded to whole pixels by RectF.round; for example,
                    // bounds 10.4 to 20.6 become 10 to 21, an 11-pixel span.
                    RectF rectFSource = new RectF();
                    sourcePath.computeBounds(rectFSource,false);

                    Rect rectSource = new Rect();
                    rectFSource.round(rectSource);
                    RectF rectFTarget = new RectF();
                    targetPath.computeBounds(rectFTarget,false);

                    Rect rectTarget = new Rect();
                    rectFTarget.round(rectTarget);

                    // The temporary bitmap is sized from the source box alone; only the target
                    // box's top-left corner is used, and the matrix does any scaling. A source box
                    // of zero width or height makes createBitmap throw IllegalArgumentException.
                    int bmpWidth = rectSource.right - rectSource.left;
                    int bmpHeight = rectSource.bottom - rectSource.top;
                    // Each triangle is offset by its own box corner, matching the temporary
                    // bitmap's local coordinates, in which the clip path and the matrix are built.
                    sourceTriangle = sourceTriangle.move(new DoublePointEntity(rectSource.left,rectSource.top)) ;
                    targetTriangle = targetTriangle.move(new DoublePointEntity(rectTarget.left,rectTarget.top)) ;
                    Bitmap bmpTemp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvasTemp = new Canvas(bmpTemp);
                    Path clipPath = sourceTriangle.toPath();
                    // Clipping to the source triangle before drawing keeps only pixels inside it,
                    // so the rest of the temporary bitmap stays transparent and does not cover
                    // neighbouring pieces.
                    canvasTemp.clipPath(clipPath);
                    // Matching the canvas density to the bitmap's stops drawBitmap from rescaling
                    // it, so pixels are copied one to one.
                    canvasTemp.setDensity(bmpCloth.getDensity());
                    // Drawing at (-left, -top) puts the source box's corner at (0,0), copying
                    // exactly that box out of bmpCloth.
                    canvasTemp.drawBitmap(bmpCloth,-rectSource.left,-rectSource.top,null);
                    
                    // postTranslate is applied after the triangle map, placing the warped piece at
                    // the target box's corner in the output.
                    Matrix matrix = createAffineTransformByTriangle(sourceTriangle,targetTriangle);
                    matrix.postTranslate(rectTarget.left,rectTarget.top);
                    canvas.drawBitmap(bmpTemp,matrix,null);
                    // The draw onto canvas has already read the temporary bitmap, so its pixels
                    // are freed at once instead of one bitmap piling up per triangle.
                    bmpTemp.recycle();
                }
            }
        }
        return  maskBmp;
    }

    //图像混合
    public static Bitmap blending(Bitmap backGround, Bitmap front,int blendingType) {
        // A null input or a size mismatch returns front untouched, null included. Otherwise front
        // is overwritten pixel by pixel and the same object is returned, so the return value is
        // front in both cases.
        if (backGround==null || front==null || 
        	backGround.getWidth() != front.getWidth() || 
        	backGround.getHeight()!=front.getHeight())
        	return front;
        int blendedPixel;
        // Columns run in the outer loop and rows in the inner; each pixel reads both inputs before
        // it is written, so write order does not change the result.
        for (int i = 0; i < front.getWidth(); i++) {
            for (int j = 0; j < front.getHeight(); j++) {
                // getPixel gives an unpremultiplied ARGB int, and the shifts with 0xff masks split
                // it into channels of 0..255.
                int frontPixel = front.getPixel(i, j);
                int frontA = (frontPixel >> 24) & 0xff;
                int frontR = (frontPixel >> 16) & 0xff;
                int frontG = (frontPixel >> 8) & 0xff;
                int frontB = (frontPixel >> 0) & 0xff;

                int backPixel = backGround.getPixel(i, j);
                int backA = (backPixel >> 24) & 0xff;
                int backR = (backPixel >> 16) & 0xff;
                int backG = (backPixel >> 8) & 0xff;
                int backB = (backPixel >> 0) & 0xff;

                // The mode selects one BlendingType function, applied to R, G and B separately
                // with both alphas. The output keeps front's alpha, so only colour changes. For
                // example, mode 15 with back 200, front 50 and equal alphas yields 150 in that
                // channel.
                switch (blendingType) {
                    case BlendingType.Darken:
                        frontR = BlendingType.blendDarken(backR, frontR, backA, frontA);
                        frontG = BlendingType.blendDarken(backG, frontG, backA, frontA);
                        frontB = BlendingType.blendDarken(backB, frontB, backA, frontA);

                        // Channels are repacked in ARGB order; each helper clamps to 0..255, so no
                        // shift can spill into a neighbouring channel.
                        blendedPixel = (frontA << 24) | (frontR << 16) | (frontG << 8) | frontB;
                        front.setPixel(i, j, blendedPixel);
                        break;
                    case BlendingType.Multiply:
                        frontR = BlendingType.blendMultiply(backR, frontR, backA, frontA);
                        frontG = BlendingType.blendMultiply(backG, frontG, backA, frontA);
                        frontB = BlendingType.blendMultiply(backB, frontB, backA, frontA);

                        blendedPixel = (frontA << 24) | (frontR << 16) | (frontG << 8) | frontB;
                        front.setPixel(i, j, blendedPixel);
                        break;
                    case BlendingType.ColorBurn:
                        frontR = BlendingType.blendColorBurn(backR, frontR, backA, frontA);
                        frontG = BlendingType.blendColorBurn(backG, frontG, backA, frontA);
                        frontB = BlendingType.blendColorBurn(backB, frontB, backA, frontA);

                        blendedPixel = (frontA << 24) | (frontR << 16) | (frontG << 8) | frontB;
                        front.setPixel(i, j, blendedPixel);
                        break;
                    case BlendingType.LinearBurn:
                        frontR = BlendingType.blendLinearBurn(backR, frontR, backA, frontA);
                        frontG = BlendingType.blendLinearBurn(backG, frontG, backA, frontA);
                        frontB = BlendingType.blendLinearBurn(backB, frontB, backA, frontA);

                        blendedPixel = (frontA << 24) | (frontR << 16) | (frontG << 8) | frontB;
                        front.setPixel(i, j, blendedPixel);
                        break;
                    case BlendingType.Lighten:
                        frontR = BlendingType.blendLighten(backR, frontR, backA, frontA);
                        frontG = BlendingType.blendLighten(backG, frontG, backA, frontA);
                        frontB = BlendingType.blendLighten(backB, frontB, backA, frontA);

                        blendedPixel = (frontA << 24) | (frontR << 16) | (frontG << 8) | frontB;
                        front.setPixel(i, j, blendedPixel);
                        break;
                    case BlendingType.Sceen:
                        frontR = BlendingType.blendSceen(backR, frontR, backA, frontA);
                        frontG = BlendingType.blendSceen(backG, frontG, backA, frontA);
                        frontB = BlendingType.blendSceen(backB, frontB, backA, frontA);

                        blendedPixel = (frontA << 24) | (frontR << 16) | (frontG << 8) | frontB;
                        front.setPixel(i, j, blendedPixel);
                        break;
                    case BlendingType.ColorDodge:
                        frontR = BlendingType.blendColorDodge(backR, frontR, backA, frontA);
                        frontG = BlendingType.blendColorDodge(backG, frontG, backA, frontA);
                        frontB = BlendingType.blendColorDodge(backB, frontB, backA, frontA);

                        blendedPixel = (frontA << 24) | (frontR << 16) | (frontG << 8) | frontB;
                        front.setPixel(i, j, blendedPixel);
                        break;
                    case BlendingType.LinearDodge:
                        frontR = BlendingType.blendLinearDodge(backR, frontR, backA, frontA);
                        frontG = BlendingType.blendLinearDodge(backG, frontG, backA, frontA);
                        frontB = BlendingType.blendLinearDodge(backB, frontB, backA, frontA);

                        blendedPixel = (frontA << 24) | (frontR << 16) | (frontG << 8) | frontB;
                        front.setPixel(i, j, blendedPixel);
                        break;
                    case BlendingType.Overlay:
                        frontR = BlendingType.blendOverlay(backR, frontR, backA, frontA);
                        frontG = BlendingType.blendOverlay(backG, frontG, backA, frontA);
                        frontB = BlendingType.blendOverlay(backB, frontB, backA, frontA);

                        blendedPixel = (frontA << 24) | (frontR << 16) | (frontG << 8) | frontB;
                        front.setPixel(i, j, blendedPixel);
                        break;
                    case BlendingType.SoftLight:
                        frontR = BlendingType.blendSoftLight(backR, frontR, backA, frontA);
                        frontG = BlendingType.blendSoftLight(backG, frontG, backA, frontA);
                        frontB = BlendingType.blendSoftLight(backB, frontB, backA, frontA);

                        blendedPixel = (frontA << 24) | (frontR << 16) | (frontG << 8) | frontB;
                        front.setPixel(i, j, blendedPixel);
                        break;
                    case BlendingType.HardLight:
                        frontR = BlendingType.blendHardLight(backR, frontR, backA, frontA);
                        frontG = BlendingType.blendHardLight(backG, frontG, backA, frontA);
                        frontB = BlendingType.blendHardLight(backB, frontB, backA, frontA);

                        blendedPixel = (frontA << 24) | (frontR << 16) | (frontG << 8) | frontB;
                        front.setPixel(i, j, blendedPixel);
                        break;
                    case BlendingType.VividLight:
                        frontR = BlendingType.blendVividLight(backR, frontR, backA, frontA);
                        frontG = BlendingType.blendVividLight(backG, frontG, backA, frontA);
                        frontB = BlendingType.blendVividLight(backB, frontB, backA, frontA);

                        blendedPixel = (frontA << 24) | (frontR << 16) | (frontG << 8) | frontB;
                        front.setPixel(i, j, blendedPixel);
                        break;
                    case BlendingType.LinearLight:
                        frontR = BlendingType.blendLinearLight(backR, frontR, backA, frontA);
                        frontG = BlendingType.blendLinearLight(backG, frontG, backA, frontA);
                        frontB = BlendingType.blendLinearLight(backB, frontB, backA, frontA);

                        blendedPixel = (frontA << 24) | (frontR << 16) | (frontG << 8) | frontB;
                        front.setPixel(i, j, blendedPixel);
                        break;
                    case BlendingType.PinLight:
                        frontR = BlendingType.blendPinLight(backR, frontR, backA, frontA);
                        frontG = BlendingType.blendPinLight(backG, frontG, backA, frontA);
                        frontB = BlendingType.blendPinLight(backB, frontB, backA, frontA);

                        blendedPixel = (frontA << 24) | (frontR << 16) | (frontG << 8) | frontB;
                        front.setPixel(i, j, blendedPixel);
                        break;
                    case BlendingType.HardMix:
                        frontR = BlendingType.blendHardMix(backR, frontR, backA, frontA);
                        frontG = BlendingType.blendHardMix(backG, frontG, backA, frontA);
                        frontB = BlendingType.blendHardMix(backB, frontB, backA, frontA);

                        blendedPixel = (frontA << 24) | (frontR << 16) | (frontG << 8) | frontB;
                        front.setPixel(i, j, blendedPixel);
                        break;
                    case BlendingType.Difference:
                        frontR = BlendingType.blendDifference(backR, frontR, backA, frontA);
                        frontG = BlendingType.blendDifference(backG, frontG, backA, frontA);
                        frontB = BlendingType.blendDifference(backB, frontB, backA, frontA);

                        blendedPixel = (frontA << 24) | (frontR << 16) | (frontG << 8) | frontB;
                        front.setPixel(i, j, blendedPixel);
                        break;
                    case BlendingType.Exclusion:
                        frontR = BlendingType.blendExclusion(backR, frontR, backA, frontA);
                        frontG = BlendingType.blendExclusion(backG, frontG, backA, frontA);
                        frontB = BlendingType.blendExclusion(backB, frontB, backA, frontA);

                        blendedPixel = (frontA << 24) | (frontR << 16) | (frontG << 8) | frontB;
                        front.setPixel(i, j, blendedPixel);
                        break;
                    default:
                        // unknown type: the pixel is written back unchanged
                        blendedPixel = (frontA << 24) | (frontR << 16) | (frontG << 8) | frontB;
                        front.setPixel(i, j, blendedPixel);
                        break;
                }
            }
        }
        return  front;
    }
    
    //补边
    public static void fix(Bitmap maskBmp)
    {
        // Fills fully transparent interior pixels whose four side neighbours include at most two
        // fully transparent ones, editing maskBmp in place. A null bitmap is ignored.
        int width, height, A, R, G, B_, count;
        if (maskBmp != null)
        {
            // Scanning goes column by column and each fill is written immediately, so the left and
            // upper neighbours seen by a later pixel may already have been filled in this pass.
            // Changing the loop order changes the output.
            for (int i = 0; i < maskBmp.getWidth(); i++)
            {
                for (int j = 0; j < maskBmp.getHeight(); j++)
                {
                    width = maskBmp.getWidth();
                    height = maskBmp.getHeight();
                    // Edge pixels are skipped because they lack one of the four neighbours read
                    // below.
                    if (i == 0 || j == 0 || i == width - 1 || j == height - 1)
                    {
                        continue;
                    }
                    int this_pixel = maskBmp.getPixel(i,j);
                    // Only pixels with alpha exactly 0 are candidates; any nonzero alpha, however
                    // small, is kept.
                    if (((this_pixel >> 24) & 0xff) != 0)
                    {
                        continue;
                    }
                    int pixel_p1j = maskBmp.getPixel(i-1,j);
                    int pixel_ip1j = maskBmp.getPixel(i+1,j);
                    int pixel_ip1j_ = maskBmp.getPixel(i,j-1);
                    int pixel_ijp1 = maskBmp.getPixel(i,j+1);

                    count = 0;
                    if (((pixel_p1j >> 24) & 0xff) == 0)
                    {
                        count++;
                    }
                    if (((pixel_ip1j >> 24) & 0xff) == 0)
                    {
                        count++;
                    }
                    if (((pixel_ip1j_ >> 24) & 0xff) == 0)
                    {
                        count++;
                    }
                    if (((pixel_ijp1 >> 24) & 0xff) == 0)
                    {
                        count++;
                    }

                    // Three or four transparent neighbours leave the pixel empty, so only gaps
                    // bordered mostly by content are filled, and the divisor below is 4, 3 or 2,
                    // never 0.
                    if (count > 2)
                    {
                        continue;
                    }
                    else
                    {
                        // average of all four neighbours over the number of opaque ones
                        A = (((pixel_p1j >> 24) & 0xff) + ((pixel_ip1j >> 24) & 0xff)
                                + ((pixel_ip1j_ >> 24) & 0xff) + ((pixel_ijp1 >> 24) & 0xff)) / (4 - count);
                        R = (((pixel_p1j >> 16) & 0xff) + ((pixel_ip1j >> 16) & 0xff)
                                + ((pixel_ip1j_ >> 16) & 0xff) + ((pixel_ijp1 >> 16) & 0xff)) / (4 - count);
                        G = (((pixel_p1j >> 8) & 0xff) + ((pixel_ip1j >> 8) & 0xff)
                                + ((pixel_ip1j_ >> 8) & 0xff) + ((pixel_ijp1 >> 8) & 0xff)) / (4 - count);
                        B_ = (((pixel_p1j >> 0) & 0xff) + ((pixel_ip1j >> 0) & 0xff)
                                + ((pixel_ip1j_ >> 0) & 0xff) + ((pixel_ijp1 >> 0) & 0xff)) / (4 - count);

                        // Every neighbour's channels enter the sums, transparent ones included, so
                        // their R, G and B also count. Example: neighbour alphas 200, 100, 0 and 0
                        // give count 2 and A = 300/2 = 150.
                        this_pixel = (A << 24) | (R << 16)|(G << 8) | B_;
                        maskBmp.setPixel(i,j,this_pixel);
                    }
                }
            }
        }
    }
    /**
     * Mode numbers 0 to 16 for blending's switch, each with a per-channel function that takes
     * channel values and alphas in 0..255. Each function forms the plain blend and then clamps.
     * All of them except blendVividLight apply the alpha step shown in blendDarken directly;
     * blendVividLight gets it only through the function it calls.
     */
    public static final class BlendingType {
        public static final int Darken = 0;
        public static final int Multiply = 1;
        public static final int ColorBurn = 2;
        public static final int LinearBurn = 3;
        public static final int Lighten = 4;
        public static final int Sceen = 5;
        public static final int ColorDodge = 6;
        public static final int LinearDodge = 7;
        public static final int Overlay = 8;
        public static final int SoftLight = 9;
        public static final int HardLight = 10;
        public static final int VividLight = 11;
        public static final int LinearLight= 12;
        public static final int PinLight= 13;
        public static final int HardMix= 14;
        public static final int Difference= 15;
        public static final int Exclusion= 16;

        public static int blendDarken(int backGround,int front,int backGroundAlpha,int frontAlpha){
            int result = Math.min(backGround,front);
            // Shared alpha adjustment: result - (result - front) * (frontAlpha - backGroundAlpha)
            // / 255, truncated toward zero. Equal alphas keep the pure blend, and frontAlpha 255
            // with backGroundAlpha 0 gives back front. Example: blend 100, front 200, alphas 255
            // and 127 give 100 + 50 = 150. The result is then clamped to 0..255: blend 0, front
            // 255, alphas 0 and 255 give -255, which returns 0.
            result -= (int)((result-front)/255.0*(frontAlpha-backGroundAlpha));
            return clamp(result);
        }

        public static int blendMultiply(int backGround,int front,int backGroundAlpha,int frontAlpha){
            // Integer product over 255, truncated: back 200 and front 100 give 78, and either
            // channel at 0 gives 0.
            int result = backGround * front / 255;
            result -= (int)((result-front)/255.0*(frontAlpha-backGroundAlpha));
            return clamp(result);
        }

        public static int blendColorBurn(int backGround,int front,int backGroundAlpha,int frontAlpha){
            // A background of 0 returns 0 outright and avoids dividing by zero. Shifting by 8
            // multiplies by 256, not 255: back 200 and front 128 give 255 - 32512/200 = 255 - 162
            // = 93, floored at 0.
            int result = backGround == 0 ? backGround : Math.max(0, 255 - ((255 - front) << 8) / backGround);
            result -= (int)((result-front)/255.0*(frontAlpha-backGroundAlpha));
            return clamp(result);
        }

        public static int blendLinearBurn(int backGround,int front,int backGroundAlpha,int frontAlpha){
            // Sum minus 255, floored at 0: 200 + 100 gives 45, and any sum below 255 gives 0.
            int result = (front + backGround) < 255 ? 0 : (front + backGround - 255);
            result -= (int)((result-front)/255.0*(frontAlpha-backGroundAlpha));
            return clamp(result);
        }

        public static int blendLighten(int backGround,int front,int backGroundAlpha,int frontAlpha){
            // Keeps the larger channel: back 100 and front 200 give 200.
            int result = Math.max(backGround, front);
            result -= (int)((result-front)/255.0*(frontAlpha-backGroundAlpha));
            return clamp(result);
        }

        public static int blendSceen(int backGround,int front,int backGroundAlpha,int frontAlpha){
            // The multiplication binds before >> 8, so the product of the inverses is divided by
            // 256: front 100 and back 100 give 255 - (24025 >> 8) = 255 - 93 = 162.
            int result = 255-((255-front) * (255 - backGround) >> 8);
            result -= (int)((result-front)/255.0*(frontAlpha-backGroundAlpha));
            return clamp(result);
        }

        public static int blendColorDodge(int backGround,int front,int backGroundAlpha,int frontAlpha){
            // A background of 255 returns 255 directly and avoids a zero divisor. Otherwise
            // front*256/(255 - back) is capped at 255: front 50 and back 155 give 128, while front
            // 100 and back 155 give 256, capped to 255.
            int result = backGround == 255? backGround : Math.min(255, (front << 8 ) / (255 - backGround));
            result -= (int)((result-front)/255.0*(frontAlpha-backGroundAlpha));
            return clamp(result);
        }

        public static int blendLinearDodge(int backGround,int front,int backGroundAlpha,int frontAlpha){
            // Plain sum capped at 255: 100 + 50 gives 150, and 200 + 100 gives 255.
            int result = Math.min(255, backGround + front);
            result -= (int)((result-front)/255.0*(frontAlpha-backGroundAlpha));
            return clamp(result);
        }

        public static int blendOverlay(int backGround,int front,int backGroundAlpha,int frontAlpha){
            int result;
            // The branch is chosen by the background. Back 100 and front 100 give 2*100*100/255 =
            // 78. Back 200 and front 100 give 255 - 17050/255 = 255 - 66 = 189.
            if (backGround < 128){
                result = 2 * front * backGround / 255;
            }else {
                result = 255-2 * (255 - front) * ( 255 - backGround) / 255;
            }
            result -= (int)((result-front)/255.0*(frontAlpha-backGroundAlpha));
            return clamp(result);
        }

        public static int blendSoftLight(int backGround,int front,int backGroundAlpha,int frontAlpha){
            int result;
            if (backGround < 128){
                // front >> 1 plus 64 squeezes front into 64..191 before the overlay-style formula,
                // which weakens its effect: front 0 and back 100 give 2*64*100/255 = 50.
                result = 2 * ((front >> 1) + 64) * backGround / 255;
            }else {
                result = 255 - 2 * (255 - ((front >> 1) + 64)) * (255 - backGround) / 255;
            }
            result -= (int)((result-front)/255.0*(frontAlpha-backGroundAlpha));
            return clamp(result);
        }

        public static int blendHardLight(int backGround,int front,int backGroundAlpha,int frontAlpha){
            int result;
            // Same formulas as Overlay, but the branch is chosen by front instead of background:
            // front 100 and back 200 give 2*200*100/255 = 156.
            if (front < 128){
                result = 2 * backGround * front / 255;
            }else {
                result = 255-2 * (255 - front) * ( 255 - backGround) / 255;
            }
            result -= (int)((result-front)/255.0*(frontAlpha-backGroundAlpha));
            return clamp(result);
        }

        public static int blendVividLight(int backGround,int front,int backGroundAlpha,int frontAlpha){
            // The arguments are passed swapped: front becomes the callee's background and the
            // doubled backGround term becomes its front. The callee's alpha step and clamp are the
            // only ones applied, using that doubled term as front; backGround 127 gives 254, and
            // backGround 255 gives 254 in the dodge branch.
            return backGround < 128? blendColorBurn(front, 2 * backGround, backGroundAlpha, frontAlpha)
                    : blendColorDodge( front, 2 * (backGround - 128), backGroundAlpha, frontAlpha);
        }

        public static int blendLinearLight(int backGround,int front,int backGroundAlpha,int frontAlpha){
            // 2*front + back - 255, kept within 0..255: front 200 and back 100 give 245.
            int result = Math.min( 255, Math.max( 0, 2 * front + backGround - 255 ));
            result -= (int)((result-front)/255.0*(frontAlpha-backGroundAlpha));
            return clamp(result);
        }

        public static int blendPinLight(int backGround,int front,int backGroundAlpha,int frontAlpha){
            // Takes the larger of 2*front - 255 and min(back, 2*front), then floors at 0: front 50
            // and back 200 give max(-155, 100) = 100.
            int result = Math.max( 0, Math.max( 2 * front - 255, Math.min( backGround, 2 * front )));
            result -= (int)((result-front)/255.0*(frontAlpha-backGroundAlpha));
            return clamp(result);
        }

        public static int blendHardMix(int backGround,int front,int backGroundAlpha,int frontAlpha){
            // blendVividLight is called with front and backGround swapped, so the alpha step runs
            // once inside that call and again here. The inner result is only compared with 128,
            // giving 0 or 255 before the outer step.
            int result = blendVividLight( front, backGround, backGroundAlpha, frontAlpha) < 128? 0 : 255;
            result -= (int)((result-front)/255.0*(frontAlpha-backGroundAlpha));
            return clamp(result);
        }

        public static int blendDifference(int backGround,int front,int backGroundAlpha,int frontAlpha){
            // Absolute difference: front 50 with back 200 and front 200 with back 50 both give
            // 150.
            int result = Math.abs(front-backGround);
            result -= (int)((result-front)/255.0*(frontAlpha-backGroundAlpha));
            return clamp(result);
        }

        public static int blendExclusion(int backGround,int front,int backGroundAlpha,int frontAlpha){
            // Sum minus twice the product over 255: 100 and 100 give 200 - 78 = 122, and either
            // channel at 0 returns the other.
            int result = front + backGround - (2 * front * backGround / 255);
            result -= (int)((result-front)/255.0*(frontAlpha-backGroundAlpha));
            return clamp(result);
        }

        private static int clamp(int v){
            // The alpha step can push values past either end of the range, so every helper funnels
            // its result through here.
            return Math.max(0, Math.min(255, v));
        }
    }
}
