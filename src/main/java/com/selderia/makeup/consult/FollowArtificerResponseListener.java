/*
 * Handles the reply to a follow-artificer request. Success is judged by the request's own code
 * being 0, not by the success flag passed in. On success it marks the activity as following, posts
 * an ArtificerFollowedEvent, copies the followed artificer into the shared basic info and stores
 * it under artificer_basic_info. It then relabels the follow button and gives it a black
 * background. Any other code shows an error toast built from the NetError.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.R;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.events.ArtificerFollowedEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.consult.FavoriteArtificerRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.PrintUtil;

import de.greenrobot.event.EventBus;

/**
 * 关注技师
 */
class FollowArtificerResponseListener implements ResponseListener {

	final TechnicianDetailActivity activity;
	final FavoriteArtificerRequest request;

	FollowArtificerResponseListener(TechnicianDetailActivity activity,
			FavoriteArtificerRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onResponse(NetResponse response, Object data, NetError error) {
		// data must be a Boolean, or this cast throws ClassCastException.
		handleResponse(response, (Boolean) data, error);
	}

	public void handleResponse(NetResponse response, final Boolean success,
			final NetError error) {
		if(request.getCode() ==0){
			activity.isFollowing = true;
			EventBus.getDefault().post(new ArtificerFollowedEvent());
			ConstantUtil.basicArtificerInfo.artificer = activity.detailEntry.artificer;
			KVDao.doSetValue("artificer_basic_info", ConstantUtil.basicArtificerInfo, "ARTIFICERENTITY");
			PrintUtil.showTextToast(activity.context, "成功更换专属顾问");
			activity.have_follow_count.setText("更换顾问");
			activity.have_follow_count.setBackground(activity.getResources().getDrawable(
					R.drawable.bg_shape_black));
		}else{
			PrintUtil.showErrorToast(activity.context, error);
		}
	}

}
