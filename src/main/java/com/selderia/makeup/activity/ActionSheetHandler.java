/*
 * Turns a JSON action-sheet request from the web page into an ActionSheet and has NativeActivity
 * show its title and items. The bridge callback is passed along so the user's answer can go back
 * to the page.
 */
package com.selderia.makeup.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.selderia.makeup.nativeJs.bean.ActionSheet;
import com.selderia.makeup.util.JsonFactory;

/**
 * Bridge handler that shows an action sheet with the given title and items.
 */
class ActionSheetHandler implements BridgeHandler {

    final NativeActivity activity;

    ActionSheetHandler(NativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        ActionSheet actionSheet = JsonFactory.fromJson(data, ActionSheet.class);
        // When the parse result is null, no sheet is shown and the callback is never invoked.
        if (actionSheet != null) {
            activity.showActionSheet(actionSheet.title, actionSheet.items, function);
        }
    }
}
