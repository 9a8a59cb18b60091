/*
 * Starts an outgoing video call to an artificer chosen by the server. doOpenVideoHelp disables the
 * button and sends the request, and the listener acts on the reply code. Code 0 with a returned
 * artificer opens VideoActivity, codes 1001, 1002 and 1010 show dialogs, and any other code shows
 * a failure toast. clickDelay then makes the button clickable again after 500 ms.
 */
package com.selderia.makeup.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.VideoActivity;
import com.selderia.makeup.beans.ArtificerEntity;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.request.artificer.GetAvailableArtificerRequest;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class VideoHelpUtil {

	/**
	 * Re-enables the button after 500 ms. The Timer's own thread only waits; setClickable is posted
	 * to the main thread.
	 */
	public static void clickDelay(final Button startVideo) {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				startVideo.post(new Runnable() {

					@Override
					public void run() {
						startVideo.setClickable(true);
					}
				});
			}
		}, 500);

	}

	public static void doOpenVideoHelp(Context mContext, Button startVideo, Dialog mDialog, Dialog mNonWorkingTimeDialog, TextView mFriendlyPrompt) {
		String userID = ShareSaveUtil.doGetUserID(mContext);

		// With no stored user ID nothing happens, and the button keeps its current state.
		if (userID != null) {
			// Disabling the button before sending blocks duplicate requests until the listener
			// re-enables it.
			startVideo.setClickable(false);

			GetAvailableArtificerRequest getAvailableArtificerRequest = new GetAvailableArtificerRequest(userID);
			NetworkManager.getInstance(mContext).sendRequest(getAvailableArtificerRequest,
					new GetAvailableArtificerRequestListener(mContext, startVideo, mDialog, mNonWorkingTimeDialog, mFriendlyPrompt,
							userID));

		}

	}

	private static class GetAvailableArtificerRequestListener implements ResponseListener<Boolean> {
		/**
		 * The context is held weakly so a pending request does not keep it alive; the button,
		 * dialogs and text view are held strongly.
		 */
		WeakReference<Context> weak;
		Button startVideo;
		Dialog mDialog;
		Dialog mNonWorkingTimeDialog;
		TextView mFriendlyPrompt;
		String mUserID;

		public GetAvailableArtificerRequestListener(Context context, Button startVideo, Dialog mDialog, Dialog mNonWorkingTimeDialog, TextView mFriendlyPrompt,
				String mUserID) {
			super();
			weak = new WeakReference<Context>(context);
			this.startVideo = startVideo;
			this.mDialog = mDialog;
			this.mNonWorkingTimeDialog = mNonWorkingTimeDialog;
			this.mFriendlyPrompt = mFriendlyPrompt;
			this.mUserID = mUserID;
		}

		@Override
		public void onResponse(NetResponse response, Boolean data, NetError error) {
			Context mContext = weak.get();
			// If the context has been collected, the reply is dropped entirely, including the
			// re-enable step, so the button stays unclickable.
			if (mContext != null) {
				int status = response.getCode();
				Log.e("TAG", "status:" + status);
				switch (status) {
				case 0:
					ArtificerEntity entity = (ArtificerEntity) response.getResult();
					// Code 0 without an artificer starts nothing but still re-enables the button.
					if (entity != null) {
						if (entity.artificer != null) {
							Intent intent = new Intent(mContext, VideoActivity.class);
							ConstantUtil.mHandlerVideoCall = true;
							// Intent extras are looked up by exact key strings, so these keys must
							// stay identical to the ones the receiving side reads.
							intent.putExtra("con.yuntongxun.ecdemo.VoIP_CALL_NAME", mUserID);
							// 对方id
							intent.putExtra("con.yuntongxun.ecdemo.VoIP_CALL_NUMBER", entity.artificer._id);
							intent.putExtra("com.ccp.phone.call_type", ECVoIPCallManager.CallType.VIDEO);
							intent.putExtra("image", entity.artificer.portrait);
							intent.putExtra("kickname", entity.artificer.stageName);
							intent.putExtra("con.yuntongxun.ecdemo.VoIP_OUTGOING_CALL", true);
							intent.putExtra("con.yuntongxun.ecdemo.intent.ACTION_VIDEO_CALLBACK", true);
							mContext.startActivity(intent);
						}
					}
					break;
				case 1001:
					mDialog.show();
					break;
				case 1010:
					// Codes 1010 and 1002 share one dialog and put the error's message into
					// mFriendlyPrompt.
					mNonWorkingTimeDialog.show();
					mFriendlyPrompt.setText(error.getMessage());
					break;
				case 1002:
					mNonWorkingTimeDialog.show();
					mFriendlyPrompt.setText(error.getMessage());
					break;
				default:
					PrintUtil.doShowSmartToast(mContext, LayoutInflater.from(mContext).inflate(R.layout.toast_smart_voip_fail, null));
					break;
				}
				// Runs after every reply code, so the button returns 500 ms later whatever the
				// outcome.
				clickDelay(startVideo);
			}
		}

	}

}
