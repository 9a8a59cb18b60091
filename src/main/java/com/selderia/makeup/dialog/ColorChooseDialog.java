/*
 * Shows a bottom sheet with a confirm and a cancel choice. Each showDialog call builds and shows a
 * fresh AlertDialog; this Dialog only supplies the context and style. Confirm closes the sheet and
 * then calls the listener, if one is given; cancel and touches outside only close it.
 */
package com.selderia.makeup.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selderia.makeup.R;

/**
 * Sheet that offers to try the chosen colours on the user's own face. Choosing closes it and tells
 * the listener; cancel only closes it.
 */
public class ColorChooseDialog extends Dialog {
    private final Context context;
    private AlertDialog dialog;

    public ColorChooseDialog(Context context, int style) {
        super(context, style);
        this.context = context;
    }

    public void showDialog(final OnColorChooseLinstener listener) {
        dialog = new AlertDialog.Builder(context).create();
        // show() comes before setContentView because showing installs the AlertDialog's own
        // layout, which would otherwise replace the sheet's content.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity and full width turn the window into a sheet along the bottom edge.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_color_choose);
        window.findViewById(R.id.color_choose_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is gone before the listener runs; with a null listener the click only
                // closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onChoose();
                }
            }
        });
        window.findViewById(R.id.color_choose_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public interface OnColorChooseLinstener {
        void onChoose();
    }
}
