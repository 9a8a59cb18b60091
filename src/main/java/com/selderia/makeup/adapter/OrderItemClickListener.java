package com.selderia.makeup.adapter;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.VideoHelpOrderActivity;
import com.selderia.makeup.activity.VideoHelpOrderInfoActivity;
import com.selderia.makeup.activity.VideoHelpPayActivity;
import com.selderia.makeup.beans.VideoHelpOrderItemEntry;

/**
 * Opens a tapped order: an unpaid (0) or free (11) order goes to payment, any other to the order
 * details. Both carry the row's position, so a changed status comes back to the order list.
 */
class OrderItemClickListener implements View.OnClickListener {
	final VideoHelpOrderAdapter adapter;
	final VideoHelpOrderItemEntry order;
	final int position;

	OrderItemClickListener(VideoHelpOrderAdapter adapter, VideoHelpOrderItemEntry order, int position) {
		this.adapter = adapter;
		this.order = order;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		if (order.status == 0 || order.status == 11) {
			intent = new Intent(adapter.activity, VideoHelpPayActivity.class);
			intent.putExtra("amount", order.total_fee);
			intent.putExtra("orderId", order._id);
			intent.putExtra("status", order.status);
			intent.putExtra("totalTimeStr", order.totalTimeStr);
		} else {
			intent = new Intent(adapter.activity, VideoHelpOrderInfoActivity.class);
			intent.putExtra("orderEntry", order);
		}
		intent.putExtra("orderPosition", position);
		adapter.activity.startActivityForResult(intent, VideoHelpOrderActivity.orderRequestCode);
	}
}
