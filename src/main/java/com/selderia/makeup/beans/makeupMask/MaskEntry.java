/*
 * One makeup mask: its image, local mask file name, type, color and alpha, raw point strings with
 * their parsed forms, and blank-triangle index lists for each face-point source.
 */
package com.selderia.makeup.beans.makeupMask;

import android.graphics.Bitmap;

import com.selderia.makeup.beans.MImage;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：MaskEntry</p>
 * <p>Description：妆容蒙版</p>
 */
public class MaskEntry implements Serializable {

	public String Id;
	public MImage image;
	//本地蒙版文件名
	public String masks;
	public int type;
	public int maskType;
	public int color;
	public float alpha;
	public String point;
	public List<String> points;
	public String myNewTriangulation;
	public List<Integer> dlibBlankTriangulationIndexes;
	public List<Integer> faceppBlankTriangulationIndexes;
	public List<Integer> meituBlankTriangulationIndexes;
	public DoublePointEntity pointParsed;
	public List<DoublePointEntity> pointsParsed;
	/**
	 * Both bitmaps are transient, so Java serialization drops them and they come back null after
	 * deserialization.
	 */
	public transient Bitmap bitmap;
	public transient Bitmap cachBitmap;
}
