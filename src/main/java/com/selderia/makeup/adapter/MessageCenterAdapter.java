/*
 * Binds message category summaries to rows of icon, name and unread badge. The icon resource comes
 * from MessageHelper based on the entry's classify value, and the badge shows only for a positive
 * unread count.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.UserIndex;
import com.selderia.makeup.util.MessageHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterAdapter extends BaseAdapter {
	private Context               context;
	private List<UserIndex>           items = new ArrayList<>();


	public MessageCenterAdapter(Context context, List<UserIndex> items) {
		super();
		this.context = context;
		this.items = items;

	}

	public void setItems(List<UserIndex> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list reports no rows, so getView is never asked to index it.
		return items == null ? 0 : items.size();
	}
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			// Inflates with the parent's context rather than the stored one.
			convertView = LayoutInflater.from(arg2.getContext()).inflate(R.layout.item_listview_message_center, null);
			mViewHolder = new ViewHolder();
			mViewHolder.titleView = (TextView) convertView.findViewById(R.id.message_type_title);
			mViewHolder.countView = (TextView) convertView.findViewById(R.id.tv_msg_count);
			mViewHolder.iconView = (ImageView) convertView.findViewById(R.id.img_message_type);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        if (items.size() > 0) {
            UserIndex message = items.get(arg0);
            mViewHolder.titleView.setText(message.name);
            int iconId = MessageHelper.getMessageIcon(message.classify);
            mViewHolder.iconView.setImageResource(iconId);
            if(message.unreadCount > 0){
                // E.g. 7 shows "7" and 100 shows "99+"; the + "" turns the count into text, since
                // setText with an int would look it up as a resource id.
                mViewHolder.countView.setText(message.unreadCount > 99 ? "99+" : message.unreadCount + "");
                mViewHolder.countView.setVisibility(View.VISIBLE);
            }else{
                // Hiding on every bind clears a badge left by a recycled row; INVISIBLE keeps its
                // space in the layout.
                mViewHolder.countView.setVisibility(View.INVISIBLE);
            }

        }
		return convertView;
	}
	static class ViewHolder {
		RelativeLayout rootLayout;
		ImageView      iconView;
		TextView       titleView, subtitleView, extraView, countView;

	}
}
