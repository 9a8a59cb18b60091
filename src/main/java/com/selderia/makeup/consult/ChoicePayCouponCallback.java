/*
 * Receives the coupon list for ChoicePayActivity and preselects the first card when it has a
 * price. Preselecting unmarks both pay options, shows the divider line and the discount, and
 * recomputes the amount due as getPrice minus the card price. An empty or null list leaves the pay
 * screen unchanged; a failed request shows an error toast.
 */
package com.selderia.makeup.consult;

import android.view.View;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.ChoiceQuestionCardBeans;
import com.selderia.makeup.beans.ChoiceQuestionCardEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.consult.ConsultCardListRequest;
import com.selderia.makeup.util.PrintUtil;

import java.util.List;

/**
 * ChoicePayActivity：是否有优惠券
 */
class ChoicePayCouponCallback implements ResponseListener {
    final ChoicePayActivity activity;
    final ConsultCardListRequest request;

    ChoicePayCouponCallback(ChoicePayActivity activity, ConsultCardListRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(NetResponse response, Object isSuccess, NetError error) {
        handleResult(response, (Boolean) isSuccess, error);
    }

    public void handleResult(NetResponse response, Boolean isSuccess, NetError error) {
        ChoicePayActivity self = activity.activityRef.get();
        if (self == null) {
            return;
        } else if (isSuccess) {
            ChoiceQuestionCardBeans beans = request.getResult();
            int totalNum = beans.total;
            List<ChoiceQuestionCardEntry> cardBeans = beans.cards;

            // Only the first returned card is applied, so the order the server sends decides which
            // coupon is chosen.
            if (cardBeans != null && cardBeans.size() > 0) {
                activity.questionCard = cardBeans.get(0);
                if (activity.questionCard != null && activity.questionCard.price != null) {
                    // selectedCardId records which card the later payment uses.
                    activity.selectedCardId = activity.questionCard.Id;
                    // Both pay option icons are set to unchosen while the coupon is applied.
                    activity.weixinSelect.setImageResource(R.mipmap.img_unchoosed_status);
                    activity.accountSelect.setImageResource(R.mipmap.img_unchoosed_status);
                    activity.lineView.setVisibility(View.VISIBLE);
                    activity.couponPriceText.setText("-" + activity.priceFormat.format(Double.valueOf(activity.questionCard.price)) + "元");
                    activity.canUseCardText.setText(activity.getString(R.string.tip_yh_price, activity.questionCard.price));
                    // Both prices are strings parsed with Double.valueOf; for example getPrice
                    // "30" and card price "10" give needPay 20.0, shown as the due amount through
                    // priceFormat.
                    double needPay = Double.valueOf(activity.getPrice()) - Double.valueOf(activity.questionCard.price);
                    activity.needPayPriceText.setText("应付金额:" + activity.priceFormat.format(needPay) + "元");
                    // The balance part is shown as 0.00 when a coupon is preselected.
                    activity.balancePriceText.setText("0.00元");
                }
            }
        } else {
            PrintUtil.showErrorToast(activity.context, error);
        }
    }
}
