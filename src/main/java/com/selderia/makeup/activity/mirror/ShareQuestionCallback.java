/*
 * Handles the reply to creating a shareable question. On success it dismisses the loading dialog,
 * stores the returned question id, shows the share dialog, and renders the share layout into a
 * bitmap. That bitmap is saved to the temp image path, which becomes the file to share. An empty
 * result shows a failure toast, while a failed reply shows the error toast and dismisses the
 * dialog.
 */
package com.selderia.makeup.activity.mirror;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.selderia.makeup.beans.mirror.UploadQuestion;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.PrintUtil;

import java.io.File;

class ShareQuestionCallback implements ResponseListener {
    final MirrorShareActivity activity;

    ShareQuestionCallback(MirrorShareActivity activity) {
        this.activity = activity;
    }

    @Override // com.selderia.makeup.network.ResponseListener
    public void onResponse(NetResponse response, Object flag, NetError error) {
        handleQuestionResponse(response, (Boolean) flag, error);
    }

    public void handleQuestionResponse(NetResponse response, Boolean flag, NetError error) {
        if (flag.booleanValue()) {
            // The loading dialog is dismissed before the result is checked, so it also closes when
            // the id turns out to be empty.
            if (this.activity.loadingDialog.isShowing()) {
                this.activity.loadingDialog.dismissLoading();
            }
            UploadQuestion question = (UploadQuestion) response.getResult();
            // A null result or a blank Id stops here and leaves questionId and shareFile as they
            // were.
            if (question == null || TextUtils.isEmpty(question.Id)) {
                PrintUtil.showTextToast(this.activity.context, "生成问题失败，请重试");
                return;
            }
            this.activity.questionId = question.Id;
            // The share dialog is shown before the bitmap is made; if createShareBitmap returns
            // null, the dialog stays up and shareFile is unchanged.
            this.activity.shareDialog.show();
            Bitmap bitmap = this.activity.createShareBitmap(this.activity.shareParentLayout);
            if (bitmap != null) {
                BitmapUtil.doSaveBitmap(bitmap, this.activity.tempImagePath);
                // shareFile is set only after the bitmap has been written to tempImagePath.
                this.activity.shareFile = new File(this.activity.tempImagePath);
                return;
            }
            return;
        }
        PrintUtil.showErrorToast(this.activity.context, error);
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismissLoading();
        }
    }
}
