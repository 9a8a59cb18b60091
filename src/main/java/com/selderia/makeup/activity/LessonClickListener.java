/*
 * On each click of the bound view, opens the lesson captured at construction through the
 * activity's openLessonDetail.
 */
package com.selderia.makeup.activity;

import android.view.View;

import com.selderia.makeup.beans.Lesson;

/**
 * 单课点击监听器
 */
class LessonClickListener implements View.OnClickListener {

    private final MakeUpDetailNewActivity activity;
    private final Lesson lesson;

    LessonClickListener(MakeUpDetailNewActivity activity, Lesson lesson) {
        this.activity = activity;
        this.lesson = lesson;
    }

    @Override
    public void onClick(View v) {
        activity.openLessonDetail(lesson);
    }
}
