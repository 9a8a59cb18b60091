/*
 * Starts MainActivity after calling AppContext.init with this activity, then finishes at once, so
 * this empty screen does not stay on the back stack.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selderia.makeup.consult.AppContext;
import com.selderia.makeup.R;

public class EmptyToMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppContext.init(this);
		this.setContentView(R.layout.activity_empty);
		// 跳转到美妆首页
		Intent launchIntent = new Intent(EmptyToMainActivity.this,
				MainActivity.class);
		startActivity(launchIntent);
		this.finish();

	}

	@Override
	protected void onDestroy() {
		this.setContentView(R.layout.activity_null);

		super.onDestroy();
	}
}
