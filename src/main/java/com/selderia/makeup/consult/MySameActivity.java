/*
 * Lists consult questions in a pull-to-refresh list that pages by a createTime cursor, under a
 * title bar whose left icon closes the activity. initialize builds the question list and adapter
 * and sends the first request. Later pulls and load-more calls go through loadQuestions, whose
 * response goes to MySameLoadCallback with this activity and the load-more flag. Load-more depends
 * on lastCreateTime, which this class only reads, and updateEmptyView swaps the list for an empty
 * hint according to questions.
 */
package com.selderia.makeup.consult;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.ConsultListRequest;
import com.selderia.makeup.util.TitleUtils;

import java.util.ArrayList;
import java.util.List;

public class MySameActivity extends Activity implements BGARefreshLayout.BGARefreshLayoutDelegate{
	private ListView listView;

	List<ConsultsEntry> pageQuestions;
	List<ConsultsEntry> allQuestions;
	/**
	 * Paging cursor; while it stays 0, load-more is refused.
	 */
	long lastCreateTime;
	ConsultAdapter adapter;
	BGARefreshLayout refreshLayout;
	Context context;
	/**
	 * Shared with the adapter, and read by the row click handler and by updateEmptyView.
	 */
	List<ConsultsEntry> questions;
	private LinearLayout emptyHintLayout;
	private TextView hintText;
	private ImageView emptyImage;
	private OnClickListener navClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_title_left:
					finish();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_consult_my_samequestion_fragment);
		context = this;
		TitleUtils.initTitle(findViewById(R.id.include_navibar_my_same_question), "", "围观", "", navClickListener, null);
		initViews();
		initialize();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_fragment_consult_my_same_question_list);
		refreshLayout = (BGARefreshLayout) findViewById(R.id.swipeRefreshLayout_my_same_question_list);
		
		refreshLayout.setDelegate(this);
		refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
		
		emptyHintLayout = (LinearLayout) findViewById(R.id.empty_hint);
		emptyImage = (ImageView) findViewById(R.id.hint_imageview);
		hintText = (TextView) findViewById(R.id.hint_text);
		
		hintText.setText("暂无提问");
		emptyImage.setBackground(context.getResources().getDrawable(R.mipmap.icon_empty_ask));
	}

	
	public void initialize() {
		// The list must exist before loadQuestions runs, because the adapter and the click handler
		// read it.
		questions = new ArrayList<>();
		adapter = new ConsultAdapter(context, questions);
		
		loadQuestions(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes questions directly, and a null entry ignores the tap.
				ConsultsEntry entry = questions.get(position);

				if (entry != null) {
					new MySameItemClickListener(MySameActivity.this).onItemClick(parent, view, position, id);
				}
			}
		});
	}
	
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		loadQuestions(false);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		boolean beginRefreshing = true;
		// Returning false tells the layout that no load started, and no request is sent.
		if (lastCreateTime > 0) {
			loadQuestions(true);
		} else {
			beginRefreshing = false;
		}
		return beginRefreshing;
	}

	private void loadQuestions(boolean isLoadMore) {
		// A refresh, or load-more with no cursor, sends 0; otherwise the stored lastCreateTime is
		// sent as it is.
		Long createTime = null;

		if (isLoadMore) {
			if (lastCreateTime > 0) {
				createTime = lastCreateTime;
			} else {
				createTime = 0l;
			}
		} else {
			createTime = 0l;
		}
		
		ConsultListRequest request = new ConsultListRequest("5", createTime);
		NetworkManager.getInstance(context).sendRequest(request, new MySameLoadCallback(this, isLoadMore));
	}
	
	/**
	 * The empty hint shows and the list layout hides when questions is null or empty, and the
	 * reverse otherwise.
	 */
	final void updateEmptyView() {
		if (questions != null && questions.size() > 0) {
			emptyHintLayout.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
		} else {
			emptyHintLayout.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
		}
	}
}
