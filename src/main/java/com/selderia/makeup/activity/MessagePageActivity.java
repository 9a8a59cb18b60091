/*
 * Shows the messages of one category chosen in the message center, pages through them by timestamp
 * and opens each one on tap. The category id, title and starting unread count arrive as intent
 * extras. beginRefreshing then loads the first page with cursor 0, and load-more uses the last
 * loaded item's timestamp as its cursor. Tapping an item with status 0 sends a read request
 * through MessageMarkReadHandler, while any other item opens at once through openPageDetail, which
 * turns the message into push-style parameters for MessageHelper.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.adapter.MessageTypeAdapter;
import com.selderia.makeup.beans.UserPage;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.user2.UserPageMessageRequest;
import com.selderia.makeup.network.user2.UserReadRequest;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.MessageHelper;
import com.selderia.makeup.util.ShareSaveUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessagePageActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

	private int classify;
	public int pageCount;
	public int unreadCount;
	WeakReference<MessagePageActivity> activityRef = new WeakReference<MessagePageActivity>(this);
	// data
	com.selderia.makeup.adapter.MessageTypeAdapter adapter;
	BGARefreshLayout refreshLayout;
	List<UserPage> pages;

	private String userId, soaId;
	/* layout */
	private ListView listView;
	private View emptyView;
	private ImageView backImage;
	private TextView titleText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_type);

		initViews();
	}

	private void initViews() {
		userId = ShareSaveUtil.doGetUserID(this);
		soaId = ShareSaveUtil.doGetSoaID(this);

		refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
		backImage = (ImageView) findViewById(R.id.back_img_cancel);
		backImage.setOnClickListener(this);
		backImage.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.common_title);
		listView = (ListView) findViewById(R.id.message_fragment_data);
		emptyView = findViewById(R.id.layout_empty);

		refreshLayout.setDelegate(this);
		refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true));

		// pages is still null at this point.
		adapter = new MessageTypeAdapter(this, pages, userId, soaId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Defaults of 0 apply when the activity is started without these extras.
		classify = getIntent().getIntExtra("classify", 0);
		String name = getIntent().getStringExtra("name");
		unreadCount = getIntent().getIntExtra("indexUnReadCount", 0);
		titleText.setText(name);

		refreshLayout.beginRefreshing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img_cancel:
			this.finish();
			break;
		}
	}

	/**
	 * @see cn.bingoogolapple.refreshlayout.BGARefreshLayout.BGARefreshLayoutDelegate#onBGARefreshLayoutBeginRefreshing(cn.bingoogolapple.refreshlayout.BGARefreshLayout)
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		loadPages();
	}

	/**
	 * @see cn.bingoogolapple.refreshlayout.BGARefreshLayout.BGARefreshLayoutDelegate#onBGARefreshLayoutBeginLoadingMore(cn.bingoogolapple.refreshlayout.BGARefreshLayout)
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Load-more runs only once at least 10 items are loaded; a shorter list gets no further
		// request, and false tells the layout that nothing more is loading.
		if (pages != null && pages.size() >= 10) {
			loadMorePages();
			return true;
		}

		return false;
	}

	private void loadPages() {
		// A cursor of 0 requests the first page; the response goes to MessagePageResponseHandler.
		UserPageMessageRequest messageRequest = new UserPageMessageRequest(classify, 0);
		NetworkManager.getInstance(this).sendRequest(messageRequest, new MessagePageResponseHandler(this));
	}

	final void updateEmptyState() {
		// A null or empty list swaps the refresh layout for the empty view; any item swaps them
		// back.
		if (pages != null && pages.size() > 0) {
			emptyView.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
		}
	}

	/** 加载更多 */
	private void loadMorePages() {
		// The cursor is the timestamp of the last item in the list; with 10 loaded items that is
		// pages.get(9).timestamp.
		int lastIndex = pages.size() - 1;
		UserPage userPage = pages.get(lastIndex);
		long lastPageTime = userPage.timestamp;

		UserPageMessageRequest messageRequest = new UserPageMessageRequest(classify, lastPageTime);
		NetworkManager.getInstance(this).sendRequest(messageRequest, new MessageLoadMoreHandler(this));
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored until pages holds items; position indexes pages directly.
		if (pages == null ||pages.size()<=0){
			return;
		}
		
		UserPage userPage = pages.get(position);
		
		HashMap<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("messageTitle", userPage.title);
		map.put("messageId", userPage.Id);
		DataUtil.getInstance().doStatistic(this, "Event_User_Center_Message_Detail_ID", map);
		
		// Status 0 takes the read-request path first; every other status opens directly.
		if (userPage.status == 0) {
			markPageReadAndOpen(userPage, position);
		} else {
			openPageDetail(userPage);
		}
	}

	
	private void markPageReadAndOpen(final UserPage userPage, int position) {
		// With an empty Id no request is sent, so the item is neither marked nor opened.
		if (!TextUtils.isEmpty(userPage.Id)) {
			UserReadRequest readRequest = new UserReadRequest(userPage.Id, "");
			NetworkManager.getInstance(this).sendRequest(readRequest, new MessageMarkReadHandler(this, position, userPage));
		}
	}

	void openPageDetail(final UserPage userPage) {

		HashMap<String, String> params = new HashMap<String, String>();
		// extras 的键统一加上 "push_" 前缀
		Map<String, String> extras = ListUtil.toMap(userPage.extra);
		// Every extra key gets a "push_" prefix, and the four fixed keys are put after the loop,
		// so they win over a clashing extra: an extra named "title" becomes "push_title" and is
		// then replaced by userPage.title.
		for (Map.Entry<String, String> entry : extras.entrySet()) {
			params.put("push_" + entry.getKey(), entry.getValue());
		}
		params.put("push_title", userPage.title);
		params.put("push_content", userPage.content);
		params.put("push_timestamp", DateUtils.formatCommonTime(0, userPage.timestamp));
		params.put("push_type", String.valueOf(userPage.type));

		MessageHelper.handlePush(this, params, userId, soaId, true, null);
	}

	@Override
	protected void onDestroy() {
		if (pages != null) {
			pages = null;
		}

		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		DataUtil.getInstance().doOnResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		DataUtil.getInstance().doOnPause(this);
	}

}
