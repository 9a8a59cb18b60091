/*
 * Binds a chapter list and a parallel array of drawable resource ids to reused item_step_grid
 * cells. Each cell keeps its icon and name views in a ViewHolder tag, and getView takes the icon
 * with the same index as the chapter.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.Chapter;

import java.util.List;

/**
 * Grid of a lesson's chapters (steps): the step's icon, taken by position from icons, and the
 * chapter name. A step past the end of icons shows no icon.
 */
public class StepGridAdapter extends BaseAdapter {
	private Context context;
	private List<Chapter> chapters;
	/**
	 * Indexed by the same position as chapters; it may be shorter than chapters, or null.
	 */
	private int[] icons;

	public StepGridAdapter(Context context, List<Chapter> chapters, int[] icons) {
		this.context = context;
		this.chapters = chapters;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return chapters == null ? 0 : chapters.size();
	}

	@Override
	public Object getItem(int position) {
		return chapters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_step_grid, parent, false);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.step_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.step_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With 5 chapters and 3 icons, positions 0 to 2 get icons[0] to icons[2], and positions 3
		// and 4 fall to the else branch.
		if (icons != null && position < icons.length) {
			holder.iconView.setImageResource(icons[position]);
		} else {
			// Clearing is needed because a recycled cell would otherwise keep the icon of the step
			// it showed before.
			holder.iconView.setImageDrawable(null);
		}
		holder.nameText.setText(chapters.get(position).name);
		return convertView;
	}

	static class ViewHolder {
		ImageView iconView;
		TextView nameText;
	}
}
