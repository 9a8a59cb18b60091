/*
 * Forwards a click on any of a LineBreakLayout's views to its listener, using the Integer stored
 * as the view's tag as the index; without a listener it does nothing.
 */
package com.selderia.makeup.adapter.v250Adapter;

import android.view.View;

class LineBreakClickListener implements View.OnClickListener {

    final LineBreakLayout layout;

    LineBreakClickListener(LineBreakLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        int i = ((Integer) v.getTag());
        if (layout.listener != null)
            layout.listener.onTagClick(i);
    }
}
