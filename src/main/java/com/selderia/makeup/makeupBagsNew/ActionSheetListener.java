/*
 * Handles the taps on a PreCreateNewActivity's action sheet, reading and writing that activity's
 * fields directly instead of keeping state of its own. The first action fills in the activity's
 * tutorialDetail from the selected colours and the method map, then opens TutorialInfoActivity
 * with it. The second action opens a name editor, and its result goes to TitleEditListener. The
 * third action asks the activity for its delete dialog. The first three actions each log an
 * analytics event through DataUtil.
 */
package com.selderia.makeup.makeupBagsNew;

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

class ActionSheetListener implements PreCreateMoreDialog.Listener {
    /**
     * Shared with TitleEditListener, which reaches the activity through this field to store the
     * edited name.
     */
    final PreCreateNewActivity activity;
    ActionSheetListener(PreCreateNewActivity act){
        this.activity = act;
    }
    @Override
    public void onFirstAction() {
        DataUtil.getInstance().doStatistic(activity.context, "Event_MakeupPackage_Mixed_Actionsheet_Makeup_Detail_ID", null);
        // A null or empty selection only shows a toast and does not open the tutorial screen.
        if (activity.selectedColors == null || activity.selectedColors.size() <= 0) {
            PrintUtil.showTextToast(activity.context, "亲,请至少选一个手法和化妆品!");
        } else {
            Intent intent = new Intent(activity.context, TutorialInfoActivity.class);
            // tutorialDetail is rebuilt only when methodMap and selectedColors are both non-empty
            // and the same size. Otherwise the existing tutorialDetail is sent unchanged.
            if (activity.methodMap != null && activity.methodMap.size() > 0 && activity.selectedColors != null && activity.selectedColors.size() > 0
                    && activity.methodMap.size() == activity.selectedColors.size()) {
                Map<String, Map<String, String>> primalMap = activity.preCreateInfo.typeIcons;
                ArrayList<String> typeName = new ArrayList<String>(activity.methodMap.keySet()); // 教程所有typeName
                // 获取一开始的typeName顺序，排序并且替换掉教程中的
                ArrayList<String> primalTypeName = new ArrayList<String>();

                // The type order comes from walking the keys of the map that sortMapByValue
                // returns for typeSorts, keeping each key that is also a methodMap key. For
                // example, sorted keys [A, B, C] with methodMap keys {C, A} give [A, C]. methodMap
                // keys absent from typeSorts are dropped.
                Map<String, Integer> sortMap = StringUtils.sortMapByValue(activity.preCreateInfo.typeSorts);
                for (String key : sortMap.keySet()) {
                    for (String name : typeName) {
                        if (key.equals(name)) {
                            primalTypeName.add(name);
                            break;
                        }
                    }
                }

                // The method list is replaced by the keys of selectedColors, in that map's own
                // iteration order.
                ArrayList<MakeupBagsMethodsEntry> methods = new ArrayList<MakeupBagsMethodsEntry>(activity.selectedColors.keySet()); // 教程中所有
                activity.tutorialDetail.methods = new ArrayList<MakeupBagsMethodsEntry>();
                activity.tutorialDetail.methods.addAll(methods);
                // The LinkedHashMap keeps the sorted type order built above. A type with no entry
                // in preCreateInfo.typeIcons is stored with a null value.
                activity.tutorialDetail.typeIcons = new LinkedHashMap<>();
                for (int j = 0; j < primalTypeName.size(); j++) {
                    activity.tutorialDetail.typeIcons.put(primalTypeName.get(j),
                            primalMap.get(primalTypeName.get(j)));
                }
            }
            intent.putExtra("TutorialInfo", activity.tutorialDetail);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onSecondAction() {
        DataUtil.getInstance().doStatistic(activity.context, "Event_MakeupPackage_Mixed_Actionsheet_Modify_Title_ID", null);
        // The editor is seeded with the current tutorial name, and its choice is handled by
        // TitleEditListener.
        EditNameDialog mEditNameInfoDialog = new EditNameDialog(activity.context, "修改名称", activity.preCreateInfo.tutorial.name,false,new TitleEditListener(this));
        if (!mEditNameInfoDialog.isShowing()) {
            mEditNameInfoDialog.show();
            // Set after show, so a tap outside the dialog does not dismiss the name editor.
            mEditNameInfoDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onThirdAction() {
        activity.showDeleteDialog();
        DataUtil.getInstance().doStatistic(activity.context, "Event_MakeupPackage_Mixed_Actionsheet_Cancle_ID", null);

    }

    /**
     * The fourth action and cancel change nothing here.
     */
    @Override
    public void onFourthAction() {

    }

    @Override
    public void onCancelAction() {

    }
}
