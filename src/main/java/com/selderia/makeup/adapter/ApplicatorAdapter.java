/*
 * Supplies one text row per ShowCator entry for a popup list, showing each entry's name and
 * coloring the row whose shown text equals selectedName. Rows are reused through a ViewHolder kept
 * as the view's tag.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.ShowCator;

import java.util.List;

public class ApplicatorAdapter extends BaseAdapter {
	private Context context;
	private List<ShowCator> shows;
	private List<String> unusedNames;
	/**
	 * Compared with each row's displayed text, not with the entry itself, so two entries with the
	 * same name are both highlighted.
	 */
	private String selectedName;

	public ApplicatorAdapter(Context context, List<ShowCator> shows, String selectedName) {
		this.context = context;
		this.shows = shows;
		this.selectedName = selectedName;
	}

	@Override
	public int getCount() {
		return shows == null ? 0 : shows.size();
	}

	@Override
	public Object getItem(int position) {
		return shows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_popupwindow_applicator, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.text_item_popupwindow_applicator);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry or name clears the text, so a recycled row does not keep its earlier
		// name.
		final ShowCator entity = shows != null && shows.get(position) != null ? shows.get(position) : null;
		if (entity != null && entity.name != null) {
			holder.nameText.setText(entity.name);
		} else {
			holder.nameText.setText("");
		}
		// Because the check uses the displayed text, a null entry or null name shows "" and is
		// highlighted when selectedName is also empty.
		if (holder.nameText.getText().toString().equals(selectedName)) {
			holder.nameText.setTextColor(Color.parseColor("#FFFF387A"));
		} else {
			// The background is cleared only in this branch; the highlighted branch changes the
			// text color alone.
			holder.nameText.setTextColor(Color.parseColor("#000000"));
			holder.nameText.setBackground(null);
		}
		return convertView;
	}

	static class ViewHolder {
		private TextView nameText;
	}
}
