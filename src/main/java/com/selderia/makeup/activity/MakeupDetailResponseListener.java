/*
 * Fills the detail screen's fields from a lesson sections reply, reading the lesson from the
 * request, since the callback data only carries the success flag. The activity is reached through
 * weakSelf, so a reply that arrives after that reference is cleared changes nothing.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.lesson.LessonSectionsRequest;
import com.selderia.makeup.util.PrintUtil;

/**
 * Takes the lesson's name, thumbnail and comment count for the detail screen; the study and
 * comment screens opened from it are given the name and thumbnail.
 */
class MakeupDetailResponseListener implements ResponseListener {
    final MakeUpDetailActivity activity;
    final LessonSectionsRequest request;

    MakeupDetailResponseListener(MakeUpDetailActivity activity, LessonSectionsRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        MakeUpDetailActivity detail = activity.weakSelf.get();
        if (detail == null) {
            return;
        }
        // The cast unboxes data, so it must be a non-null Boolean.
        if ((Boolean) data) {
            Lesson lesson = (Lesson) request.getResult();
            if (lesson != null) {
                // A missing name is stored as an empty string; the thumbnail, by contrast, keeps
                // its earlier value when showThumbnail is absent.
                detail.makeupStepName = lesson.name == null ? "" : lesson.name;
                if (lesson.showThumbnail != null) {
                    detail.makeupThumbnail = lesson.showThumbnail.image;
                }
                detail.commentCountText.setText(String.valueOf(lesson.commentNum));
            }
        } else {
            PrintUtil.showErrorToast(detail, error);
        }
    }
}
