/*
 * Lists the user's questions of consult type "2" in a pull-to-refresh view that pages by the time
 * of the last question. onCreate sets the title, prepares the views and empty hint, then runs
 * initList. initList creates the list and adapter, starts the refresh indicator, sends the first
 * request with a MyOneToOneLoadCallback, and attaches the adapter and item click listener. A
 * positive oneToOneClose count in the stored unread record makes BadgeManager fetch the consult
 * list for the same type. updateEmptyView swaps the empty hint and the refresh layout depending on
 * whether questions has entries.
 */
package com.selderia.makeup.consult;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.ConsultAdapter;
import com.selderia.makeup.badge2.BadgeManager;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.ConsultListRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.TitleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MyOneToOneActivity
 * @Description: 我的1对1提问
 */

public class MyOneToOneActivity extends Activity implements BGARefreshLayout.BGARefreshLayoutDelegate {

	Context context;
	private android.view.View.OnClickListener titleClickListener = new MyOneToOneBackListener(MyOneToOneActivity.this);
	private ListView questionListView;

	BGARefreshLayout refreshLayout;
	List<ConsultsEntry> questions;
	List<ConsultsEntry> unusedQuestionsFirst;
	List<ConsultsEntry> unusedQuestionsSecond;
	/**
	 * Paging cursor read by load-more; while it is 0, load-more sends no request and reports that
	 * there is nothing more.
	 */
	long lastQuestionTime;

	ConsultAdapter questionAdapter;
	private LinearLayout emptyHint;
	private TextView emptyText;
	private ImageView emptyImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_consult_my_onetoone_fragment);
		context = this;
		TitleUtils.initTitle(findViewById(R.id.include_title_my_onetoone_quesiton), "", "1对1提问", "", titleClickListener, null);
		initViews();
		initList();
		showUnreadNotice();
	}
	
	private void showUnreadNotice() {
		// The record and its boxed oneToOneClose are both checked for null before the value is
		// unboxed for the comparison.
		if (ConstantUtil.mConsultUnRead != null && ConstantUtil.mConsultUnRead.oneToOneClose != null && ConstantUtil.mConsultUnRead.oneToOneClose > 0) {
			BadgeManager.getInstance().fetchConsultList(this, 2, "");
		}
	}
	
	private void initViews() {
		questionListView = (ListView) findViewById(R.id.lv_fragment_consult_my_onetoone_question_list);
		refreshLayout = (BGARefreshLayout) findViewById(R.id.swipeRefreshLayout_my_onetoone_question_list);
		refreshLayout.setDelegate(this);
		refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true));
		emptyHint = (LinearLayout) findViewById(R.id.empty_hint);
		emptyImage = (ImageView) findViewById(R.id.hint_imageview);
		emptyText = (TextView) findViewById(R.id.hint_text);

		emptyText.setText("暂无提问");
		emptyImage.setBackground(context.getResources().getDrawable(R.mipmap.icon_empty_ask));
	}

	public void initList() {
		questions = new ArrayList<ConsultsEntry>();
		questionAdapter = new ConsultAdapter(context, questions);
		// Starts the refresh indicator before the first request is sent below.
		refreshLayout.beginRefreshing();
		requestQuestions(false);
		questionListView.setAdapter(questionAdapter);
		questionListView.setOnItemClickListener(new MyOneToOneItemClickListener(this));
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
		requestQuestions(false);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
		boolean hasMore = true;
		if (lastQuestionTime > 0) {
			requestQuestions(true);
		} else {
			hasMore = false;
		}
		return hasMore;
	}

	private void requestQuestions(final boolean loadMore) {
		// Shadows the field of the same name; unless loading more with a positive cursor, 0 is
		// sent and the first page is requested.
		long lastQuestionTime = 0;
		if (loadMore && this.lastQuestionTime > 0) {
			lastQuestionTime = this.lastQuestionTime;
		}

		// Type "2" matches the int passed to BadgeManager in showUnreadNotice.
		ConsultListRequest request = new ConsultListRequest("2", lastQuestionTime);
		NetworkManager.getInstance(context).sendRequest(request, new MyOneToOneLoadCallback(this, loadMore));
		// The indicator is closed as soon as sendRequest returns, on refresh and load-more alike.
		refreshLayout.endRefreshing();
	}

	final void updateEmptyView() {
		// An empty list hides the refresh layout as a whole and shows the hint in its place.
		if (questions != null && questions.size() > 0) {
			emptyHint.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
		} else {
			emptyHint.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
		}
	}

}
