/*
 * On click, hides the course info guide and then opens the image picker, in that order.
 */
package com.selderia.makeup.activity;

import android.view.View;

class MakeUpClickListener implements View.OnClickListener {
    final MakeUpActivity activity;

    MakeUpClickListener(MakeUpActivity makeUpActivity) {
        this.activity = makeUpActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissCourseInfoGuide();
        this.activity.openImagePicker();
    }
}
