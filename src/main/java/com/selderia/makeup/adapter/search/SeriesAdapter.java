package com.selderia.makeup.adapter.search;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.v250Beans.MakeupCosmeticsSeriesEntity;

import java.util.List;

/**
 * Series shown before a search: picture, name (else English name) and brand (English name, else
 * name). The list is read live.
 */
public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.SeriesViewHolder> {
	private List<MakeupCosmeticsSeriesEntity> seriesList;
	OnItemClickListener listener;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public SeriesAdapter(List<MakeupCosmeticsSeriesEntity> seriesList) {
		this.seriesList = seriesList;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public SeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_series, parent, false);
		return new SeriesViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(SeriesViewHolder holder, int position) {
		MakeupCosmeticsSeriesEntity series = seriesList.get(position);
		ImageLoader.getInstance().displayImage(series.image != null ? series.image.image : null, holder.imageView);
		holder.seriesText.setText(TextUtils.isEmpty(series.name) ? series.ename : series.name);
		if (series.cosmeticsBrand != null) {
			holder.brandText.setText(TextUtils.isEmpty(series.cosmeticsBrand.ename)
					? series.cosmeticsBrand.name : series.cosmeticsBrand.ename);
		} else {
			holder.brandText.setText("");
		}
	}

	@Override
	public int getItemCount() {
		return seriesList == null ? 0 : seriesList.size();
	}

	class SeriesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView imageView;
		TextView seriesText;
		TextView brandText;

		SeriesViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.search_series_image);
			seriesText = (TextView) itemView.findViewById(R.id.search_series_name);
			brandText = (TextView) itemView.findViewById(R.id.search_brand_name);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick(v, getLayoutPosition());
			}
		}
	}
}
