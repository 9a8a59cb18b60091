/*
 * Lets the user pay for a consult: one-to-one (cardType 0), one-to-many (1) or same-question (2),
 * by WeChat (payType 1, the default), account balance (2) or a coupon (0). onCreate reads the
 * intent extras, and initViews sends a ConsultParamRequest. Once consultParam is set, getPrice and
 * getCardNum pick the figures for the current cardType. Picking WeChat or balance redraws the
 * price lines at once. A chosen coupon arrives as a ChoiceQuestionCardHolder event, whose handler
 * sets selectedCardId and posts message 0 or 1 to CardHandler to redraw. Confirm sends
 * SameConsultSaveRequest for cardType 2 and ConsultPayRequest otherwise. PayFinishListener follows
 * a successful payment with a status request for the consult.
 */
package com.selderia.makeup.consult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.ChoiceQuestionCardEntry;
import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.nativeJs.request.ConsultStatusRequest;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.BalanceRequest;
import com.selderia.makeup.network.consult.ConsultCardListRequest;
import com.selderia.makeup.network.consult.ConsultParamRequest;
import com.selderia.makeup.network.consult.ConsultPayRequest;
import com.selderia.makeup.network.consult.SameConsultSaveRequest;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.MFinishListener;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.util.TitleUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 1对1  和 1对多支付界面
 */

public class ChoicePayActivity extends Activity implements View.OnClickListener {

    /**
     * CHOOSE_CARD_KEY is overwritten with a blank ChoiceQuestionCardEntry each time WeChat or
     * balance is picked, replacing any stored coupon choice.
     */
    public static final String NO_CHOOSE_CARD_KEY = "question_card_nochoose";
    public static final String CHOOSE_CARD_KEY = "question_card_choose";

    private TextView askCardText;

    // 一对一或一对多
    private int cardType;
    /**
     * Read from the "consultPrice" extra with default 0; the prices shown on screen come from
     * consultParam through getPrice instead.
     */
    private Long consultPrice;
    /**
     * consultId names the consult being paid; sameConsultId is read only by loadConsultDetail when
     * cardType is 2.
     */
    String consultId;
    String sameConsultId;
    // 默认微信支付
    int payType = 1;
    // 优惠券布局
    RelativeLayout questionCardLayout;
    // 选中优惠券id
    String selectedCardId;
    // 账户余额
    double balance;

    Context context;
    // 微信选择图标
    ImageView weixinSelect;
    // 余额选择图标
    ImageView accountSelect;
    // 支付标题
    TextView payTitleText;
    // 剩余优惠券剩余数量
    TextView canUseCardText;
    // 总金额
    TextView totalPriceText;
    // 优惠券金额
    TextView couponPriceText;
    // 余额金额
    TextView balancePriceText;
    // 需要支付金额
    TextView needPayPriceText;
    View lineView;
    // 可选优惠券
    ChoiceQuestionCardEntry questionCard;
    ConsultParamEntry consultParam;
    // 需要进入问答详情
    boolean needQuestionDetail;
    // 确认支付
    private TextView confirmButton;

    // 价格的格式化
    DecimalFormat priceFormat;
    WeakReference<ChoicePayActivity> activityRef = new WeakReference<ChoicePayActivity>(this);

    /**
     * The handler is created while the activity is constructed on the main thread, so its messages
     * run on the main thread and may touch views.
     */
    private CardHandler statusHandler = new CardHandler(this);
    /**
     * Redraws the price lines after a coupon event. Message 0 applies the chosen coupon. Message 1
     * hides the divider, shows the coupon count, or "暂无可用优惠券" when the count is "0", and then
     * redraws for the current payType. The weak reference lets a finished activity be collected
     * while messages are still queued; those messages then do nothing.
     */
    public class CardHandler extends Handler {
        private WeakReference<ChoicePayActivity> activityRef;

