package com.selderia.makeup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.selderia.makeup.R;

/**
 * How to use the mirror, with one button that closes the tip and goes on to the given listener.
 */
public class TipDialog extends Dialog {
    private final View.OnClickListener listener;

    public TipDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.DialogStyle);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mirror_tip);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
