/*
 * Handles the settings alert choice: choice 0 uploads device info, and every other choice does
 * nothing.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.util.MyAlert;

class SettingAlertListener implements MyAlert.OnAlertSelectId {
    final SettingActivity settingActivity;

    SettingAlertListener(SettingActivity settingActivity) {
        super();
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(int which) {
        switch (which) {
            case 0:
                settingActivity.uploadDeviceInfo();
                break;
            default:
                break;
        }
    }
}