        public CardHandler(ChoicePayActivity activity) {
            activityRef = new WeakReference<ChoicePayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChoicePayActivity activity = activityRef.get();
            if (activity != null) {
                //select
                if (msg.what == 0) {
                    // Only a coupon with a price is applied, and applying it switches payType to 0
                    // so confirm sends the coupon id. Example: price "30" and coupon "10" give 30
                    // - 10 = 20, shown as "应付金额:20.00元", with "-10.00元" on the coupon line.
                    if (activity.questionCard != null && activity.questionCard.price != null) {
                        activity.payType = 0;
                        activity.lineView.setVisibility(View.VISIBLE);
                        activity.couponPriceText.setText("-" + activity.priceFormat.format(Double.valueOf(activity.questionCard.price)) + "元");
                        activity.canUseCardText.setText(activity.getString(R.string.tip_yh_price, activity.questionCard.price));
                        double needpay = Double.valueOf(activity.getPrice()) - Double.valueOf(activity.questionCard.price);
                        activity.needPayPriceText.setText("应付金额:" + activity.priceFormat.format(needpay) + "元");
                        activity.balancePriceText.setText("0.00元");
                    }
                } else if (msg.what == 1) {
                    activity.lineView.setVisibility(View.INVISIBLE);
                    activity.canUseCardText.setText(activity.getCardNum().equals("0")?"暂无可用优惠券":activity.context.getString(R.string.ask_card_num, activity.getCardNum()));
                    if (activity.payType == 1) {
                        // 选中微信时
                        SharePrefUtil.saveObj(activity.context, CHOOSE_CARD_KEY, new ChoiceQuestionCardEntry());
                        activity.weixinSelect.setImageResource(R.mipmap.img_choosed_status);
                        activity.accountSelect.setImageResource(R.mipmap.img_unchoosed_status);
                        activity.balancePriceText.setText("0.00元");
                        activity.couponPriceText.setText("0.00元");
                        activity.needPayPriceText.setText("应付金额:" + activity.getPrice() + "元");
                    } else if (activity.payType == 2) {
                        // 选中余额时
                        SharePrefUtil.saveObj(activity.context, CHOOSE_CARD_KEY, new ChoiceQuestionCardEntry());
                        activity.weixinSelect.setImageResource(R.mipmap.img_unchoosed_status);
                        activity.accountSelect.setImageResource(R.mipmap.img_choosed_status);
                        // Balance covers the whole price, so the price shows as the balance
                        // deduction and nothing is left to pay.
                        activity.balancePriceText.setText("-" + activity.getPrice() + "元");
                        activity.couponPriceText.setText("0.00元");
                        activity.needPayPriceText.setText("应付金额:" + "0.00元");
                    } else if (activity.payType == 0) {
                        // 选中优惠券时
                        activity.lineView.setVisibility(View.VISIBLE);
                        activity.couponPriceText.setText("-" + activity.priceFormat.format(Double.valueOf(activity.questionCard.price)) + "元");
                        activity.canUseCardText.setText(activity.getString(R.string.tip_yh_price, activity.questionCard.price));
                        double needpay = Double.valueOf(activity.getPrice()) - Double.valueOf(activity.questionCard.price);
                        activity.needPayPriceText.setText("应付金额:" + activity.priceFormat.format(needpay) + "元");
                        activity.balancePriceText.setText("0.00元");
                    }
                }
            }
        }
    }
    Handler handler = new ChoicePayHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_consult_choice_pay);
        context = this;
        // The pattern always prints two decimals and at least one integer digit: 5 becomes "5.00"
        // and 0.5 becomes "0.50".
        priceFormat = new DecimalFormat("######0.00");
        // The caller may preset the payment method; without the extra it is WeChat (1).
        payType = getIntent().getIntExtra("payType", 1);
        cardType = getIntent().getIntExtra("cardType", 0);
        consultId = getIntent().getStringExtra("consultId");
        needQuestionDetail = getIntent().getBooleanExtra("needtoquestiondetail", false);
        consultPrice = getIntent().getLongExtra("consultPrice", 0);
        // cardType 2 takes the same-question title; any value other than 0 otherwise gets the
        // one-to-many title, e.g. 1 gives askpay_broadcaset.
        String typeTitle = cardType == 0 ? context.getString(R.string.askpay_one_to_one) : context.getString(R.string.askpay_broadcaset);
        String title = cardType == 2 ? context.getString(R.string.askpay_same) : typeTitle;
        //初始化标题
        TitleUtils.initTitle(findViewById(R.id.include_title_choice_pay), "", title, "", backListener, null);
        initViews();

        // Registration is needed for onEventMainThread to receive the coupon choice; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    private void initViews() {

        confirmButton = (TextView) findViewById(R.id.tv_fragment_consult_choice_sure);
        confirmButton.setOnClickListener(this);
        // 问答问卷title
        askCardText = (TextView) findViewById(R.id.ask_card);
        canUseCardText = (TextView) findViewById(R.id.tv_fragment_canuse_card);
        payTitleText = (TextView) findViewById(R.id.textView9);
        totalPriceText = (TextView) findViewById(R.id.total_price);
        couponPriceText = (TextView) findViewById(R.id.coupon_price);
        balancePriceText = (TextView) findViewById(R.id.balance_price);
        needPayPriceText = (TextView) findViewById(R.id.needpay_price);
        lineView = findViewById(R.id.view_line);
        // 判断问卷类型
        if (cardType == 0) {
            askCardText.setText(context.getString(R.string.askcard_one_to_one));
        } else if (cardType == 1) {
            askCardText.setText(context.getString(R.string.askcard_broadcaset));
        } else if (cardType == 2) {
            askCardText.setText(context.getString(R.string.askcard_same));
        }
        questionCardLayout = (RelativeLayout) findViewById(R.id.relative_fragment_consult_choice_pay_questioncard);
        weixinSelect = (ImageView) findViewById(R.id.weixin_pay_select);
        accountSelect = (ImageView) findViewById(R.id.account_pay_select);

        // The whole WeChat and balance rows are clickable, and so is the balance icon; all of them
        // reach onClick.
        findViewById(R.id.relative_fragment_consult_choice_pay_weixin).setOnClickListener(this);
        findViewById(R.id.relative_fragment_consult_choice_pay_balance).setOnClickListener(this);
        accountSelect.setOnClickListener(this);

        // The first parameter load passes autoPayFlag true; later refreshes go through
        // loadCardState, which passes false.
        loadAccountInfo(true, true);
    }

    /**
     * Asks for the coupons usable with this cardType; ChoicePayCouponCallback receives the request
     * as well as this activity.
     */
    final void loadCardInfo() {
        ConsultCardListRequest request = new ConsultCardListRequest(cardType);
        NetworkManager.getInstance(context).sendRequest(request, new ChoicePayCouponCallback(this, request));

    }

    /**
     * Coupon count text for the current cardType. It reads consultParam directly, so callers need
     * the parameters loaded first. An unknown cardType gives an empty string.
     */
    final String getCardNum(){
        String cardnum = "";
        if(cardType==0){
            cardnum = consultParam.oneToOneCardNum;
        }else if(cardType==1){
            cardnum = consultParam.oneToManyCardNum;
        }else if(cardType==2){
            cardnum = consultParam.sameConsultCardNum;
        }
        return cardnum;
    }


    /**
     * Sends a BalanceRequest; ChoicePayBalanceCallback handles the response.
     */
    final void loadCards() {
        BalanceRequest request = new BalanceRequest();
        NetworkManager.getInstance(context).sendRequest(request, new ChoicePayBalanceCallback(this));
    }

    /**
     * Price string for the current cardType, or an empty string when consultParam is not loaded
     * yet or cardType is unknown. Callers that parse it with Double.valueOf need a non-empty
     * value, as the balance branch of onClick checks.
     */
    final String getPrice() {
        String price = "";
        if(consultParam!=null){
            if (cardType == 0) {
                price = consultParam.oneToOnePrice;
            } else if (cardType == 1) {
                price = consultParam.oneToManyPrice;
            } else if (cardType == 2) {
                price = consultParam.sameConsultPrice;
            }
        }
        return price;
    }

    /**
     * 点击监听事件
     */
    @Override
    public void onClick(View v) {
        // askType labels each statistics event with the kind of consult being paid.
        String askType = "";
        HashMap<String, String> kv = new HashMap<String, String>();
        if (cardType == 0) {
            askType = "1对1";
        } else if (cardType == 1) {
            askType = "1对多";
        } else if (cardType == 2) {
            askType = "围观";
        }
        switch (v.getId()) {
            case R.id.relative_fragment_consult_choice_pay_questioncard:
                kv.put("askQuestionType", askType);
                DataUtil.getInstance().doStatistic(context, "Event_Consultation_Payment_Ask_Coupon_ID", kv);
                // The picker gets cardType and, if one is chosen, the current coupon. Both pay
                // icons are cleared before it opens, and the chosen coupon comes back through
                // onEventMainThread.
                Intent intent = new Intent(context, ChoiceQuestionCardActivity.class);
                intent.putExtra("cardType", cardType);
                if (questionCard != null) {
                    intent.putExtra("cardId", questionCard);
                }
                weixinSelect.setImageResource(R.mipmap.img_unchoosed_status);
                accountSelect.setImageResource(R.mipmap.img_unchoosed_status);
                context.startActivity(intent);
                break;
            case R.id.account_pay_select:
            case R.id.relative_fragment_consult_choice_pay_balance:
                // Balance is accepted only when the price is known and the balance covers it.
                // Example: balance 20.0 and price "30" give 20 - 30 < 0, so only the "余额不足" toast
                // appears and payType is unchanged; a balance of 50.0 would pass.
                if (!TextUtils.isEmpty(getPrice()) && this.balance - Double.valueOf(getPrice()) >= 0) {
                    payType = 2;
                    // Picking balance drops any coupon. The stored choice is blanked and a holder
                    // with an empty card is posted; it reaches onEventMainThread with payType
                    // already 2 and leads to message 1.
                    SharePrefUtil.saveObj(context, CHOOSE_CARD_KEY, new ChoiceQuestionCardEntry());

                    EventBus.getDefault().post(new ChoiceQuestionCardHolder(new ChoiceQuestionCardEntry()));
                    weixinSelect.setImageResource(R.mipmap.img_unchoosed_status);
                    accountSelect.setImageResource(R.mipmap.img_choosed_status);
                    balancePriceText.setText("-" + getPrice() + "元");
                    couponPriceText.setText("0.00元");
                    needPayPriceText.setText("应付金额:" + getPrice() + "元");
                    lineView.setVisibility(View.INVISIBLE);
                    canUseCardText.setText(getCardNum().equals("0")?"暂无可用优惠券":context.getString(R.string.ask_card_num, getCardNum()));
                } else {
                    PrintUtil.showTextToast(context, "余额不足");
                }
                kv.put("askQuestionType", askType);
                DataUtil.getInstance().doStatistic(context, "Event_Consultation_Payment_Balance_ID", kv);
                break;
            case R.id.relative_fragment_consult_choice_pay_weixin:
                kv.put("askQuestionType", askType);
                DataUtil.getInstance().doStatistic(context, "Event_Consultation_Payment_Wechat_ID", kv);
                // Like balance, WeChat blanks the stored coupon choice and posts an empty holder,
                // so the handler redraws for payType 1.
                payType = 1;
                SharePrefUtil.saveObj(context, CHOOSE_CARD_KEY, new ChoiceQuestionCardEntry());
                EventBus.getDefault().post(new ChoiceQuestionCardHolder(new ChoiceQuestionCardEntry()));
                weixinSelect.setImageResource(R.mipmap.img_choosed_status);
                accountSelect.setImageResource(R.mipmap.img_unchoosed_status);
                balancePriceText.setText("0.00元");
                couponPriceText.setText("0.00元");
                needPayPriceText.setText("应付金额:" + getPrice() + "元");
                lineView.setVisibility(View.INVISIBLE);
                canUseCardText.setText(getCardNum().equals("0")?"暂无可用优惠券":context.getString(R.string.ask_card_num, getCardNum()));
                break;
            case R.id.tv_fragment_consult_choice_sure:
                kv.put("askQuestionType", askType);
                DataUtil.getInstance().doStatistic(context, "Event_Consultation_Payment_Confirm_Pay_ID", kv);
                // 提交订单
                if (cardType == 2) {
                    submitSameConsultPay(payType);
                } else {
                    submitConsultPay(payType);
                }
                break;

        }
    }

    private void submitSameConsultPay(int payType) {
        // WeChat sends no coupon id. A coupon payment with no chosen id stops with a toast and
        // sends nothing. Balance sends whatever selectedCardId holds.
        if (1 == payType) {
            selectedCardId = "";
        } else if (payType==0 && TextUtils.isEmpty(selectedCardId)) {
            PrintUtil.toast(context, "请选择支付方式再支付");
            return;
        }
        // ChoicePayPrepayCallback receives payType along with this activity.
        SameConsultSaveRequest request = new SameConsultSaveRequest(consultId, payType, selectedCardId);
        NetworkManager.getInstance(context).sendRequest(request, new ChoicePayPrepayCallback(this, payType));
    }

    /**
     * Applies the same checks as submitSameConsultPay, but sends a ConsultPayRequest answered by
     * ChoicePayResultCallback.
     */
    private void submitConsultPay(int payType) {
        if (1 == payType) {
            selectedCardId = "";
        } else if (payType==0 && TextUtils.isEmpty(selectedCardId)) {
            PrintUtil.toast(context, "请选择支付方式再支付");
            return;
        }
        ConsultPayRequest consultPayRequest = new ConsultPayRequest(consultId, payType, selectedCardId);
        NetworkManager.getInstance(context).sendRequest(consultPayRequest, new ChoicePayResultCallback(this, payType));

    }

    /**
     * Requests the consult parameters; isFirst and autoPayFlag are handed to
     * ChoicePayParamCallback.
     */
    private void loadAccountInfo(boolean isFirst, boolean autoPayFlag) {
        ConsultParamRequest request = new ConsultParamRequest();
        NetworkManager.getInstance(context).sendRequest(request, new ChoicePayParamCallback(this, isFirst, autoPayFlag));
    }

    /**
     * Refreshes without the auto-pay flag; onEventMainThread calls it with false after each coupon
     * event while WeChat or balance is selected.
     */
    void loadCardState(boolean isFirst) {
        loadAccountInfo(isFirst, false);
    }

    /**
     * Same-question consults are looked up by sameConsultId and all others by consultId; when the
     * id is empty, no request is sent.
     */
    private void loadConsultDetail() {
        String queryId = "";
        if (cardType == 2) {
            queryId = sameConsultId;
        } else {
            queryId = consultId;
        }
        if (!TextUtils.isEmpty(queryId)) {
            WeakReference<ChoicePayActivity> activityRef = new WeakReference<ChoicePayActivity>(this);
            ConsultStatusRequest request = new ConsultStatusRequest(queryId);
            NetworkManager.getInstance(context).sendRequest(request, new ChoicePaySuccessCallback(this, activityRef));
        }
    }

    /**
     * Holds the activity weakly, so a payment result arriving after the activity is gone does
     * nothing. On success it requests the consult status; on failure it shows "支付失败".
     */
    static class PayFinishListener implements MFinishListener {
        private WeakReference<ChoicePayActivity> activityRef;

        public PayFinishListener(ChoicePayActivity activity) {
            activityRef = new WeakReference<ChoicePayActivity>(activity);
        }

        @Override
        public void onFinished(boolean successful, NetError error, Object returnObject) {
            ChoicePayActivity activity = activityRef.get();
            if (activity != null) {
                if (successful) {
                    activity.loadConsultDetail();
                } else {
                    // 支付失败
                    PrintUtil.showTextToast(activity.context, "支付失败");
                }
            }
        }
    }

    /**
     * 选择完优惠券后 更新当前界面
     */
    public void onEventMainThread(ChoiceQuestionCardHolder holder) {
        if (holder != null) {
            // While WeChat or balance is selected, the handler refreshes the parameters and takes
            // the event's card. A card with an id is applied through message 0; otherwise message
            // 1 redraws and the id is cleared. Example: a card with Id "c1" and price "10" moves
            // payType to 0 through message 0.
            if (payType > 0) {
                loadCardState(false);
                // 选中了优惠券之后 重新选择支付方式
                this.questionCard = holder.getCard();
                if (this.questionCard != null && !TextUtils.isEmpty(this.questionCard.Id)) {
                    this.selectedCardId = questionCard.Id;
                    statusHandler.sendEmptyMessage(0);
                } else {
                    statusHandler.sendEmptyMessage(1);
                    this.selectedCardId = "";
                }
            } else {
                // With a coupon already selected (payType 0), the current coupon is kept unless
                // the event carries one with an id. The screen is then redrawn through message 1,
                // whose payType 0 branch shows that coupon.
                if (holder.getCard() != null && !TextUtils.isEmpty(holder.getCard().Id)) {
                    this.questionCard = holder.getCard();
                }
                statusHandler.sendEmptyMessage(1);
                this.selectedCardId = questionCard.Id;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The back button closes the screen through ChoicePayCloseListener; as a field initializer it
     * already exists when onCreate passes it to initTitle.
     */
    private View.OnClickListener backListener = new ChoicePayCloseListener(this);
}
