/*
 * Shows the cosmetics of one pack type in a RecyclerView, one row per cosmetic of the first return
 * entry whose cosmeticsPackType matches packTypeName. getItemCount rebuilds returnEntries from
 * entry on each call, and bindHolder reads row data from that list. Rows are drawn in one of two
 * styles depending on the cosmetic's isSelect flag. Clicks go from each view holder straight to
 * the MakeupClickListener that was registered before the holder was created.
 */
package com.selderia.makeup.makeupBagsNew;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.makeupBag.ColorEntry;
import com.selderia.makeup.beans.makeupBag.MakeupCosmeticsPackUserEntity;
import com.selderia.makeup.beans.newBags.PreCreateNewEntry;
import com.selderia.makeup.beans.newBags.PreCreateNewReturnEntry;
import com.selderia.makeup.view.PieChartView;

import java.util.ArrayList;
import java.util.List;

public class CosmeticAdapter extends RecyclerView.Adapter {

    private Context context;
    private PreCreateNewEntry entry;
    private MakeupViewHolder currentHolder;
    private String currentPackType;
    private List<MakeupCosmeticsPackUserEntity> userEntities;
    private List<PreCreateNewReturnEntry> returnEntries;
    private MakeupClickListener itemClickListener;
    private boolean isLoaded = false;
    private boolean isSingleSelect = false;
    public boolean isEnabled = true;
    private String packTypeName;
    private boolean isHighlighted = false;
    private ColorEntry selectedColor;
    private int lastPosition = 0;
    private int selectedPosition = 0;

    public CosmeticAdapter(Context context, PreCreateNewEntry entry, String packTypeName){
        this.context = context;
        this.entry = entry;
        this.packTypeName = packTypeName;
        notifyDataSetChanged();
    }

