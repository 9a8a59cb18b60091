/*
 * Lists the user's message categories in an adapter shared through BadgeManager and opens a
 * category's message page when one is tapped. Starting the refresh in initViews leads to
 * onBGARefreshLayoutBeginRefreshing, which sends the index request when a user id is stored; the
 * response goes to MessageCenterResponseHandler. A tap stores its row in selectedPosition so that
 * onActivityResult can write the unread count returned by MessagePageActivity back into that row.
 */
package com.selderia.makeup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.MessageCenterAdapter;
import com.selderia.makeup.badge2.BadgeManager;
import com.selderia.makeup.beans.UserIndex;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.user2.UserIndexRequest;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 消息页
 * 
 */
public class MessageCenterActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
	// data
	MessageCenterAdapter adapter;
	BGARefreshLayout refreshLayout;
	List<UserIndex> userIndexes;

	private int selectedPosition;
	private String userId;
	/* layout */
	private ListView messageListView;
	private ImageView backImage;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);

		PushAgent.getInstance(this).onAppStart();

		initViews();
	}

	/**
	 * 设置View显示
	 */
	private void initViews() {
		userId = ShareSaveUtil.doGetUserID(this);

		refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
		messageListView = (ListView) findViewById(R.id.message_activity_data);
		backImage = (ImageView) findViewById(R.id.back_img_cancel);
		backImage.setOnClickListener(this);
		backImage.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.common_title);
		titleText.setText(R.string.text_message_center);
		titleText.setVisibility(View.VISIBLE);

		refreshLayout.setDelegate(this);
		refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true));

		// The adapter is the one held by BadgeManager's messages, not a new instance, so this list
		// shows that shared adapter's state.
		adapter = BadgeManager.getInstance().getMessages().getAdapter();
		messageListView.setAdapter(adapter);
		messageListView.setOnItemClickListener(this);

		// Runs after the delegate and adapter are set, so the refresh it starts reaches
		// onBGARefreshLayoutBeginRefreshing below.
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
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps do nothing until userIndexes holds entries; after that, position is used as a
		// direct index into it.
		if (userIndexes==null || userIndexes.size()<=0){
			return;
		}
		
		UserIndex userIndex = userIndexes.get(position);
		
		HashMap<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("messageType", String.valueOf(userIndex.classify));
		DataUtil.getInstance().doStatistic(this, "Event_User_Center_Message_Type_ID", map);
		
		// 记录当前点击
		selectedPosition = position;
		
		// Request code 1100 pairs with the check in onActivityResult; the extras carry the
		// category id, its display name and its unread count as the page's starting values.
		Intent intent = new Intent(this, MessagePageActivity.class);
		intent.putExtra("classify", userIndex.classify);
		intent.putExtra("name", userIndex.name);
		intent.putExtra("indexUnReadCount", userIndex.unreadCount);
		this.startActivityForResult(intent, 1100);
	}

	/**
	 * @see cn.bingoogolapple.refreshlayout.BGARefreshLayout.BGARefreshLayoutDelegate#onBGARefreshLayoutBeginRefreshing(cn.bingoogolapple.refreshlayout.BGARefreshLayout)
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		loadMessageIndex();
	}

	/**
	 * @see cn.bingoogolapple.refreshlayout.BGARefreshLayout.BGARefreshLayoutDelegate#onBGARefreshLayoutBeginLoadingMore(cn.bingoogolapple.refreshlayout.BGARefreshLayout)
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Paging is not supported here; returning false tells the layout that no further loading
		// happens.
		return false;
	}

	private void loadMessageIndex() {
		// The id is read again on each refresh rather than taken from the field; with no stored
		// id, no request is sent.
		String userId = ShareSaveUtil.doGetUserID(MessageCenterActivity.this);
		if (!TextUtils.isEmpty(userId)) {
			UserIndexRequest userIndexRequest = new UserIndexRequest(userId);
			NetworkManager.getInstance(this).sendRequest(userIndexRequest, new MessageCenterResponseHandler(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1101 from that page carries an update; any other result leaves the list
		// unchanged.
		if (requestCode == 1100 && resultCode == 1101) {
			// 未读总数
			int unReadCount = data.getIntExtra("unReadCount", 0);
			// selectedPosition is the row tapped before the page opened. For example, tapping row
			// 2 and returning with unReadCount 3 sets that entry's count to 3 and hands the whole
			// list back to the adapter.
			if (userIndexes != null && userIndexes.get(selectedPosition) != null) {
				if (adapter != null) {
					userIndexes.get(selectedPosition).unreadCount = unReadCount;
					adapter.setItems(userIndexes);
				}
			}
		}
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

	@Override
	protected void onDestroy() {
		if (userIndexes != null) {
			userIndexes = null;
		}

		super.onDestroy();
	}

}
