package com.selderia.makeup.adapter.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.v250Beans.MakeupCosmeticsSeriesEntity;

import java.util.List;

/**
 * Grid of recommended series for trying on colours: picture, name and brand. A tap reports the
 * series' position in the list.
 */
public class RecommendGridAdapter extends BaseAdapter {
	private Context context;
	private List<MakeupCosmeticsSeriesEntity> seriesList;
	OnItemClickListener listener;
	private DisplayImageOptions imageOptions;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public RecommendGridAdapter(Context context, List<MakeupCosmeticsSeriesEntity> seriesList,
			OnItemClickListener listener) {
		this.context = context;
		this.seriesList = seriesList;
		this.listener = listener;
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.cosmetic_load_default)
				.showImageForEmptyUri(R.mipmap.cosmetic_load_default)
				.showImageOnFail(R.mipmap.cosmetic_load_default).cacheInMemory(true).cacheOnDisc(true)
				.build();
	}

	public void setData(List<MakeupCosmeticsSeriesEntity> seriesList) {
		this.seriesList = seriesList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return seriesList == null ? 0 : seriesList.size();
	}

	@Override
	public Object getItem(int position) {
		return seriesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_series, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.search_series_image);
			holder.seriesText = (TextView) convertView.findViewById(R.id.search_series_name);
			holder.brandText = (TextView) convertView.findViewById(R.id.search_brand_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MakeupCosmeticsSeriesEntity series = seriesList.get(position);
		ImageLoader.getInstance().displayImage(series.image != null ? series.image.image : null,
				holder.imageView, imageOptions);
		holder.seriesText.setText(TextUtils.isEmpty(series.name) ? series.ename : series.name);
		if (series.cosmeticsBrand != null) {
			holder.brandText.setText(TextUtils.isEmpty(series.cosmeticsBrand.ename)
					? series.cosmeticsBrand.name : series.cosmeticsBrand.ename);
		} else {
			holder.brandText.setText("");
		}
		convertView.setOnClickListener(new RecommendClickListener(this, position));
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView seriesText;
		TextView brandText;
	}
}
