/*
 * Turns a card-list reply into HotQuestionPager's haveCard flag, the "haveCard" preference and an
 * icon message to refreshHandler, making the same decisions as CardCountCallback. The parsed list
 * is read from the ConsultCardListRequest passed in at construction, not from netResponse. A
 * non-empty list sends what=0, arg1=0. A null or empty list sends arg1=1 only if haveCard is
 * false. A failed reply is ignored.
 */
package com.selderia.makeup.consult;

import android.os.Message;

import com.selderia.makeup.beans.ChoiceQuestionCardBeans;
import com.selderia.makeup.beans.ChoiceQuestionCardEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.consult.ConsultCardListRequest;
import com.selderia.makeup.util.SharePrefUtil;

import java.util.List;

/**
 * 查询卡片的回调
 */
class CardStateCallback implements ResponseListener {
    final HotQuestionPager pager;
    /**
     * This request is queried in handleResponse for the parsed ChoiceQuestionCardBeans.
     */
    final ConsultCardListRequest request;

    CardStateCallback(HotQuestionPager pager, ConsultCardListRequest request) {
        this.pager = pager;
        this.request = request;
    }

    @Override
    public void onResponse(NetResponse netResponse, Object isSuccess, NetError error) {
        // The Object argument is cast to Boolean and unboxed, so a null value would throw.
        handleResponse(netResponse, (Boolean) isSuccess, error);
    }

    /**
     * 处理查询到卡片的响应
     */
    public void handleResponse(NetResponse netResponse, Boolean isSuccess, NetError error) {
        // Failed replies leave the flag, the preference and the icon unchanged.
        if (isSuccess) {
            ChoiceQuestionCardBeans cardBeans = request.getResult();
            // cardBeans is dereferenced without a check, so a successful request must yield a
            // non-null bean.
            List<ChoiceQuestionCardEntry> cards = cardBeans.cards;
            // Any non-empty list sets haveCard to true, so "haveCard" is saved as true and
            // arg1=0 shows the available icon.
            if (cards != null && cards.size() > 0) {
                for (ChoiceQuestionCardEntry card : cards) {
                    pager.haveCard = true;
                }
                if (pager.haveCard) {
                    SharePrefUtil.saveBoolean(pager.context, "haveCard", true);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = 0;
                    pager.refreshHandler.sendMessage(msg);
                } else {
                    pager.haveCard = false;
                    SharePrefUtil.saveBoolean(pager.context, "haveCard", false);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = 1;
                    pager.refreshHandler.sendMessage(msg);
                }
            } else{
                // The state is downgraded only when haveCard is still false, so a true flag
                // set earlier, for example by ConsultParamCallback, keeps the available icon.
                if (!pager.haveCard){
                    SharePrefUtil.saveBoolean(pager.context,"haveCard",false);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = 1;
                    pager.refreshHandler.sendMessage(msg);
                }
            }
        }
    }
}
