/*
 * Shows a fixed message with a single button that only closes the dialog.
 */
package com.selderia.makeup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selderia.makeup.R;

/**
 * A message with one button that closes it.
 */
public class MessageDialog extends Dialog {
    private final String message;

    public MessageDialog(Context context, String message) {
        super(context, R.style.DialogStyle);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.msg_dialog_content)).setText(message);
        // The button does nothing but dismiss; no result goes back to the caller.
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
