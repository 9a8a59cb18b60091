package com.selderia.makeup.activity;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.lesson.CourseShareRequest;
import com.selderia.makeup.util.PrintUtil;

/**
 * Keeps the share id the server gives the lesson; the share links are built from it.
 */
class LessonShareCallback implements ResponseListener {
    final StartStudyActivity activity;
    final CourseShareRequest request;
    final boolean showDialog;

    LessonShareCallback(StartStudyActivity activity, CourseShareRequest request, boolean showDialog) {
        this.activity = activity;
        this.request = request;
        this.showDialog = showDialog;
    }

    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        handleShare(response, (Boolean) data, error);
    }

    /**
     * The share dialog opens only for a share started from the button (true). After a login the
     * id is only stored.
     */
    public void handleShare(NetResponse response, Boolean success, NetError error) {
        StartStudyActivity sa = activity.activityRef.get();
        if (sa == null) {
            return;
        }
        if (success) {
            sa.shareLessonId = (String) request.getResult();
            if (showDialog) {
                sa.shareDialog.show();
            }
        } else {
            PrintUtil.showErrorToast(sa, error);
        }
    }
}
