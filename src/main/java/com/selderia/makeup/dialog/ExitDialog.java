package com.selderia.makeup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selderia.makeup.R;

/**
 * Dialog of the study screen, in one of three forms by status: 1 after the last step, 3 when
 * leaving, both offering cancel (0), share (1) and quit (3); 2 the voice tip shown on entry, with
 * "got it" (2) and a "don't show again" box that reports 10 when ticked and 9 when cleared. Every
 * button closes the dialog before telling the listener.
 */
public class ExitDialog extends Dialog implements View.OnClickListener {
    private final int status;
    private final BarrageDialogListener listener;

    public ExitDialog(Context context, int status, BarrageDialogListener listener) {
        super(context, R.style.DialogStyle);
        this.status = status;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        TextView message = (TextView) findViewById(R.id.msg_dialog_content);
        CheckBox noTip = (CheckBox) findViewById(R.id.exit_dialog_no_tip);
        View cancel = findViewById(R.id.exit_dialog_cancel);
        View share = findViewById(R.id.exit_dialog_share);
        View quit = findViewById(R.id.exit_dialog_quit);
        View know = findViewById(R.id.exit_dialog_know);
        if (status == 2) {
            message.setText(R.string.exit_dialog_tip);
            cancel.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            quit.setVisibility(View.GONE);
            noTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onAction(isChecked ? 10 : 9);
                    }
                }
            });
        } else {
            message.setText(status == 1 ? R.string.exit_dialog_finished : R.string.exit_dialog_leave);
            noTip.setVisibility(View.GONE);
            know.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(this);
        share.setOnClickListener(this);
        quit.setOnClickListener(this);
        know.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.exit_dialog_share) {
            listener.onAction(1);
        } else if (id == R.id.exit_dialog_know) {
            listener.onAction(2);
        } else if (id == R.id.exit_dialog_quit) {
            listener.onAction(3);
        } else {
            listener.onAction(0);
        }
    }

    public interface BarrageDialogListener {
        /**
         * @param index 0 cancel, 1 share, 2 got it, 3 quit, 10 / 9 "don't show again" ticked or
         *              cleared
         */
        void onAction(int index);
    }
}
