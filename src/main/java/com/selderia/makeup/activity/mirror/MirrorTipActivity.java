/*
 * Shows the mirror tip screen and wires its scan button. showTipDialog builds a new TipDialog with
 * an OpenMirrorClickListener, shows it, and stops it from closing on outside touches.
 */
package com.selderia.makeup.activity.mirror;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selderia.makeup.R;
import com.selderia.makeup.dialog.TipDialog;

/**
 * Shows the mirror tip layout. The scan button's behaviour lives in ScanButtonClickListener.
 */
public class MirrorTipActivity extends Activity {

	private Context context;
	private TipDialog tipDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mirror_tip);
		context = this;
		findViewById(R.id.btn_scan).setOnClickListener(new ScanButtonClickListener(this));
	}
	/**
	 * Each call creates a new dialog and replaces the stored reference; outside-touch cancelling
	 * is turned off after the dialog is shown.
	 */
	void showTipDialog() {

		tipDialog = new TipDialog(context, new OpenMirrorClickListener(this) );
		tipDialog.show();
		tipDialog.setCanceledOnTouchOutside(false);
	}
}