    public void updateEntry(String packTypeName,PreCreateNewEntry entry){
        this.entry = entry;
        this.packTypeName = packTypeName;
        notifyDataSetChanged();
    }
    /**
     * Replaces the matched list with this one entry, so returnEntries must already exist from an
     * earlier getItemCount call. The next getItemCount refilters from entry and replaces this list
     * again.
     */
    public void setSingleEntry(String packTypeName,PreCreateNewReturnEntry entry){
        returnEntries.clear();
        returnEntries.add(entry);
        this.packTypeName = packTypeName;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MakeupViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The holder takes the click listener that is current at this moment, so
     * setOnItemClickListener has to run before rows are created.
     */
    public MakeupViewHolder createHolder(ViewGroup parent, int viewType) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pre_create_show_makeup,
                parent, false);
        rootView.setTag(currentHolder);
        return new MakeupViewHolder(rootView, itemClickListener);
    }

    public void bindHolder(final MakeupViewHolder holder,int position) {
        // Marking the holder non-recyclable stops RecyclerView from reusing it for another
        // position, so the visibility changes below stay with this row.
        holder.setIsRecyclable(false);
        isSingleSelect = false;
        // With no entry or no matching return entry, the row is left as inflated. position indexes
        // the first matched entry's cosmeticsList, which matches the count from getItemCount.
        if (entry != null && returnEntries != null && returnEntries.size() > 0) {
            // Selected cosmetics keep the layout's text styling, hide selectIcon and show
            // choiceIcon. Unselected ones hide both icons, the image and the color name, and show
            // only the pie chart with an 8sp black brand name.
            if (returnEntries.get(0).cosmeticsList.get(position).isSelect) {
                holder.title.setText(returnEntries.get(0).cosmeticsList.get(position).cosmeticsBrand.ename);
                holder.pieChart.setColors(returnEntries.get(0).cosmeticsList.get(position).colors);
                holder.selectIcon.setVisibility(View.GONE);
                holder.colorName.setText(returnEntries.get(0).cosmeticsList.get(position).colorName);
                holder.choiceIcon.setVisibility(View.VISIBLE);
                // The owned marker follows isChoosed in both branches, independent of isSelect.
                if (returnEntries.get(0).cosmeticsList.get(position).isChoosed){
                    holder.ownedFlag.setVisibility(View.VISIBLE);
                }else{
                    holder.ownedFlag.setVisibility(View.GONE);
                }
            } else {
                holder.selectIcon.setVisibility(View.GONE);
                holder.choiceIcon.setVisibility(View.GONE);
                holder.image.setVisibility(View.GONE);
                holder.pieChart.setVisibility(View.VISIBLE);
                holder.colorName.setVisibility(View.GONE);
                holder.title.setTextColor(context.getResources().getColor(R.color.black));
                holder.pieChart.setColors(returnEntries.get(0).cosmeticsList.get(position).colors);
                holder.title.setTextSize(8);
                holder.title.setText(returnEntries.get(0).cosmeticsList.get(position).cosmeticsBrand.ename);
                holder.colorName.setText(returnEntries.get(0).cosmeticsList.get(position).colorName);
                holder.colorName.setTextColor(context.getResources().getColor(R.color.black));
                if (returnEntries.get(0).cosmeticsList.get(position).isChoosed){
                    holder.ownedFlag.setVisibility(View.VISIBLE);
                }else{
                    holder.ownedFlag.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Rebuilt on every call: keeps each return entry whose cosmeticsPackType equals
        // packTypeName, so entry.returnList and each pack type must be non-null. Example: types A,
        // B, A with packTypeName A give two matches; if the first has 5 cosmetics, the count is 5.
        // No match, or a null or empty cosmeticsList, gives 0.
        userEntities = new ArrayList<>();
        returnEntries = new ArrayList<>();
        if (entry != null) {
            for (PreCreateNewReturnEntry returnEntry : entry.returnList) {
                if (returnEntry.cosmeticsPackType.equals(packTypeName)) {
                    returnEntries.add(returnEntry);
                }
            }
        }
        return (returnEntries != null && returnEntries.size() > 0) ? ((returnEntries.get(0).cosmeticsList != null && returnEntries.get(0).cosmeticsList.size() > 0) ? returnEntries.get(0).cosmeticsList.size() : 0) : 0;
    }

    public class MakeupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MakeupClickListener listener;
        PieChartView pieChart;
        ImageView selectIcon;
        ImageView choiceIcon;
        ImageView image;
        TextView title;
        TextView colorName;
        ImageView ownedFlag;//是否已拥有的标志

        public MakeupViewHolder(View itemView, MakeupClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
            title = (TextView) itemView.findViewById(R.id.tv_item_pre_create_show_makeup);
            colorName = (TextView) itemView.findViewById(R.id.tv_item_pre_create_show_makeup_name);
            pieChart = (PieChartView) itemView.findViewById(R.id.pcv_item_pre_create);
            image = (ImageView) itemView.findViewById(R.id.iv_item_pre_create);
            choiceIcon = (ImageView) itemView.findViewById(R.id.pre_create_choice);
            selectIcon = (ImageView) itemView.findViewById(R.id.icon_choiced);
            ownedFlag = (ImageView)itemView.findViewById(R.id.iv_cosmetic_color_ismine_flag);
            // Initialises the pie chart once per holder, passing the adapter's context and 40, 40;
            // bindHolder only supplies colors afterwards.
            pieChart.init(CosmeticAdapter.this.context, 40, 40);
        }

        @Override
        public void onClick(View view) {
            // Reports the row's current layout position, so the listener indexes the same
            // cosmeticsList the row was bound from.
            listener.onItemClick(view, getLayoutPosition());
        }

    }

    private View rootView;

    public void setOnItemClickListener(MakeupClickListener listener) {
        itemClickListener = listener;
    }

    public interface MakeupClickListener {
        void onItemClick(View view, int position);
    }

    public void setSelectedPosition(int position,boolean isLoaded) {
        // Only a position strictly greater than the cosmetic count falls back to 0: with 5
        // cosmetics, 5 is kept and 6 becomes 0. Requires at least one matched entry.
        if (position > returnEntries.get(0).cosmeticsList.size()){
            selectedPosition = 0;
        } else{
            selectedPosition = position;
        }
        if(selectedPosition != 0 || !isLoaded){
        }
        notifyDataSetChanged();
    }

    public ColorEntry getSelectedColor() {
        // The bound here is the number of matched return entries, not cosmetics: with one matched
        // entry, a selectedPosition of 2 is set to 1 before the stored color is returned.
        if (selectedPosition > returnEntries.size()){
            selectedPosition = 1;
        }
        return selectedColor;
    }
}
