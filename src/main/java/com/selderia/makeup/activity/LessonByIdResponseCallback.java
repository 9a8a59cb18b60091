/*
 * Handles the network reply that loads a lesson for the study screen. On success it does three
 * things: stores the request's Lesson in the activity, copies the thumbnail image URL, and passes
 * the mask's open-eye and closed-eye points to the face camera view. It then posts
 * LessonByIdLoadedRunnable to the handler to build the makeup icons. On failure it hides the
 * loading dialog and background and shows the error message as a toast. When the activity's
 * selfRef returns null, neither branch runs.
 */
package com.selderia.makeup.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.lesson.LessonInfoRequest;
import com.selderia.makeup.util.PrintUtil;

class LessonByIdResponseCallback implements ResponseListener {
    final StartStudyActivityNew studyActivity;
    final LessonInfoRequest lessonRequest;
    final Handler handler;

    LessonByIdResponseCallback(StartStudyActivityNew studyActivity, LessonInfoRequest lessonRequest,
            Handler handler) {
        super();
        this.studyActivity = studyActivity;
        this.lessonRequest = lessonRequest;
        this.handler = handler;
    }

    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        // The data object is unboxed as the success flag for the reply.
        handleLessonResponse(response, (Boolean) data, error);
    }

    public void handleLessonResponse(NetResponse response, Boolean success, NetError error) {
        // All work happens only while selfRef still yields the activity.
        StartStudyActivityNew sa = studyActivity.selfRef.get();
        if (sa != null) {
            if (success) {
                studyActivity.lesson = (Lesson) lessonRequest.getResult();
                // thumbnailUrl is replaced only when both the lesson and its showThumbnail exist;
                // otherwise it keeps its earlier value.
                if (null != studyActivity.lesson && null != studyActivity.lesson.showThumbnail) {
                    studyActivity.thumbnailUrl = studyActivity.lesson.showThumbnail.image;
                }
                 // Both eye-point strings must be non-empty. They are passed open-eye first, then
                 // closed-eye.
                 if (null != studyActivity.lesson && null != studyActivity.lesson.mask
                        && !TextUtils.isEmpty(studyActivity.lesson.mask.modelMeituCloseEyesPoints)
                        && !TextUtils.isEmpty(studyActivity.lesson.mask.modelMeituOpenEyesPoints)) {
                    studyActivity.faceCameraView.setModelEyesPoints(studyActivity.lesson.mask.modelMeituOpenEyesPoints,
                            studyActivity.lesson.mask.modelMeituCloseEyesPoints);
                }
                // Icon loading is handed to the handler rather than done inside this network
                // callback.
                handler.post(new LessonByIdLoadedRunnable(this, sa));

            } else {
                // The dialog is dismissed only if it is currently showing.
                if(studyActivity.loadingDialog.isShowing()){
                    studyActivity.loadingDialog.dismissLoading();
                }
                studyActivity.loadingBg.setVisibility(View.GONE);
                PrintUtil.toast(sa, error.getMessage());
            }

        }
    }

}
