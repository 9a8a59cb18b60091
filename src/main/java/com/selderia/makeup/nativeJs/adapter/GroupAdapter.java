/*
 * List adapter whose rows each show one GroupContest: a bilingual title bar and a horizontal
 * CustomViewPager of its contests, backed by a fresh ViewPagerAdapter. Rows reuse inflated views
 * through a GroupViewHolder stored as the view's tag. setGroups replaces the data together with
 * source and sourceId, which the title-click handlers read from this adapter at tap time. Opening
 * a link starts NativeActivity with a URL built by ConstantlyUtil.string2Unicode.
 */
package com.selderia.makeup.nativeJs.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.nativeJs.bean.Contest;
import com.selderia.makeup.nativeJs.bean.GroupContest;
import com.selderia.makeup.consult.view.CustomViewPager;
import com.selderia.makeup.util.ConstantlyUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupAdapter extends BaseAdapter {

	Context context;
	private DisplayImageOptions imageOptions;
	private ArrayList<GroupContest> groups;

	/**
	 * 打点统计参数 hashmap
	 */
	HashMap<String, String> statisticsParams = new HashMap<String, String>();
	private String channel;
	private String tag;
	private String userId;
	String source;
	String sourceId;

	// 供点击监听调用私有的跳转方法
	static void accessOpenNativeUrl(GroupAdapter adapter, String url, String source, String sourceId, String contestId, String comment) {
		// Lets GroupItemClickListener, a separate class, reach the private openNativeUrl; the
		// arguments are passed through unchanged.
		adapter.openNativeUrl(url, source, sourceId, contestId, comment);
	}

	public GroupAdapter(Context context, ArrayList<GroupContest> groups) {
		this.context = context;
		this.groups = groups;
		// The user id is read once, at construction.
		userId = ShareSaveUtil.doGetUserID(this.context);
	}

	/**
	 * label is stored as channel. Until this is called, source and sourceId stay null, and title
	 * clicks pass those nulls on.
	 */
	public void setGroups(ArrayList<GroupContest> groups, String source, String sourceId, String label, String tag) {
		this.groups = groups;
		this.source = source;
		this.sourceId = sourceId;
		this.channel = label;
		this.tag = tag;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows no rows, which also keeps getItem and getView from indexing into it.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		View view;
		// Inflates only when there is no recycled row, and keeps the looked-up views in the holder
		// tag for later reuse.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_nativejs_makeup, null);
			holder = new GroupViewHolder();

			holder.titleLayout = (RelativeLayout) view.findViewById(R.id.native_item_title_layout);
			holder.chineseTitle = (TextView) view.findViewById(R.id.item_native_chinese_title);
			holder.englishTitle = (TextView) view.findViewById(R.id.item_native_english_title);

			holder.pager = (CustomViewPager) view.findViewById(R.id.listview_nativejs);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (GroupViewHolder) view.getTag();
		}

		// 头部
		final GroupContest group = groups.get(position);
		// A fresh listener is made on every bind, so a recycled row always points at the group it
		// now shows.
		holder.chineseTitle.setText(group.title_zh);
		holder.englishTitle.setText(group.title_en);
		// 点击标题跳转到该组链接
		holder.titleLayout.setOnClickListener(new GroupItemClickListener(this, group));

		// ViewPager
		List<Contest> contests = new ArrayList<Contest>();
		// Copies the group's contests into a new list; group.contests must be non-null because
		// addAll iterates it.
		contests.addAll(group.contests);
		if ((contests != null) && (contests.size() > 0)) {
			// Swiping is enabled only from 3 contests up. At 0.4 of the width per page
			// (ViewPagerAdapter.getPageWidth), 2 contests fill 0.8 of the pager and already fit.
			if (contests.size() >= 3) {
				holder.pager.setPagingEnabled(true);
			} else {
				holder.pager.setPagingEnabled(false);
			}

			// Builds a new pager adapter per bind, passing the Chinese title as makeupName,
			// linkMore as moreUrl, and the sourceId current at bind time.
			ViewPagerAdapter adapter = new ViewPagerAdapter(context, (ArrayList<Contest>) contests, group.title_zh,
					sourceId, group.linkMore);
			holder.pager.setAdapter(adapter);
		} else {
			// Clearing the adapter keeps a recycled row from showing the previous group's cards.
			holder.pager.setAdapter(null);
		}

		return view;
	}

	static class GroupViewHolder {
		RelativeLayout titleLayout;
		TextView chineseTitle;
		TextView englishTitle;
		ImageView coverImage;
		ImageView avatarImage;
		TextView chineseSubtitle;
		TextView englishSubtitle;
		TextView durationText;
		TextView priceText;
		ImageView badgeImage;
		LinearLayout footerLayout;
		ImageView arrowImage;

		CustomViewPager pager;
	}

	/**
	 * 跳转到指定的链接
	 */
	private void openNativeUrl(String url, String source, String sourceId, String contestId, String comment) {
		// A null or empty url does nothing.
		if (!TextUtils.isEmpty(url)) {
			String soaID = ShareSaveUtil.doGetSoaID(context);
			// Uses the stored SOA id when present, otherwise the casual member id.
			String casualMemberId = TextUtils.isEmpty(soaID) ? ShareSaveUtil.doGetCasualMemberId(context) : soaID;
			Intent intent = new Intent(context, NativeActivity.class);
			intent.putExtra("nativeUrl",
					ConstantlyUtil.string2Unicode(url, casualMemberId, sourceId, contestId, comment));
			context.startActivity(intent);
		}
	}

}
