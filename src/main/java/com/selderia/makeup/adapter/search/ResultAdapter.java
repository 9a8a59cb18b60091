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
import com.selderia.makeup.beans.search.ResultDocument;

import java.util.List;

/**
 * Search results: series picture, series name and brand (Chinese name, else English). The list is
 * read live.
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {
	private List<ResultDocument> results;
	OnItemClickListener listener;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public ResultAdapter(List<ResultDocument> results) {
		this.results = results;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_series, parent, false);
		return new ResultViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ResultViewHolder holder, int position) {
		ResultDocument result = results.get(position);
		ImageLoader.getInstance().displayImage(result.series_image, holder.imageView);
		holder.seriesText.setText(result.series_zh);
		holder.brandText.setText(TextUtils.isEmpty(result.brand_zh) ? result.brand_en : result.brand_zh);
	}

	@Override
	public int getItemCount() {
		return results == null ? 0 : results.size();
	}

	class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView imageView;
		TextView seriesText;
		TextView brandText;

		ResultViewHolder(View itemView) {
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
