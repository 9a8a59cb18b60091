/*
 * Lists one type of coupon card and offers a code box for binding a new coupon. createView
 * inflates the layout, registers with EventBus and wires the views. bindData then creates the list
 * and adapter and sends the first card request with a MyQuestionCardLoadCallback, so it relies on
 * createView having run. Binding sends a CardExchangeRequest; on success the returned cards are
 * posted as a ChoiceQuestionListHolder, which each registered pager, this one included, receives
 * before prepending the cards of its own type. onDestroy drops the EventBus subscription.
 */
package com.selderia.makeup.consult;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.ChoiceQuestionCardAdapter;
import com.selderia.makeup.beans.ChoiceQuestionCardEntry;
import com.selderia.makeup.event.ChoiceQuestionListHolder;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.consult.CardExchangeRequest;
import com.selderia.makeup.network.consult.ConsultCardListRequest;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: MyQuestionCardPager
* @Description: 问题卡
*/
public class MyQuestionCardPager extends BaseConsultView implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

	BGARefreshLayout refreshLayout;
	List<ChoiceQuestionCardEntry> couponCards;
	ChoiceQuestionCardAdapter cardAdapter;
	private boolean loading;

	private ListView cardListView;
	private LinearLayout emptyHint;
	WeakReference<MyQuestionCardPager> weakSelf = new WeakReference<MyQuestionCardPager>(this);
	int page = 0;
	private LinearLayout footerLayout;
	private TextView pageLabel;
	private int pageIndex;
	
	private ImageView emptyImage;
	private TextView emptyText;
	private RelativeLayout errorLayout;
	/**
	 * Set from the constructor, then overwritten in requestCards from the inherited total before
	 * each request; the event handler keeps only cards of this type.
	 */
	private int cardType;

	EditText couponEditText;
	private Button bindButton;

    public MyQuestionCardPager(Context context, int cardType, int pageType) {
		super(context, cardType, pageType);
		this.cardType = cardType;
    }
    
    @Override
	public View createView() {
        rootView = View.inflate(context, R.layout.fragment_consult_coupon_question_card, null);
        // Registered here and unregistered only in onDestroy, so the pager receives binding events
        // for its whole life.
        de.greenrobot.event.EventBus.getDefault().register(this);
        initViews();
        return rootView;
    }
        
    private void initViews() {
    	refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.refresh_layout_fragment_consult_choice_questioncard);
    	cardListView = (ListView) rootView.findViewById(R.id.lv_fragment_consult_choice_questioncard);
    	couponEditText = (EditText) rootView.findViewById(R.id.bind_coupon_edit_text);
    	bindButton = (Button) rootView.findViewById(R.id.bind_coupon_btn);
    	bindButton.setOnClickListener(this);
    	
    	// Touch and scroll on the list, and keys in the code box, go to helper listeners that are
    	// given this pager.
    	cardListView.setOnTouchListener(new MyQuestionCardTouchListener(this));
    	cardListView.setOnScrollListener(new MyQuestionCardScrollListener(this));
    	
    	emptyHint = (LinearLayout) rootView.findViewById(R.id.empty_hint);
    	errorLayout = (RelativeLayout) rootView.findViewById(R.id.layout_load_error);
    	rootView.findViewById(R.id.error_page_reload).setOnClickListener(this);
    	emptyImage = (ImageView) rootView.findViewById(R.id.hint_imageview);
    	emptyText = (TextView) rootView.findViewById(R.id.hint_text);
    	emptyText.setText("暂无优惠券");
    	emptyImage.setBackground(rootView.getResources().getDrawable(R.mipmap.icon_empty_yhq));
    	refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true));
        // Refresh starts as soon as the views exist, before bindData builds the list.
        refreshLayout.beginRefreshing();
        couponEditText.setOnKeyListener(new MyQuestionCardKeyListener(this));
    }

    @Override
	public void bindData() {
    	// Uses cardListView, so createView must run first; any previous list and adapter are
    	// replaced.
    	couponCards = new ArrayList<ChoiceQuestionCardEntry>();
    	cardAdapter = new ChoiceQuestionCardAdapter(context, couponCards, false);
    	requestCards();
    	cardListView.setAdapter(cardAdapter);
    }
	
    @Override
	public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.bind_coupon_btn:
    		String input = couponEditText.getText().toString();
    		// Empty input only shows a toast and sends nothing; any other text, spaces included,
    		// is sent exactly as typed.
    		if (!TextUtils.isEmpty(input)) {
    			bindCoupon(input);
    		} else {
    			PrintUtil.showTextToast(context, "优惠券码不能为空！");
    		}
    		break;
    	case R.id.error_page_reload:
    		// Reload checks the network first; without one, the error layout stays and no request
    		// is sent.
    		if (HttpUtil.isNetWorking(context)){
    			errorLayout.setVisibility(View.GONE);
    			requestCards();
    		}else{
    			errorLayout.setVisibility(View.VISIBLE);
    		}
    		break;
    	}
    }

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
		requestCards();
		loading = false;
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
		// Load-more is always refused, so the list never grows past what a refresh returns plus
		// cards added by binding.
		return false;
	}

	/**
	 * 根据页面类型确定卡券类型并请求列表
	 */
	private void requestCards() {
		// The inherited total picks the card type: 1 gives 0, 2 gives 1, 3 gives 2, and any other
		// value leaves cardType as it was, such as the constructor's value.
		if (1 == total) {
			cardType = 0;
		} else if (2 == total) {
			cardType = 1;
		} else if (3 == total) {
			cardType = 2;
		}
		
		ConsultCardListRequest request = new ConsultCardListRequest(cardType);
		// The callback is given the pager and the request object it answers.
		NetworkManager.getInstance(context).sendRequest(request, new MyQuestionCardLoadCallback(this, request));
	}

	/**
	 * 无数据时显示空提示
	 */
	final void updateEmptyView() {
		// Only the list view trades places with the hint here; the refresh layout stays visible.
		if (couponCards == null || couponCards.size() == 0) {
			emptyHint.setVisibility(View.VISIBLE);
			cardListView.setVisibility(View.GONE);
		} else {
			emptyHint.setVisibility(View.GONE);
			cardListView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * true means a load succeeded, so the error layout is hidden and the list shown; false does
	 * the reverse.
	 */
	void setErrorVisible(boolean hasLoaded){
		if (hasLoaded){
			errorLayout.setVisibility(View.GONE);
			cardListView.setVisibility(View.VISIBLE);
		}else{
			errorLayout.setVisibility(View.VISIBLE);
			cardListView.setVisibility(View.GONE);
		}
	}

	private void bindCoupon(String text) {
		CardExchangeRequest request = new CardExchangeRequest(text);
		NetworkManager.getInstance(context).sendRequest(request, new CouponBindCallback(context));
	}

    /**
     * Holds the context weakly; once it has been cleared, a late response is dropped without
     * touching views or showing toasts.
     */
    private class CouponBindCallback implements ResponseListener {
    	WeakReference<Context> contextRef;

    	public CouponBindCallback(Context context) {
			contextRef = new WeakReference<Context>(context);
		}

		@Override
		public void onResponse(NetResponse response, Object result, NetError error) {
			// The untyped result is cast to Boolean, and handleResponse unboxes it in its test.
			handleResponse(response, (Boolean) result, error);
		}

    	public void handleResponse(NetResponse response, Boolean result, NetError error) {
			Context context = contextRef.get();
			if (context != null) {
				if (result) {
					List<ChoiceQuestionCardEntry> choicequestionCards = (List<ChoiceQuestionCardEntry>) response.getResult();
					// A success that returns no cards changes nothing: the code stays in the box
					// and no toast appears.
					if (choicequestionCards != null && choicequestionCards.size() > 0) {
						couponEditText.setText("");
						// This pager is registered too, so the new cards also show here through
						// onEventMainThread.
						de.greenrobot.event.EventBus.getDefault().post(new ChoiceQuestionListHolder(choicequestionCards));
						PrintUtil.showTextToast(context, "优惠券绑定成功");
						hideKeyboard();
					}
				} else {
					PrintUtil.showErrorToast(context, error);
				}
			}
		}
    }

	public void onEventMainThread(ChoiceQuestionListHolder holder) {
        if (holder != null && holder.choiceQuestions != null && holder.choiceQuestions.size() > 0) {
        	// Keeps only cards whose cardType equals this pager's, in their given order, and puts
        	// them in front of the current ones. For example, incoming types [0, 1, 0] on a type-0
        	// pager add the two type-0 cards at the top; with no match, list and adapter are left
        	// alone.
        	List<ChoiceQuestionCardEntry> cards = new ArrayList<ChoiceQuestionCardEntry>();
        	for (ChoiceQuestionCardEntry entry : holder.choiceQuestions) {
        		if (cardType == entry.cardType) {
        			cards.add(entry);
        		}
        	}
        	
        	if (cards.size() > 0) {
        		couponCards.addAll(0, cards);
        		cardAdapter.notifyDataSetChanged();
        	}
        }
    }
	
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The code box's window token picks the window whose soft keyboard is hidden.
		imm.hideSoftInputFromWindow(couponEditText.getWindowToken(), 0);
	}

	@Override
	public void onDestroy() {
		// Only the EventBus subscription is dropped here.
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}
}
