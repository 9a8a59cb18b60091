package com.selderia.makeup.fragment;

import android.view.View;

import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.lesson.LessonListRequest;
import com.selderia.makeup.util.PrintUtil;

import java.util.List;

/**
 * Shows the lessons of one list request. On failure the error is toasted and the error layout,
 * with its reload button, replaces the list. The pull-to-refresh spinner stops either way. Nothing
 * happens once the fragment has left its activity.
 */
final class LessonsCallback implements ResponseListener {
    final CharmMakeupFragment fragment;
    final LessonListRequest request;

    LessonsCallback(CharmMakeupFragment fragment, LessonListRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        handleLessons((Boolean) data, error);
    }

    @SuppressWarnings("unchecked")
    public void handleLessons(Boolean success, NetError error) {
        CharmMakeupFragment charmFragment = fragment.selfRef.get();
        if (charmFragment == null || charmFragment.getActivity() == null) {
            return;
        }
        charmFragment.refreshLayout.setRefreshing(false);
        if (success) {
            charmFragment.errorLayout.setVisibility(View.GONE);
            List<Lesson> lessons = (List<Lesson>) request.getResult();
            if (lessons != null) {
                charmFragment.lessons = lessons;
                charmFragment.showLessons(lessons);
            }
        } else {
            PrintUtil.showErrorToast(charmFragment.getActivity(), error);
            charmFragment.errorLayout.setVisibility(View.VISIBLE);
        }
    }

}
