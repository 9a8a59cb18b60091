/*
 * Receives the coupon list response for ChoiceQuestionCardActivity. Nothing is done once the
 * activity's weak self-reference is cleared. On success cardList is replaced by the returned cards
 * and the adapter refreshed; on failure an error toast is shown. In both cases the refresh
 * layout's refresh and load-more states are ended and the error view is set from the outcome.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.beans.ChoiceQuestionCardBeans;
import com.selderia.makeup.beans.ChoiceQuestionCardEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.consult.ConsultCardListRequest;
import com.selderia.makeup.util.PrintUtil;

import java.util.List;

/**
 * ChoiceQuestionCardActivity：获取优惠券列表
 */
class ChoiceCardListCallback implements ResponseListener {
    final ChoiceQuestionCardActivity activity;
    final ConsultCardListRequest request;

    ChoiceCardListCallback(ChoiceQuestionCardActivity activity, ConsultCardListRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(NetResponse response, Object isSuccess, NetError error) {
        // The listener interface passes the success flag as an Object; it is cast to Boolean here.
        handleResult(response, (Boolean) isSuccess, error);
    }

    public void handleResult(NetResponse response, Boolean isSuccess, NetError error) {
        ChoiceQuestionCardActivity self = activity.weakSelf.get();
        // Activity already gone: no view or list is touched.
        if (self == null) {
            return;
        } else {
            if (isSuccess) {
                ChoiceQuestionCardBeans beans = request.getResult();
                int totalNum = beans.total;
                List<ChoiceQuestionCardEntry> cardBeans = beans.cards;
                // A null card list keeps the old cardList and adapter contents; an empty list
                // clears them.
                if (cardBeans != null) {
                    activity.cardList.clear();
                    activity.cardList.addAll(cardBeans);
                    activity.cardAdapter.setCards(activity.cardList);
                    activity.cardAdapter.notifyDataSetChanged();
                }
                // Called even when the card list was null, so the empty view follows whatever
                // cardList now holds.
                activity.updateEmptyView();
            } else {
                PrintUtil.showErrorToast(activity.context, error);
            }

            // Both end calls run after success and failure alike, so neither the pull-to-refresh
            // nor the load-more indicator is left running.
            activity.refreshLayout.endRefreshing();
            activity.refreshLayout.endLoadingMore();
            activity.setErrorVisible(isSuccess);
        }
    }
}
