package com.selderia.makeup.activity;

import android.util.Pair;

import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.fragment.StartStudyBaseFragment;

/**
 * Hands each section page of the study screen its lesson and section.
 */
class SectionPairProvider implements StartStudyBaseFragment.ItemProvider {
    final StartStudyActivity activity;
    final Lesson lesson;

    SectionPairProvider(StartStudyActivity activity, Lesson lesson) {
        this.activity = activity;
        this.lesson = lesson;
    }

    @Override
    public Object provide(int index) {
        // A pager position is an index into sections, so it must lie inside that list.
        return new Pair<>(lesson, activity.sections.get(index));
    }
}
