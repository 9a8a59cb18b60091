/*
 * Dialog offering a one-to-one or a one-to-many (broadcast) consultation. onCreate inflates the
 * layout, fills it from consult params cached in KVDao, then requests fresh params.
 * ConsultParamLoadCallback saves the reply and calls initViews again, so the dialog first shows
 * cached values and is rebuilt when the request returns. Taps are handled by separate listener
 * classes that read the package-private context and updateHelper fields.
 */
package com.selderia.makeup.consult;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.ConsultParamRequest;
import com.selderia.makeup.util.CheckUpdataHelper;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.util.ShareSaveUtil;

/**
 * 此对话框提供选择广播问诊或一对一问诊
 *
 */
public class ChoiceQuestionDialog extends Dialog {
    // 一对多提问
    private RelativeLayout toMoreLayout;
    // 一对一提问
    private RelativeLayout toOneLayout;
    private TextView cancelView;
    private TextView oneToOnePriceView;
    private TextView oneToManyPriceView;
    private TextView oneToOneCountView;
    private TextView oneToManyCountView;
    private TextView questionHeadView;
    private TextView oneToOneContentView;
    private TextView oneToManyContentView;
    private TextView oneToOneFreeView;
    private TextView oneToManyFreeView;
    private View rootView;
    /**
     * Created anew on each initViews run; the click listeners call checkUpdate on it when isUpdate
     * is set.
     */
    CheckUpdataHelper updateHelper;
    /**
     * Context from the constructor, used by the listeners and callback for intents, statistics and
     * toasts.
     */
    Context context;


    public ChoiceQuestionDialog(Context context) {
        super(context, R.style.Dialog_Update_Transparent_NoAnimation);

        this.context = context;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_consult_choicequestion);

        // Views are filled from the cache before the request is sent, so the dialog has content
        // while it is pending.
        initViews();

        /**
         * 获取问诊相关信息
         */
        loadConsultParams();
    }

    /**
     * The reply goes to ConsultParamLoadCallback, which rebuilds the views after success and
     * failure alike.
     */
    private void loadConsultParams() {
        ConsultParamRequest consultParamRequest = new ConsultParamRequest();

        // 发起Http请求获取问诊相关信息
        NetworkManager.getInstance(context).sendRequest(consultParamRequest, new ConsultParamLoadCallback(this));

    }

    /**
     * Runs once from onCreate and again from ConsultParamLoadCallback. Each run looks up the views
     * again and replaces every click listener, so the listeners hold the consultParam read in the
     * latest run.
     */
    final void initViews() {
        updateHelper = new CheckUpdataHelper(context);

        // Null until some params have been saved; then the text views keep their layout defaults
        // and the listeners get null.
        ConsultParamEntry consultParam = KVDao.doGetConsultParamEntry("CONSULTPARAM", "KVDAOID");
        toMoreLayout = (RelativeLayout) findViewById(R.id.relative_fragment_consult_choice_tomore);
        toOneLayout = (RelativeLayout) findViewById(R.id.relative_fragment_consult_choice_to_one);
        oneToOnePriceView = (TextView)findViewById(R.id.one_price);
        oneToManyPriceView = (TextView)findViewById(R.id.broadcast_price);
        oneToOneCountView = (TextView)findViewById(R.id.one_couponcount);
        oneToOneContentView = (TextView)findViewById(R.id.one_to_one_content);
        oneToManyContentView = (TextView)findViewById(R.id.broadcase_content);
        oneToManyCountView = (TextView)findViewById(R.id.broadcast_couponcount);
        oneToManyFreeView = (TextView) findViewById(R.id.tv_fragment_consult_choice_tomore_free);
        if (SharePrefUtil.getBoolean(context, "haveOneToMoreCard", false)){
            oneToManyFreeView.setVisibility(View.GONE);
        }else {
            oneToManyFreeView.setVisibility(View.GONE);
        }
        oneToOneFreeView = (TextView) findViewById(R.id.tv_fragment_consult_choice_to_one_free);
        if (SharePrefUtil.getBoolean(context, "haveOneToOneCard", false)){
            oneToOneFreeView.setVisibility(View.GONE);
        }else {
            oneToOneFreeView.setVisibility(View.GONE);
        }
        cancelView = (TextView)findViewById(R.id.tv_fragment_consult_choice_cancle);

        // Logged-out users do not see coupon counts; INVISIBLE keeps the space they take up.
        Boolean isLogin = ShareSaveUtil.doGetBoolean(context, "LoginStatus", false);
        if (!isLogin){
            oneToOneCountView.setVisibility(View.INVISIBLE);
            oneToManyCountView.setVisibility(View.INVISIBLE);
        }else {
            oneToOneCountView.setVisibility(View.VISIBLE);
            oneToManyCountView.setVisibility(View.VISIBLE);
        }

        // Each count and price is formatted into a string resource; for example oneToOneCardNum is
        // passed as the argument of card_num.
        if(consultParam != null){
            oneToOneCountView.setText(context.getString(R.string.card_num, consultParam.oneToOneCardNum));
            oneToManyCountView.setText(context.getString(R.string.card_num, consultParam.oneToManyCardNum));
            oneToOnePriceView.setText(context.getString(R.string.price_onces_time, consultParam.oneToOnePrice));
            oneToManyPriceView.setText(context.getString(R.string.price_onces_time, consultParam.oneToManyPrice));
            oneToOneContentView.setText(consultParam.oneToOneDesc);
            oneToManyContentView.setText(consultParam.oneToManyDesc);
        }


        // Both question listeners receive the consultParam read in this run, so a later run must
        // replace them to pass newer params.
        toMoreLayout.setOnClickListener(new BroadcastQuestionClickListener(this, consultParam));
        toOneLayout.setOnClickListener(new OneToOneQuestionClickListener(this, consultParam));
        cancelView.setOnClickListener(new CancelAskListener(this));

        // 点击问诊提问取消弹窗
        questionHeadView = (TextView) this.findViewById(R.id.tv_fragment_consult_choice_question_head);
        questionHeadView.setOnClickListener(new DismissDialogListener(this));

    }
}
