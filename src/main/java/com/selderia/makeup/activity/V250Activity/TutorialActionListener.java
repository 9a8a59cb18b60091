/*
 * Handles the actions chosen in the pre-create screen's action sheet. The first action fills the
 * activity's tutorialDetail and opens TutorialInfoActivity with it. The second opens a name dialog
 * whose result goes through RenameDialogListener. The third shows the activity's delete dialog.
 * The fourth and cancel actions do nothing.
 */
package com.selderia.makeup.activity.V250Activity;

import android.content.Intent;

import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.dialog.EditNameDialog;
import com.selderia.makeup.dialog.PreCreateMoreDialog;
import com.selderia.makeup.makeupBags.TutorialInfoActivity;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

class TutorialActionListener implements PreCreateMoreDialog.Listener {
    final PreCreateBrandNewActivity activity;

    TutorialActionListener(PreCreateBrandNewActivity a) {
        activity = a;
    }

    @Override
    public void onFirstAction() {
        DataUtil.getInstance().doStatistic(activity.context, "Event_MakeupPackage_Mixed_Actionsheet_Makeup_Detail_ID", null);

        // With no method-color pairs, only a toast is shown and no screen opens.
        if (activity.methodColorMap == null || activity.methodColorMap.size() <= 0) {
            PrintUtil.showTextToast(activity.context, "亲,请至少选一个手法和化妆品!");
        } else {
            Intent intent = new Intent(activity.context, TutorialInfoActivity.class);

            // methods and typeIcons are rebuilt only when both maps are non-empty and the same
            // size; otherwise tutorialDetail is sent as it already stands.
            if ((activity.methodMap != null && activity.methodMap.size() > 0) && (activity.methodColorMap != null && activity.methodColorMap.size() > 0) && (activity.methodMap.size() == activity.methodColorMap.size())) {
                Map<String, Map<String, String>> typeIcons = activity.preCreateInfo.typeIcons;//手法

                ArrayList<String> methodKey = new ArrayList<>(activity.methodMap.keySet());
                Map<String, Integer> linkedTypeSorts = StringUtils.sortMapByValue(activity.preCreateInfo.typeSorts);
                ArrayList<String> sortMethodMap = new ArrayList<>();
                // Reorders the method keys to follow the iteration order of linkedTypeSorts and
                // drops keys it does not contain. For example, an order of [lip, eye, cheek] with
                // methodKey [eye, lip] gives [lip, eye].
                for (Map.Entry<String, Integer> entry : linkedTypeSorts.entrySet()) {
                    for (String str : methodKey) {
                        if (entry.getKey().equals(str)) {
                            sortMethodMap.add(str);
                        }
                    }
                }
                //对手法进行排序
                methodKey = sortMethodMap;

                ArrayList<MakeupBagsMethodsEntry> mapKey = new ArrayList<>(activity.methodColorMap.keySet());
                // methods follows the key order of methodColorMap, while typeIcons follows the
                // sorted method order built above.
                activity.tutorialDetail.methods = new ArrayList<>();
                activity.tutorialDetail.methods.addAll(mapKey);


                // A LinkedHashMap keeps the sorted insertion order for whoever reads typeIcons.
                activity.tutorialDetail.typeIcons = new LinkedHashMap<>();
                for (int i = 0; i < methodKey.size(); i++) {
                    // A method with no entry in typeIcons is stored with a null value.
                    activity.tutorialDetail.typeIcons.put(methodKey.get(i), typeIcons.get(methodKey.get(i)));
                }

            }

            intent.putExtra("TutorialInfo", activity.tutorialDetail);

            activity.startActivity(intent);
        }


    }

    @Override
    public void onSecondAction() {
        // 修改标题
        DataUtil.getInstance().doStatistic(activity.context, "Event_MakeupPackage_Mixed_Actionsheet_Modify_Title_ID", null);
        // The dialog opens prefilled with the tutorial's current name, and its result arrives
        // through RenameDialogListener.
        EditNameDialog editNameDialog2 = new EditNameDialog(activity.context, "修改名称", activity.preCreateInfo.tutorial.name, false, new RenameDialogListener(this));
        if (!editNameDialog2.isShowing()) {
            editNameDialog2.show();
            // Taps outside the dialog do not cancel it, so it closes only through its own
            // controls.
            editNameDialog2.setCanceledOnTouchOutside(false);
        }


    }

    @Override
    public void onThirdAction() {
        activity.showDeleteDialog();
        DataUtil.getInstance().doStatistic(activity.context, "Event_MakeupPackage_Mixed_Actionsheet_Cancle_ID", null);
    }

    @Override
    public void onFourthAction() {

    }

    @Override
    public void onCancelAction() {

    }
}
