/*
 * Retries a failed reply: text is resent from its content, and an image from a file on disk. The
 * status is set to sending before the call, and the list is refreshed so the row shows its
 * progress bar.
 */
package com.selderia.makeup.adapter;

import android.text.TextUtils;
import android.view.View;

import com.selderia.makeup.beans.Reply;

import java.io.File;

class ResendClickListener implements View.OnClickListener {
    final FeedbackReplyAdapter adapter;
    final Reply reply;

    ResendClickListener(FeedbackReplyAdapter adapter1, Reply reply1) {
        adapter = adapter1;
        reply = reply1;
    }

    @Override
    public void onClick(View v) {
        File file = null;
        if (reply.feedbackType == 0) {
            reply.status = "sending";
            reply.sendMsg(adapter.context, reply.content, null, 1, adapter);

        } else {
            // saveImgPath wins over localImgPath because it is assigned second. A missing or empty
            // file has length 0, so the click does nothing.
            if (!TextUtils.isEmpty(reply.localImgPath)) {
                file = new File(reply.localImgPath);
            }
            if (!TextUtils.isEmpty(reply.saveImgPath)) {
                file = new File(reply.saveImgPath);
            }
            if (file == null || file.length() == 0)
                return;
            reply.status = "sending";
            reply.sendMsg(adapter.context, "", file, 1, adapter);

        }
        adapter.notifyDataSetChanged();
    }
}
