/*
 * Turns a label-result response into LabelResultActivity's list. Top consults are tagged type 1
 * and ordinary consults type 2, and both are appended in that order to the shared consults list.
 * The adapter then gets the list and the count of top items. A refresh replaces the list and marks
 * the first item of each group as a header, while a load-more appends without header marks. A
 * response with no ordinary consults leaves the list unchanged, and on refresh it shows the empty
 * text.
 */
package com.selderia.makeup.consult;

import android.view.View;

import com.selderia.makeup.beans.ConsultHotQuestionEntry;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles one page of label results. loadMore true means a load-more page is appended; false means
 * a pull-to-refresh that rebuilds the list.
 */
class LabelResultLoadCallback implements ResponseListener {

    private final LabelResultActivity activity;
    private final boolean loadMore;

    LabelResultLoadCallback(LabelResultActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(NetResponse response, Object result, NetError error) {
        handleResponse(response, (Boolean) result, error);
    }

    public void handleResponse(NetResponse response, Boolean result, NetError error){
        if (result) {
            ConsultHotQuestionEntry entry = (ConsultHotQuestionEntry) response.getResult();
            if (entry != null){
                // lastTime is updated from every non-null entry, even when the page carries no
                // consults.
                activity.lastTime = entry.lastTimestamp;
                // Only the ordinary consults decide whether anything is shown; top consults in a
                // response without ordinary ones are ignored.
                if (entry.consults != null && entry.consults.size() > 0) {
                    if (!loadMore){
                        activity.consults = new ArrayList<>();
                    }
                    // Both group lists are recreated for each response, so they hold only this
                    // page's items.
                    activity.pendingConsults = new ArrayList<>();
                    activity.loadedConsults = new ArrayList<>();

                    if (entry.topConsults != null && entry.topConsults.size() > 0) {
                        for (int i = 0; i < entry.topConsults.size(); i++) {
                            ConsultsEntry bean = entry.topConsults.get(i);
                            // The first top item is flagged haveHeadItem only on a refresh;
                            // load-more pages add no header marks.
                            if (i == 0 && !loadMore){
                                bean.haveHeadItem = true;
                            }
                            bean.type = 1;
                            activity.pendingConsults.add(bean);
                        }
                    }

                    if (entry.consults != null && entry.consults.size() > 0) {
                        for (int i = 0; i < entry.consults.size(); i++) {
                            ConsultsEntry bean = entry.consults.get(i);
                            // The first ordinary item gets its own header mark on a refresh, so a
                            // refreshed list can carry two headers.
                            if (i == 0 && !loadMore){
                                bean.haveHeadItem = true;
                            }
                            bean.type = 2;
                            activity.loadedConsults.add(bean);
                        }
                    }
                    List<MainBannerEntity> list = entry.consultActivitys;
                    activity.consults.addAll(activity.pendingConsults);
                    // pageIndex becomes the number of top items in this page, e.g. 3 top and 10
                    // ordinary gives pageIndex 3; a page with no top items keeps the earlier
                    // value.
                    if (activity.pendingConsults != null && activity.pendingConsults.size()>0) {
                        activity.pageIndex = activity.pendingConsults.size();
                    }
                    activity.consults.addAll(activity.loadedConsults);
                    // The adapter receives the combined list, pageIndex and 0, and is then told to
                    // redraw.
                    activity.consultAdapter.setDataAndHeadType(activity.consults, activity.pageIndex,0);
                    activity.consultAdapter.notifyDataSetChanged();
                } else {
                    // On load-more, an empty page keeps the current list and shows nothing extra.
                    if (!loadMore) {
                        activity.emptyText.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Reached for null entries too, so the indicator stops whatever the page held.
            if (loadMore) {
                activity.refreshLayout.endLoadingMore();
            } else {
                activity.refreshLayout.endRefreshing();
            }
        } else {
            // 加载失败或无网络
            PrintUtil.showErrorToast(activity, error);
            // After the toast, a failure ends the same indicator that a success would end.
            if (loadMore) {
                activity.refreshLayout.endLoadingMore();
            } else {
                activity.refreshLayout.endRefreshing();
            }
        }
    }
}
