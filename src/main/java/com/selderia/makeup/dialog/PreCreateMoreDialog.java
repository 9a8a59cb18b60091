/*
 * Shows a bottom-anchored, full-width action sheet and forwards each button tap to a Listener.
 * showDialog does not show this Dialog itself: it builds and shows a separate AlertDialog, puts
 * dialog_pre_create_more into that window and wires the buttons. Each wired button first dismisses
 * the AlertDialog and then calls one Listener method. Simple mode hides the second and third
 * buttons and both divider lines; the other mode shows them.
 */
package com.selderia.makeup.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selderia.makeup.R;

public class PreCreateMoreDialog extends Dialog {

	private TextView commentBt1, commentBt2, commentBt3, commentBt4;
	private TextView commentBt5, commentBt6;
	private TextView cancelBt;
	AlertDialog alertDialog;
	Listener listener;

	private View line1, line2;

	private static int sDisplayMode;
	private static boolean sCancelable;
	private static boolean sAnimated;
	private boolean simpleMode = false;
	private Context context;

	/**
	 * Callbacks for the action buttons; each runs after the sheet has been dismissed, and a null
	 * listener makes the tap only dismiss.
	 */
	public interface Listener {
		void onFirstAction();

		void onSecondAction();

		void onThirdAction();

		void onFourthAction();

		void onCancelAction();
	}

	public PreCreateMoreDialog(Context context) {
		super(context);
	}

	/**
	 * Only this constructor stores the context field that showDialog hands to AlertDialog.Builder;
	 * simple selects the reduced button set.
	 */
	public PreCreateMoreDialog(Context context, boolean simple, int style) {
		super(context, style);
		this.context = context;
		this.simpleMode = simple;
	}

	public void showDialog(final Listener listener) {
		this.listener = listener;
		alertDialog = new AlertDialog.Builder(context).create();
		// Showing before setContentView lets the AlertDialog install its own layout first, so the
		// custom layout set below replaces it rather than being overwritten.
		alertDialog.show();
        // Tapping outside dismisses the sheet without calling any Listener method, since no cancel
        // listener is set.
        alertDialog.setCanceledOnTouchOutside(true);
		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.BOTTOM;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wl);
		// 设置显示视图
		window.setContentView(R.layout.dialog_pre_create_more);
		commentBt1 = (TextView) window.findViewById(R.id.comment_bt1);
		commentBt2 = (TextView) window.findViewById(R.id.comment_bt2);
		commentBt3 = (TextView) window.findViewById(R.id.comment_bt3);
		commentBt4 = (TextView) window.findViewById(R.id.comment_bt4);
		commentBt5 = (TextView) window.findViewById(R.id.comment_bt5);
		commentBt6 = (TextView) window.findViewById(R.id.comment_bt6);
		cancelBt = (TextView) window.findViewById(R.id.cancle_bt);
		line1 = window.findViewById(R.id.line1);
		line2 = window.findViewById(R.id.line2);
		if (this.simpleMode) {
			commentBt2.setVisibility(View.GONE);
			commentBt3.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		} else {
			commentBt2.setVisibility(View.VISIBLE);
			commentBt3.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
		}
		// Each handler reads the final listener parameter captured from showDialog, not the
		// listener field.
		commentBt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (alertDialog != null) {
					alertDialog.dismiss();
				}
				if (listener != null) {
					listener.onFirstAction();
				}
			}
		});
		commentBt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (alertDialog != null) {
					alertDialog.dismiss();
				}
				if (listener != null) {
					listener.onSecondAction();
				}
			}
		});
		commentBt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (alertDialog != null) {
					alertDialog.dismiss();
				}
				if (listener != null) {
					listener.onThirdAction();
				}
			}
		});
		commentBt4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (alertDialog != null) {
					alertDialog.dismiss();
				}
				if (listener != null) {
					listener.onFourthAction();
				}
			}
		});
		cancelBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (alertDialog != null) {
					alertDialog.dismiss();
				}
				if (listener != null) {
					listener.onCancelAction();
				}
			}
		});
		// The AlertDialog is already visible from the first show call above.
		alertDialog.show();
	}
}
