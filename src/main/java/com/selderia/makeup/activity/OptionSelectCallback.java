/*
 * Handles the choice made in the diary gallery's confirm dialog. Only option 1, which deletes, is
 * acted on; other options do nothing. A server-backed diary is deleted through a
 * StudyShowDeleteRequest answered by DiaryDeleteCallback, while a local one is removed by the
 * activity directly.
 */
package com.selderia.makeup.activity;

import android.text.TextUtils;

import com.selderia.makeup.dialog.ConfirmDialog.ChoiceListener;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.studyshow.StudyShowDeleteRequest;

/**
 * 说明： 通用对话框选择回调监听
 */
class OptionSelectCallback implements ChoiceListener {
	final DiaryGalleryActivity activity;

	OptionSelectCallback(DiaryGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChoice(int option) {
		switch (option) {
			case 1:
				if (activity.studyShow.isService) {
					// Without a current item or its Id, no request is sent and nothing happens.
					if (DiaryGalleryActivity.currentStudyShow != null && !TextUtils.isEmpty(DiaryGalleryActivity.currentStudyShow.Id)) {
						StudyShowDeleteRequest request = new StudyShowDeleteRequest(DiaryGalleryActivity.currentStudyShow.Id);
						NetworkManager.getInstance(activity).sendRequest(request, new DiaryDeleteCallback(this));
					}

				} else {
					activity.deleteDiary(); // 删除本地模式的妆日记
				}
				break;
		}
	}
}
