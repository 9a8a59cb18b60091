/*
 * One clothing style with id, name, sort order and images; both bitmap fields are transient, so
 * they are left out when the rest is serialized.
 */
package com.selderia.makeup.beans.customise;

import android.graphics.Bitmap;

import com.selderia.makeup.beans.MImage;

import java.util.List;

public class ClothingStyle {
    public String Id;
    public String name;
    public Integer sort;
    public List<MImage> images;
    public transient Bitmap clothingStyleBitmap;
    public transient List<Bitmap> clothingStyleList;
}
