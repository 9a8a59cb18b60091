/*
 * Lists cosmetic types in the order given by the data's sort list, and shows each with its icon,
 * name and chosen count, marking one row as selected. setData rebuilds the aligned lists of types
 * and cosmetics lists, along with the sort keys. setSelectedIndex and setCount then redraw the
 * rows. Row clicks go to the listener copied into each holder when it is created, so that listener
 * should be set before the list is shown.
 */
package com.selderia.makeup.activity.V250Activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.beans.v250Beans.TypeEntity;
import com.selderia.makeup.beans.v250Beans.UserBrandMakeupNewCosmetics;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 妆品类型列表的adapter
 */
public class CosmeticTypeAdapter extends RecyclerView.Adapter<CosmeticTypeAdapter.TypeViewHolder> {

	/**
	 * Copied into each holder at creation, so later changes reach only new holders.
	 */
	private OnItemClickListener clickListener;
	/**
	 * Row drawn with the select icon and the tip colour; it starts at 0, so the first row is
	 * selected by default.
	 */
	private int selectedIndex = 0;
	private UserBrandMakeupNewCosmetics cosmeticsData;
	/**
	 * Kept index-aligned with types. Both lists get an entry only for sort keys present in the
	 * data map, and the row count comes from this list.
	 */
	private ArrayList<List<CosmeticsOfSeries>> cosmeticsLists;
	private ArrayList<TypeEntity> types;
	private Context context;
	/**
	 * Holds every sort key, including keys absent from the data map, so an index here matches a
	 * row position only when no earlier key was skipped.
	 */
	private List<String> sortKeys;

	public CosmeticTypeAdapter(Context context){
		this.context = context;
		cosmeticsLists = new ArrayList<>();
		types = new ArrayList<>();
		sortKeys = new ArrayList<>();
	}

	/**
	 * A null argument is ignored and the old rows stay. A null or empty sort list empties all
	 * three lists. Example: for sort list A, B, C with B missing from the map, the rows are A and
	 * C while sortKeys keeps all three.
	 */
	public void setData(UserBrandMakeupNewCosmetics data){
		if(data != null){
			cosmeticsData = data;

			cosmeticsLists.clear();
			types.clear();
			sortKeys.clear();

			HashMap<String, String> iconMap = new HashMap<>();
			List<String> sortList = data.sortList;
			if(sortList != null && sortList.size() > 0){

				for(String key : sortList){
					sortKeys.add(key);
					if(cosmeticsData.dataMap.get(key) != null){

						if(cosmeticsData.dataMap.get(key) != null){
							cosmeticsLists.add(cosmeticsData.dataMap.get(key).cosmeticsList);
							TypeEntity entity = new TypeEntity();
							entity.typeName = key;

							// A null chosen count is stored as zero, which drops the bracketed
							// number from the shown name.
							if(data.dataMap.get(key).choosedCount != null){
								entity.count = data.dataMap.get(key).choosedCount;
							}else{
								entity.count = 0;
							}
							types.add(entity);
						}

					}
				}

			}

			notifyDataSetChanged();
		}
	}

	/**
	 * The position must be a valid row index; the new count then appears in brackets after that
	 * type's name.
	 */
	public void setCount(int position, int count){
		types.get(position).count = count;
		notifyDataSetChanged();
	}

	public TypeViewHolder createHolder(ViewGroup parent, int viewType) {
		itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_makeup_new_add_cosmetics, parent, false);
		return new TypeViewHolder(itemView, clickListener);
	}

	@Override
	public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(TypeViewHolder holder, int position) {
		bindHolder(holder, position);
	}

	private View itemView;
	public class TypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		OnItemClickListener clickListener;
		TextView nameText;
		ImageView iconImage;

		public TypeViewHolder(View itemView, OnItemClickListener onItemClickListener) {
			super(itemView);
			this.clickListener = onItemClickListener;
			itemView.setOnClickListener(this);
			nameText = (TextView) itemView.findViewById(R.id.tv_activity_makeup_add_eight);
			iconImage = (ImageView) itemView.findViewById(R.id.iv_activity_makeup_add_eight);
		}

		@Override
		public void onClick(View v) {
			clickListener.onItemClick(v, getLayoutPosition());
		}
	}

	public void bindHolder(TypeViewHolder holder, int position){
		// Marks the holder as not recyclable, so RecyclerView does not reuse it for another
		// position.
		holder.setIsRecyclable(false);

		// Nothing is drawn until setData has supplied data.
		if (cosmeticsData != null) {

			// Both selected branches draw the same state, the select icon and the tip colour.
			// Every other row uses the unselect icon and the other text colour.
			if(selectedIndex == 0 && selectedIndex == position){

				if(types != null && types.size() > position){
					// The icon URL is looked up by type name and then by the select key, so
					// iconMap needs an entry for every type name.
					ImageLoader.getInstance().displayImage(cosmeticsData.iconMap.get(types.get(position).typeName).get("select"), holder.iconImage);
				}
				holder.nameText.setTextColor(context.getResources().getColor(R.color.text_color_tip));

				// A count of 0 shows the bare name; any other count is added in brackets, so a
				// count of 3 gives the name followed by (3).
				if(types.get(position).count != 0){
					holder.nameText.setText(types.get(position).typeName + "(" + types.get(position).count + ")");
				}else{
					holder.nameText.setText(types.get(position).typeName);
				}

			}else if(selectedIndex != 0 && selectedIndex == position){

				if(types != null && types.size() > position){
					ImageLoader.getInstance().displayImage(cosmeticsData.iconMap.get(types.get(position).typeName).get("select"), holder.iconImage);
				}
				holder.nameText.setTextColor(context.getResources().getColor(R.color.text_color_tip));

				if(types.get(position).count != 0){
					holder.nameText.setText(types.get(position).typeName + "(" + types.get(position).count + ")");
				}else{
					holder.nameText.setText(types.get(position).typeName);
				}

			}else{

				if(types != null && types.size() > position){
					ImageLoader.getInstance().displayImage(cosmeticsData.iconMap.get(types.get(position).typeName).get("unselect"), holder.iconImage);
				}
				holder.nameText.setTextColor(context.getResources().getColor(R.color.color_2b));

				if(types.get(position).count != 0){
					holder.nameText.setText(types.get(position).typeName + "(" + types.get(position).count + ")");
				}else{
					holder.nameText.setText(types.get(position).typeName);
				}

			}

		}

	}

	@Override
	public int getItemCount() {
		return (cosmeticsLists != null && cosmeticsLists.size() > 0) ? cosmeticsLists.size() : 0;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Redraws all rows, so the old and the new selection both update.
	 */
	public void setSelectedIndex(int index){
		selectedIndex = index;
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, which the next setData clears and refills.
	 */
	public List<String> getSortKeys(){
		return sortKeys;
	}

}
