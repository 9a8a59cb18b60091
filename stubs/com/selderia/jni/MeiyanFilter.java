/*
 * Stand-in for the native face library's beauty filter (com.selderia.jni.MeiyanFilter), which
 * cannot be had: it leaves the picture as it is and hands the same bitmap back.
 */
package com.selderia.jni;

import android.graphics.Bitmap;

public class MeiyanFilter {

    /**
     * The library smooths and whitens the skin of the bitmap in place, by the given mode, levels
     * and switch.
     */
    public static Bitmap beautify(Bitmap bitmap, int mode, int level, float smooth, float white,
                                  boolean flag) {
        return bitmap;
    }
}
