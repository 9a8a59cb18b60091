/*
 * Shows the adapter's loading dialog when an entry kept on the device is tapped for upload, then
 * sends a create request through the shared NetworkManager. DiaryUploadCallback later dismisses
 * the dialog and handles the reply.
 */
package com.selderia.makeup.adapter;

import android.view.View;

import com.selderia.makeup.beans.StudyShow;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.studyshow.StudyShowCreateRequest;

import java.io.File;

/**
 * Sends an entry kept on the device to the server again, with its photo and text.
 */
class DiaryUploadClickListener implements View.OnClickListener {
	final DiaryAdapter adapter;
	final StudyShow show;

	DiaryUploadClickListener(DiaryAdapter adapter, StudyShow show) {
		this.adapter = adapter;
		this.show = show;
	}

	@Override
	public void onClick(View v) {
		adapter.loadingDialog.show();
		// The photo is read from the local path in show.image.image, together with the adapter's
		// user and lesson ids.
		StudyShowCreateRequest request = new StudyShowCreateRequest(adapter.userId, 0, adapter.lessonId,
				new File(show.image.image), show.content);
		NetworkManager.getInstance(adapter.activity).sendRequest(request, new DiaryUploadCallback(adapter, show));
	}
}
