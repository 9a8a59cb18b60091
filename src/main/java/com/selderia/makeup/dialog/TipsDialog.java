package com.selderia.makeup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selderia.makeup.R;

/**
 * Update offer: the text, an "update now" button (1) and, when the update may be put off, a "not
 * now" button (0). A button closes the dialog before telling the listener.
 */
public class TipsDialog extends Dialog implements View.OnClickListener {
    private final String content;
    private final boolean canPutOff;
    private final DialogClickListener listener;

    public TipsDialog(Context context, String content, boolean canPutOff, DialogClickListener listener) {
        super(context, R.style.DialogStyle);
        this.content = content;
        this.canPutOff = canPutOff;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        ((TextView) findViewById(R.id.msg_dialog_content)).setText(content);
        View later = findViewById(R.id.btn_cancel);
        if (!canPutOff) {
            later.setVisibility(View.GONE);
            findViewById(R.id.confirm_button_divider).setVisibility(View.GONE);
        }
        later.setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onClick(v.getId() == R.id.btn_ok ? 1 : 0);
        }
    }

    public interface DialogClickListener {
        /**
         * @param index 1 update now, 0 not now
         */
        void onClick(int index);
    }
}
