/*
 * Handles the reply to a similar-question card query, keeping pager.haveSameCard and the
 * "haveSameCard" preference in step. The cards come from the request this callback was built with.
 * A non-empty list marks them available without touching the icon. A null or empty list clears
 * both and sends what=0, arg1=1, so QuestionIconHandler shows the plain icon. A failed reply
 * changes nothing.
 */
package com.selderia.makeup.consult;

import android.os.Message;
import android.util.Log;

import com.selderia.makeup.beans.ChoiceQuestionCardBeans;
import com.selderia.makeup.beans.ChoiceQuestionCardEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.consult.ConsultCardListRequest;
import com.selderia.makeup.util.SharePrefUtil;

import java.util.List;

/**
 * 查询相似问题卡片的回调
 */
class SameCardCallback implements ResponseListener {
    final HotQuestionPager pager;
    final ConsultCardListRequest request;

    SameCardCallback(HotQuestionPager pager, ConsultCardListRequest request) {
        this.pager = pager;
        this.request = request;
    }

    @Override
    public void onResponse(NetResponse netResponse, Object isSuccess, NetError error) {
        // The Object argument is unboxed as a Boolean, so it must not be null.
        handleResponse(netResponse, (Boolean) isSuccess, error);
    }

    /**
     * 处理查询到相似问卡片的响应
     */
    public void handleResponse(NetResponse netResponse, Boolean isSuccess, NetError error) {
        if (isSuccess) {
            ChoiceQuestionCardBeans cardBeans = request.getResult();
            // cardBeans is used without a null check, so a successful request must provide a bean.
            List<ChoiceQuestionCardEntry> cards = cardBeans.cards;
            // Any non-empty list sets haveSameCard to true before the check below, so
            // "haveSameCard" is then saved as true.
            if (null != cards && cards.size() > 0) {
                for (ChoiceQuestionCardEntry card : cards) {
                    pager.haveSameCard = true;
                }
                Log.e("jyshuai", "isHaveSameCard: " + pager.haveSameCard);
                if (pager.haveSameCard) {
                    SharePrefUtil.saveBoolean(pager.context, "haveSameCard", true);
                }else {
                    SharePrefUtil.saveBoolean(pager.context, "haveSameCard", false);
                }
            }else{
                // Unlike CardCountCallback, this path sends arg1=1 without first checking
                // haveCard.
                pager.haveSameCard = false;
                SharePrefUtil.saveBoolean(pager.context,"haveSameCard",false);
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = 1;
                pager.refreshHandler.sendMessage(msg);
            }
        }
    }
}
