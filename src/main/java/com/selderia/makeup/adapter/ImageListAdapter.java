/*
 * Shows a list of image URLs as image rows, loading each one through Universal Image Loader with a
 * default image for the loading, empty and failed cases, and with memory and disk caching.
 * setImageUrls replaces the list and refreshes the view, and a null list gives zero rows.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selderia.makeup.R;
import com.selderia.makeup.util.ShareSaveUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Des: 加载图片集adapter
 */

public class ImageListAdapter extends BaseAdapter {

	private DisplayImageOptions displayOptions;
	private Context context;
	private ArrayList<String> imageUrls;
	private String userId;

	public ImageListAdapter(Context context, ArrayList<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
		userId = ShareSaveUtil.doGetUserID(context);
	}

	/**
	 * The new list is kept by reference, and the view is told to rebind every row.
	 */
	public void setImageUrls(ArrayList<String> imageUrls) {
		this.imageUrls = imageUrls;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 已有缓存将会直接读取
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.cosmetic_load_default)
				.showImageForEmptyUri(R.mipmap.cosmetic_load_default).showImageOnFail(R.mipmap.cosmetic_load_default)
				.cacheInMemory(true).cacheOnDisc(true).build();

		// getCount sizes the rows from this same list, so get(position) stays in range as long as
		// the list is not changed without notifying.
		final String imageUrl = imageUrls.get(position);
		if (imageUrl != null && imageUrl != null) {
			// A load starts only for a non-null URL; a null entry leaves the view as it is.
			ImageLoader.getInstance().displayImage(imageUrl, holder.imageView, displayOptions);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
	}
}
