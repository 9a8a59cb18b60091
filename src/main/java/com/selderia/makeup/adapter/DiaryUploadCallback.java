package com.selderia.makeup.adapter;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.activity.BeautyDiaryActivity;
import com.selderia.makeup.beans.StudyShow;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * On success the entry leaves the per-user "SAVEIMAGE" list and the diary is loaded again; on
 * failure it stays on the device. The adapter is held weakly.
 */
class DiaryUploadCallback implements ResponseListener {
	final WeakReference<DiaryAdapter> adapterRef;
	final StudyShow show;

	DiaryUploadCallback(DiaryAdapter adapter, StudyShow show) {
		this.adapterRef = new WeakReference<DiaryAdapter>(adapter);
		this.show = show;
	}

	@Override
	public void onResponse(NetResponse response, Object success, NetError error) {
		DiaryAdapter adapter = adapterRef.get();
		if (adapter == null) {
			return;
		}
		adapter.loadingDialog.dismiss();
		if ((Boolean) success) {
			List<StudyShow> saved = ListUtil.safeList(KVDao.doGetSaveDiaryList("SAVEIMAGE", adapter.userId));
			Iterator<StudyShow> iterator = saved.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().createTime == show.createTime) {
					iterator.remove();
				}
			}
			KVDao.doSetValue("SAVEIMAGE", saved, adapter.userId);
			StudyShow created = (StudyShow) response.getResult();
			if (created != null && created.integral != null) {
				PrintUtil.doShowGoldToast(adapter.activity, created.integral);
			}
			// Reloads from the server so the entry shows (and pages in the gallery) as a server one.
			((BeautyDiaryActivity) adapter.activity).loadDiaryList();
		} else {
			PrintUtil.showErrorToast(adapter.activity, error);
		}
	}
}
