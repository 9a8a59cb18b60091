/*
 * Runs the search screen with three lists: suggestions for the typed text, paged search results
 * inside a refresh layout, and a default list fed by hot words. onCreate wires adapters and
 * listeners to the three RecyclerViews and the search field, starts the hot-word request, and
 * picks the heading text from the caller's source. requestAssociate swaps the result area for the
 * suggestion list. loadSearchResult fetches the page named by pageIndex for a keyword, and
 * load-more raises pageIndex before each further request.
 */
package com.selderia.makeup.activity.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.search.AssociateAdapter;
import com.selderia.makeup.adapter.search.HotWordAdapter;
import com.selderia.makeup.adapter.search.ResultAdapter;
import com.selderia.makeup.adapter.search.SeriesAdapter;
import com.selderia.makeup.beans.HotWord;
import com.selderia.makeup.beans.search.AssociateSearch;
import com.selderia.makeup.beans.search.ResultDocument;
import com.selderia.makeup.beans.v250Beans.MakeupCosmeticsSeriesEntity;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.request.recommend.RecommendRequest;
import com.selderia.makeup.network.request.search.AssociateRequest;
import com.selderia.makeup.network.request.search.SearchResultRequest;
import com.selderia.makeup.util.ConstantUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchMainActivity extends Activity implements BGARefreshLayout.BGARefreshLayoutDelegate{

	@InjectView(R.id.search_default_et) EditText mEtSearch;
	@InjectView(R.id.recycler_associate) RecyclerView mAssociateRecyclerView;
	@InjectView(R.id.recycler_result) RecyclerView mResultRecyclerView;
	@InjectView(R.id.recycler_default) RecyclerView mDefaultRecyclerView;
	@InjectView(R.id.layout_recommend) LinearLayout mLayoutRecommend;
	@InjectView(R.id.activity_cancel) TextView mActivityCancel;
	@InjectView(R.id.hot_words) TextView mHotWords;
	// 清理输入框按钮
	@InjectView(R.id.clear_input) ImageView mIvDelete;
	@InjectView(R.id.refreshLayout) BGARefreshLayout mRefreshLayout;
	
	AssociateAdapter associateAdapter;
	ResultAdapter resultAdapter;
	SeriesAdapter seriesAdapter;
	HotWordAdapter hotWordAdapter;
	
	/**
	 * Result page to request. It starts at 1 and load-more adds one before sending, so the second
	 * page is requested with 2.
	 */
	int pageIndex = 1;
	
	/**
	 * Keyword of the current search, reused by load-more so further pages match the first.
	 */
	String keyword;
	
	List<AssociateSearch> associateList = new ArrayList<>();
	List<ResultDocument> resultList = new ArrayList<>();
	List<MakeupCosmeticsSeriesEntity> defaultSeriesList = new ArrayList<>();
	List<HotWord> hotWordList = new ArrayList<>();

	WeakReference<SearchMainActivity> activityRef = new WeakReference<>(this);
	
	/**
	 * Caller's source, taken from the SEARCH_FROM extra with a default of 0; only FROM_INDEX
	 * changes the hot-word heading.
	 */
	int fromSource = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_searchmain);
		Views.inject(this);
		
		fromSource = getIntent().getIntExtra(ConstantUtil.SEARCH_FROM, 0);
		
		//editview
		mEtSearch.requestFocus();
		// Together with the focus request above, this opens the soft keyboard on the search field
		// as soon as the screen appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		//Associate RecyclerView
		LinearLayoutManager layoutManager = new LinearLayoutManager(SearchMainActivity.this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mAssociateRecyclerView.setLayoutManager(layoutManager);
		associateAdapter = new AssociateAdapter(associateList);
		mAssociateRecyclerView.setAdapter(associateAdapter);
		associateAdapter.setOnItemClickListener(new AssociateItemClickListener(this));
		//SearchEditText
		bindSearchWatcher();
		//Refresh Layout
		mRefreshLayout.setDelegate(this);
		mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
		//Result RecyclerView
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mResultRecyclerView.setLayoutManager(linearLayoutManager);
		resultAdapter = new ResultAdapter(resultList);
		mResultRecyclerView.setAdapter(resultAdapter);
		resultAdapter.setOnItemClickListener(new ResultItemClickListener(this));
		//touch search
		mResultRecyclerView.setOnTouchListener(new ResultTouchListener(this));
		mAssociateRecyclerView.setOnTouchListener(new AssociateTouchListener(this));
		mDefaultRecyclerView.setOnTouchListener(new DefaultTouchListener(this));
		mEtSearch.setOnFocusChangeListener(new SearchFocusListener(this));
		
		//Default RecyclerView
		LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
		linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
		mDefaultRecyclerView.setLayoutManager(linearLayoutManager1);
		loadHotWords();
		seriesAdapter = new SeriesAdapter(defaultSeriesList);
		seriesAdapter.setOnItemClickListener(new DefaultSeriesItemClickListener(this));
		hotWordAdapter = new HotWordAdapter(hotWordList);
		hotWordAdapter.setOnItemClickListener(new HotWordItemClickListener(this));
		mEtSearch.setOnEditorActionListener(new EditorActionListener(this));
		
		if (fromSource == ConstantUtil.FROM_INDEX) {
			mHotWords.setText("热门搜索");
		} else {
			mHotWords.setText("热门试色");
		}
	}
	/**
	 * Hides the soft keyboard using the search field's window token.
	 */
	public void hideKeyboard(boolean hasFocus) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
	}
	
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Pull-to-refresh ends at once without sending any request; on this screen only load-more
		// fetches data.
		mRefreshLayout.endRefreshing();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		boolean canLoadMore = false;
		// Ten or more results count as a full page; fewer means no further page is requested.
		if (resultList != null && resultList.size() >= 10) {
			canLoadMore = true;
			pageIndex += 1;
			loadSearchResult(keyword, false);
		}
		return canLoadMore;
	}

	private void loadHotWords() {
		// Hot words come from the recommend request sent with -1, the same value the try-color
		// screen uses when it refreshes.
		RecommendRequest recommendRequest = new RecommendRequest(-1L);
		NetworkManager.getInstance(this).sendRequest(recommendRequest, new HotWordsCallback(this));
	};
	
	private void bindSearchWatcher() {
		mEtSearch.addTextChangedListener(new SearchTextWatcher(this));
	}
	
	/**
	 * request the associate data from the web
	 */
	final void requestAssociate() {
		// Hides the result area and shows the suggestion list on every text change before checking
		// the text.
		mRefreshLayout.setVisibility(View.GONE);
		mAssociateRecyclerView.setVisibility(View.VISIBLE);
		String keyword = mEtSearch.getText().toString().trim();
		// Input that is empty after trimming, such as three spaces, clears and hides the
		// suggestions without sending a request.
		if (TextUtils.isEmpty(keyword)) {
			associateList.clear();
			associateAdapter.notifyDataSetChanged();
			mAssociateRecyclerView.setVisibility(View.GONE);
		} else {
			AssociateRequest associateRequest = new AssociateRequest(keyword);
			NetworkManager.getInstance(this).sendRequest(associateRequest, new AssociateCallback(this));
		}
	}
	
	final void loadSearchResult(String keyword, boolean isRefresh) {
		// An empty keyword sends nothing, and pageIndex is passed as it stands.
		if (!TextUtils.isEmpty(keyword)) {
			SearchResultRequest searchResultRequest = new SearchResultRequest(keyword, pageIndex);
			NetworkManager.getInstance(this).sendRequest(searchResultRequest, new SearchResultCallback(this, isRefresh));
		}
	}

	/**
	 * Clearing sets empty text, which fires the text watcher added in bindSearchWatcher. Cancel
	 * closes the screen, and a tap on the search field matches no case here.
	 */
	@OnClick({R.id.clear_input, R.id.activity_cancel, R.id.search_default_et})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.clear_input:
			mEtSearch.setText("");
			break;
		case R.id.activity_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
