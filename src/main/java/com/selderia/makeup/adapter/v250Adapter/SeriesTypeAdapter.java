/*
 * Feeds a RecyclerView with one row per cosmetic type, showing an icon and the type name with its
 * chosen count. setSeries rebuilds seriesLists and typeEntities together, in sortList order, and
 * collects every sort name into sortKeys. getItemCount, binding and setTypeCount all index the
 * first two lists by adapter position. The row equal to selectedPosition, 0 by default, gets the
 * "select" icon and the tip text color, and every other row gets the "unselect" icon. Clicks reach
 * the listener with the holder's layout position.
 */
package com.selderia.makeup.adapter.v250Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.v250Beans.CosmeticsSeriesMapEntity;
import com.selderia.makeup.beans.v250Beans.ListOfSeries;
import com.selderia.makeup.beans.v250Beans.TypeEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SeriesTypeAdapter extends RecyclerView.Adapter<SeriesTypeAdapter.TypeViewHolder>{
	private Context context;
	/**
	 * One series list per type that exists in dataMap, in the same order as typeEntities; its size
	 * is the item count.
	 */
	private ArrayList<List<CosmeticsSeriesMapEntity>> seriesLists;
	private ListOfSeries seriesData;
	private  ArrayList<TypeEntity> typeEntities;
	private View inflatedView;
	private ItemClickListener listener;
	private int selectedPosition = 0;
	/**
	 * Holds every name from sortList, including names that dataMap lacks, so its indexes can
	 * differ from adapter positions.
	 */
	private List<String> sortKeys;

	public SeriesTypeAdapter(Context context) {
		this.context = context;
		seriesLists = new ArrayList<List<CosmeticsSeriesMapEntity>>();
		typeEntities = new ArrayList<TypeEntity>();
		sortKeys = new ArrayList<>();
	}

	public void setSeries(ListOfSeries Series) {
		// A null argument is ignored and keeps the current rows. Otherwise all three lists are
		// cleared before rebuilding, so repeated calls never append duplicates.
		if(Series != null) {
			seriesData = Series;

			seriesLists.clear();
			typeEntities.clear();
			sortKeys.clear();
			HashMap<String, CosmeticsSeriesMapEntity> itemSeriesMap = new HashMap<String, CosmeticsSeriesMapEntity>();

			List<String> sortList = seriesData.sortList;
			if(sortList != null && sortList.size() > 0) {
				for(String sortName : sortList) {
					// Added before the dataMap check: with sortList [A, B, C] and no entry for B,
					// sortKeys is [A, B, C] while the rows are [A, C], so position 1 is C but
					// sortKeys.get(1) is B.
					sortKeys.add(sortName);
					if (seriesData.dataMap.get(sortName) != null) {
						if(seriesData.dataMap.get(sortName) != null) {

							seriesLists.add(seriesData.dataMap.get(sortName).seriesList);

							TypeEntity typeEntity = new TypeEntity();
							typeEntity.typeName = sortName;
							// A missing choosedCount counts as 0, which shows the bare name.
							if(Series.dataMap.get(sortName).choosedCount != null) {
								typeEntity.count = Series.dataMap.get(sortName).choosedCount;
							} else {
								typeEntity.count = 0;
							}
							typeEntities.add(typeEntity);
						}
					}
				}
			}

			notifyDataSetChanged();
		}
	}

	/**
	 * 设置当前类型的已选择的数量
	 */
	public void setTypeCount(int typeIndex, int count){
		// typeIndex must be a valid row; the whole list is redrawn, not just the changed row.
		typeEntities.get(typeIndex).count = count;
		this.notifyDataSetChanged();
	}
	
	@Override
	public void onBindViewHolder(TypeViewHolder holder, int position) {
		bindTypeHolder(holder, position);
	}
	@Override
	public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return buildViewHolder(parent, viewType);
	}
	
	public   class TypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		TextView label;
        ImageView icon;
		ItemClickListener clickListener;
		
		public TypeViewHolder(View itemView, ItemClickListener clickListener){
			super(itemView);
			this.clickListener = clickListener;
			itemView.setOnClickListener(this);
			
			label = (TextView) itemView.findViewById(R.id.tv_activity_makeup_add_eight);
            icon = (ImageView) itemView.findViewById(R.id.iv_activity_makeup_add_eight);
		}
		
		@Override
		public void onClick(View v) {
			// Passes the row's current layout position, which indexes typeEntities.
			this.clickListener.onItemClick(v, getLayoutPosition());
		}
	}
	public static interface ItemClickListener{
		public void onItemClick(View view, int postion);
	}
	
	public TypeViewHolder buildViewHolder(ViewGroup parent, int position){
		// The holder keeps whatever listener is set when it is built, so setItemClickListener must
		// come before rows are created.
		inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_makeup_new_add_cosmetics, parent, false);
		return new TypeViewHolder(inflatedView, listener);
	}
	
	public void bindTypeHolder(final TypeViewHolder holder, final int position){
		// Marks the holder as not recyclable, so it is not put back in the pool for reuse at other
		// positions.
		holder.setIsRecyclable(false);
		if (seriesData != null) {
			// The first two branches render alike; together they highlight only the row equal to
			// selectedPosition. Nothing is bound until setSeries has supplied data.
			if (selectedPosition == 0 && selectedPosition == position) {
				if (typeEntities != null && typeEntities.size() > position){
					// iconMap needs an entry for every type name, each holding "select" and
					// "unselect" image URIs.
					ImageLoader.getInstance().displayImage(seriesData.iconMap.get(typeEntities.get(position).typeName).get("select"), holder.icon);
				}
				holder.label.setTextColor(context.getResources().getColor(R.color.text_color_tip));
				if (typeEntities.get(position).count != 0) {
					// A nonzero count is appended, e.g. name Lips with count 3 shows Lips(3).
					holder.label.setText(typeEntities.get(position).typeName + "(" + typeEntities.get(position).count + ")");
				} else {
					holder.label.setText(typeEntities.get(position).typeName);
				}
			} else if (selectedPosition != 0 && selectedPosition == position) {
				if (typeEntities != null && typeEntities.size() > position){
					ImageLoader.getInstance().displayImage(seriesData.iconMap.get(typeEntities.get(position).typeName).get("select"), holder.icon);
				}
				holder.label.setTextColor(context.getResources().getColor(R.color.text_color_tip));
				if (typeEntities.get(position).count != 0) {
					holder.label.setText(typeEntities.get(position).typeName + "(" + typeEntities.get(position).count + ")");
				} else {
					holder.label.setText(typeEntities.get(position).typeName);
				}
			} else {
				if (typeEntities != null && typeEntities.size() > position) {
					ImageLoader.getInstance().displayImage(seriesData.iconMap.get(typeEntities.get(position).typeName).get("unselect"), holder.icon);
				}

				holder.label.setTextColor(context.getResources().getColor(R.color.color_2b));
				if (typeEntities.get(position).count != 0) {
					holder.label.setText(typeEntities.get(position).typeName + "(" + typeEntities.get(position).count + ")");
				} else {
					holder.label.setText(typeEntities.get(position).typeName);
				}
			}
		}

	}
	
	@Override
	public int getItemCount() {
		// Rows come from seriesLists, which setSeries fills in step with typeEntities.
		return seriesLists != null && seriesLists.size() > 0 ?seriesLists.size() :0;
	}
	
	public void setItemClickListener(ItemClickListener listener){
		this.listener = listener;
	}

	public void setSelectedPosition(int selectedPosition) {
		// Redraws all rows, so the old highlight clears and the new one shows.
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	public List<String> getSortKeys() {
		// Returns the live list, which the next setSeries clears and refills.
		return sortKeys;
	}
}
