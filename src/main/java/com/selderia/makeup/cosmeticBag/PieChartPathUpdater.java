/*
 * Moves a pie chart along the activity's path on each frame. The animated float is a distance
 * along the shared pathMeasure. getPosTan writes that point into the shared pathPosition array,
 * skipping the tangent because null is passed. The point's x and y then become the chart's
 * translation.
 */
package com.selderia.makeup.cosmeticBag;

import android.animation.ValueAnimator;

import com.selderia.makeup.view.PieChartView;

class PieChartPathUpdater implements ValueAnimator.AnimatorUpdateListener {
    final MakeupChoiceNewActivity activity;
    final PieChartView pieChart;

    PieChartPathUpdater(MakeupChoiceNewActivity activity, PieChartView pieChart) {
        this.activity = activity;
        this.pieChart = pieChart;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (Float) valueAnimator.getAnimatedValue();
        activity.pathMeasure.getPosTan(value, activity.pathPosition, null);
        pieChart.setTranslationX(activity.pathPosition[0]);
        pieChart.setTranslationY(activity.pathPosition[1]);
    }
}
