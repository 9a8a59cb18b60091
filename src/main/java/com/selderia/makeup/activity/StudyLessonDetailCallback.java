package com.selderia.makeup.activity;

import android.os.Handler;

import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.lesson.LessonDetailRequest;
import com.selderia.makeup.util.PrintUtil;

/**
 * Lesson detail for StartStudyActivity: refreshes the stored lesson, its thumbnail (passed on to
 * the comments) and the comment count. (MakeUpDetailNewActivity's is LessonDetailCallback.)
 */
class StudyLessonDetailCallback implements ResponseListener {
    final StartStudyActivity activity;
    final LessonDetailRequest request;
    final Handler handler;

    StudyLessonDetailCallback(StartStudyActivity activity, LessonDetailRequest request, Handler handler) {
        this.activity = activity;
        this.request = request;
        this.handler = handler;
    }

    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        final StartStudyActivity sa = activity.activityRef.get();
        if (sa == null) {
            return;
        }
        if ((Boolean) data) {
            final Lesson lesson = (Lesson) request.getResult();
            if (lesson != null) {
                sa.lesson = lesson;
                if (lesson.showThumbnail != null) {
                    sa.makeupThumbnail = lesson.showThumbnail.image;
                }
                // The count is set on the main looper, like the other views of the screen.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sa.commentCountView.setText(String.valueOf(lesson.commentNum));
                    }
                });
            }
        } else {
            PrintUtil.showErrorToast(sa, error);
        }
    }
}
