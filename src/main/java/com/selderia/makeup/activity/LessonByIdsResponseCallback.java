/*
 * Processes the lesson-info reply, using the LessonInfoRequest from the request package. A
 * successful reply stores the resulting Lesson on the study activity, takes its thumbnail image
 * URL, and gives the face camera view the model's open-eye and closed-eye points. It then posts
 * LessonByIdsLoadedRunnable to the handler so the makeup icons are built there. A failed reply
 * closes the loading dialog if it is open, hides the loading background and toasts the error text.
 * Nothing is done once the activity's selfRef returns null.
 */
package com.selderia.makeup.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.LessonInfoRequest;
import com.selderia.makeup.util.PrintUtil;

class LessonByIdsResponseCallback implements ResponseListener {
    final StartStudyActivityNew studyActivity;
    final LessonInfoRequest lessonRequest;
    final Handler handler;
    
    LessonByIdsResponseCallback(StartStudyActivityNew studyActivity, LessonInfoRequest lessonRequest,
            Handler handler) {
        super();
        this.studyActivity = studyActivity;
        this.lessonRequest = lessonRequest;
        this.handler = handler;
    }

    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        // The reply's data is cast to Boolean and treated as the success flag.
        handleLessonResponse(response, (Boolean) data, error);
    }

    public void handleLessonResponse(NetResponse response, Boolean success, NetError error) {
        // Skips all handling when selfRef no longer returns the activity.
        StartStudyActivityNew sa = studyActivity.selfRef.get();
        if (sa != null) {
            if (success) {
                studyActivity.lesson = (Lesson) lessonRequest.getResult();
                // Leaves thumbnailUrl untouched when the lesson or its showThumbnail is missing.
                if (null != studyActivity.lesson && null != studyActivity.lesson.showThumbnail) {
                    studyActivity.thumbnailUrl = studyActivity.lesson.showThumbnail.image;
                }
                 // The eye points are applied only when the mask has both strings non-empty. The
                 // open-eye string goes first, then the closed-eye string.
                 if (null != studyActivity.lesson && null != studyActivity.lesson.mask
                        && !TextUtils.isEmpty(studyActivity.lesson.mask.modelMeituCloseEyesPoints)
                        && !TextUtils.isEmpty(studyActivity.lesson.mask.modelMeituOpenEyesPoints)) {
                    studyActivity.faceCameraView.setModelEyesPoints(studyActivity.lesson.mask.modelMeituOpenEyesPoints,
                            studyActivity.lesson.mask.modelMeituCloseEyesPoints);
                }
                // The icon-building task is queued on the handler instead of being run in this
                // callback.
                handler.post(new LessonByIdsLoadedRunnable(this, sa));
            } else {
                // dismissLoading is called only when the dialog reports that it is showing.
                if(studyActivity.loadingDialog.isShowing()){
                    studyActivity.loadingDialog.dismissLoading();
                }
                studyActivity.loadingBg.setVisibility(View.GONE);
                PrintUtil.toast(sa, error.getMessage());
            }

        }
    }
}
