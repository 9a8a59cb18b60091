package com.selderia.makeup.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialogs that show a given view.
 */
public class DialogUtil {

	/**
	 * A dialog without title or frame that shows the view, placed by gravity, as wide as the
	 * screen less marginX pixels (split over both sides) and moved offsetY pixels from its edge.
	 * It is only built here; the caller shows it.
	 */
	public static Dialog doCreateDialog(Context context, View view, int gravity, int marginX,
			int offsetY) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(gravity);
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = DeviceUtil.doGetScreenWidth(context) - marginX;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.y = offsetY;
			window.setAttributes(params);
		}
		return dialog;
	}
}
