/*
 * Opens QuestionDetailsActivity for the tapped consult row, passing the entry's own value, id and
 * consult type as extras.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.beans.ConsultsEntry;

class TopConsultsItemClickListener implements AdapterView.OnItemClickListener {

	final TopConsultsActivity activity;

	TopConsultsItemClickListener(TopConsultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.e("devuser", "have item number: "+ activity.adapter.getCount() +"position: "+position);
		ConsultsEntry entry = activity.adapter.getEntry(position);
		Intent intent = new Intent(activity.context, QuestionDetailsActivity.class);
		// If the adapter has no entry for the position, the detail screen still opens, just
		// without any of the three extras.
		if (entry != null) {
			intent.putExtra("own", entry.own);
			intent.putExtra("consultId", entry.Id);
			intent.putExtra("cardType", entry.consultType);
		}
		activity.context.startActivity(intent);
	}

}
