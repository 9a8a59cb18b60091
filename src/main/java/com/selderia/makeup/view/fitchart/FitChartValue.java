package com.selderia.makeup.view.fitchart;

/**
 * One segment of a {@link FitChart}: its amount and its colour.
 */
public class FitChartValue {
    final float value;
    final int color;

    public FitChartValue(float value, int color) {
        this.value = value;
        this.color = color;
    }
}
