/*
 * Robolectric tests of three dialogs. ConfirmDialog reports 0 for cancel and 1 for confirm, or
 * calls the matching method of a two-method callback. EditNameDialog confirms only a name that is
 * not blank and hands it back trimmed. ExitDialog reports numbered actions for its buttons and its
 * check box.
 */
package com.selderia.makeup.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selderia.makeup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogChoiceTest {
    /**
     * Field initialisers run for each test, so each test gets its own activity and an empty list
     * of calls.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<String>();

    @Test
    public void confirmDialogClosesThenReportsOneForConfirmAndZeroForCancel() {
        ConfirmDialog.ChoiceListener listener = new ConfirmDialog.ChoiceListener() {
            @Override
            public void onChoice(int choice) {
                calls.add("choice " + choice);
            }
        };
        ConfirmDialog dialog = new ConfirmDialog(activity, "删除这条评论？", listener);
        dialog.show();
        // Cancel closes the dialog and reports choice 0.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // This form hides cancel and leaves ok, which reports choice 1.
        dialog = new ConfirmDialog(activity, "没有人脸", "知道了", true, listener);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        dialog.findViewById(R.id.btn_ok).performClick();

        // The two-method callback hears the same buttons by name.
        dialog = new ConfirmDialog(activity, "放弃修改？", "取消", "确认", new ConfirmDialog.DialogCallback() {
            @Override
            public void onOkClick() {
                calls.add("ok");
            }

            @Override
            public void onCancelClick() {
                calls.add("cancel");
            }
        });
        dialog.show();
        // Only onCancelClick runs, so the list ends with cancel and has no ok.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("[choice 0, choice 1, cancel]", calls.toString());
    }

    @Test
    public void editNameDialogKeepsABlankNameFromBeingConfirmed() {
        // The dialog opens with a name of one space.
        EditNameDialog dialog = new EditNameDialog(activity, "妆容名称", " ", false,
                new EditNameDialog.EditNameDialogListener() {
                    @Override
                    public void onChoice(int which, String info) {
                        calls.add(which + ":" + info);
                    }
                });
        dialog.show();
        // Ok on a blank name neither closes the dialog nor reports anything.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit_name_input)).setText("  日常妆 ");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        // The name is reported trimmed, with choice 1.
        assertEquals("[1:日常妆]", calls.toString());
    }

    @Test
    public void studyTipReportsGotItAndTheDontShowAgainBox() {
        // With type 2 the share button is hidden.
        ExitDialog dialog = new ExitDialog(activity, 2, new ExitDialog.BarrageDialogListener() {
            @Override
            public void onAction(int index) {
                calls.add(String.valueOf(index));
            }
        });
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.exit_dialog_share).getVisibility());
        CheckBox noTip = (CheckBox) dialog.findViewById(R.id.exit_dialog_no_tip);
        // Checking the box reports 10 and clearing it reports 9, before the got-it button reports
        // 2.
        noTip.setChecked(true);
        noTip.setChecked(false);
        dialog.findViewById(R.id.exit_dialog_know).performClick();
        assertEquals("[10, 9, 2]", calls.toString());

        calls.clear();
        // With type 3 the quit button reports 3.
        dialog = new ExitDialog(activity, 3, new ExitDialog.BarrageDialogListener() {
            @Override
            public void onAction(int index) {
                calls.add(String.valueOf(index));
            }
        });
        dialog.show();
        dialog.findViewById(R.id.exit_dialog_quit).performClick();
        assertEquals("[3]", calls.toString());
    }
}
