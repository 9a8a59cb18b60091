package com.selderia.makeup.dialog;

import android.app.Dialog;
import android.content.Context;

import com.selderia.makeup.R;

/**
 * Plain dialog in the app's common dialog style.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context, R.style.CommonDialog);
    }
}
