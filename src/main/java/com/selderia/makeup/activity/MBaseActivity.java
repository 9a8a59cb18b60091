/*
 * Shows the activity_mbase layout and keeps a holder for its toggle button. The holder is looked
 * up on create, restart and resume, and cleared on pause, so the next resume finds the button
 * again.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ToggleButton;

import com.selderia.makeup.R;

public class MBaseActivity extends Activity {

	private ToggleHolder holder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbase);
		initToggleButton();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		initToggleButton();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initToggleButton();
	}

	private void initToggleButton() {
		// The null check means the view lookup runs at most once between a pause and the next
		// resume.
		if (holder == null) {
			holder = new ToggleHolder();
			holder.toggleButton = (ToggleButton) findViewById(R.id.toggleButton);
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the holder here makes the next onResume look the toggle button up again.
		holder = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class ToggleHolder {
		ToggleButton toggleButton;
	}

}
