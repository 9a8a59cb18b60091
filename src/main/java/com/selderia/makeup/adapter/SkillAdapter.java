/*
 * Binds each Skill in the held list to a reused item_skill row. A ViewHolder kept in the row's tag
 * means each row looks up its four views only once, and on each rebind only the avatar and texts
 * are set again from the Skill at that position.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.Skill;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.ImageUtil;
import com.selderia.makeup.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Tips shared on a makeup step: avatar, nickname, time and text. The list is read live, so the
 * screen refills it and calls notifyDataSetChanged.
 */
public class SkillAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference and never copied: getCount and getView read it on every call, so changes
	 * made by the screen show once the adapter is notified. A null list counts as zero rows, but
	 * getItem and getView then must not be called.
	 */
	private List<Skill> skills;

	public SkillAdapter(Context context, List<Skill> skills) {
		this.context = context;
		this.skills = skills;
	}

	@Override
	public int getCount() {
		return skills == null ? 0 : skills.size();
	}

	@Override
	public Object getItem(int position) {
		return skills.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing parent with attachToRoot false gives the row the list's layout params while
			// leaving it to the list view to add the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_skill, parent, false);
			holder = new ViewHolder();
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.skill_avatar);
			holder.nameText = (TextView) convertView.findViewById(R.id.skill_nickname);
			holder.timeText = (TextView) convertView.findViewById(R.id.skill_time);
			holder.contentText = (TextView) convertView.findViewById(R.id.skill_content);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so no findViewById runs on this path.
			holder = (ViewHolder) convertView.getTag();
		}
		Skill skill = skills.get(position);
		ImageUtil.displayAvatar(holder.avatar, skill.userAvatar);
		holder.nameText.setText(StringUtils.subUserName(skill.userNickname));
		holder.timeText.setText(DateUtils.formatCommonTime(0, skill.createTime));
		holder.contentText.setText(skill.content);
		return convertView;
	}

	static class ViewHolder {
		CircleImageView avatar;
		TextView nameText;
		TextView timeText;
		TextView contentText;
	}
}
