/*
 * Applies the result of a privacy-setting request to one of two switches on the settings screen.
 * switchId above 0 targets the cosmetic-pack switch; 0 or below targets the footprint switch. When
 * the request's code is 0, the switch image and the matching show flag are set from the enabled
 * value given at construction. Any other code only shows an error toast.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.R;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.user.PrivacySetRequest;
import com.selderia.makeup.util.PrintUtil;

class SettingSwitchResponseCallback implements ResponseListener {
    final SettingActivity settingActivity;
    final PrivacySetRequest request;
    final int switchId;
    final boolean enabled;

    SettingSwitchResponseCallback(SettingActivity settingActivity, PrivacySetRequest request,
            int switchId, boolean enabled) {
        super();
        this.settingActivity = settingActivity;
        this.request = request;
        this.switchId = switchId;
        this.enabled = enabled;
    }

    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        // The data object is cast to Boolean but does not decide success; the request's code does.
        updateSwitchState(response, (Boolean) data, error);
    }
    
    public void updateSwitchState(NetResponse response, Boolean success, NetError error) {
        // Success is judged by getCode() == 0, not by the success argument.
        if (request.getCode() == 0) {
            if (switchId > 0) {
                // enabled true gives the icon_switch_off_new image and false gives
                // icon_switch_no_new. For example, switchId 1 with enabled false shows the no
                // image and sets cosmeticPackShow to false.
                settingActivity.cosmeticPackSwitch.setBackground(
                        enabled ? settingActivity.getResources().
                                getDrawable(R.mipmap.icon_switch_off_new)
                        : settingActivity.getResources().
                                getDrawable(R.mipmap.icon_switch_no_new));
                settingActivity.cosmeticPackShow = enabled;
            } else {
                settingActivity.footprintSwitch.setBackground(
                        enabled ? settingActivity.getResources().
                                getDrawable(R.mipmap.icon_switch_off_new)
                        : settingActivity.getResources().
                                getDrawable(R.mipmap.icon_switch_no_new));
                settingActivity.footprintShow = enabled;
            }
        } else {
            // When the code is non-zero, the switch image and its flag keep their previous values.
            PrintUtil.showErrorToast(settingActivity, error);
        }
    }

}
