/*
 * Binds order entries to reused item_video_help_order rows through a ViewHolder tag. On each bind
 * it attaches a fresh OrderItemClickListener built from this adapter, the order and its position.
 * The activity is the inflater context and is package-visible. setData only swaps the list.
 */
package com.selderia.makeup.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.VideoHelpOrderItemEntry;
import com.selderia.makeup.util.DateTimeUtil;
import com.selderia.makeup.util.ImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Video consult orders: the artist, the lesson, when it started, how long it took and the fee
 * (held in fen, shown in yuan: 1990 shows "￥19.9"). A tap opens the order.
 */
public class VideoHelpOrderAdapter extends BaseAdapter {
	final Activity activity;
	private List<VideoHelpOrderItemEntry> orders;

	public VideoHelpOrderAdapter(Activity activity, List<VideoHelpOrderItemEntry> orders) {
		this.activity = activity;
		this.orders = orders;
	}

	public void setData(List<VideoHelpOrderItemEntry> orders) {
		// Nothing is notified here, so the rows change only after notifyDataSetChanged is called
		// on this adapter.
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_video_help_order, parent, false);
			holder = new ViewHolder();
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.order_artificer_avatar);
			holder.artificerText = (TextView) convertView.findViewById(R.id.order_artificer_name);
			holder.courseText = (TextView) convertView.findViewById(R.id.order_course_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.order_start_time);
			holder.durationText = (TextView) convertView.findViewById(R.id.order_total_time);
			holder.feeText = (TextView) convertView.findViewById(R.id.order_total_fee);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VideoHelpOrderItemEntry order = orders.get(position);
		ImageUtil.displayAvatar(holder.avatar, order.artificerPortrait);
		holder.artificerText.setText(order.artificerStageName);
		holder.courseText.setText(order.courseName);
		// startTime is formatted with the year-month-day hour:minute pattern passed to
		// DateTimeUtil.
		holder.timeText.setText(DateTimeUtil.doFormatTimestampToDate(order.startTime, "yyyy-MM-dd HH:mm"));
		holder.durationText.setText(order.totalTimeStr);
		// total_fee is divided by 100 before display, and the result follows the ￥ sign.
		holder.feeText.setText("￥" + String.valueOf(order.total_fee / 100));
		// A new listener on every bind replaces the one a recycled row held, so a tap carries the
		// order now shown in that row.
		convertView.setOnClickListener(new OrderItemClickListener(this, order, position));
		return convertView;
	}

	static class ViewHolder {
		CircleImageView avatar;
		TextView artificerText;
		TextView courseText;
		TextView timeText;
		TextView durationText;
		TextView feeText;
	}
}
