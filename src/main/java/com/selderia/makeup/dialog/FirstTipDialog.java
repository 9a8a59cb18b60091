/*
 * Shows a message with OK and cancel buttons and reports the choice to an optional callback. The
 * message is applied in onCreate, after the layout is set.
 */
package com.selderia.makeup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selderia.makeup.R;

public class FirstTipDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private String message;
	private TextView contentView;
	private ChoiceCallback callback;
	private TextView tipView;

	/**
	 * 定制妆容dialog
	 * 
	 * @param context
	 */
	public FirstTipDialog(Context context, String message, ChoiceCallback callback) {
		super(context, R.style.DialogStyle);
		this.context = context;
		this.message = message;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customise_first_tip_dialog);

		// --------------------初始化Views--------------------
		initViews();
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before any callback runs, and clicks on views other than the two
		// buttons only dismiss it.
		dismiss();
		switch (v.getId()) {
			// OK reports 0 and cancel reports 1; with a null callback the click only closes the
			// dialog.
			case R.id.btn_ok: {
				if (callback != null) {
					callback.onChoice(0);
				}
				break;
			}
			case R.id.btn_cancel: {
				if (callback != null) {
					callback.onChoice(1);
				}
				break;
			}
		}
	}

	/**
	 * @Title: initViews
	 * @Description: 初始化Views
	 */
	private void initViews() {
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		contentView = (TextView) findViewById(R.id.msg_dialog_content);
		contentView.setText(message);
	}

	/**
	 * Receives 0 for the OK button or 1 for the cancel button.
	 */
	public static interface ChoiceCallback {
		/**
		 * @Title: onChoice
		 * @Description: 当选中
		 * @param choice
		 */
		void onChoice(int choice);
	}
}
