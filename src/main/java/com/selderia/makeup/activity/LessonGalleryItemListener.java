/*
 * When a gallery icon is selected, records its index on the study screen, loads that icon's
 * sections of the lesson, resets the colour list to index 0 and updates the concealer tabs for the
 * same position.
 */
package com.selderia.makeup.activity;

import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.view.MyGallery;

class LessonGalleryItemListener implements MyGallery.OnGalleryItemSelectedListener {

    final StartStudyActivityNew studyActivity;
    final Lesson lesson;

    LessonGalleryItemListener(StartStudyActivityNew studyActivity, Lesson lesson) {
        this.studyActivity = studyActivity;
        this.lesson = lesson;
    }

    @Override
    public void onSelected(AdapterView<?> parent, View view, final int position, long id) {
        studyActivity.selectedIconIndex = position;
        studyActivity.loadSections(lesson, position);
        studyActivity.updateColorList(lesson, 0);

        studyActivity.updateConcealerTabs(position);
    }
}
