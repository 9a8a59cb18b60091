/*
 * Reports a cancelled choice dialog to the web page with {"status":0,"type":0}. That is the same
 * JSON ChoiceDialogCallback sends for 1002, so the page sees one cancel shape from both paths.
 */
package com.selderia.makeup.activity;

import android.content.DialogInterface;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.selderia.makeup.util.JsonFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a cancelled choice dialog back to the web page.
 */
class ChoiceDialogCancelListener implements DialogInterface.OnCancelListener {

    final NativeActivity activity;
    final CallBackFunction callback;

    ChoiceDialogCancelListener(NativeActivity activity, CallBackFunction callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Map<String, Object> returnData = new HashMap<>();
        returnData.put("status", 0);
        returnData.put("type", 0);
        // With a null callback nobody is waiting for the answer, so nothing is sent.
        if (callback != null)
            callback.onCallBack(JsonFactory.toJson(returnData));
    }
}
