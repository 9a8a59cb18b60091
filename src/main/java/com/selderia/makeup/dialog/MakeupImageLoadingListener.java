/*
 * Receives load events for the makeup preview portrait. When the image arrives, it hands the
 * bitmap to the owning dialog and posts message 1 to the dialog's handler so the makeup is applied
 * on that handler's thread.
 */
package com.selderia.makeup.dialog;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.selderia.makeup.util.PrintUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class MakeupImageLoadingListener implements ImageLoadingListener {
	final MakeupShowDialog	owner;

	MakeupImageLoadingListener(MakeupShowDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		PrintUtil.e("TAG", "onLoadingFailed");
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The bitmap must be stored before the message is sent, since applyMakeup reads this field
		// when the handler processes message 1.
		owner.bitmap = loadedImage;
		Message msg = new Message();
		msg.what = 1;
		owner.handler.sendMessage(msg);
		PrintUtil.e("TAG", "onLoadingComplete");
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	
}
