/*
 * Applies a page of question history to MyQuestionListActivity. The response result is read as a
 * list of consults. A non-empty page hides the empty layout, replaces or extends consults, and
 * then passes the whole list to updateEntries. Empty pages are handled separately for refresh and
 * load-more, and failures show an error toast. The refresh layout's indicator is ended on every
 * path.
 */
package com.selderia.makeup.consult;

import android.view.View;

import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.util.ArrayList;

/**
 * Loads question history. loadMore true appends older questions, false replaces the list.
 */
class MyQuestionListLoadCallback implements ResponseListener {

    private final MyQuestionListActivity activity;
    private final boolean loadMore;

    MyQuestionListLoadCallback(MyQuestionListActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(NetResponse response, Object result, NetError error) {
        handleResponse(response, (Boolean) result, error);
    }

    public void handleResponse(NetResponse response, Boolean result, NetError error) {
        if (result) {
            // The generic cast is unchecked, so a list holding other element types would fail only
            // when an element is read as ConsultsEntry.
            ArrayList<ConsultsEntry> beans = (ArrayList<ConsultsEntry>) response.getResult();
            if (beans != null && beans.size() > 0){
                activity.emptyHintLayout.setVisibility(View.GONE);
                // e.g. 20 listed and 10 received give 10 after a refresh and 30 after a load-more.
                if (!loadMore){
                    activity.consults = new ArrayList<>();
                    activity.consults.addAll(beans);
                }else{
                    activity.consults.addAll(beans);
                }
                activity.adapter.updateEntries(activity.consults);
            }else{
                // An empty load-more page only shows a toast. An empty first page shows the empty
                // layout and clears the previous list.
                if(loadMore){
                    PrintUtil.toast(activity.context,"没有更多历史问题");
                }else{
                    activity.emptyHintLayout.setVisibility(View.VISIBLE);
                    activity.consults = new ArrayList<>();
                    activity.adapter.updateEntries(activity.consults);
                }
            }
        } else {
            // A failure keeps the current list and the empty layout as they were.
            PrintUtil.showErrorToast(activity.context, error);
        }
        if (loadMore){
            activity.refreshLayout.endLoadingMore();
        }else{
            activity.refreshLayout.endRefreshing();
        }
    }
}
