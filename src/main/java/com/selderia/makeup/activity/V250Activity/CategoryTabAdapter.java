/*
 * Supplies a RecyclerView with one tab for each cosmetics category of a brand. setData fills two
 * parallel lists, groups and sortKeys, with one entry for each category whose list is non-empty.
 * The order comes from the data's sortList when that list is present, and otherwise from the key
 * order of dataMap. bindTab shows each tab's name and chooses the "select" or "unselect" icon and
 * a text color by comparing the tab's position with selectedTab. Each holder copies the click
 * listener when it is created, so the listener has to be set before any holders exist.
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
import com.selderia.makeup.beans.v250Beans.BrandMakeupNewCosmetics;
import com.selderia.makeup.beans.v250Beans.BrandMakeupNewCosmeticsMap;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CategoryTabAdapter extends RecyclerView.Adapter<CategoryTabAdapter.TabViewHolder> {


    /**
     * Position in sortKeys of the highlighted tab; it starts at the first tab and changes only
     * through setSelectedTab.
     */
    private int selectedTab = 0;
    private View currentView;
    private TabViewHolder holder;
    private Context context;
    /**
     * sortKeys.get(i) names the category whose cosmetics are groups.get(i); setData always adds to
     * both lists together, so their sizes match.
     */
    private ArrayList<String> sortKeys;
    private ArrayList<List<BrandMakeupNewCosmeticsMap>> groups;
    private BrandMakeupNewCosmetics brandData;
    private OnTabClickListener listener;

    public CategoryTabAdapter(Context context) {

        this.context = context;
        groups = new ArrayList<>();
        sortKeys = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        if (groups != null && groups.size() > 0) {
            return groups.size();
        } else {
            return 0;
        }
    }

    public void setData(BrandMakeupNewCosmetics data) {
        // A null argument keeps the current tabs and skips the refresh.
        if (data != null) {
            brandData = data;

            groups.clear();
            sortKeys.clear();

            //获取排序后的集合
            HashMap<String, List<BrandMakeupNewCosmeticsMap>> sortedMap = new HashMap<>();
            List<String> sortList = data.sortList;

            // Categories listed in sortList but missing or empty in dataMap are skipped, so tab
            // indexes can differ from sortList indexes: sortList [A, B, C] with B empty gives tab
            // 0 = A and tab 1 = C.
            if (sortList != null && sortList.size() > 0) {
                for (String sort : sortList) {
                    if (brandData.dataMap.get(sort) != null && brandData.dataMap.get(sort).size() > 0) {
                        groups.add(brandData.dataMap.get(sort));
                        sortKeys.add(sort);

                        //排序后的map集合
                        sortedMap.put(sort, brandData.dataMap.get(sort));
                    }
                }
            } else {
                // Without a sortList, the tabs follow whatever order dataMap's key set iterates
                // in.
                Set<String> set = brandData.dataMap.keySet();
                ArrayList<String> list = new ArrayList<>(set);
                for (int i = 0; i < set.size(); i++) {
                    if (brandData.dataMap.get(list.get(i)) != null && brandData.dataMap.get(list.get(i)).size() > 0) {
                        groups.add(brandData.dataMap.get(list.get(i)));
                        sortKeys.add(list.get(i));
                        //排序后的map集合
                        sortedMap.put(list.get(i), brandData.dataMap.get(list.get(i)));
                    }
                }

            }
            notifyDataSetChanged();
        }

    }

    @Override
    public CategoryTabAdapter.TabViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createTabHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(CategoryTabAdapter.TabViewHolder holder, int i) {
        bindTab(holder, i);
    }

    public TabViewHolder createTabHolder(ViewGroup parent, int viewType) {

        currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_makeup_new_add_cosmetics, parent, false);
        // The holder keeps the listener it is given here, so a listener set later does not reach
        // holders that already exist.
        return new TabViewHolder(currentView, listener);
    }

    public void bindTab(final TabViewHolder holder, int position) {
        // Keeps this holder out of the recycled-view pool, so it is never reused for another
        // position.
        holder.setIsRecyclable(false);

        if (brandData == null) {
            return;
        }
        // The first two branches render the same way and together mean "this tab is selected". For
        // example, selectedTab 0 at position 0 and selectedTab 3 at position 3 both get the
        // "select" icon and the tip color.
        if (selectedTab == 0 && selectedTab == position) {
            if (sortKeys != null && sortKeys.size() > position) {
                // iconMap needs an entry for every category in sortKeys, and that entry must have
                // a "select" key; the icon URL is read from it.
                ImageLoader.getInstance().displayImage(brandData.iconMap.get(sortKeys.get(position)).get("select"), holder.iconImage);
            }
            holder.titleText.setTextColor(context.getResources().getColor(R.color.text_color_tip));
            // The title is set outside the size check, so position must be a valid index into
            // sortKeys.
            holder.titleText.setText(sortKeys.get(position));
        } else if (selectedTab != 0 && selectedTab == position) {
            if (sortKeys != null && sortKeys.size() > position) {
                ImageLoader.getInstance().displayImage(brandData.iconMap.get(sortKeys.get(position)).get("select"), holder.iconImage);
            }
            holder.titleText.setTextColor(context.getResources().getColor(R.color.text_color_tip));
            holder.titleText.setText(sortKeys.get(position));
        } else {

            if (sortKeys != null && sortKeys.size() > position) {
                // Tabs that are not selected take the category's "unselect" icon and the plain
                // text color.
                ImageLoader.getInstance().displayImage(brandData.iconMap.get(sortKeys.get(position)).get("unselect"), holder.iconImage);
            }

            holder.titleText.setTextColor(context.getResources().getColor(R.color.color_2b));
            holder.titleText.setText(sortKeys.get(position));
        }

    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds every tab, so the tab selected before goes back to the "unselect" styling.
     */
    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's live list, not a copy, so a caller can map a clicked position to its
     * category name and will see later setData changes.
     */
    public List<String> getSortKeys() {
        return sortKeys;

    }

    // 实现点击监听
    public interface OnTabClickListener {

        void onTabClick(View view, int position);

    }

    // 自定义 ViewHolder
    public class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleText;
        ImageView iconImage;
        OnTabClickListener listener;

        public TabViewHolder(View itemView, OnTabClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
            titleText = (TextView) itemView.findViewById(R.id.tv_activity_makeup_add_eight);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_activity_makeup_add_eight);

        }

        @Override
        public void onClick(View v) {
            // Reports the holder's position as laid out when the click happens; that position
            // indexes sortKeys and groups.
            listener.onTabClick(v, getLayoutPosition());
        }
    }
}
