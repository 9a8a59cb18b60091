/*
 * A recommended course: names, type, category, images, model portraits and mask triangulation, the
 * masks it applies and the cosmetics it uses, plus a selection flag.
 */
package com.selderia.makeup.beans.newBags;

import android.graphics.Bitmap;

import com.selderia.makeup.beans.MImage;
import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.beans.makeupMask.MaskPointsEntry;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：MakeUpRecommendCourseListEntry</p>
 * <p>Description：推荐课程</p>
 */
public class MakeUpRecommendCourseListEntry implements Serializable {

	public String Id;
	public String name;
	public String subheading;
	public int type;
	public String cosmeticsPackType;
	public MImage image;
	public MImage preview;
	public MImage thumbnail;
	public List<String> portrait;
	public MaskPointsEntry courseModelMask;
	public List<MaskEntry> masks;
	public List<CosmeticsOfSeriesHome> cosmeticsList;
	public boolean isSelect;
	/**
	 * Both bitmaps are transient, so serialization skips them and they read back as null.
	 */
	public transient Bitmap bitmap;
	public transient Bitmap userBitmap;
}
