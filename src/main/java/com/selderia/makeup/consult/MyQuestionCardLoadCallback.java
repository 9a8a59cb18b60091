/*
 * Fills MyQuestionCardPager with cards from a card-list response, but only while the pager's weak
 * reference still has a referent. The cards are read from the request object rather than from the
 * response. On success the pager's card list is replaced and its empty view updated, and on
 * failure an error toast is shown. In both cases, the pager then receives the success flag through
 * setErrorVisible and its refresh indicator is ended.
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

class MyQuestionCardLoadCallback implements ResponseListener {

    final MyQuestionCardPager pager;
    private final ConsultCardListRequest request;

    MyQuestionCardLoadCallback(MyQuestionCardPager pager, ConsultCardListRequest request) {
        this.pager = pager;
        this.request = request;
    }

    @Override
    public void onResponse(NetResponse response, Object result, NetError error) {
        handleResponse(response, (Boolean) result, error);
    }

    public void handleResponse(NetResponse response, Boolean result, NetError error) {
        // If weakSelf has lost its referent, the whole response is ignored, including ending the
        // refresh.
        if (pager.weakSelf.get() != null){
            if (result) {
                ChoiceQuestionCardBeans data = request.getResult();
                int total = data.total;
                List<ChoiceQuestionCardEntry> beans = data.cards;
                if (beans != null){
                    // clear then addAll replaces the pager's own list in place; a null card list
                    // keeps the previous cards.
                    pager.couponCards.clear();
                    pager.couponCards.addAll(beans);
                    pager.cardAdapter.setCards(pager.couponCards);
                    pager.cardAdapter.notifyDataSetChanged();
                }
                pager.updateEmptyView();
            } else {
                // 展示加载失败提示信息
                PrintUtil.showErrorToast(pager.context, error);
            }
            pager.setErrorVisible(result);
            pager.refreshLayout.endRefreshing();
        }
    }
}
