/*
 * Feeds a RecyclerView with the drawing options of one cosmetic type, taken from a PreCreateEntry.
 * updateData filters the entry's methods into filteredMethods, which the count, binding, selection
 * and setSingleMethod all read, so it must run before any method that touches the list without a
 * null check. Each bound row shows the method's image and name plus a check icon chosen from
 * selection state saved in SharePrefUtil under type name plus id; when nothing is saved as
 * selected, the first row gets the check. Taps reach the listener with the row's layout position.
 */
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
 * 新建彩妆list adapter
 */
public class PreCreateTutorialDrawingAdapter extends RecyclerView.Adapter {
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
    // 当前化妆品名称，以及过滤参数
    private String cosmeticsTypeName;
    private int[] colorCountFilter;
    //自动和手动状态标记
    private boolean allColors = false;
    // 选中的index
    private int selectedIndex = 0;
    // 用户选中的备选图
    private MakeupBagsMethodsEntry selectedMethod;
    /**
     * Null until updateData runs; setSingleMethod replaces its contents with one entry.
     */
    private List<MakeupBagsMethodsEntry> filteredMethods;
    private List<MakeupCosmeticsPackUserEntity> userEntities;
    private int filteredCount;
    /**
     * Scratch flag for a single bindViewHolder call; it is cleared at the end of every bind so
     * nothing carries over to the next row.
     */
    private boolean hasSelection=false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createDrawingViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((DrawingViewHolder) viewHolder, i);
    }

    // 构造方法
    public PreCreateTutorialDrawingAdapter(Context context, PreCreateEntry preCreateEntry) {
        this.context = context;
        this.preCreateEntry = preCreateEntry;
        // The list is still null here, so getItemCount reports 0 until updateData runs.
        notifyDataSetChanged();
    }

    // 更新数据
    public void updateData(String cosmeticsTypeName, int[] colorCountFilter, PreCreateEntry preCreateEntry, boolean allColors) {
        this.preCreateEntry = preCreateEntry;
        this.cosmeticsTypeName = cosmeticsTypeName;
        this.colorCountFilter = colorCountFilter;
        this.allColors = allColors;
        userEntities = new ArrayList<>();
        filteredMethods = new ArrayList<>();
        // Both branches keep entries of the current type name with a non-null colour count; when
        // allColors is false the filter array must also be non-null, so a null array leaves the
        // list empty. The array's values are not compared here.
        if (!allColors) {
            if (this.preCreateEntry != null) {
                for (MakeupBagsMethodsEntry cosmetics : this.preCreateEntry.methods) {
                    if (cosmetics != null && cosmetics.cosmeticsTypeName != null && cosmetics.cosmeticsTypeName.equals(this.cosmeticsTypeName) && cosmetics.cosmeticsColorCount != null && this.colorCountFilter != null) {
                        filteredMethods.add(cosmetics);
                    }
                }
            }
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
     * @param parent   The parent view group for the item view.
     * @param viewType The view type to be used to create this view holder.
     * @return A view holder instance that will be used to bind content.
     */
    public DrawingViewHolder createDrawingViewHolder(ViewGroup parent, int viewType) {
        drawingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pre_create_show_drawing, parent, false);
        drawingView.setTag(viewHolder);
        // The listener is handed over when the holder is built, so setOnItemClickListener must be
        // called before rows are created or those rows keep the earlier listener.
        return new DrawingViewHolder(drawingView, this.clickListener);
    }

    /**
     * Bind the data for a single item view.
     *
     * @param holder   The current view holder.
     * @param position The position of the item view.
     */
    public void bindViewHolder(final DrawingViewHolder holder, int position) {
        // The holder is kept out of the recycle pool, so it is never handed to another position.
        holder.setIsRecyclable(false);
        // The views are looked up in this holder's own item view.
        holder.imageView = (ImageView) holder.itemView.findViewById(R.id.iv_item_pre_create_drawing);
        holder.checkIcon = (ImageView) holder.itemView.findViewById(R.id.icon_choiced);
        holder.nameText = (TextView) holder.itemView.findViewById(R.id.tv_item_pre_create_drawing);
        // With a missing or empty list nothing is bound and the row keeps its inflated views.
        if (preCreateEntry != null && filteredMethods != null && filteredMethods.size() > 0) {
            ImageLoader.getInstance().displayImage(filteredMethods.get(position).image.image, holder.imageView);
            holder.nameText.setTextSize(12);
            holder.nameText.setText(filteredMethods.get(position).name);

            // First pass: when a tutorial is present, any filtered method whose saved entry is
            // marked selected sets hasSelection, which withholds the default check on row 0.
            // Without a tutorial the default always applies.
            if (preCreateEntry.tutorial!=null){
                for (int lo = 0; lo < filteredMethods.size(); lo++) {
                    MakeupBagsMethodsEntry obj = (MakeupBagsMethodsEntry) SharePrefUtil.getObj(context,filteredMethods.get(lo).cosmeticsTypeName+filteredMethods.get(lo).Id);
                    if (obj != null && obj.Id != null) {
                        if (obj.isSelected) {
                            hasSelection=true;
                        }
                    }
                }
            }else {
                hasSelection=false;
            }

            // The saved entry for this row is looked up under type name plus id; type "lip" with
            // id 12 reads key "lip12".
            MakeupBagsMethodsEntry obj = (MakeupBagsMethodsEntry) SharePrefUtil.getObj(context,filteredMethods.get(position).cosmeticsTypeName+filteredMethods.get(position).Id);
            if (obj != null && obj.Id != null) {
                if (obj.isSelected){
                    holder.checkIcon.setImageResource(R.mipmap.icon_draw_chosed);
                    hasSelection=false;
                }else {
                    holder.checkIcon.setImageResource(R.mipmap.icon_transfer);
                }
            } else {
                // No saved entry for this row: if nothing in the list is saved as selected, row 0
                // gets the check and the other rows the plain icon; otherwise the icon is not set
                // here. Example: three rows where only row 2 is saved, as selected, give row 2 the
                // check and leave rows 0 and 1 unset.
                if (!hasSelection){
                    if (position == 0){
                        holder.checkIcon.setImageResource(R.mipmap.icon_draw_chosed);
                    }else {
                        holder.checkIcon.setImageResource(R.mipmap.icon_transfer);
                    }
                }
            }
            // Reset so the next bind starts from false and repeats the scan.
            hasSelection=false;
        }
    }

    /**
     * Get the item count of the adapter.
     *
     * @return The total number of items.
     */
    @Override
    public int getItemCount() {
        if (filteredMethods != null && filteredMethods.size() > 0) return filteredMethods.size();
        return 0;
    }

    // item 点击接口
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    // item 点击监听
    private OnItemClickListener clickListener;

    // view 持有者
    public static class DrawingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView, checkIcon;
        TextView nameText;
        // 饼图
        PieChartView pieChart;

        /**
         * Fixed when the holder is built; a later setOnItemClickListener does not reach it.
         */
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
            // Calls the listener without a null check, so one must be set before the holder is
            // created.
            mClickListener.onItemClick(view, getLayoutPosition());
        }
    }

    /**
     * Affects only holders created after this call.
     */
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // 设置选中项下标
    public void setSelectedIndex(int index) {
        // When the list is non-empty, index must lie inside it or get throws; the index is stored
        // and the rows redrawn before selectedMethod is taken.
        selectedIndex = index;
        notifyDataSetChanged();
        if (filteredMethods != null && filteredMethods.size() > 0) {
            selectedMethod = filteredMethods.get(index);
        }
    }

    public MakeupBagsMethodsEntry getSelectedMethod() {
        // Reads filteredMethods.size() before any null check, so updateData must have run. An
        // index past the end falls back to the first entry; on an empty list selectedMethod keeps
        // whatever it held before.
        if (selectedIndex >= filteredMethods.size()) {
            selectedIndex = 0;
            if (filteredMethods != null && filteredMethods.size() > 0) {
                selectedMethod = filteredMethods.get(selectedIndex);
            }
        } else {
            if (filteredMethods != null && filteredMethods.size() > 0) {
                // This branch reads the index saved under "drawing" + type name, defaulting to 0.
                // Type "eye" reads key "drawingeye". A saved index at or past the list size gives 0.
                int selectIndex = SharePrefUtil.getInt(context, "drawing" + cosmeticsTypeName, 0);
                selectedMethod = filteredMethods.get(selectIndex < filteredMethods.size() ? selectIndex : 0);
            }
        }
        return selectedMethod;
    }

    /**
     * Builds a separate list of methods of the given type whose colour count equals the number of
     * colours in colorCountFilter; a ColorEntry with 3 colours keeps entries with count 3.
     * filteredMethods is left untouched.
     */
    public List<MakeupBagsMethodsEntry> filterMethods(PreCreateEntry preCreateEntry, String cosmeticsTypeName, ColorEntry colorCountFilter) {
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
        // A null method is ignored; otherwise the list built by updateData, which must exist, is
        // cleared to hold only this method, so getItemCount becomes 1.
        if (method != null) {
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
