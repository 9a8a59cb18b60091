/*
 * Opens the full-size image screen when a chat image is tapped, picking a local file path or a
 * remote URL based on the reply's send status. The adapter supplies the Context used to build and
 * start the intent. A new listener is created for each bound row, so it always refers to the reply
 * shown in that row.
 */
package com.selderia.makeup.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selderia.makeup.activity.FeedImgDetailActivity;
import com.selderia.makeup.beans.Reply;

class FeedImageClickListener implements View.OnClickListener {

    final FeedbackReplyAdapter adapter;
    final Reply reply;


    FeedImageClickListener(FeedbackReplyAdapter adapter1, Reply reply1) {
        adapter = adapter1;
        reply = reply1;
    }

    @Override
    public void onClick(View v) {
        // 发送中不能查看图片详情
        if (!"sending".equals(reply.status)) {
            // Replies the user sent can be opened after a failed send from their local copy.
            // Replies from the other side open only once sent with a remote image URL.
            if (reply.from) {
                Intent intent = new Intent(adapter.context,
                        FeedImgDetailActivity.class);
                // An empty status is treated as sent and written back to the shared reply, the
                // same way getView normalises it.
                reply.status = TextUtils.isEmpty(reply.status) ? "sent"
                        : reply.status;
                if ("sent_fail".equals(reply.status)) {
                    intent.putExtra("isLocalImg", true);

                    // saveImgPath takes precedence over localImgPath. If both are empty, the
                    // intent carries only isLocalImg.
                    if (!TextUtils.isEmpty(reply.saveImgPath)) {
                        intent.putExtra("imgPath", reply.saveImgPath);
                    } else if (!TextUtils.isEmpty(reply.localImgPath)) {
                        intent.putExtra("imgPath", reply.localImgPath);

                    }
                } else if ("sent".equals(reply.status)) {
                    if (reply.image != null && !TextUtils.isEmpty(reply.image.image)) {
                        intent.putExtra("isLocalImg",
                                false);
                        intent.putExtra("imgUrl",
                                reply.image.image);
                    }
                }

                // For the user's own replies the activity starts whatever extras were added. For
                // example, a sent reply without an image URL opens it with no extras at all.
                adapter.context.startActivity(intent);
            } else {
                Intent intent = new Intent(adapter.context,
                        FeedImgDetailActivity.class);
                reply.status = TextUtils.isEmpty(reply.status) ? "sent"
                        : reply.status;
                if ("sent".equals(reply.status)) {
                    if (reply.image != null && !TextUtils.isEmpty(reply.image.image)) {
                        intent.putExtra("isLocalImg",
                                false);
                        intent.putExtra("imgUrl",
                                reply.image.image);
                        // Here the activity starts only when a remote URL exists, so tapping an
                        // incoming reply that is still pending or has no image does nothing.
                        adapter.context.startActivity(intent);
                    }
                }

            }
        }
    }
}
