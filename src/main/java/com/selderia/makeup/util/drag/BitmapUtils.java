/*
 * Scales a bitmap to an exact width and height, stretching each axis independently.
 */
package com.selderia.makeup.util.drag;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**工具类
 */
public final class BitmapUtils {
    private BitmapUtils(){
        throw new Error("Do not need instantiate!");
    }
   public static Bitmap zoom(Bitmap bitmap,int w,int h){
        int w_bitmap = bitmap.getWidth();
        int h_bitmap = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The float cast avoids integer division: w=50 over width 200 gives 0.25, not 0.
        float scaleWith = (float)w/ w_bitmap;
        float scaleHeight = (float)h/h_bitmap;
        matrix.postScale(scaleWith,scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, w_bitmap, h_bitmap, matrix, true);
    }

}
