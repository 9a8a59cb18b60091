/*
 * Runs on a worker thread to turn each mask of the home entry's course into a MaskEntry, in course
 * order, and append it to a new activity.maskList. For each mask it loads the image synchronously
 * with Picasso, picks a color, and parses the point strings. It needs homeEntry.course set and a
 * non-empty cosmeticsList; otherwise it returns without touching maskList or posting anything.
 * After the last entry it posts what 3, arg1 3 to the activity's handler, so the handler hears
 * only once the whole list is built.
 */
package com.selderia.makeup.activity.V250Activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.faceUtil.DoublePointUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedList;

class BuildMaskEntriesForCourseThread extends Thread {

	final MakeUpHomeActivity activity;

	BuildMaskEntriesForCourseThread(MakeUpHomeActivity homeActivity) {
		super();
		this.activity = homeActivity;
	}

	public void run() {
		if(this.activity.homeEntry.course != null && this.activity.homeEntry.course.cosmeticsList.size() > 0) {
			// A fresh list replaces any earlier one, so entries from a previous course are
			// dropped.
			this.activity.maskList = new LinkedList();
			int colorIndex = 0;

			for(int index = 0; index < this.activity.homeEntry.course.masks.size(); ++index) {
				MaskEntry maskEntry = new MaskEntry();

				try {
					if(this.activity.homeEntry.course.masks.get(index).image != null && this.activity.homeEntry.course.masks.get(index).image.image != null) {
						Bitmap bitmap = Picasso.with(this.activity.context).load(this.activity.homeEntry.course.masks.get(index).image.image).get();
						maskEntry.bitmap = bitmap;
					}

					maskEntry.Id = this.activity.homeEntry.course.masks.get(index).Id;
					maskEntry.dlibBlankTriangulationIndexes = this.activity.homeEntry.course.masks.get(index).dlibBlankTriangulationIndexes;
					maskEntry.faceppBlankTriangulationIndexes = this.activity.homeEntry.course.masks.get(index).faceppBlankTriangulationIndexes;
					maskEntry.meituBlankTriangulationIndexes = this.activity.homeEntry.course.masks.get(index).meituBlankTriangulationIndexes;
					maskEntry.type = this.activity.homeEntry.course.masks.get(index).type;
					maskEntry.maskType = this.activity.homeEntry.course.masks.get(index).maskType;
					// 类型为 0 的蒙版依次取第一个化妆品的颜色
					int color;
					if(this.activity.homeEntry.course.masks.get(index).type == 0) {
						// Both bounds gate the index. With two cosmetics whose first has five
						// colors, only the first two type-0 masks get colors[0] and colors[1], and
						// later ones get 0.
						if(this.activity.homeEntry.course.cosmeticsList.size() > colorIndex && this.activity.homeEntry.course.cosmeticsList.get(0).colors.length > colorIndex) {
							color = this.activity.homeEntry.course.cosmeticsList.get(0).colors[colorIndex];
							++colorIndex;
						} else {
							color = 0;
						}
					} else {
						color = this.activity.homeEntry.course.masks.get(index).color;
					}

					// A course type of zero or below overrides the choice above, so every mask
					// keeps its own color.
					if(this.activity.homeEntry.course.type <= 0) {
						color = this.activity.homeEntry.course.masks.get(index).color;
					}

					maskEntry.color = color;
					maskEntry.point = this.activity.homeEntry.course.masks.get(index).point;
					maskEntry.points = this.activity.homeEntry.course.masks.get(index).points;
					maskEntry.myNewTriangulation = this.activity.homeEntry.course.masks.get(index).myNewTriangulation;
					maskEntry.alpha = 0.5F;
					maskEntry.pointsParsed = new ArrayList();
					if(maskEntry.points != null) {
						for(String point : maskEntry.points) {
							maskEntry.pointsParsed.add(DoublePointUtil.pointFromString(point));
						}
					}
					maskEntry.pointParsed = DoublePointUtil.pointFromString(maskEntry.point);
				} catch (Exception e) {
					PrintUtil.e("TAG", "saveMakeupBitmaps_exception");
				}

				this.activity.maskList.add(maskEntry);
				if(index == this.activity.homeEntry.course.masks.size() - 1) {
					Message message = new Message();
					message.arg1 = 3;
					message.what = 3;
					this.activity.handler.sendMessage(message);
				}
			}
		}

	}
}
