/*
 * Handler that refreshes ChoicePayActivity's price area from the consult params cached in KVDao.
 * It fills the coupon count, total and due price, makes the activity the click listener of the
 * coupon row, then calls loadCards. ChoicePayParamCallback posts the message after it saves fresh
 * params.
 */
package com.selderia.makeup.consult;

import android.os.Handler;
import android.os.Message;

import com.selderia.makeup.R;
import com.selderia.makeup.dao.KVDao;

/**
 * ChoicePayActivity：刷新界面
 */
class ChoicePayHandler extends Handler{
    final ChoicePayActivity activity;
    
    ChoicePayHandler(ChoicePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg == null) {
            return;
        } else {
            // Rereads the cache instead of using message data, so it shows the entry the sender
            // has just stored.
            activity.consultParam = KVDao.doGetConsultParamEntry("CONSULTPARAM", "KVDAOID");
            // Without cached params nothing on screen changes and loadCards is not called.
            if (activity.consultParam == null) {
                return;
            }
            // A card count of "0" shows the no-coupon text; any other count is formatted into
            // ask_card_num.
            activity.canUseCardText.setText(activity.getCardNum().equals("0") ? "暂无可用优惠券" : activity.context.getString(R.string.ask_card_num, activity.getCardNum()));
            activity.totalPriceText.setText(activity.getPrice() + "元");
            // The activity itself handles taps on the coupon row.
            activity.questionCardLayout.setOnClickListener(activity);
            activity.needPayPriceText.setText("应付金额:" + activity.getPrice() + "元");

            activity.loadCards();
        }
    }
}
