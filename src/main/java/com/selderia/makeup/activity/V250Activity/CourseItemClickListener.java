/*
 * Opens one course's detail when its row is clicked, passing the course Id and the row position,
 * both fixed when the listener was made, to the adapter's activity.
 */
package com.selderia.makeup.activity.V250Activity;

import android.view.View;

import com.selderia.makeup.beans.v250Beans.CourseEntity;

class CourseItemClickListener implements View.OnClickListener {
    final BagsCosmeticDetailActivity.CourseListAdapter holder;
    final CourseEntity course;
    final int position;

    CourseItemClickListener(BagsCosmeticDetailActivity.CourseListAdapter courseListAdapter, CourseEntity courseEntity, int i) {
        this.holder = courseListAdapter;
        this.course = courseEntity;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.holder.activity.openCourseDetail(this.course.Id, this.position);
    }
}
