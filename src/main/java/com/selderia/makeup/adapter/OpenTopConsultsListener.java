/*
 * Click handler that ConsultAdapter sets on its more link; it starts TopConsultsActivity through
 * the adapter's package-visible context, so both classes must share a package.
 */
package com.selderia.makeup.adapter;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.consult.TopConsultsActivity;

/**
 * OpenTopConsultsListener <br>
 * 功能简述: 打开热门问题全部列表
 */
class OpenTopConsultsListener implements View.OnClickListener {

    final ConsultAdapter adapter;

    OpenTopConsultsListener(ConsultAdapter consultadapter) {
        adapter = consultadapter;
    }

    @Override
    public void onClick(View v) {
        adapter.context.startActivity(new Intent(adapter.context,TopConsultsActivity.class));
    }

}
