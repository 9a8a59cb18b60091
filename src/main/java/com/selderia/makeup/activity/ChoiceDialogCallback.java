/*
 * Turns a selection made in MyAlert into a JSON reply for the web page. Status is always 0, and
 * type separates a pick (1, with its index) from a cancel (0).
 */
package com.selderia.makeup.activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.selderia.makeup.util.MyAlert;
import com.selderia.makeup.util.JsonFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the selected action sheet item (or a cancel, code 1002) back to the web page.
 */
class ChoiceDialogCallback implements MyAlert.OnAlertSelectId {

    final NativeActivity activity;
    final CallBackFunction callback;

    ChoiceDialogCallback(NativeActivity activity, CallBackFunction callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(int clickResult) {
        Map<String, Object> returnData = new HashMap<>();
        returnData.put("status", 0);
        // 1002 is the value this callback treats as cancel. For example, clickResult 2 gives
        // {"status":0,"type":1,"index":2}, while 1002 gives {"status":0,"type":0}.
        if (clickResult != 1002) {
            returnData.put("type", 1);
            returnData.put("index", clickResult);

        } else {
            returnData.put("type", 0);
        }
        if (callback != null)
            callback.onCallBack(JsonFactory.toJson(returnData));
    }
}
