/*
 * Maps the photo dialog's choice to an action: 0 launches the camera into a file, 1 opens the
 * gallery, and any other id is ignored.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.util.MyAlert;

// 问题补充页面，照相弹框数据选择界面点击监听回调
class QuestionAlertSelectListener implements MyAlert.OnAlertSelectId {
    /** 问题补充页面视图 */
    final QuestionActivity activity;

    QuestionAlertSelectListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int selectedId) {
        switch (selectedId) {
            case 0: this.activity.launchCameraToFile(); break;
            case 1: this.activity.pickImageFromGallery(); break;
        }
    }
}
