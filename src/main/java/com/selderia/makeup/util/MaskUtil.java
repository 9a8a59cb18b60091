/*
 * Maps face-mask triangles onto each other with affine matrices, parses point and triangle lists
 * from text, renders a makeup filter over a bitmap with GPUImage, and mixes or repairs bitmaps
 * pixel by pixel. Text flows from TrianglesFromString, which splits on '|', to triangleFromString,
 * which keeps only pieces that pointsFromString turns into exactly three points. blending reads
 * two bitmaps of equal size, runs one BlendingType function on each colour channel and writes the
 * result back into the source bitmap. fix works in place on one bitmap, filling transparent
 * interior pixels from their four neighbours.
 */
package com.selderia.makeup.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.selderia.makeup.beans.makeupMask.DoublePointEntity;
import com.selderia.makeup.beans.makeupMask.TriangleEntity;
import com.selderia.makeup.util.MakeupFilter.GPUImageMakeupFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class MaskUtil {

	/**
	 * Solves the six coefficients of x' = a*x + c*y + e and y' = b*x + d*y + f so that vertices A,
	 * B and C of src land on vertices A, B and C of dst, using differences from vertex A and
	 * Cramer's rule. Every denominator is the same determinant up to sign, twice the signed area
	 * of src, so three collinear source points divide by zero and give infinite or NaN entries.
	 * Example: src (0,0),(1,0),(0,1) to dst (2,3),(4,3),(2,5) gives a=2, c=0, e=2, b=0, d=2, f=3.
	 */
	public static Matrix createAffineTransformByTriangle(TriangleEntity src,TriangleEntity dst){

		double src_x1 = src.getA().getX();
		double src_y1 = src.getA().getY();

		double src_x2 = src.getB().getX();
		double src_y2 = src.getB().getY();

		double src_x3 = src.getC().getX();
		double src_y3 = src.getC().getY();


		double target_x1 = dst.getA().getX();
		double target_y1 = dst.getA().getY();

		double target_x2 = dst.getB().getX();
		double target_y2 = dst.getB().getY();

		double target_x3 = dst.getC().getX();
		double target_y3 = dst.getC().getY();

		double a = ((target_x1-target_x2)*(src_y1-src_y3)-(target_x1-target_x3)*(src_y1-src_y2)) / ((src_x1-src_x2)*(src_y1-src_y3)-(src_x1-src_x3)*(src_y1-src_y2));
		double c = ((target_x1-target_x2)*(src_x1-src_x3)-(target_x1-target_x3)*(src_x1-src_x2)) / ((src_y1-src_y2)*(src_x1-src_x3)-(src_y1-src_y3)*(src_x1-src_x2));
		double e = target_x1 - (src_x1 * a) - (src_y1 * c);

		double b = ((target_y1-target_y2)*(src_y1-src_y3)-(target_y1-target_y3)*(src_y1-src_y2)) / ((src_x1-src_x2)*(src_y1-src_y3)-(src_x1-src_x3)*(src_y1-src_y2));
		double d = ((target_y1-target_y2)*(src_x1-src_x3)-(target_y1-target_y3)*(src_x1-src_x2)) / ((src_x1-src_x3)*(src_y1-src_y2)-(src_x1-src_x2)*(src_y1-src_y3));
		double f = target_y1 - src_x1 * b - src_y1 * d;

		Matrix m = new Matrix();

		// Android's Matrix reads the nine values row by row, so a, c, e form the x row, b, d, f
		// the y row, and 0, 0, 1 keeps the map affine; the doubles are narrowed to float here.
		float[] values = new float[9];
		values[0] = (float)a;
		values[1] = (float)c;
		values[2] = (float)e;
		values[3] = (float)b;
		values[4] = (float)d;
		values[5] = (float)f;
		values[6] = (float)0;
		values[7] = (float)0;
		values[8] = (float)1;

		m.setValues(values);

		return m;
	}

	/**
	 * Returns null for null or empty text and whenever the parsed point count is not exactly
	 * three; since pointsFromString skips malformed pieces, '1,2;3,4;5,6;7' still yields a
	 * triangle, while a number that fails to parse empties the list and yields null.
	 */
	public static TriangleEntity triangleFromString(String trianglesString) {
        TriangleEntity result = null;
        if(trianglesString != null && !trianglesString.isEmpty()) {
            List<DoublePointEntity> points =
                    MaskUtil.pointsFromString(trianglesString);
            if(points.size() == 3) {
                result = new TriangleEntity(points.get(0),points.get(1),points.get(2));
            }
        }

        return result;
    }

    /**
     * Parses 'x,y' pairs separated by ';', so '1,2;3.5,4' gives (1,2) and (3.5,4). A piece without
     * exactly two comma parts is skipped, but a part that is not a number throws, and the catch
     * then drops every point parsed so far and returns an empty list.
     */
    public static List<DoublePointEntity> pointsFromString(String pointsString) {
        List<DoublePointEntity> result = new ArrayList<DoublePointEntity>();
        if(pointsString != null && !pointsString.isEmpty()) {
            try {
                String[] pointsArray = pointsString.split(";");
                for(String pointString : pointsArray) {
                    String[] pointArray = pointString.split(",");
                    if(pointArray.length == 2) {
                        DoublePointEntity point =
                                new DoublePointEntity(Float.parseFloat(pointArray[0]),
                                        Float.parseFloat(pointArray[1]));
                        result.add(point);
                    }
                }
            }
            catch (Exception e) {
                result = new ArrayList<DoublePointEntity>();
            }

        }

        return result;
    }

    /**
     * Keeps only the pieces that become triangles, so '0,0;1,0;0,1|2,2;3,3' returns one triangle;
     * the result is empty, never null, for null or empty input.
     */
    public static List<TriangleEntity> TrianglesFromString(String trianglesString) {
        List<TriangleEntity> result = new ArrayList<TriangleEntity>();
        if(trianglesString != null && !trianglesString.isEmpty()) {
            try {
                // split takes a regular expression, where a bare '|' would match the empty string
                // between every character, hence the escape.
                String[] trianglesArray = trianglesString.split("\\|");
                for(String triangleString : trianglesArray) {
                    TriangleEntity  triangle = triangleFromString(triangleString);
                    if(triangle != null) {
                        result.add(triangle);
                    }
                }
            }
            catch (Exception e) {
                result = new ArrayList<TriangleEntity>();
            }

        }

        return result;
    }


	/**
	 * Returns null unless face, trianglesString and inputBitmap are all non-null. Otherwise it
	 * loads inputBitmap into a new GPUImage, gives the makeup filter the bitmap's own pixel size
	 * together with the separately passed imageWidth and imageHeight and the face-part set, and
	 * returns the bitmap GPUImage renders with that filter.
	 */
	public static Bitmap generateMyMaskNew(Context context, String face, String trianglesString, Bitmap inputBitmap,int imageWidth, int imageHeight,Set<Integer> facePartSet){

        Bitmap resultImage = null;
        if(face != null && trianglesString != null  && inputBitmap != null) {

            GPUImage gpuimage = new GPUImage(context);
            gpuimage.setImage(inputBitmap);

            GPUImageMakeupFilter gpuImageMakeupFilter = new GPUImageMakeupFilter();
            gpuImageMakeupFilter.setMakeupInfo(face, trianglesString, facePartSet, inputBitmap.getWidth(), inputBitmap.getHeight(), imageWidth, imageHeight,false);


            gpuimage.setFilter(gpuImageMakeupFilter);

            resultImage = gpuimage.getBitmapWithFilterApplied();
        }
        return resultImage;
    }



    /**
     * Holds the mode numbers 0 to 16 that blending switches on, with one function per mode; each
     * function takes a background channel bss, a source channel mss and the two alphas, all
     * expected in 0..255, and returns one 8-bit channel.
     */
    public static  final class BlendingType {
        public  static  final  int  Darken = 0,
                                    Multiply =1,
                                    ColorBurn =2,
                                    LinearBurn =3,
                                    Lighten =4,
                                    Sceen =5,
                                    ColorDodge =6,
                                    LinearDodge=7,
                                    Overlay =8,
                                    SoftLight =9,
                                    HardLight =10,
                                    VividLight=11,
                                    LinearLight=12,
                                    PinLight =13,
                                    HardMix =14,
                                    Difference=15,
                                    Exclusion =16;

        /**
         * Every mode ends with the same step: it moves the blended value vss toward the source
         * channel by (msa - bsa)/255. Equal alphas return vss, and msa=255 with bsa=0 returns mss.
         * The result stays between vss and mss only while msa >= bsa; otherwise it is clamped to
         * 0..255.
         */
        public static  int blendDarken(int bss,int mss,int bsa,int msa){
            // Darken keeps the smaller channel: bss=100, mss=200 gives 100.
            int vss=bss < mss?bss:mss;
            return  clamp(vss-(int)((vss-mss)/255.0*(msa-bsa)));
        }
        public static  int blendMultiply(int bss,int mss,int bsa,int msa){
            // Multiply with integer division: 200*100/255 = 78.
            int vss= mss*bss/255;
            return clamp(vss-(int)((vss-mss)/255.0*(msa-bsa)));
        }

        public  static int blendColorBurn(int bss,int mss,int bsa,int msa){
            // Color burn; a zero background returns 0 before the division, and <<8 multiplies by
            // 256, so mss=200, bss=128 gives 255 - 14080/128 = 145.
            int vss=(bss ==0?0:Math.max(0, 255 - ((255 - mss) << 8 ) / bss));
            return clamp(vss-(int)((vss-mss)/255.0*(msa-bsa)));
        }

        public static int blendLinearBurn(int bss,int mss,int bsa,int msa){
            // Linear burn adds both channels and subtracts 255, floored at 0: 200 and 100 give 45.
            int vss=( mss+bss<255? 0:mss+bss-255);
            return clamp(vss-(int)((vss-mss)/255.0*(msa-bsa)));
        }

        public static int blendLighten(int bss,int mss,int bsa,int msa)
        {
            // Lighten keeps the larger channel.
            int vss=bss>mss?bss:mss;
            return clamp(vss-(int)((vss-mss)/255.0*(msa-bsa)));

        }
        public static int blendSceen(int bss,int mss,int bsa,int msa){
            // Screen; multiplication binds tighter than >>, so the product is divided by 256:
            // mss=200, bss=100 gives 255 - (8525>>8) = 222.
            int vss=255-((255 - mss) * (255 - bss)>>8);
            return clamp(vss-(int)((vss-mss)/255.0*(msa-bsa)));
        }
        public static int blendColorDodge(int bss,int mss,int bsa,int msa){
            // Color dodge; a background of 255 returns 255 before dividing by 255 - bss, and
            // mss=100, bss=128 gives min(255, 25600/127) = 201.
            int vss = (bss==255?255:Math.min(255, ((mss << 8 ) / (255 - bss))));
            return clamp(vss-(int)((vss-mss)/255.0*(msa-bsa)));
        }
        public static int blendLinearDodge (int bss,int mss,int bsa,int msa){
            // Linear dodge adds both channels, capped at 255.
            int vss=Math.min(255, (bss+mss));
            return clamp(vss-(int)((vss-mss)/255.0*(msa-bsa)));
        }


        public static int blendOverlay(int bss,int mss,int bsa,int msa){
            // Overlay branches on the background: below 128 it uses doubled multiply, otherwise
            // doubled screen; bss=64, mss=200 gives 25600/255 = 100.
            int vss = (bss < 128)?(2 * mss * bss / 255):(255 - 2 * (255 - mss) * (255 - bss) / 255);
            return clamp(vss-(int)((vss-mss)/255.0*(msa-bsa)));//将叠加后的像与原像比较，将msa配置为0或255，在ps中Fill底层像素点为红色可以观察效果。
        }

        public static int blendSoftLight(int bss,int mss,int bsa,int msa){
            // Soft light first squeezes the source into 64..191 as (mss>>1)+64, then applies the
            // overlay formula; mss=200 becomes 164, and bss=64 gives 20992/255 = 82.
            int vss = (bss < 128)?(2 * ((mss >> 1) + 64) * bss / 255):(255 - 2 * (255 - ((mss >> 1) + 64)) * (255 - bss) / 255);
            return clamp(vss-(int)((vss-mss)/255.0*(msa-bsa)));
        }
        public static int blendHardLight(int bss,int mss,int bsa,int msa){
            // Hard light is the overlay formula with the branch chosen by the source channel
            // instead of the background.
            int vss = (mss < 128)?(2 * mss * bss / 255):(255 - 2 * (255 - mss) * (255 - bss) / 255);
            return clamp(vss-(int)((vss-mss)/255.0*(msa-bsa)));
        }
        public static int blendVividLight(int bss,int mss,int bsa,int msa){
            // Vivid light puts mss in the background slot and the doubled background, 2*bss below
            // 128 or 2*(bss-128) from 128 up, in the source slot, so the alpha step inside the
            // called mode moves toward that doubled value rather than toward mss.
            return bss<128?blendColorBurn(mss, 2*bss, bsa, msa):blendColorDodge(mss, 2*(bss-128), bsa, msa);
        }
        public static int blendLinearLight(int bss,int mss,int bsa,int msa){
           // Linear light: 2*mss + bss - 255 held in 0..255, so mss=200, bss=100 gives 245.
           int vss=Math.min(255, Math.max(0,2*mss+bss-255));
            return clamp(vss-(int)((vss-mss)/255.0*(msa-bsa)));
        }

        public static int blendPinLight(int bss,int mss,int bsa,int msa){
            // Pin light takes the larger of 2*mss-255 and min(bss, 2*mss), floored at 0: mss=200,
            // bss=100 gives 145.
            int vss = Math.max(0, Math.max(2*mss-255, Math.min(bss, 2*mss)));
            return clamp(vss-(int)((vss-mss)/255.0*(msa-bsa)));
        }

        public static int blendHardMix(int bss,int mss,int bsa,int msa){
            // Hard mix runs vivid light with the channels swapped, so mss acts as the background,
            // then thresholds that result at 128 to 0 or 255 before the usual alpha step.
            int t=blendVividLight(mss, bss, bsa, msa);
            int vss=t<128?0:255;
            return clamp(vss-(int)((vss-mss)/255.0*(msa-bsa)));
        }

        public static int blendDifference(int bss,int mss,int bsa,int msa){
            // Difference is the absolute gap: 200 and 100 give 100.
            int t=Math.abs(mss-bss);
            return clamp(t-(int)((t-mss)/255.0*(msa-bsa)));
        }
        public static int blendExclusion(int bss,int mss,int bsa,int msa){
            // Exclusion: 200 and 100 give 300 - 40000/255 = 300 - 156 = 144.
            int t=mss+bss-2*mss*bss/255;
            return clamp(t-(int)((t-mss)/255.0*(msa-bsa)));
        }

        /**
         * Bounds each result to 0..255 so that, once shifted into the packed pixel, it cannot
         * spill into the neighbouring channel's bits.
         */
        private static int clamp(int v){
            return Math.min(255, Math.max(0, v));
        }




    }

	/**
	 * Works only when both bitmaps exist and share width and height; otherwise sourceBmp comes
	 * back untouched, or null if it was null. Each pixel of sourceBmp is overwritten in place, so
	 * sourceBmp must be mutable, and the returned bitmap is that same object. Output alpha is the
	 * source pixel's alpha in every case, and a type outside 0..16 rewrites each pixel with its
	 * own channels.
	 */
	public static Bitmap blending(Bitmap backgroundBmp, Bitmap sourceBmp, int type) {

		if (backgroundBmp != null && sourceBmp != null
				&& backgroundBmp.getWidth() == sourceBmp.getWidth()
				&& backgroundBmp.getHeight() == sourceBmp.getHeight()) {

			int width = sourceBmp.getWidth();
			int height = sourceBmp.getHeight();
			for (int x = 0; x < width; x++) {
                	for (int y = 0; y < height; y++) {
						int blendPixel = sourceBmp.getPixel(x, y);
						// getPixel packs ARGB into an int and >> copies the sign bit, so the &
						// 0xff mask is needed to read alphas of 128 and above.
						int msa= blendPixel >> 24 & 0xff;
						int msr=blendPixel >> 16 & 0xff;
						int msg=blendPixel >> 8 & 0xff;
						int msb=blendPixel >> 0 & 0xff;


						int backgroundPixel = backgroundBmp.getPixel(x,y);
						int bsa= backgroundPixel >> 24 & 0xff;
						int bsr=backgroundPixel >> 16 & 0xff;
						int bsg=backgroundPixel >> 8 & 0xff;
						int bsb=backgroundPixel >> 0 & 0xff;

						int outputPixel=0;
						// Every case runs its mode function on blue, green and red, packs them at
						// shifts 0, 8 and 16, and puts the source alpha at 24.
						switch (type){
							case   BlendingType.Darken:
								outputPixel |= (BlendingType.blendDarken(bsb, msb, bsa, msa)) |
												((BlendingType.blendDarken(bsg,msg,bsa,msa)))<<8|
												((BlendingType.blendDarken(bsr,msr,bsa,msa)))<<16|
												((msa)<<24);
								sourceBmp.setPixel(x,y,outputPixel);
								break;
							case   BlendingType.Multiply:
								outputPixel |= (BlendingType.blendMultiply(bsb, msb, bsa, msa))|
												((BlendingType.blendMultiply(bsg,msg,bsa,msa)))<<8|
												((BlendingType.blendMultiply(bsr,msr,bsa,msa)))<<16 |
												((msa)<<24);
								sourceBmp.setPixel(x,y,outputPixel);
								break;
							case   BlendingType.ColorBurn:
								outputPixel |= (BlendingType.blendColorBurn(bsb, msb, bsa, msa)) |
												((BlendingType.blendColorBurn(bsg,msg,bsa,msa)))<<8|
								((BlendingType.blendColorBurn(bsr,msr,bsa,msa)))<<16 |
												((msa)<<24);
								sourceBmp.setPixel(x,y,outputPixel);
								break;
							case   BlendingType.LinearBurn:
								outputPixel |=(BlendingType.blendLinearBurn(bsb, msb, bsa, msa))|
											((BlendingType.blendLinearBurn(bsg,msg,bsa,msa)))<<8|
											((BlendingType.blendLinearBurn(bsr,msr,bsa,msa)))<<16|
											((msa)<<24);
								sourceBmp.setPixel(x,y,outputPixel);
								break;
							case   BlendingType.Lighten:
								outputPixel |=(BlendingType.blendLighten(bsb, msb, bsa, msa)) |
												(BlendingType.blendLighten(bsg,msg,bsa,msa))<<8|
												(BlendingType.blendLighten(bsr,msr,bsa,msa)) << 16 | (msa) << 24;
								sourceBmp.setPixel(x,y,outputPixel);
								break;
							case   BlendingType.Sceen:
								outputPixel |=(BlendingType.blendSceen(bsb, msb, bsa, msa)) | (BlendingType.blendSceen(bsg,msg,bsa,msa))<<8|(BlendingType.blendSceen(bsr,msr,bsa,msa)) << 16 | (msa) << 24;
								sourceBmp.setPixel(x,y,outputPixel);
								break;
							case   BlendingType.ColorDodge:
								outputPixel |=(BlendingType.blendColorDodge(bsb, msb, bsa, msa)) | (BlendingType.blendColorDodge(bsg,msg,bsa,msa))<<8|(BlendingType.blendColorDodge(bsr,msr,bsa,msa)) << 16 | (msa) << 24;
								sourceBmp.setPixel(x,y,outputPixel);
								break;
							case   BlendingType.LinearDodge :
								outputPixel |=(BlendingType.blendLinearDodge(bsb, msb, bsa, msa)) | (BlendingType.blendLinearDodge(bsg,msg,bsa,msa))<<8|(BlendingType.blendLinearDodge(bsr,msr,bsa,msa)) << 16 | (msa) << 24;
								sourceBmp.setPixel(x,y,outputPixel);
								break;
							case   BlendingType.Overlay:
								outputPixel |=(BlendingType.blendOverlay(bsb, msb, bsa, msa)) | (BlendingType.blendOverlay(bsg,msg,bsa,msa))<<8|(BlendingType.blendOverlay(bsr,msr,bsa,msa)) << 16 | (msa) << 24;
								sourceBmp.setPixel(x,y,outputPixel);
								break;
							case   BlendingType.SoftLight:
								outputPixel |=(BlendingType.blendSoftLight(bsb, msb, bsa, msa)) | (BlendingType.blendSoftLight(bsg,msg,bsa,msa))<<8|(BlendingType.blendSoftLight(bsr,msr,bsa,msa)) << 16 | (msa) << 24;
								sourceBmp.setPixel(x,y,outputPixel);
								break;
							case   BlendingType.HardLight:
								outputPixel |=(BlendingType.blendHardLight(bsb, msb, bsa, msa)) | (BlendingType.blendHardLight(bsg,msg,bsa,msa))<<8|(BlendingType.blendHardLight(bsr,msr,bsa,msa)) << 16 | (msa) << 24;
								sourceBmp.setPixel(x,y,outputPixel);
								break;
							case   BlendingType.VividLight:
								outputPixel |=(BlendingType.blendVividLight(bsb, msb, bsa, msa)) | (BlendingType.blendVividLight(bsg,msg,bsa,msa))<<8|(BlendingType.blendVividLight(bsr,msr,bsa,msa)) << 16 | (msa) << 24;
								sourceBmp.setPixel(x,y,outputPixel);
								break;
							case   BlendingType.LinearLight:
								outputPixel |=(BlendingType.blendLinearLight(bsb, msb, bsa, msa)) | (BlendingType.blendLinearLight(bsg,msg,bsa,msa))<<8|(BlendingType.blendLinearLight(bsr,msr,bsa,msa)) << 16 | (msa) << 24;
								sourceBmp.setPixel(x,y,outputPixel);
								break;
							case   BlendingType.PinLight:
								outputPixel |=(BlendingType.blendPinLight(bsb, msb, bsa, msa)) | (BlendingType.blendPinLight(bsg,msg,bsa,msa))<<8|(BlendingType.blendPinLight(bsr,msr,bsa,msa)) << 16 | (msa) << 24;
								sourceBmp.setPixel(x,y,outputPixel);
								break;
							case   BlendingType.HardMix:
								outputPixel |=(BlendingType.blendHardMix(bsb, msb, bsa, msa)) | (BlendingType.blendHardMix(bsg,msg,bsa,msa))<<8|(BlendingType.blendHardMix(bsr,msr,bsa,msa)) << 16 | (msa) << 24;
								sourceBmp.setPixel(x,y,outputPixel);
								break;
							case   BlendingType.Difference:
								outputPixel |=(BlendingType.blendDifference(bsb, msb, bsa, msa)) | (BlendingType.blendDifference(bsg,msg,bsa,msa))<<8|(BlendingType.blendDifference(bsr,msr,bsa,msa)) << 16 | (msa) << 24;
								sourceBmp.setPixel(x,y,outputPixel);
								break;
							case   BlendingType.Exclusion:
								outputPixel |=(BlendingType.blendExclusion(bsb, msb, bsa, msa)) | (BlendingType.blendExclusion(bsg,msg,bsa,msa))<<8|(BlendingType.blendExclusion(bsr,msr,bsa,msa)) << 16 | (msa) << 24;
								sourceBmp.setPixel(x,y,outputPixel);
								break;
							default:
								sourceBmp.setPixel(x,y,msb | msg<<8 | msr<<16 | msa<<24);
								break;
						}




					}
            	}

        	}
			return sourceBmp;
    	}

	// 修复错误的像素
	public static void fix(Bitmap source) {
		// For each fully transparent interior pixel, counts transparent pixels among its left,
		// right, top and bottom neighbours; with at most two transparent, each channel becomes the
		// sum over all four neighbours divided by the non-transparent count, so transparent
		// neighbours add their colour bits but not to the divisor. Example: neighbours with alpha
		// 255 and red 200 and 100, plus two with all bits zero, give alpha 255 and red 150.
		if (source != null) {
			int maxWidth = source.getWidth();
			int maxHeight = source.getHeight();
			for (int x = 0; x < maxWidth; x++) {
				for (int y = 0; y < maxHeight; y++) {
					// 只处理除边框以外的部分
					if (x == 0 || y == 0 || x == maxWidth - 1
							|| y == maxHeight - 1) {
						// Border pixels are skipped because reading their neighbours would fall
						// outside the bitmap.
						continue;
					}
					int pixel = source.getPixel(x, y);
					int a = pixel >> 24 & 0xff;
					// Pixels change during the scan, so one filled here counts as non-transparent
					// when the pixel below it and the pixel to its right are visited later,
					// letting fills spread.
					if (a == 0) {
						int pixelLeft = source.getPixel(x - 1, y);
						int pixelRight = source.getPixel(x + 1, y);
						int pixelTop = source.getPixel(x, y - 1);
						int pixelBottom = source.getPixel(x, y + 1);
						int alphaCount = 0;
						if ((pixelLeft >> 24 & 0xff) == 0) {
							alphaCount++;
						}
						if ((pixelRight >> 24 & 0xff) == 0) {
							alphaCount++;
						}
						if ((pixelTop >> 24 & 0xff) == 0) {
							alphaCount++;
						}
						if ((pixelBottom >> 24 & 0xff) == 0) {
							alphaCount++;
						}
						// 上下左右格子有三个以上是透明色，就不处理
						if (alphaCount <= 2) {
							// alphaCount is at most 2 here, so the divisor is 2, 3 or 4 and never
							// zero.
							int newPixelA = ((pixelLeft >> 24 & 0xff)
									+ (pixelRight >> 24 & 0xff)
									+ (pixelTop >> 24 & 0xff) + (pixelBottom >> 24 & 0xff))
									/ (4 - alphaCount);
							int newPixelR = ((pixelLeft >> 16 & 0xff)
									+ (pixelRight >> 16 & 0xff)
									+ (pixelTop >> 16 & 0xff) + (pixelBottom >> 16 & 0xff))
									/ (4 - alphaCount);
							int newPixelG = ((pixelLeft >> 8 & 0xff)
									+ (pixelRight >> 8 & 0xff)
									+ (pixelTop >> 8 & 0xff) + (pixelBottom >> 8 & 0xff))
									/ (4 - alphaCount);
							int newPixelB = ((pixelLeft >> 0 & 0xff)
									+ (pixelRight >> 0 & 0xff)
									+ (pixelTop >> 0 & 0xff) + (pixelBottom >> 0 & 0xff))
									/ (4 - alphaCount);
							pixel = (newPixelA << 24 | newPixelR << 16
									| newPixelG << 8 | newPixelB << 0);
							source.setPixel(x, y, pixel);
						}
					}
				}
			}
		}
	}
}
