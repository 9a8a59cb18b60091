/*
 * Binds an ArrayList of MirrorAnalysedEntry to reused item_mirror_history rows through a
 * ViewHolder tag. setData replaces the list, the highlight flag and the selected position
 * together, then notifies, so all three take effect in one redraw. Until setData runs, highlight
 * is false and no row is coloured.
 */
package com.selderia.makeup.adapter.mirror;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.mirror.MirrorAnalysedEntry;
import com.selderia.makeup.util.DateTimeUtil;

import java.util.ArrayList;

/**
 * Past mirror reports: title, summary, day and the looks score. With highlight set, the row at
 * selectedPosition is drawn in the accent colour.
 */
public class MirrorListAdapter extends BaseAdapter {
	Context context;
	private ArrayList<MirrorAnalysedEntry> entries;
	private boolean highlight;
	/**
	 * Compared with each row's position. It defaults to 0 but has an effect only while highlight
	 * is true, and a value outside 0..getCount()-1 highlights no row.
	 */
	private int selectedPosition;

	public MirrorListAdapter(Context context, ArrayList<MirrorAnalysedEntry> entries) {
		this.context = context;
		this.entries = entries;
	}

	public void setData(ArrayList<MirrorAnalysedEntry> entries, boolean highlight, int selectedPosition) {
		this.entries = entries;
		this.highlight = highlight;
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entries == null ? 0 : entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the row is not attached here and the list adds it
			// itself.
			convertView = View.inflate(context, R.layout.item_mirror_history, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.mirror_history_title);
			holder.descText = (TextView) convertView.findViewById(R.id.mirror_history_desc);
			holder.dateText = (TextView) convertView.findViewById(R.id.mirror_history_date);
			holder.rankText = (TextView) convertView.findViewById(R.id.mirror_history_rank);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MirrorAnalysedEntry entry = entries.get(position);
		holder.titleText.setText(entry.title);
		holder.descText.setText(entry.desc);
		holder.dateText.setText(DateTimeUtil.formatToDay(entry.createTime));
		holder.rankText.setText(String.valueOf(entry.rank));
		// Both branches set a colour, so a recycled row that was highlighted returns to the normal
		// colour. With highlight true and selectedPosition 2, only row 2 uses the accent.
		holder.titleText.setTextColor(highlight && position == selectedPosition
				? context.getResources().getColor(R.color.color_ff6622)
				: context.getResources().getColor(R.color.color_2b));
		return convertView;
	}

	static class ViewHolder {
		TextView titleText;
		TextView descText;
		TextView dateText;
		TextView rankText;
	}
}
