package com.selderia.makeup.activity;

import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.lesson.LessonSectionsRequest;
import com.selderia.makeup.util.PrintUtil;

/**
 * Builds the chapter strip and the section pages from the lesson's chapters.
 */
class LessonSectionsCallback implements ResponseListener {
    final StartStudyActivity activity;
    final LessonSectionsRequest request;

    LessonSectionsCallback(StartStudyActivity activity, LessonSectionsRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        handleSections(response, (Boolean) data, error);
    }

    public void handleSections(NetResponse response, Boolean success, NetError error) {
        // A response arriving after the screen is gone, or after onDestroy dropped the lists, is
        // ignored.
        StartStudyActivity sa = activity.activityRef.get();
        if (sa == null || sa.sections == null) {
            return;
        }
        if (success) {
            Lesson lesson = (Lesson) request.getResult();
            if (lesson != null) {
                sa.addChapterButtons(lesson);
                sa.loadLessonSections(lesson);
            }
        } else {
            PrintUtil.showErrorToast(sa, error);
        }
    }
}
