/*
 * Click handler that starts TopConsultsActivity from the context of the ConsultListAdapter it was
 * given; the adapter's getView attaches it to the more text of type-2 entries.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.consult.TopConsultsActivity;

class TopConsultsLinkListener implements View.OnClickListener {
    /**
     * 跳转到TopConsultsActivity
     */
    final ConsultListAdapter adapter;

    TopConsultsLinkListener(ConsultListAdapter consultListAdapter) 
    {
        this.adapter = consultListAdapter;
    }

    @Override
    public void onClick(View view) {
        adapter.context.startActivity(new Intent(adapter.context, TopConsultsActivity.class));
    }
}
