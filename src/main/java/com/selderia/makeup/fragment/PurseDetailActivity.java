/*
 * Shows the wallet screen. onCreate sets the layout, injects views, sets the price format and
 * title, shows or hides the unread tip, then requests the balance, whose response goes to
 * PurseBalanceResponseCallback. onClick handles the back image and four rows: the balance row only
 * shows a toast, and the history, ask-coupon and makeup-coupon rows open their screens when the
 * saved login flag is set, otherwise the login screen with isNeedReturn. The unread tip depends on
 * the shared ConstantUtil.mConsultUnRead count and is hidden once history opens.
 */
package com.selderia.makeup.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.badge2.BadgeManager;
import com.selderia.makeup.consult.MyCouponActivity;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.BalanceRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * @remark 钱包详情展示
 */
public class PurseDetailActivity extends Activity implements
        View.OnClickListener {
    /**
     * Always this activity, set in onCreate.
     */
    Context context;
    /**
     * At least one integer digit and always two decimals, so 12.5 formats as "12.50" and 0 as
     * "0.00".
     */
    DecimalFormat priceFormat;
    /**
     * These fields are filled by the generated injector called from Views.inject.
     */
    @InjectView(R.id.layout_purse)
    RelativeLayout mIndividualPurse;
    @InjectView(R.id.back_img_cancel)
    ImageView backImg;
    @InjectView(R.id.common_title)
    TextView commontitle;
    @InjectView(R.id.layout_purse_balance)
    RelativeLayout purseBalance;
    @InjectView(R.id.layout_purse_history)
    RelativeLayout purseHistory;
    @InjectView(R.id.layout_ask_coupon)
    RelativeLayout askCoupon;
    @InjectView(R.id.layout_makeup_coupon)
    RelativeLayout makeupCoupon;
    @InjectView(R.id.text_purse)
    TextView myPurse;
    @InjectView(R.id.tv_purse_detail_unread_tip)
    TextView purseUnReadTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_purse_detail);
        context = this;

        // Must follow setContentView so the ids resolve, and precede initViews, which uses the
        // fields.
        Views.inject(this);

        priceFormat = new DecimalFormat("######0.00");
        initViews();
        requestPurse();
    }

    private void markIncomeRead() {
        // Only a positive new-income count triggers the badge manager call; a null holder or null
        // count skips it.
        if (ConstantUtil.mConsultUnRead != null && ConstantUtil.mConsultUnRead.sameConsultNewIncome != null && ConstantUtil.mConsultUnRead.sameConsultNewIncome > 0)
            BadgeManager.getInstance().fetchConsultList(this, 4, "");

    }

    private void initViews() {
        // The back image is not in the @OnClick list, so it is wired to this listener here.
        backImg.setVisibility(View.VISIBLE);
        commontitle
                .setText(getString(R.string.title_purse));
        backImg.setOnClickListener(this);
        // Same test as markIncomeRead: the tip shows only for a positive new-income count.
        if (ConstantUtil.mConsultUnRead != null && ConstantUtil.mConsultUnRead.sameConsultNewIncome != null && ConstantUtil.mConsultUnRead.sameConsultNewIncome > 0) {
            purseUnReadTip.setVisibility(View.VISIBLE);
        } else {
            purseUnReadTip.setVisibility(View.GONE);

        }


    }

    /**
     * 获取我的钱包
     */
    public void requestPurse() {
        // Sent once per onCreate; the response is handled by PurseBalanceResponseCallback with
        // this activity.
        BalanceRequest purseRequest = new BalanceRequest();
        NetworkManager.getInstance(context).sendRequest(purseRequest,
                new PurseBalanceResponseCallback(this));
    }

    /**
     * The four row ids come through the injector's forwarders, and the back image through
     * initViews; all reach this switch.
     */
    @OnClick({R.id.layout_purse_balance, R.id.layout_purse_history,
            R.id.layout_ask_coupon, R.id.layout_makeup_coupon})
    @Override
    public void onClick(View v) {
        HashMap<String, String> params = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.back_img_cancel:
                finish();
                break;
            case R.id.layout_purse_balance:
                DataUtil.getInstance().doStatistic(context,
                        "Event_User_Center_Wallet_Topup_ID", null);

                // The balance row only records a statistic and shows a toast.
                PrintUtil.showTextToast(context, getString(R.string.tip_purse_title));
                break;
            case R.id.layout_purse_history:
                DataUtil.getInstance().doStatistic(context,
                        "Event_User_Center_Wallet_Transactions_ID", null);

                Intent intent = new Intent();
                if (ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
                    context.startActivity(new Intent(context, PurseHistoryActivity.class));
                    //标记已读
                    markIncomeRead();
                    // The tip is hidden at once, before the badge manager call has any result.
                    purseUnReadTip.setVisibility(View.GONE);

                } else {
                    intent.setClass(context, LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    context.startActivity(intent);

                }

                break;
            case R.id.layout_ask_coupon:
                DataUtil.getInstance().doStatistic(context,
                        "Event_User_Center_Wallet_Ask_Coupon_ID", null);
                Intent intentAskCoupon = new Intent();
                if (ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
                    context.startActivity(new Intent(context, MyCouponActivity.class));
                } else {
                    intentAskCoupon.setClass(context, LoginActivity.class);
                    intentAskCoupon.putExtra("isNeedReturn", true);
                    context.startActivity(intentAskCoupon);

                }

                break;
            case R.id.layout_makeup_coupon:
                DataUtil.getInstance().doStatistic(context,
                        "Event_User_Center_Wallet_Onsideservice_Coupon_ID",
                        null);

                if (ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
                    // Logged-in users open a fixed address with their member id appended.
                    openUrl("https://mp.beautyshop.example/shop/account/passList/");
                } else {
                    Intent intentMakeUpCoupon = new Intent();
                    intentMakeUpCoupon.setClass(context, LoginActivity.class);
                    intentMakeUpCoupon.putExtra("isNeedReturn", true);
                    // Called on the activity itself, which is the same object as context.
                    startActivity(intentMakeUpCoupon);
                }
                break;
            default:
                break;
        }
    }

    /**
     * An empty url does nothing; otherwise the member id is appended straight to the end, with the
     * SOA id preferred and the casual member id used when it is empty, so an id of 42 turns a url
     * ending in "/" into one ending "/42".
     */
    private void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            String soaId = ShareSaveUtil.doGetSoaID(context);
            String memId = TextUtils.isEmpty(soaId) ? ShareSaveUtil
                    .doGetCasualMemberId(context) : soaId;

            Intent intent = new Intent(context, NativeActivity.class);
            intent.putExtra("nativeUrl",
                    url + memId);
            startActivity(intent);

        }
    }

}
