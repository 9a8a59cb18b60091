/*
 * Handles the server reply to a favorite request for one MakeupIndexEntry.
 */
package com.selderia.makeup.adapter.lesson;

import com.selderia.makeup.beans.MakeupIndexEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

class LessonFavoriteCallback implements ResponseListener<Boolean> {
    final MakeupIndexAdapter adapter;
    final MakeupIndexEntry entry;

    LessonFavoriteCallback(MakeupIndexAdapter adapter, MakeupIndexEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onResponse(NetResponse response, Boolean result, NetError error) {
        handleResult(response, result, error);
    }

    public void handleResult(NetResponse response, Boolean result, NetError error) {
        // Success is judged by the response code alone: code 0 calls updateFavoriteState with 1,
        // and any other code shows a toast built from the NetError, whatever the Boolean result
        // is.
        if (response.getCode() == 0) {
            adapter.updateFavoriteState(entry, 1);
        } else {
            PrintUtil.showErrorToast(adapter.context, error);
        }
    }
}
