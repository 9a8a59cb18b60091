/*
 * Gives study fragments, by position, a Pair made of the fixed lesson and the matching entry of
 * the activity's sectionList, read at the time of the call.
 */
package com.selderia.makeup.activity;

import android.util.Pair;

import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.fragment.StartStudyBaseFragment;

class LessonSectionPairProvider implements StartStudyBaseFragment.ItemProvider {
    final StartStudyActivityNew studyActivity;
    final Lesson lesson;

    LessonSectionPairProvider(StartStudyActivityNew studyActivity, Lesson lesson) {
        super();
        this.studyActivity = studyActivity;
        this.lesson = lesson;
    }

    @Override
    public Object provide(int position) {
        // position must be a valid index into sectionList; a new Pair is created on every call.
        return new Pair<>(lesson, studyActivity.sectionList.get(position));
    }

}
