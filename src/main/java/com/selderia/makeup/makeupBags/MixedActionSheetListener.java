/*
 * Listener for the more-actions sheet of PreCreateActivity; each of its handled actions logs a
 * statistic event through DataUtil. The first action opens TutorialInfoActivity with the
 * activity's tutorialDetail, after reordering its type icons when the selections line up. The
 * second action opens a rename dialog whose RenameCallback uploads the new name, and the third
 * defers to showDeleteDialog. Cancel and the fourth action do nothing.
 */
package com.selderia.makeup.makeupBags;

import android.content.Intent;

import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.dialog.EditNameDialog;
import com.selderia.makeup.dialog.PreCreateMoreDialog;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

class MixedActionSheetListener implements PreCreateMoreDialog.Listener {
    final PreCreateActivity activity;
    
    MixedActionSheetListener(final PreCreateActivity preCreateActivity) {
        super();
        this.activity = preCreateActivity;
    }
    
    @Override
    public void onCancelAction() {
    }
    
    @Override
    public void onFirstAction() {
        DataUtil.getInstance().doStatistic(this.activity.context, "Event_MakeupPackage_Mixed_Actionsheet_Makeup_Detail_ID", null);
        // At least one method-color pair is required; otherwise only a toast shows and no activity
        // starts.
        if (this.activity.methodColorMap != null && this.activity.methodColorMap.size() > 0) {
            final Intent intent = new Intent(this.activity.context, TutorialInfoActivity.class);
            // tutorialDetail is refreshed only when the number of selected types equals the number
            // of method-color pairs; for example, 3 types and 2 pairs skip the rebuild, and the
            // detail is sent as it already stands.
            if (this.activity.selectedMethodsByType != null && this.activity.selectedMethodsByType.size() > 0 && this.activity.methodColorMap != null && this.activity.methodColorMap.size() > 0 && this.activity.selectedMethodsByType.size() == this.activity.methodColorMap.size()) {
                final Map<String, Map<String, String>> typeIcons = this.activity.preCreateEntry.typeIcons;
                final ArrayList<String> list = new ArrayList<String>(this.activity.selectedMethodsByType.keySet());
                final ArrayList<String> list2 = new ArrayList<String>();
                // keep the selected types in the order given by typeSorts
                for (final String key : StringUtils.sortMapByValue(this.activity.preCreateEntry.typeSorts).keySet()) {
                    for (final String s : list) {
                        if (key.equals(s)) {
                            list2.add(s);
                        }
                    }
                }
                // Methods are copied in methodColorMap's iteration order; their colors are not put
                // into tutorialDetail here.
                final ArrayList<MakeupBagsMethodsEntry> list3 = new ArrayList<MakeupBagsMethodsEntry>(this.activity.methodColorMap.keySet());
                this.activity.tutorialDetail.methods = new ArrayList<MakeupBagsMethodsEntry>();
                this.activity.tutorialDetail.methods.addAll(list3);
                // The LinkedHashMap keeps typeIcons in the sorted type order; a type missing from
                // the entry's typeIcons maps to null.
                this.activity.tutorialDetail.typeIcons = new LinkedHashMap<String, Map<String, String>>();
                for (int i = 0; i < list2.size(); ++i) {
                    this.activity.tutorialDetail.typeIcons.put(list2.get(i), typeIcons.get(list2.get(i)));
                }
            }
            intent.putExtra("TutorialInfo", this.activity.tutorialDetail);
            this.activity.startActivity(intent);
        }
        else {
            PrintUtil.showTextToast(this.activity.context, "\u4eb2,\u8bf7\u81f3\u5c11\u9009\u4e00\u4e2a\u624b\u6cd5\u548c\u5316\u5986\u54c1!");
        }
    }
    
    @Override
    public void onFourthAction() {
    }
    
    @Override
    public void onSecondAction() {
        DataUtil.getInstance().doStatistic(this.activity.context, "Event_MakeupPackage_Mixed_Actionsheet_Modify_Title_ID", null);
        // The dialog is seeded with the current tutorial name, so preCreateEntry.tutorial must be
        // non-null when this action fires.
        final EditNameDialog editNameDialog = new EditNameDialog(this.activity.context, "\u4fee\u6539\u540d\u79f0", this.activity.preCreateEntry.tutorial.name, false, new RenameCallback(this));
        if (!editNameDialog.isShowing()) {
            editNameDialog.show();
            // Disabling cancel on outside touch means the dialog closes only through its own
            // choices, so RenameCallback always gets a choice.
            editNameDialog.setCanceledOnTouchOutside(false);
        }
    }
    
    @Override
    public void onThirdAction() {
        // Unlike the other actions, the statistic here is logged after the dialog call rather than
        // before it.
        this.activity.showDeleteDialog();
        DataUtil.getInstance().doStatistic(this.activity.context, "Event_MakeupPackage_Mixed_Actionsheet_Cancle_ID", null);
    }
}
