/*
 * Fills activity.maskList from homeEntry.course on a worker thread, one MaskEntry per mask in
 * course order. Each entry gets the downloaded image, a chosen color, a fixed alpha of 0.5 and
 * parsed points, and the handler is notified once after the last entry. Picasso's get() loads each
 * image synchronously, so the work runs on its own thread.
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

/**
 * Builds the mask list in the same way as BuildMaskEntriesForCourseThread, but reports to the handler with
 * what 7 instead of 3.
 */
class BuildMaskEntriesForUserThread extends Thread {

	/**
	 * The activity supplies the course data, the context for Picasso and the handler, and receives
	 * the built list.
	 */
	final MakeUpHomeActivity activity;

	BuildMaskEntriesForUserThread(MakeUpHomeActivity homeActivity) {
		super();
		this.activity = homeActivity;
	}

	public void run() {
		// Without a course or with no cosmetics the thread ends at once, leaving maskList as it
		// was and posting nothing.
		if(this.activity.homeEntry.course != null && this.activity.homeEntry.course.cosmeticsList.size() > 0) {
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
						// Example with three cosmetics: masks typed 0, 1, 0 take colors[0], their
						// own color, then colors[1]. Once colorIndex reaches the cosmetics count
						// or the first cosmetic's color count, color is 0.
						if(this.activity.homeEntry.course.cosmeticsList.size() > colorIndex && this.activity.homeEntry.course.cosmeticsList.get(0).colors.length > colorIndex) {
							color = this.activity.homeEntry.course.cosmeticsList.get(0).colors[colorIndex];
							++colorIndex;
						} else {
							color = 0;
						}
					} else {
						color = this.activity.homeEntry.course.masks.get(index).color;
					}

					// Zero or negative course types discard the computed color, so the mask's own
					// color wins even for type 0.
					if(this.activity.homeEntry.course.type <= 0) {
						color = this.activity.homeEntry.course.masks.get(index).color;
					}

					maskEntry.color = color;
					maskEntry.point = this.activity.homeEntry.course.masks.get(index).point;
					maskEntry.points = this.activity.homeEntry.course.masks.get(index).points;
					maskEntry.myNewTriangulation = this.activity.homeEntry.course.masks.get(index).myNewTriangulation;
					// Every entry starts at half opacity whatever the source mask holds.
					maskEntry.alpha = 0.5F;
					maskEntry.pointsParsed = new ArrayList();
					if(maskEntry.points != null) {
						for(String point : maskEntry.points) {
							maskEntry.pointsParsed.add(DoublePointUtil.pointFromString(point));
						}
					}
					// The single point is parsed after the list. If pointFromString throws, the
					// catch below logs it and the entry is still added without pointParsed.
					maskEntry.pointParsed = DoublePointUtil.pointFromString(maskEntry.point);
				} catch (Exception e) {
					PrintUtil.e("TAG", "saveMakeupBitmaps_exception");
				}

				this.activity.maskList.add(maskEntry);
				// Comparing with size() - 1 posts exactly once, after the final add; an empty mask
				// list never enters the loop and posts nothing.
				if(index == this.activity.homeEntry.course.masks.size() - 1) {
					Message message = new Message();
					// arg1 is 3 here as in the course variant.
					message.arg1 = 3;
					message.what = 7;
					this.activity.handler.sendMessage(message);
				}
			}
		}

	}
}
