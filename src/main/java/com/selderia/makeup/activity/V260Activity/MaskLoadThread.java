package com.selderia.makeup.activity.V260Activity;

import android.os.Message;

import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.faceUtil.DoublePointUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Copies each lesson mask into a MaskEntry on a background thread, then posts what=1 to
 * saveHandler so the makeup is applied.
 */
class MaskLoadThread extends Thread {
	final MakeUpTryActivity tryActivity;

	MaskLoadThread(MakeUpTryActivity paramMakeupTryActivity) {
		this.tryActivity = paramMakeupTryActivity;
	}

	@Override
	public void run() {
		if ((this.tryActivity.lesson.masks != null) && (this.tryActivity.lesson.masks.size() > 0))
			for (int i = 0; i < this.tryActivity.lesson.masks.size(); i++) {
				MaskEntry paramMaskEntry = new MaskEntry();
				try {
					// Picasso's get() blocks while downloading, so this work must stay off the
					// main thread. A mask without an image keeps a null bitmap.
					if ((this.tryActivity.lesson.masks.get(i).image != null)
							&& (this.tryActivity.lesson.masks.get(i).image.image != null))
						paramMaskEntry.bitmap = Picasso.with(this.tryActivity.context)
								.load(this.tryActivity.lesson.masks.get(i).image.image).get();
					paramMaskEntry.Id = (this.tryActivity.lesson.masks.get(i)).Id;
					paramMaskEntry.dlibBlankTriangulationIndexes = (this.tryActivity.lesson.masks.get(i)).dlibBlankTriangulationIndexes;
					paramMaskEntry.faceppBlankTriangulationIndexes = (this.tryActivity.lesson.masks.get(i)).faceppBlankTriangulationIndexes;
					paramMaskEntry.meituBlankTriangulationIndexes = (this.tryActivity.lesson.masks.get(i)).meituBlankTriangulationIndexes;
					paramMaskEntry.type = (this.tryActivity.lesson.masks.get(i)).type;
					paramMaskEntry.maskType = (this.tryActivity.lesson.masks.get(i)).maskType;
					paramMaskEntry.color = (this.tryActivity.lesson.masks.get(i)).color;
					paramMaskEntry.point = (this.tryActivity.lesson.masks.get(i)).point;
					paramMaskEntry.points = (this.tryActivity.lesson.masks.get(i)).points;
					paramMaskEntry.myNewTriangulation = (this.tryActivity.lesson.masks.get(i)).myNewTriangulation;
					paramMaskEntry.alpha = (this.tryActivity.lesson.masks.get(i)).alpha;
					paramMaskEntry.pointsParsed = new ArrayList();
					if (paramMaskEntry.points != null) {
						Iterator pointsParseds = paramMaskEntry.points.iterator();
						while (pointsParseds.hasNext()) {
							String pointParsed = (String) pointsParseds.next();
							paramMaskEntry.pointsParsed.add(DoublePointUtil.pointFromString(pointParsed));
						}
					}
					paramMaskEntry.pointParsed = DoublePointUtil.pointFromString(paramMaskEntry.point);
				} catch (Exception localException) {
					// After an exception the entry is only partly filled.
					PrintUtil.e("TAG", "saveMakeupBitmaps_exception");
				}
				// The entry is added even after an exception, so maskEntries stays one-to-one with
				// lesson.masks.
				this.tryActivity.maskEntries.add(paramMaskEntry);
			}
		// This is sent even when there are no masks, so applyMakeup runs once loading ends.
		Message message = new Message();
		message.what = 1;
		this.tryActivity.saveHandler.sendMessage(message);
	}
}
