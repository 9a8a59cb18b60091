/*
 * Click handler that starts TopConsultsActivity from the given adapter's context; getView attaches
 * it at position 4 when listType is 1 and more than five consults exist.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.consult.TopConsultsActivity;

class TopConsultsLinkListenerAlt implements View.OnClickListener {
    final ConsultListAdapter adapter;

    TopConsultsLinkListenerAlt(ConsultListAdapter consultListAdapter) 
    {
        this.adapter = consultListAdapter;
    }

    @Override
    public void onClick(View view) {
        adapter.context.startActivity(new Intent(adapter.context, TopConsultsActivity.class));
    }
}
