/*
 * Opens TopConsultsActivity from the adapter's context when a type 2 row's "more" link is tapped.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.view.View;

class ItemMoreClickListener implements View.OnClickListener{
	final ConsultAdapter adapter;

	ItemMoreClickListener(ConsultAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		adapter.context.startActivity(new Intent(adapter.context,TopConsultsActivity.class));
	}
}
