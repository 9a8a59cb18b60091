/*
 * Binds a caller-owned list of items to grid cells, inflating a cell only when no recycled view is
 * supplied and reusing its image and name views through a holder tag. Images load asynchronously
 * through the shared image loader, using one option set built at construction.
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
import com.selderia.makeup.beans.ShowCator;

import java.util.List;

/**
 * Grid of the cosmetics and tools a lesson uses: thumbnail and name. The list is read live, so
 * entries added to it later show after a redraw.
 */
public class CatorGridAdapter extends BaseAdapter {
	private Context context;
	private List<ShowCator> cators;
	private DisplayImageOptions imageOptions;

	public CatorGridAdapter(Context context, List<ShowCator> cators) {
		this.context = context;
		this.cators = cators;
		// One placeholder image is used while loading, for a null or empty address, and on
		// failure. Loaded images are cached both in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.cosmetic_load_default)
				.showImageForEmptyUri(R.mipmap.cosmetic_load_default)
				.showImageOnFail(R.mipmap.cosmetic_load_default).cacheInMemory(true).cacheOnDisc(true)
				.build();
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells.
		return cators == null ? 0 : cators.size();
	}

	@Override
	public Object getItem(int position) {
		return cators.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cator_grid, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.cator_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.cator_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShowCator cator = cators.get(position);
		// A missing thumbnail passes a null address, which the empty-address option turns into the
		// placeholder image.
		ImageLoader.getInstance().displayImage(cator.thumbnail != null ? cator.thumbnail.image : null,
				holder.imageView, imageOptions);
		holder.nameText.setText(cator.name);
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView nameText;
	}
}
