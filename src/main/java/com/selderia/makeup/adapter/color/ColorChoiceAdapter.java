/*
 * Feeds a RecyclerView of CosmeticsOfSeries swatches. onBindViewHolder draws each item's colours
 * with PieChartView and sets the checked and favourite marks from the item's isChecked flag and
 * the adapter-wide showFavorite. The holder is an inner class that reads the adapter's listener
 * when a tap happens, so a listener set after rows exist applies from the next tap. setData swaps
 * the list and redraws every row.
 */
package com.selderia.makeup.adapter.color;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.view.PieChartView;

import java.util.List;

/**
 * Row of colour swatches, one per series colour, with the checked one marked. With showFavorite
 * the checked swatch also shows a favourite button. A tap on a swatch reports it with
 * showFavorite false, a tap on the favourite button with true.
 */
public class ColorChoiceAdapter extends RecyclerView.Adapter<ColorChoiceAdapter.ColorViewHolder> {
	private Context context;
	private List<CosmeticsOfSeries> seriesList;
	/**
	 * Fixed at construction; no setter changes it.
	 */
	private boolean showFavorite;
	ColorChoiceListener listener;

	public interface ColorChoiceListener {
		void onColorChoice(View view, int position, boolean showFavorite);
	}

	public ColorChoiceAdapter(Context context, List<CosmeticsOfSeries> seriesList, boolean showFavorite) {
		this.context = context;
		this.seriesList = seriesList;
		this.showFavorite = showFavorite;
	}

	public void setColorChoiceListener(ColorChoiceListener listener) {
		this.listener = listener;
	}

	public void setData(List<CosmeticsOfSeries> seriesList) {
		this.seriesList = seriesList;
		notifyDataSetChanged();
	}

	@Override
	public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_choice, parent, false);
		return new ColorViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ColorViewHolder holder, int position) {
		CosmeticsOfSeries series = seriesList.get(position);
		holder.colorView.setColors(series.colors);
		// INVISIBLE keeps the mark's space so checked and unchecked swatches stay aligned, while
		// the favourite button uses GONE and takes no space.
		holder.selectView.setVisibility(series.isChecked ? View.VISIBLE : View.INVISIBLE);
		// With showFavorite true and only item 2 checked, only item 2 shows the favourite button;
		// with showFavorite false, no item shows it.
		holder.favoriteView.setVisibility(showFavorite && series.isChecked ? View.VISIBLE : View.GONE);
	}

	@Override
	public int getItemCount() {
		return seriesList == null ? 0 : seriesList.size();
	}

	class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		PieChartView colorView;
		ImageView selectView;
		ImageView favoriteView;

		ColorViewHolder(View itemView) {
			super(itemView);
			colorView = (PieChartView) itemView.findViewById(R.id.color_img);
			selectView = (ImageView) itemView.findViewById(R.id.iv_select);
			favoriteView = (ImageView) itemView.findViewById(R.id.iv_favorite);
			// init runs once per holder, not on each bind, using the adapter's context.
			colorView.init(context, 50, 50);
			colorView.setOnClickListener(this);
			favoriteView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				// getLayoutPosition is read at tap time, so it matches the row's current place.
				// Comparing v with favoriteView yields false for a swatch tap and true for the
				// favourite button.
				listener.onColorChoice(v, getLayoutPosition(), v == favoriteView);
			}
		}
	}
}
