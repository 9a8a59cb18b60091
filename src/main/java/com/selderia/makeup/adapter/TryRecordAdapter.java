/*
 * Feeds an ExpandableListView from SortTryRecord groups, each holding a date and a nodes list of
 * TryRecord children whose series supplies the picture, name and brand. Group rows look up their
 * date view on every bind, while child rows cache their three views in a ChildHolder tag. Pictures
 * load through the Universal Image Loader singleton with one options object built in the
 * constructor. setData replaces the groups and notifies the list so it redraws.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.SortTryRecord;
import com.selderia.makeup.beans.TryRecord;
import com.selderia.makeup.beans.v250Beans.MakeupCosmeticsSeriesEntity;

import java.util.List;

/**
 * Try-on records grouped by date: a date header per group, then the series tried that day with
 * their picture, name and brand.
 */
public class TryRecordAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<SortTryRecord> groups;
	/**
	 * Built once and shared by every child row: the same placeholder shows while loading, for a
	 * null or empty URI, and on failure, and loaded images are cached in memory and on disc.
	 */
	private DisplayImageOptions imageOptions;

	public TryRecordAdapter(Context context, List<SortTryRecord> groups) {
		this.context = context;
		this.groups = groups;
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.cosmetic_load_default)
				.showImageForEmptyUri(R.mipmap.cosmetic_load_default)
				.showImageOnFail(R.mipmap.cosmetic_load_default).cacheInMemory(true).cacheOnDisc(true)
				.build();
	}

	public void setData(List<SortTryRecord> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose nodes list is null reports zero children, so it expands to nothing.
		List<TryRecord> nodes = groups.get(groupPosition).nodes;
		return nodes == null ? 0 : nodes.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Does not check nodes for null, so callers must stay below getChildrenCount for that
		// group.
		return groups.get(groupPosition).nodes.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which change when the groups are replaced, so false tells the
		// list not to rely on them.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_try_record_date, parent, false);
		}
		// No holder is used for group rows, so the date view is found again on each bind.
		TextView dateText = (TextView) convertView.findViewById(R.id.try_record_date);
		dateText.setText(groups.get(groupPosition).date);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_try_record, parent, false);
			holder = new ChildHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.try_record_image);
			holder.seriesText = (TextView) convertView.findViewById(R.id.try_record_series);
			holder.brandText = (TextView) convertView.findViewById(R.id.try_record_brand);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// A child whose series is null goes to the else branch, which blanks the row.
		MakeupCosmeticsSeriesEntity series = groups.get(groupPosition).nodes.get(childPosition).series;
		if (series != null) {
			// A series with no image object passes a null URI, which shows the empty-URI
			// placeholder.
			ImageLoader.getInstance().displayImage(series.image != null ? series.image.image : null,
					holder.imageView, imageOptions);
			// The series name falls back to its English name; the brand prefers its English name.
			holder.seriesText.setText(TextUtils.isEmpty(series.name) ? series.ename : series.name);
			if (series.cosmeticsBrand != null) {
				holder.brandText.setText(TextUtils.isEmpty(series.cosmeticsBrand.ename)
						? series.cosmeticsBrand.name : series.cosmeticsBrand.ename);
			} else {
				holder.brandText.setText("");
			}
		} else {
			// Both the image and the texts are reset so that a recycled row does not keep the
			// previous series.
			ImageLoader.getInstance().displayImage(null, holder.imageView, imageOptions);
			holder.seriesText.setText("");
			holder.brandText.setText("");
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report as not selectable, so the list treats child rows as disabled.
		return false;
	}

	static class ChildHolder {
		ImageView imageView;
		TextView seriesText;
		TextView brandText;
	}
}
