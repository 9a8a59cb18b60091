package com.selderia.makeup.activity;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.lesson.CourseShareRequest;
import com.selderia.makeup.util.PrintUtil;

class ShareIdResponseCallback implements ResponseListener {
    final StartStudyActivityNew studyActivity;
    final CourseShareRequest request;
    final boolean showProgress;

    ShareIdResponseCallback(StartStudyActivityNew studyActivity, CourseShareRequest request,
            boolean showProgress) {
        super();
        this.studyActivity = studyActivity;
        this.request = request;
        this.showProgress = showProgress;
    }

    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        handleStringResponse(response, (Boolean) data, error);
    }

    /**
     * Stores the share id. The share dialog opens only when showProgress is set, so a call with
     * false only caches the id. Nothing happens once the activity is gone.
     */
    public void handleStringResponse(NetResponse response, Boolean success, NetError error) {
        StartStudyActivityNew sa = (StartStudyActivityNew) studyActivity.selfRef.get();
        if (sa != null) {
            if (success) {
                String shareId = (String) request.getResult();
                studyActivity.shareLessonId = shareId;
                if(showProgress) {
                    studyActivity.shareDialog.show();
                }
            } else {
                PrintUtil.toast(studyActivity, error.getMessage());
            }
        }
    }
}
