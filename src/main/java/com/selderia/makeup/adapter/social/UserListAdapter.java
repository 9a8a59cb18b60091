/*
 * Binds user entries to rows showing avatar, nickname, level, intro and a formatted creation date.
 * Each row's root view opens that user's home page through UserClickListener. The list is kept by
 * reference. getCount treats null as empty, while getEntry and getView assume a non-null list and
 * a valid index.
 */
package com.selderia.makeup.adapter.social;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.ImageUtil;
import com.selderia.makeup.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户
 */
public class UserListAdapter extends BaseAdapter {

    Context context;
    /**
     * Holds the holder of whichever row was bound last. getView reassigns it before any use, so no
     * state carries from one call to the next.
     */
    private UserViewHolder viewHolder;
    private List<UserInfoEntry> entries;

    public UserListAdapter(Context context, List<UserInfoEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    /**
     * A non-null list replaces the current one and triggers a redraw. For null, the field and the
     * rows stay as they were and no notification is sent.
     */
    public void setData(List<UserInfoEntry> entries) {
        if (entries != null) {
            this.entries = entries;
            notifyDataSetChanged();
        } else {
            entries = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return entries == null ? 0: entries.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    public UserInfoEntry getEntry(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserInfoEntry entry = getEntry(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_look_me, null);
            viewHolder = new UserViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UserViewHolder) convertView.getTag();
        }
        // Every view is looked up again on each bind, recycled or not, so the holder always refers
        // to the views of the row being bound.
        viewHolder.rootView = convertView.findViewById(R.id.root_layout);
        viewHolder.nameLayout = (LinearLayout) convertView.findViewById(R.id.name_layout);
        viewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.look_head);
        viewHolder.descText = (TextView) convertView.findViewById(R.id.look_desc_tv);
        viewHolder.nameText = (TextView) convertView.findViewById(R.id.look_name_tv);
        viewHolder.levelText = (TextView) convertView.findViewById(R.id.look_level_tv);
        viewHolder.dateText = (TextView) convertView.findViewById(R.id.look_date);

        if (entry != null) {
            // A non-empty avatar goes through ImageUtil.displayLevel, and an empty one sets the
            // default head as the view's background resource.
            if (!TextUtils.isEmpty(entry.avatar) ) {
                ImageUtil.displayLevel(viewHolder.headImage, entry.avatar);
            } else {
                viewHolder.headImage.setBackgroundResource(R.mipmap.img_default_user_head);
            }
            // The first argument here is 0, while MirrorScoreAdapter passes the current time in
            // the same position.
            String time = DateUtils.formatCommonTime(0, entry.createDate);
            viewHolder.dateText.setText(time);
            viewHolder.descText.setText(entry.intro);
            viewHolder.nameText.setText(StringUtils.subUserName(entry.nickname));
            viewHolder.levelText.setText("Lv." + entry.level);
            // The listener goes on the root layout, not on convertView, and is replaced on every
            // bind so it matches the current entry.
            viewHolder.rootView.setOnClickListener(new UserClickListener(this, entry));
        }

        return convertView;
    }



    static class UserViewHolder {
        View rootView;
        LinearLayout nameLayout;
        CircleImageView headImage;
        TextView descText;
        TextView nameText;
        TextView levelText;
        TextView dateText;
    }
}
