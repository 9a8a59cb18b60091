/*
 * Lists the user's video-consultation orders in a pull-to-refresh list under a count header.
 * onCreate requests the first page. Pull-down asks for orders relative to the first item held, and
 * load-more asks relative to the last one. Each response replaces orderEntry, redraws the count
 * and merges orderEntry.orderList into orderItems. isFirstPage and isRefreshing are set by the
 * list callbacks before the request goes out; they decide whether the adapter is created or
 * updated and whether new items go in front or at the end. onActivityResult writes order status
 * changes reported by another screen into the held list.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.VideoHelpOrderAdapter;
import com.selderia.makeup.beans.VideoHelpOrderEntry;
import com.selderia.makeup.beans.VideoHelpOrderItemEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.videohelp.OrderListRequest;
import com.selderia.makeup.util.DateTimeUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoHelpOrderActivity extends Activity implements View.OnClickListener, XListView.ListLoadListener {

	private ImageView finishImage;

	private XListView orderListView;
	private VideoHelpOrderAdapter orderAdapter;

	private TextView countText;

	private List<VideoHelpOrderItemEntry> orderItems;
	VideoHelpOrderEntry orderEntry;

	/**
	 * Stays true until the first pull gesture. While it is true, each response builds a new
	 * adapter instead of updating the existing one.
	 */
	private boolean isFirstPage = true;// 下拉刷新标志
    
	/**
	 * Starts as true, so the first page is inserted at the front of an empty list, which keeps its
	 * server order.
	 */
	private boolean isRefreshing = true;// 区分下拉刷新和加载更多

	/**
	 * onActivityResult checks these codes, so a screen reporting an order's new status has to use
	 * the same values.
	 */
	public static int orderRequestCode = 120;
	public static int orderResultCode = 121;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_help_order);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		initViews();
		setupListView();
		setupListeners();
		// Page 0 with id 0 asks for the first page. onRefresh uses page 1 and onLoadMore page 2,
		// each with a startTime taken from the held list.
		requestOrders(0, 0, 0);
	}

	private void initViews() {
		finishImage = (ImageView) findViewById(R.id.img_finish);
		orderListView = (XListView) findViewById(R.id.xListView_video_help_order);
		countText = (TextView) findViewById(R.id.text_video_help_count);

		orderItems = new ArrayList<VideoHelpOrderItemEntry>();
		orderEntry = new VideoHelpOrderEntry();
		
	}

	private void setupListView() {
		orderListView.setRefreshTime("未更新");
		orderListView.setListLoadListener(this);

	}

	private void setupListeners() {
		finishImage.setOnClickListener(this);

	}

	/**
	 * @category 获取订单列表
	 */

	private void requestOrders(int fakepage, int type, long fakeId) {

		WeakReference<VideoHelpOrderActivity> weakReference = new WeakReference<VideoHelpOrderActivity>(this);

		String userID = ShareSaveUtil.doGetUserID(this);
		OrderListRequest orderListRequest = new OrderListRequest(userID, String.valueOf(fakepage), String.valueOf(fakeId));
		NetworkManager.getInstance(this).sendRequest(orderListRequest, new VideoHelpOrderListResponseBack(weakReference));

	}

	class VideoHelpOrderListResponseBack implements ResponseListener<Boolean> {
		WeakReference<VideoHelpOrderActivity> activityRef;

		public VideoHelpOrderListResponseBack(WeakReference<VideoHelpOrderActivity> activityRef) {
			this.activityRef = activityRef;
		}

		@Override
		public void onResponse(NetResponse response, Boolean error, NetError err) {
			VideoHelpOrderActivity activity = activityRef.get();
			if (activity != null) {

				// The Boolean named error is true when the request succeeded. In that case the
				// result is cast to VideoHelpOrderEntry and the header and list are updated;
				// otherwise the NetError is shown as a toast.
				if (error) {
					activity.orderEntry = (VideoHelpOrderEntry) response.getResult();
					activity.updateCountText();
					activity.refreshOrderList();

				} else {
					PrintUtil.showErrorToast(activity, err);
				}

			}

		}
	}

	final void updateCountText() {
		String countFormatText = "咨询次数    " + orderEntry.totalCount + "    次";
		SpannableString spannableString = new SpannableString(countFormatText);
		// The span starts after "咨询次数 " (5 chars) and ends before the last char. Example:
		// totalCount 3 gives "咨询次数    3    次", which is 14 chars, so chars 5 to 12 (the padding
		// and the number) are coloured and the final 次 is not.
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF387A")), "咨询次数 ".length(), spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		countText.setText(spannableString);
	}

	final void refreshOrderList() {
		int entryNum = orderEntry.orderList.size();
		// An empty page returns before onDataLoaded and the pull-load switch are touched, so the
		// list keeps its previous state.
		if (orderEntry.orderList.size() == 0) {
			return;
		}

		VideoHelpOrderItemEntry itemEntry;

		for (int i = 0; i < entryNum; i++) {

			itemEntry = orderEntry.orderList.get(i);
			// A refresh brings the orders newer than the first one held, which go in front;
			// load-more appends the older ones.
			orderItems.add(isRefreshing ? i : orderItems.size(), itemEntry);
		}

		if (isFirstPage) {
			orderAdapter = new VideoHelpOrderAdapter(this, orderItems);
			orderListView.setAdapter(orderAdapter);
		} else {
			orderAdapter.setData(orderItems);
			orderAdapter.notifyDataSetChanged();
		}

		orderListView.onDataLoaded();
		
		// Load-more is offered only once at least 10 orders are held. For example, 7 held orders
		// hide it, and 10 or more show it.
		if (orderItems.size() >= 10) {
			orderListView.setPullLoadEnable(true);
		} else {
			orderListView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_finish:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		isFirstPage = false;
		isRefreshing = true;
		// A refresh needs at least one held order to take its startTime from. With none, only the
		// loading indicators are reset.
		if (orderItems != null && !orderItems.isEmpty()) {
		
			VideoHelpOrderItemEntry item=orderItems.get(0);
			PrintUtil.i("================================= onRefresh : "+item.startTime);
			requestOrders(1, 10, item.startTime);
			orderAdapter.notifyDataSetChanged();
		}
		
		// The indicators stop as soon as the request is sent. The response fills the list later,
		// through refreshOrderList.
		finishLoading();

	}

	/**
	 * @category 完成加载
	 */

	private void finishLoading() {
		// Stops both the header and the footer indicators, whichever gesture started them, and
		// stamps the refresh label with the current time.
		orderListView.stopRefresh();
		orderListView.stopLoadMore();
		orderListView.setRefreshTime(DateTimeUtil.doFormatNowDate("yyyy-MM-dd HH:mm:ss"));
	}

	@Override
	public void onLoadMore() {
		
		isFirstPage = false;
		isRefreshing = false;
		
		// The last held order's startTime is sent as the boundary for the next page.
		VideoHelpOrderItemEntry item=orderItems.get(orderItems.size()-1);
		
		requestOrders(2, 10, item.startTime);
		
		PrintUtil.i("================================= onLoadMore : "+item.startTime);

		orderAdapter.notifyDataSetChanged();

	     finishLoading();

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == orderRequestCode && resultCode == orderResultCode && data != null) {

			// -1 marks a missing extra. The position indexes orderItems directly, so it has to
			// fall inside the held list.
			int position = data.getIntExtra("orderPosition", -1);
			int status = data.getIntExtra("orderStatus", -1);

			if (position != -1 && status != -1 && orderItems != null && orderItems.size() > 0) {

				orderItems.get(position).status = status;
				orderAdapter.setData(orderItems);
				orderAdapter.notifyDataSetChanged();
			}

		}
	}
}
