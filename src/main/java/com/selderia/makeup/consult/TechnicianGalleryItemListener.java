/*
 * Opens CommonGalleryActivity on the tapped image of the current question's detail entry. It
 * passes the tapped position, each thumbnail's image path in order, and a flag that shows the save
 * button.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.CommonGalleryActivity;
import com.selderia.makeup.beans.Thumbnail;

import java.util.ArrayList;
import java.util.List;

class TechnicianGalleryItemListener implements ItemClickCallback{

	final QuestionDetailsResponseHandler owner;

	TechnicianGalleryItemListener(QuestionDetailsResponseHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(View v, int position) {
		Intent intent=new Intent(owner.activity.context, CommonGalleryActivity.class);
		intent.putExtra("diaryPosition", position);
		List<String> inagePaths=new ArrayList<>();
		// The paths keep the order of detailEntry.image, so the tapped position points at the same
		// image in the gallery.
		for (Thumbnail t : owner.activity.detailEntry.image) {
			inagePaths.add(t.image) ;
		}
		intent.putExtra("showsavebutton", true) ; //显示保存按钮
		intent.putStringArrayListExtra("THUBNAILS", (ArrayList)inagePaths);
		owner.activity.context.startActivity(intent);
	}

}
