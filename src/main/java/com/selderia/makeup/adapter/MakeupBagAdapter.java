/*
 * Lists makeup-bag method entries, each row showing a type name, method name, color name and
 * brand, a pie chart of the color's palette and two images. The entries are sorted with
 * MakeupBagsMethodsEntry.createComparator at construction and again on each updateData. The brand
 * image is looked up in imageMap by the entry's cosmetics type name. All image loading goes
 * through the shared ImageLoader instance.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.view.PieChartView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MakeupBagAdapter extends BaseAdapter {

	private Context context;
	private List<MakeupBagsMethodsEntry> entries;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Outer key is a cosmetics type name. The values of the inner map are candidate image URIs, of
	 * which getView uses the second. The field is public and replaced by updateData.
	 */
	public Map<String, Map<String, String>> imageMap;

	public MakeupBagAdapter(Context context, List<MakeupBagsMethodsEntry> entries) {
		this.context = context;
		this.entries = entries;
		// The initial order comes from createComparator, the same ordering updateData applies.
		Collections.sort(ListUtil.safeList(entries), MakeupBagsMethodsEntry.createComparator);
		imageLoader = ImageLoader.getInstance();
		// Loading, failure and empty-URI cases all map to the default user head image.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.mipmap.img_default_user_head)
				.showImageOnFail(R.mipmap.img_default_user_head)
				.showImageForEmptyUri(R.mipmap.img_default_user_head).build();
	}

	/**
	 * imageMap is replaced even when entries is null, and a refresh is requested in either case.
	 */
	public void updateData(List<MakeupBagsMethodsEntry> entries, Map<String, Map<String, String>> imageMap) {
		this.entries = entries;
		this.imageMap = imageMap;
		// Sorting is skipped for a null list, while imageMap is still replaced and a refresh still
		// requested.
		if (entries != null) {
			Collections.sort(ListUtil.safeList(this.entries), MakeupBagsMethodsEntry.createComparator);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entries == null ? 0 : entries.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public MakeupBagsMethodsEntry getEntry(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up once, at inflation, and reused through the tag on recycled
		// views.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tutorial_info, null);
			holder = new ViewHolder();
			holder.brandImage = (ImageView) convertView.findViewById(R.id.brand_img);
			holder.huafaImage = (ImageView) convertView.findViewById(R.id.huafa_img);
			holder.brandName = (TextView) convertView.findViewById(R.id.brand_name);
			holder.huafaName = (TextView) convertView.findViewById(R.id.huafa_name);
			holder.bingName = (TextView) convertView.findViewById(R.id.bing_name);
			holder.colorName = (TextView) convertView.findViewById(R.id.color_name);
			holder.pieChart = (PieChartView) convertView.findViewById(R.id.bing_img);
			// The chart is initialised only once per inflated view, not on each rebind.
			holder.pieChart.init(context,40,40 );
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MakeupBagsMethodsEntry tutorInfo = getEntry(position);
		// Only entries that have a color are bound, because the lines below read color's name,
		// brandName and colors.
		if (tutorInfo != null && tutorInfo.color != null ) {
			holder.brandName.setText(tutorInfo.cosmeticsTypeName);
			holder.huafaName.setText(tutorInfo.name);
			holder.bingName.setText(tutorInfo.color.name);
			holder.colorName.setText(tutorInfo.color.brandName);
			// The brand image needs both a type name and an imageMap; otherwise brandImage is not
			// reloaded for this row.
			if (!TextUtils.isEmpty(tutorInfo.cosmeticsTypeName) && imageMap != null) {
				Map<String, String> map = imageMap.get(tutorInfo.cosmeticsTypeName);
				// The inner map's values are copied into a list, and index 1 is used only when
				// there are at least two. With three values the second is shown; with one, nothing
				// is loaded. Which value is second follows the inner map's iteration order.
				ArrayList<String> arrayList = map != null ? new ArrayList<String>(map.values()) : new ArrayList<String>();
				if (map != null && arrayList.size() > 1) {
					ImageLoader.getInstance().displayImage(arrayList.get(1), holder.brandImage);
				}
			}
			// The method image URI comes from tutorInfo.image.image.
			ImageLoader.getInstance().displayImage(tutorInfo.image.image, holder.huafaImage);
			// The color's palette is handed to the pie chart, which draws it.
			holder.pieChart.setColors(tutorInfo.color.colors);
			// 调色盘显示
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView brandImage, huafaImage;
		TextView brandName, huafaName, bingName, colorName;
		PieChartView pieChart;
	}

}
