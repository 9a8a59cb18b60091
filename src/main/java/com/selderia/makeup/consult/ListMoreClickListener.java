/*
 * Opens TopConsultsActivity from the adapter's context when the "more" link shown in display mode
 * 1 is tapped.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.view.View;

class ListMoreClickListener implements View.OnClickListener {
	final ConsultAdapter adapter;

	ListMoreClickListener(ConsultAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		adapter.context.startActivity(new Intent(adapter.context,TopConsultsActivity.class));
	}
}
