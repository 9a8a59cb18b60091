/*
 * Builds the row of pack-type tabs from a PreCreateNewEntry. Pack type names from returnList go
 * into a TreeSet and are kept only if iconMap has icons for them. They are then reordered by the
 * key order of StringUtils.sortMapByValue(sortMap), and the result, sortedPackTypes, drives both
 * the tab labels and getPackType. loadEntry builds these lists once, and bindHolder clears and
 * rebuilds packTypes and sortedPackTypes on every bind from the current entry. The selected tab
 * shows its select icon and highlight color, and clicks report the tab position to the
 * ItemClickListener.
 */
package com.selderia.makeup.makeupBagsNew;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.newBags.PreCreateNewEntry;
import com.selderia.makeup.util.ImageUtil;
import com.selderia.makeup.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class PackTypeAdapter extends RecyclerView.Adapter {

    private Context context;
    private PreCreateNewEntry entry;
    private Map<String, Map<String,String>> iconMap;
    private Map<String, String> currentIcons;
    private PackTypeViewHolder currentHolder;
    private Set<String> iconKeys;
    private ArrayList<String> sortedPackTypes;//与tab栏对应的实际要显示的旺托方法页卡
    private ArrayList<String> packTypes;//与总结构实体类中对应的旺托方法页卡名
    /**
     * Sorted, duplicate-free set of pack type names. loadEntry, getItemCount and bindHolder all
     * add to it but nothing clears it, so names from earlier entries stay in it.
     */
    private TreeSet cosmeticsPackTypes;
    private ItemClickListener itemClickListener;

    private List<PackTypeViewHolder> holders = new ArrayList<>();

    private View rootView;
    private int selectedPosition = 0;
    private RelativeLayout relativeLayout;

    public PackTypeAdapter(Context context,PreCreateNewEntry entry){
        this.context = context;
        this.entry = entry;
        sortedPackTypes = new ArrayList<>();
        packTypes = new ArrayList<>();
        cosmeticsPackTypes = new TreeSet();
        notifyDataSetChanged();
    }

    /**
     * Requires entry, its returnList and iconMap to be non-null. Unlike bindHolder, it appends to
     * packTypes and sortedPackTypes without clearing them.
     */
    public void loadEntry(PreCreateNewEntry entry){
        this.entry  = entry;
        for (int j = 0; j < this.entry.returnList.size();j++){
            cosmeticsPackTypes.add(this.entry.returnList.get(j).cosmeticsPackType);
        }
        iconMap = this.entry.iconMap;
        iconKeys =  iconMap.keySet();

        // Walks the iconMap keys and keeps those that are also pack types, so packTypes follows
        // iconMap's key order and only holds names that have icons. Each key is added at most once
        // per call because the set has no duplicates.
        for (Iterator icon = iconKeys.iterator(); icon.hasNext();){
            String iconKey = (String) icon.next();
            for (Iterator packType = cosmeticsPackTypes.iterator(); packType.hasNext(); ){
                String p = (String) packType.next();
                if (p.equals(iconKey)){
                    packTypes.add(iconKey);
                }
            }
        }
        //此处为页卡的顺序排序
        Set<String> keyS = StringUtils.sortMapByValue(this.entry.sortMap).keySet();
        // Reorders by the sorted sortMap, and a pack type absent from sortMap is dropped. For
        // example, packTypes [B, A] with sortMap ordering A before B gives [A, B].
        for (Iterator sorted = keyS.iterator(); sorted.hasNext(); ) {
            String sortedPK = (String) sorted.next();
            for (Iterator pack = packTypes.iterator();pack.hasNext();){
                String packType = (String) pack.next();
                if (sortedPK.equals(packType)){
                    sortedPackTypes.add(packType);
                }
            }
        }
        notifyDataSetChanged();

    }
    /**
     * The tab lists are rebuilt from the new entry when rows are rebound.
     */
    public void updateEntry(PreCreateNewEntry entry ,String updateType){
        this.entry  = entry;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only the highlight changes: rebinding draws this position with the select icon and every
        // other position with the unselect icon.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PackTypeViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public PackTypeViewHolder createHolder(ViewGroup parent, int viewType) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pre_create,
                parent, false);
        // Every created holder is also kept in holders, and the listener captured here is the one
        // set before creation.
        currentHolder = new PackTypeViewHolder(rootView, itemClickListener);
        holders.add(currentHolder);
        return currentHolder;
    }

    public void bindHolder(final PackTypeViewHolder holder,int position) {
        holder.setIsRecyclable(false);
        holder.title = (TextView) holder.itemView.findViewById(R.id.tv_item_pre_create);
        holder.icon = (ImageView) holder.itemView.findViewById(R.id.iv_item_pre_create);
        relativeLayout = (RelativeLayout)holder.itemView.findViewById(R.id.rel_item_pre_create);
        if (entry!= null) {
            // getItemCount fills the set whenever returnList is non-empty, so this check passes
            // once rows exist. The lists are then rebuilt from scratch on each bind.
            if (cosmeticsPackTypes!=null && cosmeticsPackTypes.size()>0){
                for (int j = 0; j < entry.returnList.size();j++){
                    cosmeticsPackTypes.add(entry.returnList.get(j).cosmeticsPackType);
                }
                iconMap = entry.iconMap;
                iconKeys =  iconMap.keySet();
                packTypes.clear();
                sortedPackTypes.clear();

                for (Iterator icon = iconKeys.iterator(); icon.hasNext();){
                    String iconKey = (String) icon.next();
                    for (Iterator packType = cosmeticsPackTypes.iterator(); packType.hasNext(); ){
                        String p = (String) packType.next();
                        if (p.equals(iconKey)){
                            packTypes.add(iconKey);
                        }
                    }
                }
                Set<String> keyS = StringUtils.sortMapByValue(entry.sortMap).keySet();
                for (Iterator sorted = keyS.iterator(); sorted.hasNext(); ) {
                    String sortedPK = (String) sorted.next();
                    for (Iterator pack = packTypes.iterator();pack.hasNext();){
                        String packType = (String) pack.next();
                        if (sortedPK.equals(packType)){
                            sortedPackTypes.add(packType);
                        }
                    }
                }
                // getItemCount counts return entries, not distinct pack types: with types A, A, B
                // there are three rows but two tabs, so the third row fails this check and keeps
                // its layout defaults.
                if (sortedPackTypes != null && sortedPackTypes.size()> position){
                    holder.title.setText(sortedPackTypes.get(position));
                    // iconMap has this key by construction, since packTypes only holds iconMap
                    // keys. Its inner map is read for the select and unselect images.
                    currentIcons =  iconMap.get(sortedPackTypes.get(position));
                    String unSelectedImg = currentIcons.get("unselect");
                    String selectedImg = currentIcons.get("select");
                    if (position == selectedPosition){
                        ImageUtil.displayAvatar(holder.icon, selectedImg);
                        holder.title.setTextColor(context.getResources().getColor(R.color.main_tab_choosed));
                    }else{
                        ImageUtil.displayAvatar(holder.icon, unSelectedImg);
                        holder.title.setTextColor(context.getResources().getColor(R.color.black));
                    }

                }

            }

        }
    }

    @Override
    public int getItemCount() {
        // Also adds each return entry's pack type to the set, which bindHolder needs to be
        // non-empty. A missing or empty returnList gives 0 rows.
        int itemcont = 0;
        if (entry != null && entry.returnList !=null && entry.returnList.size() >0) {
            for (int j = 0;j< entry.returnList.size();j++){
                cosmeticsPackTypes.add(entry.returnList.get(j).cosmeticsPackType);
            }
            itemcont = entry.returnList.size();
        }
        return itemcont;
    }


    public static class PackTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemClickListener listener;

        TextView title;
        ImageView icon;

        public PackTypeViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onPackTypeClick(view, getLayoutPosition());
        }

    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onPackTypeClick(View view, int position);
    }

    public String getPackType(int position) {
        String packTypeName = null;
        if (sortedPackTypes != null && sortedPackTypes.size() > 0) {
            // Returns null while no tabs are built; a position beyond the built tabs throws.
            packTypeName = sortedPackTypes.get(position);
        }
        return packTypeName;
    }
}
