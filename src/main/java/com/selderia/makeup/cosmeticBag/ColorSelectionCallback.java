/*
 * Receives a tapped colour position, its pie chart and the colour group.
 */
package com.selderia.makeup.cosmeticBag;

import com.selderia.makeup.view.PieChartView;

public interface ColorSelectionCallback {
        void applyColor(int positon, PieChartView pieChart, int[] group);
    }
