/*
 * Handles the choices of an action sheet for a PreCreateSingleNewActivity, and reads and writes
 * that activity's fields directly. The first action builds the tutorial detail from the activity's
 * method maps and opens TutorialInfoActivity. The second opens a rename dialog, whose result goes
 * to EditNameResultHandler. The third asks the activity to show its delete dialog. Each of these
 * three logs a statistic event, and the fourth and cancel actions do nothing.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.content.Intent;

import com.selderia.makeup.dialog.EditNameDialog;
import com.selderia.makeup.dialog.PreCreateMoreDialog;
import com.selderia.makeup.makeupBags.TutorialInfoActivity;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class ActionSheetHandler implements PreCreateMoreDialog.Listener {
    final PreCreateSingleNewActivity activity;

    ActionSheetHandler(PreCreateSingleNewActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the tutorial page only when methodColorMap has entries; otherwise it shows a toast and
     * starts nothing.
     */
    public void onFirstAction() {
        DataUtil.getInstance().doStatistic(this.activity.context, "Event_MakeupPackage_Mixed_Actionsheet_Makeup_Detail_ID", (HashMap)null);
        if(this.activity.methodColorMap != null && this.activity.methodColorMap.size() > 0) {
            Intent intent = new Intent(this.activity.context, TutorialInfoActivity.class);
            // The detail's methods and type icons are rebuilt only when both maps are non-empty
            // and equal in size; otherwise tutorialDetail is sent as it already stands.
            if(this.activity.methodMap != null && this.activity.methodMap.size() > 0 && this.activity.methodColorMap != null && this.activity.methodColorMap.size() > 0 && this.activity.methodMap.size() == this.activity.methodColorMap.size()) {
                Map typeIcons = this.activity.preCreate.typeIcons;
                ArrayList methodTypes = new ArrayList(this.activity.methodMap.keySet());
                ArrayList sortedTypes = new ArrayList();
                // Walks the types in the order sortMapByValue returns and keeps only those that
                // methodMap also has, so a method type missing from typeSorts is dropped from the
                // icons.
                Map sortedTypeSorts = StringUtils.sortMapByValue(this.activity.preCreate.typeSorts);
                Iterator sortIterator = sortedTypeSorts.keySet().iterator();

                while(sortIterator.hasNext()) {
                    String sortType = (String)sortIterator.next();
                    Iterator typeIterator = methodTypes.iterator();

                    while(typeIterator.hasNext()) {
                        String type = (String)typeIterator.next();
                        if(sortType.equals(type)) {
                            sortedTypes.add(type);
                        }
                    }
                }

                ArrayList methods = new ArrayList(this.activity.methodColorMap.keySet());
                this.activity.tutorialDetail.methods = new ArrayList();
                this.activity.tutorialDetail.methods.addAll(methods);
                // The LinkedHashMap keeps the icons in the sorted type order built above; a type
                // with no entry in preCreate.typeIcons is stored with a null icon.
                this.activity.tutorialDetail.typeIcons = new LinkedHashMap();

                for(int index = 0; index < sortedTypes.size(); ++index) {
                    ((Map)this.activity.tutorialDetail.typeIcons).put(sortedTypes.get(index), typeIcons.get(sortedTypes.get(index)));
                }
            }

            intent.putExtra("TutorialInfo", this.activity.tutorialDetail);
            this.activity.startActivity(intent);
        } else {
            PrintUtil.showTextToast(this.activity.context, "亲,请至少选一个手法和化妆品!");
        }

    }

    public void onSecondAction() {
        DataUtil.getInstance().doStatistic(this.activity.context, "Event_MakeupPackage_Mixed_Actionsheet_Modify_Title_ID", (HashMap)null);
        // Passes the tutorial's current name to the dialog; a confirmed name comes back through
        // EditNameResultHandler, which holds this handler so it can reach the activity.
        EditNameDialog dialog = new EditNameDialog(this.activity.context, "修改名称", this.activity.preCreate.tutorial.name, false, new EditNameResultHandler(this));
        // Shows the dialog only if it is not already showing, then stops taps outside it from
        // closing it.
        if(!dialog.isShowing()) {
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
        }

    }

    public void onThirdAction() {
        this.activity.showDeleteDialog();
        DataUtil.getInstance().doStatistic(this.activity.context, "Event_MakeupPackage_Mixed_Actionsheet_Cancle_ID", (HashMap)null);
    }

    public void onFourthAction() {
    }

    public void onCancelAction() {
    }
}
