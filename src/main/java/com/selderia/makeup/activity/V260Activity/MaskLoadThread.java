/*
 * Builds a MaskEntry for each mask of the activity's lesson on a background thread. For each mask
 * it fetches the image synchronously with Picasso, copies the mask fields, and parses the point
 * strings with DoublePointUtil. Entries are appended to maskEntries in mask order, and then a
 * message with what 1 goes to saveHandler so the next step runs on that handler's thread. lesson
 * must be set before the thread starts, because it is read without a null check.
 */
package com.selderia.makeup.activity.V260Activity;

import android.os.Message;

import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.faceUtil.DoublePointUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;

class MaskLoadThread extends Thread {
	final MakeUpTryActivity tryActivity;

	MaskLoadThread(MakeUpTryActivity paramMakeupTryActivity) {
		this.tryActivity = paramMakeupTryActivity;
	}

	@Override
	public void run() {
		// With no masks, or a null list, the loop is skipped but the message at the end is still
		// sent.
		if ((this.tryActivity.lesson.masks != null) && (this.tryActivity.lesson.masks.size() > 0))
			for (int i = 0; i < this.tryActivity.lesson.masks.size(); i++) {
				MaskEntry maskEntry = new MaskEntry();
				try {
					// Picasso's get() blocks until the image is downloaded and decoded, which is
					// why this runs off the main thread. A mask with no image keeps a null bitmap.
					if ((this.tryActivity.lesson.masks.get(i).image != null)
							&& (this.tryActivity.lesson.masks.get(i).image.image != null))
						maskEntry.bitmap = Picasso.with(this.tryActivity.context)
								.load(this.tryActivity.lesson.masks.get(i).image.image).get();
					maskEntry.Id = (this.tryActivity.lesson.masks.get(i)).Id;
					maskEntry.dlibBlankTriangulationIndexes = (this.tryActivity.lesson.masks.get(i)).dlibBlankTriangulationIndexes;
					maskEntry.faceppBlankTriangulationIndexes = (this.tryActivity.lesson.masks.get(i)).faceppBlankTriangulationIndexes;
					maskEntry.meituBlankTriangulationIndexes = (this.tryActivity.lesson.masks.get(i)).meituBlankTriangulationIndexes;
					maskEntry.type = (this.tryActivity.lesson.masks.get(i)).type;
					maskEntry.maskType = (this.tryActivity.lesson.masks.get(i)).maskType;
					maskEntry.color = (this.tryActivity.lesson.masks.get(i)).color;
					maskEntry.point = (this.tryActivity.lesson.masks.get(i)).point;
					maskEntry.points = (this.tryActivity.lesson.masks.get(i)).points;
					maskEntry.myNewTriangulation = (this.tryActivity.lesson.masks.get(i)).myNewTriangulation;
					maskEntry.alpha = (this.tryActivity.lesson.masks.get(i)).alpha;
					// pointsParsed starts empty, so a mask with no points still gets a non-null
					// list.
					maskEntry.pointsParsed = new ArrayList();
					if (maskEntry.points != null) {
						Iterator pointsParseds = maskEntry.points.iterator();
						while (pointsParseds.hasNext()) {
							String pointParsed = (String) pointsParseds.next();
							maskEntry.pointsParsed.add(DoublePointUtil.pointFromString(pointParsed));
						}
					}
					maskEntry.pointParsed = DoublePointUtil.pointFromString(maskEntry.point);
				} catch (Exception localException) {
					PrintUtil.e("TAG", "saveMakeupBitmaps_exception");
				}
				// The entry is added even after an exception, so maskEntries gets one entry per
				// mask and its indexes line up with lesson.masks.
				this.tryActivity.maskEntries.add(maskEntry);
			}
		Message message = new Message();
		message.what = 1;
		this.tryActivity.saveHandler.sendMessage(message);
	}
}
