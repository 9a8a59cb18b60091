package com.selderia.makeup.adapter;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.DiaryGalleryActivity;
import com.selderia.makeup.beans.StudyShow;

/**
 * Opens the diary gallery at the tapped entry. The gallery answers a deletion with result code
 * 1002 (server entry) or 1003 (entry on the device), which the diary screen handles.
 */
class DiaryClickListener implements View.OnClickListener {
	final DiaryAdapter adapter;
	final StudyShow show;
	final int position;

	DiaryClickListener(DiaryAdapter adapter, StudyShow show, int position) {
		this.adapter = adapter;
		this.show = show;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, DiaryGalleryActivity.class);
		intent.putExtra("diaryPosition", adapter.galleryIndex(position));
		intent.putExtra("studyShow", show);
		intent.putExtra("lessonId", adapter.lessonId);
		adapter.activity.startActivityForResult(intent, 1001);
	}
}
