/*
 * Handles the reply to a course share request. onResponse casts the flag to Boolean and hands it
 * to handleShareIdResponse. That method checks the activity's weak self reference, then takes the
 * id from the request rather than the response and caches it in shareLessonId for later shares.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.lesson.CourseShareRequest;
import com.selderia.makeup.util.PrintUtil;

class ShareIdResponseCallback implements ResponseListener {
    final StartStudyActivityNew studyActivity;
    final CourseShareRequest request;
    final boolean showShareDialog;

    ShareIdResponseCallback(StartStudyActivityNew studyActivity, CourseShareRequest request,
            boolean showShareDialog) {
        super();
        this.studyActivity = studyActivity;
        this.request = request;
        this.showShareDialog = showShareDialog;
    }

    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        // A null flag would throw when it is unboxed in the success check below, so the network
        // layer must always pass a Boolean.
        handleShareIdResponse(response, (Boolean) data, error);
    }

    /**
     * Stores the share id. The share dialog opens only when showShareDialog is set, so a call with
     * false only caches the id. Nothing happens once the activity is gone.
     */
    public void handleShareIdResponse(NetResponse response, Boolean success, NetError error) {
        StartStudyActivityNew sa = studyActivity.selfRef.get();
        if (sa != null) {
            if (success) {
                // The id is read from the request object, so the request passed to the constructor
                // must be the one that ran.
                String shareId = (String) request.getResult();
                studyActivity.shareLessonId = shareId;
                if(showShareDialog) {
                    studyActivity.shareDialog.show();
                }
            } else {
                // On failure error is dereferenced, so it must not be null whenever success is
                // false.
                PrintUtil.toast(studyActivity, error.getMessage());
            }
        }
    }
}
