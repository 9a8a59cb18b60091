/*
 * Shows a row of cosmetic-type tabs, each with a title and an icon that switches between a
 * selected and an unselected URL. getItemCount finds the types named in both entry.colors and
 * entry.methods and stores them in cosmeticTypes. bindHolder relies on that set: it keeps only
 * types that have icons and orders them by entry.typeSorts. So getItemCount must run before any
 * bind, as RecyclerView does during layout. Clicks pass through TypeViewHolder to the
 * ItemClickListener, and getTypeName maps a clicked position back to its type name.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.beans.makeupBag.MakeupCosmeticsPackUserEntity;
import com.selderia.makeup.beans.makeupBag.PreCreateEntry;
import com.selderia.makeup.consult.ItemClickCallback;
import com.selderia.makeup.util.ImageUtil;
import com.selderia.makeup.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class PreCreateAdapter extends RecyclerView.Adapter {

    private View itemView;
    private Context context;
    /**
     * Every created holder is added here and none are removed.
     */
    private List<TypeViewHolder> holders = new ArrayList<TypeViewHolder>();
    /**
     * The row at this position uses the select icon and highlight colour; setSelectedIndex rebinds
     * all rows.
     */
    private int selectedIndex = 0;
    private PreCreateEntry entry;
    private TypeViewHolder lastHolder;
    /**
     * Filled by getItemCount and iterated by bindHolder, so it is null until the first count.
     */
    private TreeSet cosmeticTypes;
    private RelativeLayout relLayout;
    /**
     * Rebuilt on every bind; getTypeName reads the list from the most recent bind.
     */
    private ArrayList<String> sortedTypes;// 按顺序排好的类型
    private ArrayList<String> filteredTypes;
    private Set<String> typeKeys;// 从接口中获取到的类型
    private Map<String, String> currentIcons;// 单独取出来某个类型所对应的图标
    private Map<String, Map<String, String>> typeIcons;// 类型所对应的图标
    private ItemClickListener itemClickListener;
    private static ItemClickCallback sharedHelper;

    public PreCreateAdapter(Context context, PreCreateEntry entry) {
        this.context = context;
        this.entry = entry;
        notifyDataSetChanged();
    }

    public void setData(PreCreateEntry entry) {
        this.entry = entry;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }


    public TypeViewHolder createHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pre_create, parent, false);

        // The holder keeps the itemClickListener set at creation time, so setItemClickListener
        // must be called before holders are created for clicks to reach it.
        lastHolder = new TypeViewHolder(itemView, itemClickListener);
        holders.add(lastHolder);
        return lastHolder;
    }

    public void bindHolder(TypeViewHolder holder, final int position) {
        holder.setIsRecyclable(false);
        holder.title = (TextView) holder.itemView.findViewById(R.id.tv_item_pre_create);
        holder.icon = (ImageView) holder.itemView.findViewById(R.id.iv_item_pre_create);
        relLayout = (RelativeLayout) holder.itemView.findViewById(R.id.rel_item_pre_create);

        // Each bind keeps the typeIcons keys that are also in cosmeticTypes, then orders them by
        // the key order of the sorted typeSorts map. For example, icons for A, B and C,
        // cosmeticTypes {A, C} and sorted typeSorts C, A, B give sortedTypes [C, A], so position 0
        // shows C.
        if (entry != null) {
            sortedTypes = new ArrayList<String>();
            filteredTypes = new ArrayList<String>();
            typeIcons = entry.typeIcons;// 从接口中获取到的图标
            typeKeys = typeIcons.keySet();// 取出来所有的key
            //过滤掉不在检索类型中的数据
            for (String key : typeKeys) {
                for (Object o : cosmeticTypes) {
                    if (o.equals(key)) {
                        filteredTypes.add(key);
                    }
                }
            }
            // 将各个类型按照顺序取出来
            Map<String, Integer> typeSorts = null;
            typeSorts = StringUtils.sortMapByValue(entry.typeSorts);
            Set<String> sortKeys = typeSorts.keySet();
            for (String sort : sortKeys) {
                for (String type : filteredTypes) {
                    if (sort.equals(type)) {
                        sortedTypes.add(type);
                    }
                }
            }

            //判断是否有数据
            if (sortedTypes != null && sortedTypes.size() > position) {
                holder.title.setText(sortedTypes.get(position));
                currentIcons = typeIcons.get(sortedTypes.get(position));// 每一个类型所对应的图标
                String unselectUrl = currentIcons.get("unselect");// 取出来某个类型未选中时的图标
                String selectUrl = currentIcons.get("select"); //取出来某个类型选中时的图标

                if (position == selectedIndex) {// 判断类型是否被选中
                    ImageUtil.displayAvatar(holder.icon, selectUrl);
                    holder.title.setTextColor(context.getResources().getColor(R.color.main_tab_choosed));
                } else {
                    ImageUtil.displayAvatar(holder.icon, unselectUrl);
                    holder.title.setTextColor(context.getResources().getColor(R.color.black));
                }
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TypeViewHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        // A type counts when any color and any method share its cosmeticsTypeName, and the TreeSet
        // removes duplicates. For example, colors Lip and Eye with methods Eye, Eye and Cheek give
        // types [Eye, Eye], so the count is 1. entry.methods must be non-null whenever colors is.
        int size = 0;
        if (entry != null && entry.colors != null) {
            List<String> types = new ArrayList<String>();
            for (MakeupCosmeticsPackUserEntity color : entry.colors) {
                for (MakeupBagsMethodsEntry method : entry.methods) {
                    if (method.cosmeticsTypeName != null && method.cosmeticsTypeName.equals(color.cosmeticsTypeName))
                        types.add(color.cosmeticsTypeName);
                }
            }
            cosmeticTypes = new TreeSet<String>();
            cosmeticTypes.addAll(types);
            size = cosmeticTypes.size();
        }
        return size;
    }

    //设置监听
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class TypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        ImageView icon;
        ItemClickListener listener;

        public TypeViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        /**
         * getLayoutPosition passes the position as currently laid out.
         */
        @Override
        public void onClick(View v) {
            //设置实现的监听方法
            listener.onTypeItemClick(v, getLayoutPosition());
        }
    }

    /**
     * 定义监听接口
     */
    public interface ItemClickListener {
        void onTypeItemClick(View v, int pos);
    }

    /**
     * 根据点击位置获取对应的类型
     */
    public String getTypeName(int position) {
        // The position must fall within the list built by the last bind.
        return null != sortedTypes ? sortedTypes.get(position) : null;
    }
}
