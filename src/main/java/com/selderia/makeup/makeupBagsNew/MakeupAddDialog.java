/*
 * Shows a full-width menu of eight options plus cancel at the top of the screen, and forwards each
 * choice to an OnAddDialogListener. showDialog builds a separate AlertDialog, puts the menu layout
 * in its window and wires one OptionNClickListener per option. It keeps the listener and the
 * AlertDialog in package-visible fields, which those click listeners read to call back and
 * dismiss. This class never shows the inherited Dialog itself; only alertDialog appears on screen.
 */
package com.selderia.makeup.makeupBagsNew;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selderia.makeup.R;

public class MakeupAddDialog extends Dialog {
    private TextView commentButton1, commentButton2, commentButton3, commentButton4, commentButton5, commentButton6, commentButton7, commentButton8, cancelButton;
    private View line1, line2;
    OnAddDialogListener listener;
    /**
     * When true, showDialog hides options 2 and 3 and both divider lines; it starts as false.
     */
    private boolean hideLines = false;
    private Context context;
    AlertDialog alertDialog;
    private static int staticCounter;
    private static boolean staticFlagA, staticFlagB;

    public interface OnAddDialogListener {
        void onOption1();

        void onOption2();

        void onOption3();

        void onOption4();

        void onOption5();

        void onOption6();

        void onOption7();

        void onOption8();
    }

    public MakeupAddDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Each call builds a new AlertDialog and overwrites listener and alertDialog, so any option
     * listener dismisses only the newest dialog.
     */
    public void showDialog(OnAddDialogListener listener) {
        this.listener = listener;
        alertDialog = new AlertDialog.Builder(context).create();
        // show() runs before setContentView because AlertDialog installs its own content when it
        // is first shown, which would replace a layout set earlier.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_makeup_home_add);
        commentButton1 = (TextView) window.findViewById(R.id.comment_bt1);
        commentButton2 = (TextView) window.findViewById(R.id.comment_bt2);
        commentButton3 = (TextView) window.findViewById(R.id.comment_bt3);
        commentButton4 = (TextView) window.findViewById(R.id.comment_bt4);
        commentButton5 = (TextView) window.findViewById(R.id.comment_bt5);
        commentButton6 = (TextView) window.findViewById(R.id.comment_bt6);
        commentButton7 = (TextView) window.findViewById(R.id.comment_bt7);
        commentButton8 = (TextView) window.findViewById(R.id.comment_bt8);
        cancelButton = (TextView) window.findViewById(R.id.cancle_bt);
        line1 = window.findViewById(R.id.line1);
        line2 = window.findViewById(R.id.line2);
        // The else branch only restores options 2 and 3; the divider lines keep whatever
        // visibility the layout gives them.
        if (hideLines) {
            commentButton2.setVisibility(View.GONE);
            commentButton3.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else {
            commentButton2.setVisibility(View.VISIBLE);
            commentButton3.setVisibility(View.VISIBLE);
        }
        // Each option listener holds this dialog rather than the listener, so it uses the listener
        // that is current at click time.
        commentButton1.setOnClickListener(new Option1ClickListener(this));
        commentButton2.setOnClickListener(new Option2ClickListener(this));
        commentButton3.setOnClickListener(new Option3ClickListener(this));
        commentButton4.setOnClickListener(new Option4ClickListener(this));
        commentButton5.setOnClickListener(new Option5ClickListener(this));
        commentButton6.setOnClickListener(new Option6ClickListener(this));
        commentButton7.setOnClickListener(new Option7ClickListener(this));
        commentButton8.setOnClickListener(new Option8ClickListener(this));
        // Cancel only dismisses the dialog and calls no listener method.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

}
