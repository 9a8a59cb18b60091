package com.selderia.makeup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.makeupBag.ColorEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.beans.makeupBag.MakeupCosmeticsPackUserEntity;
import com.selderia.makeup.beans.makeupBag.PreCreateEntry;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.view.PieChartView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建备选图adapter
 */
public class PreCreateDrawingAdapter extends RecyclerView.Adapter {
    // 数据来源
    private PreCreateEntry preCreateEntry;
    // 上下文
    private Context context;
    // 作为tag的view持有者
    private DrawingViewHolder viewHolder;
    // 最后一次创建的view
    private View drawingView;
    private List<DrawingViewHolder> holders = new ArrayList<>();
    private int lastPosition = 0;
    // 当前化妆品名称， 以及过滤的色号参数
    private String cosmeticsTypeName;
    private int[] colorCountFilter;
    private int selectedIndex = 0;
    // 为 false 时要求过滤参数不为空
    private boolean allColors;
    // 用户选中的备选图
    private MakeupBagsMethodsEntry selectedMethod;
    private List<MakeupBagsMethodsEntry> filteredMethods;
    private List<MakeupCosmeticsPackUserEntity> userEntities;
    private int filteredCount;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createDrawingViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((DrawingViewHolder) viewHolder, i);
    }

    // 构造方法
    public PreCreateDrawingAdapter(Context context, PreCreateEntry preCreateEntry) {
        this.context = context;
        this.preCreateEntry = preCreateEntry;
        notifyDataSetChanged();
    }

    // 更新数据
    public void setData(String cosmeticsTypeName, int[] colorCountFilter, PreCreateEntry preCreateEntry, boolean allColors) {
        this.preCreateEntry = preCreateEntry;
        this.cosmeticsTypeName = cosmeticsTypeName;
        this.colorCountFilter = colorCountFilter;
        this.allColors = allColors;
        // Every call rebuilds the list. A null entry source leaves it empty, so getItemCount
        // reports 0.
        filteredMethods = new ArrayList<>();
        if (!allColors) {
            userEntities = new ArrayList<>();
            if (this.preCreateEntry != null) {
                for (MakeupBagsMethodsEntry cosmetics : this.preCreateEntry.methods) {
                    // In this branch an entry is kept when its type name matches and it has a
                    // colour count. The filter array only has to be non-null; its values are not
                    // compared.
                    if (cosmetics != null && cosmetics.cosmeticsTypeName != null && cosmetics.cosmeticsTypeName.equals(this.cosmeticsTypeName) && cosmetics.cosmeticsColorCount != null && this.colorCountFilter != null) {
                        filteredMethods.add(cosmetics);
                    }
                }
            }
            // This matches the list size only at this moment, because setSingleMethod changes the
            // list without updating it.
            filteredCount = filteredMethods.size();
        } else {
            if (this.preCreateEntry != null) {
                for (MakeupBagsMethodsEntry cosmetics : this.preCreateEntry.methods) {
                    if (cosmetics != null && cosmetics.cosmeticsTypeName != null && cosmetics.cosmeticsTypeName.equals(this.cosmeticsTypeName) && cosmetics.cosmeticsColorCount != null) {
                        filteredMethods.add(cosmetics);
                    }
                }
            }
            filteredCount = filteredMethods.size();
        }
        notifyDataSetChanged();
    }

    /**
     * Create a view holder for this adapter.
     *
     * @param parent The parent view group for the item view.
     * @param viewType The view type to be used to create this view holder.
     * @return A view holder instance that will be used to bind content.
     */
    public DrawingViewHolder createDrawingViewHolder(ViewGroup parent, int viewType) {
        drawingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pre_create_show_drawing, parent, false);
        // The tag is the viewHolder field, not the holder returned below.
        drawingView.setTag(viewHolder);
        // The listener is captured when the holder is created, so holders made before
        // setOnItemClickListener keep the earlier listener.
        return new DrawingViewHolder(drawingView, this.clickListener);
    }

    /**
     * Bind the data for a single item view.
     *
     * @param holder The current view holder.
     * @param position The position of the item view.
     */
    public void bindViewHolder(DrawingViewHolder holder, int position) {
        // Holders are kept out of the recycled pool, so a bound holder is not handed to another
        // position.
        holder.setIsRecyclable(false);
        // The views are looked up in holder.itemView, the row bound to this position.
        holder.imageView = (ImageView) holder.itemView.findViewById(R.id.iv_item_pre_create_drawing);
        holder.checkIcon = (ImageView) holder.itemView.findViewById(R.id.icon_choiced);
        holder.nameText = (TextView) holder.itemView.findViewById(R.id.tv_item_pre_create_drawing);
        if (preCreateEntry != null && filteredMethods != null && filteredMethods.size() > 0) {
            ImageLoader.getInstance().displayImage(filteredMethods.get(position).image.image, holder.imageView);
            holder.nameText.setTextSize(12);
            holder.nameText.setText(filteredMethods.get(position).name);

            // The saved state is read under "single" + the method Id, so Id "42" reads key
            // "single42".
            MakeupBagsMethodsEntry obj = (MakeupBagsMethodsEntry) SharePrefUtil.getObj(context, "single" + filteredMethods.get(position).Id);
            if (obj != null && obj.Id != null) {
                if (obj.isSelected) {
                    holder.checkIcon.setImageResource(R.mipmap.icon_draw_chosed);
                } else {
                    holder.checkIcon.setImageResource(R.mipmap.icon_transfer);
                }
            } else {
                // With nothing saved for this method, position 0 is drawn as chosen and every
                // other position as unchosen.
                if (position == 0){
                    holder.checkIcon.setImageResource(R.mipmap.icon_draw_chosed);
                }else {
                    holder.checkIcon.setImageResource(R.mipmap.icon_transfer);
                }
            }
        }
    }

    /**
     * Get the item count of the adapter.
     *
     * @return The total number of items.
     */
    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero items.
        if(filteredMethods != null && filteredMethods.size() > 0) return filteredMethods.size();
        return 0;
    }

    // item 点击接口
    public interface OnItemClickListener {
        public void onMethodItemClick(View view, int position);
    }

    // item 点击监听
    private OnItemClickListener clickListener;

    // view 持有者
    public static class DrawingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView, checkIcon;
        TextView nameText;
        // 饼图
        PieChartView pieChart;

        OnItemClickListener mClickListener;

        /**
         * Creates a holder for the given item view.
         *
         * @param itemView The view of an item.
         * @param clickListener The listener notified on item clicks.
         */
        public DrawingViewHolder(View itemView, OnItemClickListener clickListener) {
            super(itemView);
            this.mClickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            mClickListener.onMethodItemClick(view, getLayoutPosition());
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // 设置选中项下标
    public void selectItem(int index) {
        // The adapter is notified before selectedMethod is updated. While the list is non-empty,
        // an index outside 0..size-1 throws from get.
        selectedIndex = index;
        notifyDataSetChanged();
        if (filteredMethods != null && filteredMethods.size() > 0) {
            selectedMethod = filteredMethods.get(index);
        }
    }

    public MakeupBagsMethodsEntry getSelectedMethod() {
        // setData must have run first, because filteredMethods.size() is read here before any
        // null check. The index is reset when it is not below the size.
        if (selectedIndex >= filteredMethods.size()) {
            selectedIndex = 0;
        }
        if (filteredMethods != null && filteredMethods.size() > 0) {
            selectedMethod = filteredMethods.get(selectedIndex);
        } else {
            selectedMethod = null;
        }
        return selectedMethod;
    }

    /**
     * This keeps only entries whose cosmeticsColorCount equals the filter's colour count, so a
     * filter with 3 colours keeps entries with count 3. It returns a new list and leaves the
     * adapter's state unchanged. preCreateEntry must be non-null.
     */
    public List<MakeupBagsMethodsEntry> filterMethods(PreCreateEntry preCreateEntry, String cosmeticsTypeName ,ColorEntry colorCountFilter) {
        List<MakeupBagsMethodsEntry> methods = new ArrayList<>();
        for (MakeupBagsMethodsEntry cosmetics : preCreateEntry.methods) {
            if (cosmetics.cosmeticsTypeName.equals(cosmeticsTypeName) && cosmetics != null && cosmetics.cosmeticsColorCount != null && colorCountFilter != null && cosmetics.cosmeticsColorCount.equals(colorCountFilter.colors.length)) {
                methods.add(cosmetics);
            }
        }
        return methods;
    }

    // 设置一张图
    public void setSingleMethod(MakeupBagsMethodsEntry method) {
        if(method != null) {
            // This replaces the current list in place with just this method. setData must have
            // run first so the list exists.
            filteredMethods.clear();
            filteredMethods.add(method);
            notifyDataSetChanged();
        }
    }

    // 获得当前化妆品化妆品类型
    public String getCosmeticsTypeName() {
        return cosmeticsTypeName;
    }
}
