/*
 * Click handler bound to one item position of a FlowLayout; a click passes that position to the
 * layout's listener, and does nothing while no listener is set.
 */
package com.selderia.makeup.adapter.v250Adapter;

import android.view.View;

class FlowLayoutClickListener implements View.OnClickListener {

    final int position;
    final FlowLayout layout;

    FlowLayoutClickListener(FlowLayout layout, int position) {
        this.position = position;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.listener != null)
            layout.listener.onItemClick(position);
    }
}
