/*
 * Background thread that builds the customise detail screen's makeup masks. For each mask in
 * indexEntry it downloads the image synchronously with Picasso, then copies the triangulation,
 * type and point data. It applies the luck colour and a fixed 0.5 alpha, parses the point strings,
 * and appends the result to the activity's maskList in source order.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.faceUtil.DoublePointUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 说明： 定制详情的点位信息及图像信息加载线程
 */
class MakeupMaskLoadThread extends Thread {
	final CustomiseDetailActivity activity;

	MakeupMaskLoadThread(CustomiseDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// 遍历所有的彩妆mask，分别加载图像及点位信息
		if (activity.indexEntry.masks != null && activity.indexEntry.masks.size() > 0) {
			for (int i = 0; i < activity.indexEntry.masks.size(); i++) {
				MaskEntry entry = new MaskEntry();
				try {
					if (activity.indexEntry.masks.get(i).image != null &&
							activity.indexEntry.masks.get(i).image.image != null) {

						// Picasso's get() blocks until the image loads and may not be called on
						// the main thread, which is why this work runs on its own thread.
						entry.bitmap = Picasso.with(activity.context).load(activity.indexEntry.masks.get(i).image.image).get();
					}
					entry.Id = activity.indexEntry.masks.get(i).Id;
					entry.dlibBlankTriangulationIndexes = activity.indexEntry.masks.get(i).dlibBlankTriangulationIndexes;
					entry.faceppBlankTriangulationIndexes = activity.indexEntry.masks.get(i).faceppBlankTriangulationIndexes;
					entry.meituBlankTriangulationIndexes = activity.indexEntry.masks.get(i).meituBlankTriangulationIndexes;
					entry.type = activity.indexEntry.masks.get(i).type;
					entry.maskType = activity.indexEntry.masks.get(i).maskType;
					// Every mask gets the same colour, the luck colour of the index entry, not a
					// per-mask value.
					entry.color = activity.indexEntry.luckColorValueHex;
					entry.point = activity.indexEntry.masks.get(i).point;
					entry.points = activity.indexEntry.masks.get(i).points;
					entry.myNewTriangulation = activity.indexEntry.masks.get(i).myNewTriangulation;
					entry.alpha = 0.5f;
					entry.pointsParsed = new ArrayList<>();
					if (entry.points != null) {
						for (String pointStr : entry.points) {
							entry.pointsParsed.add(DoublePointUtil.pointFromString(pointStr));
						}
					}
					// The single anchor point is parsed separately from the points list; a null
					// points list leaves pointsParsed empty.
					entry.pointParsed = DoublePointUtil.pointFromString(entry.point);
				} catch (Exception e) {
					PrintUtil.e("TAG", "saveMakeupBitmaps_exception");
				}
				// A failure in the try leaves the entry partly filled but it is still added, so
				// maskList gains exactly one entry per source mask.
				activity.maskList.add(entry);
			}
		}
	}
}
