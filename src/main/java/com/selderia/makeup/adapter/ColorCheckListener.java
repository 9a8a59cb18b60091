/*
 * Click listener that ColorAdapter attaches to each colour cell's root layout, keeping a reference
 * to that adapter.
 */
package com.selderia.makeup.adapter;

import android.view.View;

class ColorCheckListener implements View.OnClickListener {
    final CosmeticUserPackAdapter.ColorAdapter adapter;

    ColorCheckListener(CosmeticUserPackAdapter.ColorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
