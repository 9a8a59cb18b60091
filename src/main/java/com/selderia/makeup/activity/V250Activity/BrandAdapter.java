/*
 * Flattens the cosmetics of one brand's series from a home entry into one list, and shows each
 * cosmetic as a row with brand name, colour name, series image and a pie chart of its colours.
 * bindBrands builds the list and must run before any rows appear, since the constructor leaves it
 * null and getItemCount then reports zero. Row clicks go to the listener set through
 * setOnItemClickListener. That listener should be set before holders are created, because each
 * holder copies it once at creation.
 */
package com.selderia.makeup.activity.V250Activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.beans.v250Beans.MakeUpHomeEntry;
import com.selderia.makeup.beans.v250Beans.SeriesNewEntity;
import com.selderia.makeup.view.PieChartView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 选择品牌列表的adapter
 */
public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {

	/**
	 * Copied into each holder when it is created, so setting it later does not reach holders
	 * already made.
	 */
	private OnItemClickListener clickListener;
	/**
	 * Flattened cosmetics of the chosen brand, built anew on every bindBrands call.
	 */
	private ArrayList<CosmeticsOfSeries> cosmetics;
	/**
	 * Taken from bindBrands' cosmeticPackHas flag; when true, every bound row hides its default
	 * icon.
	 */
	private boolean hideCount;
	private Context context;
	private MakeUpHomeEntry homeEntry;

	public BrandAdapter(Context context, MakeUpHomeEntry entry){
		this.context = context;
		this.homeEntry = entry;
		notifyDataSetChanged();
	}

	public BrandViewHolder createHolder(ViewGroup parent, int viewType) {
		itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice_brand_show_makeup, parent, false);
		return new BrandViewHolder(itemView, clickListener);
	}

	/**
	 * A negative brandPos falls back to the first brand. A null entry, a null brand list, or a
	 * brandPos at or past the list size leaves the list empty. Example: with 3 brands, brandPos 5
	 * gives zero rows and brandPos -1 uses brand 0.
	 */
	public void bindBrands(MakeUpHomeEntry entry, int brandPos, boolean cosmeticPackHas){

		cosmetics = new ArrayList<>();
		this.homeEntry = entry;
		if(homeEntry != null && homeEntry.brandList != null && homeEntry.brandList.size() > brandPos){

			if(brandPos >= 0){

				// Each cosmetic object is stamped in place with the brand's names and its series
				// image, so any other code holding these objects sees the changes too.
				for(SeriesNewEntity entity : homeEntry.brandList.get(brandPos).seriesList){
					if(entity.cosmeticsList != null && entity.cosmeticsList.size() > 0){

						for(int j = 0; j < entity.cosmeticsList.size(); j ++) {
							// A null brand name leaves any value already on the cosmetic
							// untouched.
							if (homeEntry.brandList.get(brandPos).ename != null) {
								entity.cosmeticsList.get(j).Brandename = homeEntry.brandList.get(brandPos).ename;
							}

							if (homeEntry.brandList.get(brandPos).name != null) {
								entity.cosmeticsList.get(j).Brandname = homeEntry.brandList.get(brandPos).name;
							}

							// The series image is copied even when null, and bindHolder then skips
							// the image load for that row.
							entity.cosmeticsList.get(j).image = entity.image;
						}

						cosmetics.addAll(entity.cosmeticsList);
					}
				}

			}else{

				for(SeriesNewEntity entity : homeEntry.brandList.get(0).seriesList){
					if(entity.cosmeticsList != null && entity.cosmeticsList.size() > 0){

						for(int j = 0; j < entity.cosmeticsList.size(); j ++) {
							if (homeEntry.brandList.get(0).ename != null) {
								entity.cosmeticsList.get(j).Brandename = homeEntry.brandList.get(0).ename;
							}

							if (homeEntry.brandList.get(0).name != null) {
								entity.cosmeticsList.get(j).Brandname = homeEntry.brandList.get(0).name;
							}
							entity.cosmeticsList.get(j).image = entity.image;
						}
						cosmetics.addAll(entity.cosmeticsList);
					}
				}

			}

		}

		// Stored after the list is built, so the single refresh below sees both the rows and the
		// flag.
		hideCount = cosmeticPackHas;

		notifyDataSetChanged();
	}

	@Override
	public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(BrandViewHolder holder, int position) {
		bindHolder(holder, position);
	}

	private View itemView;
	/**
	 * Inner rather than static, so the constructor can reach the adapter's context to size each
	 * holder's pie chart to 30 by 30.
	 */
	public class BrandViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		OnItemClickListener clickListener;
		TextView nameText, numberText;
		PieChartView chartView;
		ImageView iconImage, defaultIcon;

		public BrandViewHolder(View itemView, OnItemClickListener onItemClickListener) {
			super(itemView);
			this.clickListener = onItemClickListener;
			itemView.setOnClickListener(this);
			nameText = (TextView) itemView.findViewById(R.id.tv_item_choice_brand_name_makeup_home);
			numberText = (TextView) itemView.findViewById(R.id.tv_item_choice_brand_number_makeup_home);
			chartView = (PieChartView) itemView.findViewById(R.id.pcv_item_number_makeup_home);
			iconImage = (ImageView) itemView.findViewById(R.id.iv_item_choice_brand_makeup_home);
			defaultIcon = (ImageView) itemView.findViewById(R.id.iv_item_choice_brand_makeup_default);

			chartView.init(context, 30, 30);
		}

		@Override
		public void onClick(View v) {
			// getLayoutPosition gives the row's current position, and the listener must be set by
			// the time a row is clicked.
			clickListener.onItemClick2(v, getLayoutPosition());
		}
	}

	/**
	 * Positions past the list leave the row untouched. The name shows Brandname when non-empty,
	 * otherwise Brandename when non-empty, otherwise the row keeps whatever text it last had.
	 */
	public void bindHolder(BrandViewHolder holder, int position){

		if(cosmetics != null && cosmetics.size() > position){

			if(cosmetics.get(position).Brandname != null && !TextUtils.isEmpty(cosmetics.get(position).Brandname)){
				holder.nameText.setText(cosmetics.get(position).Brandname);
			}else if(cosmetics.get(position).Brandename != null && cosmetics.get(position).Brandename != null && !TextUtils.isEmpty(cosmetics.get(position).Brandename)){
				holder.nameText.setText(cosmetics.get(position).Brandename);
			}

			holder.numberText.setText(cosmetics.get(position).colorName);
			if(cosmetics.get(position).image != null){
				ImageLoader.getInstance().displayImage(cosmetics.get(position).image.image, holder.iconImage);
			}
			holder.chartView.setColors(cosmetics.get(position).colors);

			if(hideCount){
				holder.defaultIcon.setVisibility(View.GONE);
			}else{
				holder.defaultIcon.setVisibility(View.VISIBLE);
			}

		}

	}

	@Override
	public int getItemCount() {
		// A null list and an empty list both count as zero rows.
		return (cosmetics != null && cosmetics.size() > 0) ? cosmetics.size() : 0;
	}

	public interface OnItemClickListener {
		void onItemClick2(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Returns null when the list is unset or the position is at or past its end.
	 */
	public CosmeticsOfSeries getItem(int postion){

		if(cosmetics != null && cosmetics.size() > postion){
			return cosmetics.get(postion);
		}

		return null;
	}
}
