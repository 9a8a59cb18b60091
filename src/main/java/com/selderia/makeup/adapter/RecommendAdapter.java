/*
 * Shows a list of recommendation names, one TextView per row, from a list that setRecommends
 * replaces and redraws. Rows are inflated from item_texttext and recycled through a ViewHolder
 * kept in each view's tag.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.RecommendEntry;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The empty default list is replaced by the constructor's argument before any use.
	 */
	private List<RecommendEntry> recommends = new ArrayList<RecommendEntry>();

	public RecommendAdapter(List<RecommendEntry> recommends, Context context) {
		this.recommends = recommends;
		this.context = context;
	}

	public void setRecommends(List<RecommendEntry> recommends) {
		this.recommends = recommends;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count is read straight from the list, so the list passed in must not be null.
		return recommends.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecommend(position);
	}

	public RecommendEntry getRecommend(int position) {
		return recommends.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the row position as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_texttext, null);
			holder.numText = (TextView) convertView.findViewById(R.id.text_num);
			holder.contentText = (TextView) convertView.findViewById(R.id.text_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list is re-checked before reading the position, and a null entry leaves the recycled
		// row's text unchanged.
		if (recommends != null && recommends.size() > 0) {
			RecommendEntry entry = recommends.get(position);
			if (entry != null) {
				holder.contentText.setText(entry.name);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		TextView numText, contentText;
	}
}
