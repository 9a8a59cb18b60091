/*
 * Lets the user pick a question card or coupon of one card type for a consultation, or pick none,
 * and reports the result through shared preferences and an EventBus event. onCreate reads the card
 * type and any preselected card from the intent, stores that preselection, then builds the views
 * and an empty list. Starting the refresh layout leads to the card-list request, whose callback
 * fills the list. Each exit that skips a card (the not-use row, the title back button, the
 * hardware back key) stores an empty entry and no_choice, posts an event carrying an empty entry,
 * and finishes. Binding a coupon code sends an exchange request, and matching returned cards are
 * put at the top of the list.
 */
package com.selderia.makeup.consult;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.ChoiceQuestionCardAdapter;
import com.selderia.makeup.beans.ChoiceQuestionCardEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.consult.CardExchangeRequest;
import com.selderia.makeup.network.consult.ConsultCardListRequest;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.util.TitleUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 提问卡列表 - 选择提问卡的界面(或优惠券)
 */
public class ChoiceQuestionCardActivity extends Activity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Preference key for the chosen card object; an empty ChoiceQuestionCardEntry stored here
     * stands for no card chosen.
     */
    public static final String CHOOSE_KEY = "question_card_choose";
    /**
     * Preference key for the choice state string: onCreate writes choice when a card was passed
     * in, each no-card exit writes no_choice, and initList reads it to set the not-use radio.
     */
    public static final String NOCHOOSE_KEY = "question_card_nochoose";
    Context context;
    BGARefreshLayout refreshLayout;
    private ListView listView;
    List<ChoiceQuestionCardEntry> cardList;
    ChoiceQuestionCardAdapter cardAdapter;
    private RadioButton notUseRadio;
    private RelativeLayout errorLayout, notUseLayout;
    private LinearLayout emptyHint;
    private ImageView hintImage;
    private TextView hintText;
    private Button bindButton;
    EditText couponEdit;
    private ChoiceQuestionCardEntry selectedCard;
    /**
     * Card type from the intent extra, defaulting to 0; it picks the title, goes into the list
     * request, and filters cards returned by a coupon bind.
     */
    private int cardType;
    private View.OnClickListener titleClickListener = new CardActivityCloseListener(this);
    WeakReference<ChoiceQuestionCardActivity> weakSelf = new WeakReference<>(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_consult_choice_question_card);
        this.context = this;
        cardType = getIntent().getIntExtra("cardType", 0);
        selectedCard = (ChoiceQuestionCardEntry) getIntent().getSerializableExtra("cardId");
        // Type 0 gets the one-to-one title and any other type the broadcast title, then type 2 is
        // overridden with askcard_same; for example type 1 shows the broadcast title and type 2
        // the askcard_same one.
        String title = cardType == 0 ? getString(R.string.askcard_one_to_one): getString(R.string.askcard_broadcaset);
        String name = cardType == 2 ? context.getString(R.string.askcard_same) : title;
        TitleUtils.initTitle(findViewById(R.id.include_title_choice_question_card), "", name, "", titleClickListener, null);
        // Storing the passed card before initList runs makes initList read choice, not no_choice,
        // so the not-use radio starts unchecked.
        if (selectedCard != null) {
            SharePrefUtil.saveString(context, NOCHOOSE_KEY, "choice");
            SharePrefUtil.saveObj(context, CHOOSE_KEY, selectedCard);
        }
        initViews();
        initList();
    }

    private void initViews() {
        findViewById(R.id.navibar_title_left_btn).setOnClickListener(this);
        couponEdit = (EditText) findViewById(R.id.bind_coupon_edit_text);
        bindButton = (Button) findViewById(R.id.bind_coupon_btn);
        bindButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_fragment_consult_choice_questioncard);
        listView.setOnTouchListener(new CardActivityTouchListener(this));
        listView.setOnScrollListener(new CardActivityScrollListener(this));
        notUseRadio = (RadioButton) findViewById(R.id.tv_item_choice_question_card_not_use);
        emptyHint = (LinearLayout) findViewById(R.id.empty_hint);
        hintImage = (ImageView) findViewById(R.id.hint_imageview);
        hintText = (TextView) findViewById(R.id.hint_text);
        hintText.setText("暂无优惠券");
        hintImage.setBackground(context.getResources().getDrawable(R.mipmap.icon_empty_yhq));
        errorLayout = (RelativeLayout) findViewById(R.id.layout_load_error);
        notUseLayout = (RelativeLayout) findViewById(R.id.rel_item_choice_question_card_not_use);
        notUseLayout.setOnClickListener(this);
        findViewById(R.id.error_page_reload).setOnClickListener(this);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_layout_fragment_consult_choice_questioncard);
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Apart from the reload button, loadCards is called only from the refresh callback, so
        // this refresh is what starts the first card load.
        refreshLayout.beginRefreshing();
    }

    public void initList() {
        // The fallback question_no_choice differs from no_choice, so when nothing has been stored
        // the radio stays unchecked.
        String choice = SharePrefUtil.getString(context, NOCHOOSE_KEY, "question_no_choice");
        if (choice != null && choice.equals("no_choice")) {
            notUseRadio.setChecked(true);
            SharePrefUtil.saveObj(context, CHOOSE_KEY, new ChoiceQuestionCardEntry()); // 清掉选择
        } else {
            notUseRadio.setChecked(false);
        }
        // cardList starts empty and is the same instance handed to the adapter, which is the list
        // onCouponsLoaded later adds to.
        cardList = new ArrayList<ChoiceQuestionCardEntry>();
        cardAdapter = new ChoiceQuestionCardAdapter(context, cardList, true);
        listView.setAdapter(cardAdapter);
        // Picking a card is handled by CardItemClickListener, not by onClick.
        listView.setOnItemClickListener(new CardItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Choosing no card: the posted empty entry tells receivers that no card applies, and
            // the stored no_choice makes the next opening of this screen check the not-use radio.
            case R.id.rel_item_choice_question_card_not_use:
                SharePrefUtil.saveObj(context, CHOOSE_KEY, new ChoiceQuestionCardEntry()); // 清掉选择
                SharePrefUtil.saveString(context, NOCHOOSE_KEY, "no_choice");
                EventBus.getDefault().post(new ChoiceQuestionCardHolder(new ChoiceQuestionCardEntry()));
                notUseRadio.setChecked(true);
                finish();
                break;
            case R.id.bind_coupon_btn:
                // Only a zero-length code is refused with a toast; any other text, even spaces
                // only, is sent to the server.
                String cardCode = couponEdit.getText().toString();
                if (!TextUtils.isEmpty(cardCode)) {
                    bindCoupon(cardCode);
                } else {
                    PrintUtil.showTextToast(this, "优惠券码不能为空！");
                }
                break;
            // The title back button acts like the not-use row, except that it leaves the radio as
            // it is.
            case R.id.navibar_title_left_btn:
                SharePrefUtil.saveObj(context, CHOOSE_KEY, new ChoiceQuestionCardEntry()); // 清掉选择
                SharePrefUtil.saveString(context, NOCHOOSE_KEY, "no_choice");
                EventBus.getDefault().post(new ChoiceQuestionCardHolder(new ChoiceQuestionCardEntry()));
                finish();
                break;
            case R.id.error_page_reload:
                // Reload checks connectivity first: when online it swaps the error page for the
                // list and requests cards; when offline it keeps the error page and shows a toast.
                if (HttpUtil.isNetWorking(context)) {
                    errorLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    loadCards();
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    PrintUtil.showTextToast(context, getString(R.string.text_load_error_title));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadCards();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more; the card request takes no paging argument.
        return false;
    }

    private void loadCards() {
        ConsultCardListRequest request = new ConsultCardListRequest(cardType);
        // The callback receives this activity and the request it answers.
        NetworkManager.getInstance(context).sendRequest(request, new ChoiceCardListCallback(this,request));
    }

    final void updateEmptyView() {
        // With no cards the whole refresh layout is hidden and the empty hint ("暂无优惠券") is shown
        // instead; a non-empty list reverses this.
        if (cardList == null || cardList.size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            emptyHint.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.GONE);
        }
    }

    void setErrorVisible(boolean visible) {
        if (visible) {
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key counts as choosing no card, like the title back button, and
        // returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharePrefUtil.saveObj(context, CHOOSE_KEY, new ChoiceQuestionCardEntry()); // 清掉选择
            SharePrefUtil.saveString(context, NOCHOOSE_KEY, "no_choice");
            EventBus.getDefault().post(new ChoiceQuestionCardHolder(new ChoiceQuestionCardEntry()));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void bindCoupon(String code) {
        CardExchangeRequest request = new CardExchangeRequest(code);
        // The response goes to CouponCallback, which calls onCouponsLoaded only on success with a
        // non-empty list.
        NetworkManager.getInstance(this).sendRequest(request, new CouponCallback(this));
    }

    /**
     * Each returned card whose cardType equals this screen's type is inserted at index 0, so a
     * batch lands on top in reverse order: returned [A, B] gives [B, A, ...earlier cards]. Null
     * cards and cards of another type are skipped.
     */
    private void onCouponsLoaded(List<ChoiceQuestionCardEntry> list) {
        if (list != null && list.size() > 0) {
            for (ChoiceQuestionCardEntry card : list) {
                if (card != null && cardType == card.cardType) {
                    cardList.add(0, card);
                }
            }
            // Whenever the server list is non-empty, the input is cleared, the list is redrawn, a
            // success toast is shown and the keyboard is hidden.
            couponEdit.setText("");
            cardAdapter.setCards(cardList);
            cardAdapter.notifyDataSetChanged();
            PrintUtil.showTextToast(this, "优惠券绑定成功");
            hideKeyboard();
            // The empty state has to be re-evaluated because the list may have gone from empty to
            // non-empty, which must bring the hidden refresh layout back.
            updateEmptyView();
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(couponEdit.getWindowToken(), 0);
    }

    /**
     * Listener for the coupon exchange response; it checks the weakly held context before acting
     * and reports a failure with an error toast.
     */
    private class CouponCallback implements ResponseListener {
        WeakReference<Context> contextRef;

        public CouponCallback(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void onResponse(NetResponse response, Object data, NetError error) {
            // data is read as the success flag; the card list itself comes from
            // response.getResult().
            handleResponse(response, (Boolean) data, error);
        }

        @SuppressWarnings("unchecked")
        public void handleResponse(NetResponse response, Boolean success, NetError error) {
            Context context = contextRef.get();
            if(context != null) {
                if(success) {
                    // On success the result is cast, unchecked, to a list of card entries; a null
                    // or empty list changes nothing.
                    List<ChoiceQuestionCardEntry> list = (List<ChoiceQuestionCardEntry>) response.getResult();
                    if (list != null && list.size() > 0) {
                        onCouponsLoaded(list);
                    }
                } else {
                    PrintUtil.showErrorToast(context, error);
                }
            }
        }
    }

}
