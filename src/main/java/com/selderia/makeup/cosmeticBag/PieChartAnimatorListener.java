/*
 * Finishes a pie chart's animation for the makeup choice activity; only the end event acts. On end
 * it refreshes the count text as "name X count" from the activity's fields. It then removes the
 * animated pie chart from the animation layout and passes the activity's pendingValues to its
 * propertyValuesHolder method.
 */
package com.selderia.makeup.cosmeticBag;

import android.animation.Animator;

import com.selderia.makeup.view.PieChartView;

class PieChartAnimatorListener implements Animator.AnimatorListener {
    final MakeupChoiceNewActivity activity;
    final PieChartView pieChart;

    PieChartAnimatorListener(MakeupChoiceNewActivity activity, PieChartView pieChart) {
        this.activity = activity;
        this.pieChart = pieChart;
    }

    public void onAnimationStart(Animator animation) {

    }

    public void onAnimationEnd(Animator animation) {

        activity.countText.setText(activity.cosmeticName + " X " + activity.cosmeticCount);
        activity.animationLayout.removeView(pieChart);
        activity.propertyValuesHolder(activity.pendingValues);
    }

    public void onAnimationCancel(Animator animation) {

    }

    public void onAnimationRepeat(Animator animation) {

    }

}
