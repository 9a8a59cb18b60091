/*
 * Shows a bottom sheet listing five report reasons and a cancel row, each sent to onClick. Every
 * call of setOnReasonSelectedListener builds and shows a new AlertDialog. The reason's id picks
 * which one of the callback's five methods runs.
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
 * Sheet of the five reasons for reporting a comment. A reason closes the sheet and goes to the
 * callback; cancel only closes it.
 */
public class ReportDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private AlertDialog dialog;
    /**
     * Stays null until the sheet is shown; while null, a click only closes the sheet.
     */
    private ReportReasonCallback callback;

    public ReportDialog(Context context, int style) {
        super(context, style);
        this.context = context;
    }

    /**
     * Shows the sheet, reporting the chosen reason to the callback.
     */
    public void setOnReasonSelectedListener(ReportReasonCallback callback) {
        this.callback = callback;
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // A touch outside cancels the sheet without calling the callback.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_report);
        // The cancel row is in this list too, so it shares onClick; it matches none of the reason
        // branches and so only closes the sheet.
        int[] ids = {R.id.report_reason_one, R.id.report_reason_two, R.id.report_reason_three,
                R.id.report_reason_four, R.id.report_reason_five, R.id.report_cancel};
        for (int id : ids) {
            window.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The sheet closes first, whatever was tapped, and only then is the callback told.
        dialog.dismiss();
        if (callback == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.report_reason_one) {
            callback.selectReasonOne();
        } else if (id == R.id.report_reason_two) {
            callback.selectReasonTwo();
        } else if (id == R.id.report_reason_three) {
            callback.selectReasonThree();
        } else if (id == R.id.report_reason_four) {
            callback.selectReasonFour();
        } else if (id == R.id.report_reason_five) {
            callback.selectReasonFive();
        }
    }

    public interface ReportReasonCallback {
        void selectReasonOne();

        void selectReasonTwo();

        void selectReasonThree();

        void selectReasonFour();

        void selectReasonFive();
    }
}
