/*
 * Every public constructor fills in defaults and passes to the private one, which just stores the
 * values; the views are bound later, in onCreate. A DialogCallback is turned into a ChoiceListener
 * by wrap, so onClick has only one listener type to call. Null texts keep the layout's own button
 * labels, and the default is two buttons.
 */
package com.selderia.makeup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selderia.makeup.R;

/**
 * Message with a cancel and a confirm button, or with the confirm button alone. Either button
 * closes the dialog and then tells the listener: 1 for confirm, 0 for cancel.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    /**
     * Codes handed to ChoiceListener.onChoice; wrap reads them back to pick the DialogCallback
     * method.
     */
    private static final int CHOICE_CANCEL = 0;
    private static final int CHOICE_OK = 1;

    private final String message;
    private final String cancelText;
    private final String okText;
    private final boolean singleButton;
    private final ChoiceListener listener;

    /** Asks whether to delete. */
    public ConfirmDialog(Context context, ChoiceListener listener) {
        // Only the message is set here, taken from a string resource; both button labels stay as
        // the layout has them.
        this(context, context.getString(R.string.confirm_dialog_delete), null, null, false, listener);
    }

    public ConfirmDialog(Context context, String message, ChoiceListener listener) {
        this(context, message, null, null, false, listener);
    }

    /**
     * Unlike the five-argument overload, this one takes no cancel text, so the third argument is
     * the confirm label.
     */
    public ConfirmDialog(Context context, String message, String okText, ChoiceListener listener) {
        this(context, message, null, okText, false, listener);
    }

    public ConfirmDialog(Context context, String message, String okText, DialogCallback callback) {
        // For example, a tap on confirm gives onChoice(1), which the wrapper turns into
        // callback.onOkClick().
        this(context, message, null, okText, false, wrap(callback));
    }

    /**
     * @param singleButton only the confirm button shows
     */
    public ConfirmDialog(Context context, String message, boolean singleButton, ChoiceListener listener) {
        this(context, message, null, null, singleButton, listener);
    }

    public ConfirmDialog(Context context, String message, String okText, boolean singleButton,
                         ChoiceListener listener) {
        this(context, message, null, okText, singleButton, listener);
    }

    public ConfirmDialog(Context context, String message, String cancelText, String okText,
                         ChoiceListener listener) {
        this(context, message, cancelText, okText, false, listener);
    }

    public ConfirmDialog(Context context, String message, String cancelText, String okText,
                         DialogCallback callback) {
        this(context, message, cancelText, okText, false, wrap(callback));
    }

    private ConfirmDialog(Context context, String message, String cancelText, String okText,
                          boolean singleButton, ChoiceListener listener) {
        super(context, R.style.DialogStyle);
        this.message = message;
        this.cancelText = cancelText;
        this.okText = okText;
        this.singleButton = singleButton;
        this.listener = listener;
    }

    /**
     * With a null callback the returned listener ignores every choice. Any code other than 1
     * counts as cancel, so both codes 0 and 1 map to a method.
     */
    private static ChoiceListener wrap(final DialogCallback callback) {
        return new ChoiceListener() {
            @Override
            public void onChoice(int choice) {
                if (callback == null) {
                    return;
                }
                if (choice == CHOICE_OK) {
                    callback.onOkClick();
                } else {
                    callback.onCancelClick();
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.msg_dialog_content)).setText(message);
        TextView cancelButton = (TextView) findViewById(R.id.btn_cancel);
        TextView okButton = (TextView) findViewById(R.id.btn_ok);
        // A null text leaves the layout's label in place, so only the labels given are overridden.
        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }
        if (okText != null) {
            okButton.setText(okText);
        }
        // The divider is hidden together with the cancel button, so the confirm button stands
        // alone.
        if (singleButton) {
            cancelButton.setVisibility(View.GONE);
            findViewById(R.id.confirm_button_divider).setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs. Any view id other than the confirm button is
        // reported as cancel.
        dismiss();
        if (listener != null) {
            listener.onChoice(v.getId() == R.id.btn_ok ? CHOICE_OK : CHOICE_CANCEL);
        }
    }

    /**
     * Told which button closed the dialog: 1 for confirm, 0 for cancel.
     */
    public interface ChoiceListener {
        void onChoice(int choice);
    }

    /** One method per button. */
    public interface DialogCallback {
        void onOkClick();

        void onCancelClick();
    }
}
