package com.selderia.makeup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selderia.makeup.R;

/**
 * Asks for a name, starting from the current one. Confirm closes the dialog and passes 1 with the
 * name typed, trimmed; cancel passes 0 with the text as it stands. Unless empty names are allowed,
 * confirm does nothing while the name is blank.
 */
public class EditNameDialog extends Dialog implements View.OnClickListener {
    private final String title;
    private final String name;
    private final boolean allowEmpty;
    private final EditNameDialogListener listener;
    private EditText nameEdit;

    public EditNameDialog(Context context, String title, String name, boolean allowEmpty,
                          EditNameDialogListener listener) {
        super(context, R.style.DialogStyle);
        this.title = title;
        this.name = name;
        this.allowEmpty = allowEmpty;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_name);
        ((TextView) findViewById(R.id.msg_dialog_title)).setText(title);
        nameEdit = (EditText) findViewById(R.id.edit_name_input);
        nameEdit.setText(name);
        nameEdit.setSelection(nameEdit.getText().length());
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String text = nameEdit.getText().toString();
        if (v.getId() == R.id.btn_ok) {
            String trimmed = text.trim();
            if (!allowEmpty && TextUtils.isEmpty(trimmed)) {
                return;
            }
            dismiss();
            if (listener != null) {
                listener.onChoice(1, trimmed);
            }
        } else {
            dismiss();
            if (listener != null) {
                listener.onChoice(0, text);
            }
        }
    }

    public interface EditNameDialogListener {
        /**
         * @param which 1 for confirm, 0 for cancel
         */
        void onChoice(int which, String info);
    }
}
