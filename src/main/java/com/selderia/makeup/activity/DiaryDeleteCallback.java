/*
 * Handles the server reply to deleting the current diary picture in the gallery. On success it
 * removes that entry from the in-memory diary list and stores the list under the user's key. It
 * then sets result code 1002 for the calling screen and reloads the gallery. On failure it shows
 * the error toast.
 */
package com.selderia.makeup.activity;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.DateTimeUtil;
import com.selderia.makeup.util.PrintUtil;

/**
 * 说明： 妆日记图片删除回调
 */
class DiaryDeleteCallback implements ResponseListener {
	final OptionSelectCallback parent;

	DiaryDeleteCallback(OptionSelectCallback activity) {
		parent = activity;
	}

	@Override
	public void onResponse(NetResponse response, Object result, NetError error) {
		onDeleteResult(response, (Boolean) result, error);
	}

	public void onDeleteResult(NetResponse response, Boolean success, NetError error) {
		if (success) {
			// The entry to remove is matched by the Id of the static currentStudyShow, the same Id
			// the delete request was sent with.
			parent.activity.diaryList = ListUtil.convert( DateTimeUtil.deleteStudyShow(DiaryGalleryActivity.currentStudyShow.Id, parent.activity.diaryList));
			KVDao.doSetValue("DIARYENTITY", parent.activity.diaryList, parent.activity.userId);
			parent.activity.setResult(1002);
			parent.activity.loadGallery(); // 重新刷新
		} else {
			PrintUtil.showErrorToast(parent.activity, error);
		}
	}
}
