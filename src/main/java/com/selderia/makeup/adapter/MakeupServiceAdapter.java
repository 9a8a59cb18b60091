/*
 * Binds MakeupEntity items to rows that show an image and two titles. Rows are reused through a
 * ViewHolder stored in the view tag, and images load through Universal Image Loader with one
 * cached options object built in the constructor.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.mainFragment.MakeupEntity;

import java.util.ArrayList;

/**
 * Horizontal strip of home makeup services: picture with the Chinese and English titles.
 */
public class MakeupServiceAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MakeupEntity> services;
	private DisplayImageOptions imageOptions;

	public MakeupServiceAdapter(Context context, ArrayList<MakeupEntity> services) {
		this.context = context;
		this.services = services;
		// The same default picture covers loading, empty URIs and failures, and results are cached
		// in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.cosmetic_load_default)
				.showImageForEmptyUri(R.mipmap.cosmetic_load_default)
				.showImageOnFail(R.mipmap.cosmetic_load_default).cacheInMemory(true).cacheOnDisc(true)
				.build();
	}

	@Override
	public int getCount() {
		// A null list reports 0 rows; getItem and getView do not check for null.
		return services == null ? 0 : services.size();
	}

	@Override
	public Object getItem(int position) {
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// With a null parent the layout's root layout params are dropped, so the containing
			// view decides the row's size.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_makeup_horizontal, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.native_image_service);
			holder.chineseText = (TextView) convertView.findViewById(R.id.title_one);
			holder.englishText = (TextView) convertView.findViewById(R.id.title_two);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MakeupEntity service = services.get(position);
		// A null img falls back to the empty-URI default image.
		ImageLoader.getInstance().displayImage(service.img, holder.imageView, imageOptions);
		holder.chineseText.setText(service.title_zh);
		holder.englishText.setText(service.title_en);
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView chineseText;
		TextView englishText;
	}
}
