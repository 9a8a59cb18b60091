/*
 * Sets its layout, registers itself as AppContext's current activity and finishes at once. On
 * destroy it swaps in the activity_null layout before the superclass teardown.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.os.Bundle;

import com.selderia.makeup.consult.AppContext;
import com.selderia.makeup.R;

public class MEmptyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mempty);

		AppContext.setCurrentActivity(this);
		finish();
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.activity_null);
		super.onDestroy();
	}
}
