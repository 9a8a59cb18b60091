/*
 * Lists the color entries of one cosmetics type, taken from a PreCreateEntry, in a RecyclerView
 * with an extra leading row at position 0 for makeup removal. getItemCount rebuilds the
 * deduplicated uniqueColors on each call. Because of the leading row, row n shows
 * uniqueColors.get(n - 1). The current choice is kept in selectedPosition and also stored through
 * SharePrefUtil under "colorsingle" plus the type. onBindViewHolder reads that stored entry back
 * to decide which row shows the chosen markers. setData resets the choice to 0, and selectItem
 * stores the chosen entry and redraws.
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
import com.selderia.makeup.beans.makeupBag.MakeupCosmeticsPackUserEntity;
import com.selderia.makeup.beans.makeupBag.PreCreateEntry;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.view.PieChartView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class PreCreateSingleMakeupAdapter extends RecyclerView.Adapter<PreCreateSingleMakeupAdapter.PreCreateViewHolder> {
    private String cosmeticsType;//商品类型名字
    private PreCreateEntry preCreateEntry;
    private List<MakeupCosmeticsPackUserEntity> userEntities;//商品的集合
    private List<ColorEntry> allColors;//所有的商品信息
    private List<ColorEntry> uniqueColors;//去重后的商品信息
    private OnItemClickListener itemClickListener;
    private Context context;
    private PreCreateViewHolder viewHolder;
    private View rootView;
    private ColorEntry selectedColor;//当前选中的颜色
    //判断颜色是否一致
    private boolean colorsMatch = false;
    private boolean selectionPending = false;
    public boolean enabled = true;
    private int pendingPosition = 0;
    /**
     * 0 means the removal row, or nothing chosen in this session. A value n > 0 stands for
     * uniqueColors.get(n - 1).
     */
    private int selectedPosition = 0;

    /**
     * Replaces the source and the type and resets the choice to the removal row. The row list
     * itself is rebuilt when the RecyclerView calls getItemCount after notifyDataSetChanged.
     */
    public void setData(String type, PreCreateEntry makeupCosmeticsEntry) {
        preCreateEntry = makeupCosmeticsEntry;
        cosmeticsType = type;
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    /**
     * position uses row numbering, removal row included, so it needs uniqueColors already built by
     * getItemCount and position <= uniqueColors.size(). For example, with 3 entries, position 2
     * stores uniqueColors.get(1).
     */
    public void selectItem(int position, boolean serverResponse) {
        selectedPosition = position;
        if (selectedPosition != 0) {
            SharePrefUtil.saveObj(context, "colorsingle" + cosmeticsType, uniqueColors.get(selectedPosition - 1));
            // Reads the entry back from preferences straight after saving it, so the checks below
            // run on the stored copy.
            ColorEntry colorInfo = (ColorEntry) SharePrefUtil.getObj(context, "colorsingle" + cosmeticsType);

            // The entry is also saved under its brand and name, but only when it has colors and
            // its alpha is neither 50 nor 0. An entry with alpha 30 is saved a second time; one
            // with alpha 50 is not.
            if (colorInfo != null && colorInfo.colors != null && colorInfo.alpha != 50.0f && colorInfo.alpha != 0.0f) {
                SharePrefUtil.saveObj(context, "colorsingle" + colorInfo.brandName + colorInfo.name, colorInfo);
            }
        } else {
            // Choosing the removal row clears the stored entry only when serverResponse is true.
            // Otherwise the older stored entry remains and still drives the markers drawn when
            // selectedPosition is 0.
            if (serverResponse) {
                SharePrefUtil.saveObj(context, "colorsingle" + cosmeticsType, new ColorEntry());
            }

        }
        notifyDataSetChanged();
    }

    //外部get方法
    public ColorEntry getSelectedColor() {
        // When selectedPosition is 0 this returns whatever selectedColor last held: null if
        // nothing was ever chosen, or the entry chosen before.
        if (selectedPosition > 0) {
            selectedColor = uniqueColors.get(selectedPosition - 1);
        }
        return selectedColor;
    }


    /**
     * cosmeticsType stays null until setData, and equals(null) is false for every type name, so no
     * entries match and getItemCount reports 0 rows.
     */
    public PreCreateSingleMakeupAdapter(Context context, PreCreateEntry preCreateEntry) {
        this.context = context;
        this.preCreateEntry = preCreateEntry;
        notifyDataSetChanged();
    }


    /**
     * An inner class, so it can pass the adapter's context to the pie chart.
     */
    public class PreCreateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView, nameView;
        PieChartView pieChart;
        ImageView removeIcon, choiceIcon, choicedIcon;
        OnItemClickListener listener;

        public PreCreateViewHolder(View itemView, OnItemClickListener listener) {

            super(itemView);
            this.listener = listener;
            // The whole row is clickable. The listener gets the layout position, removal row
            // included, which is the same numbering selectItem expects.
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_pre_create_show_makeup);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_pre_create_show_makeup_name);
            pieChart = (PieChartView) itemView.findViewById(R.id.pcv_item_pre_create);
            removeIcon = (ImageView) itemView.findViewById(R.id.iv_item_pre_create);
            choiceIcon = (ImageView) itemView.findViewById(R.id.pre_create_choice);
            choicedIcon = (ImageView) itemView.findViewById(R.id.icon_choiced);
            pieChart.init(context, 30, 30);
        }

        @Override
        public void onClick(View v) {
            this.listener.onColorItemClick(v, getLayoutPosition());
        }

    }

    @Override
    public PreCreateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pre_create_show_makeup, parent, false);
        rootView.setTag(viewHolder);
        // The holder keeps the listener present at creation, so setOnItemClickListener has to be
        // called before rows are created.
        return new PreCreateViewHolder(rootView, itemClickListener);
    }


    @Override
    public void onBindViewHolder(final PreCreateViewHolder holder, final int position) {
        // Holders are not reused. Several branches below set only some of the views' visibility,
        // so a reused holder could otherwise keep state from another row.
        holder.setIsRecyclable(false);
        selectionPending = false;
        if (preCreateEntry == null) return;


        // Nothing is bound until getItemCount has built a non-empty list.
        if (uniqueColors == null || uniqueColors.size() <= 0)
            return;


        if (uniqueColors == null || uniqueColors.size() <= 0)
            return;

        // Reads the stored choice on every bind, so markers can reflect a choice made in an
        // earlier session.
        ColorEntry colorInfo = (ColorEntry) SharePrefUtil.getObj(context, "colorsingle"
                + cosmeticsType);


        // Three cases: a row chosen in this session (selectedPosition > 0), no row chosen but a
        // stored entry with colors, or neither.
        if (selectedPosition > 0) {
            // Row 0 is the removal row: it shows the remove icon and the label "卸妆" and hides the
            // pie chart.
            if (position == 0) {
                holder.choicedIcon.setVisibility(View.GONE);
                if (uniqueColors.get(position) != null) {
                    holder.choiceIcon.setVisibility(View.GONE);
                    holder.removeIcon.setVisibility(View.VISIBLE);
                    holder.pieChart.setVisibility(View.GONE);
                    holder.titleView.setText("卸妆");
                    holder.titleView.setTextSize(9.0f);
                    holder.titleView
                            .setTextColor(context.getResources().getColor(R.color.black));
                    holder.nameView.setVisibility(View.GONE);
                } else {
                    // When the first list entry is null, the pie chart's background image stands
                    // in for the remove icon and both texts are cleared.
                    holder.choiceIcon.setVisibility(View.GONE);
                    holder.pieChart.setBackgroundResource(R.mipmap.pre_create_remover);
                    holder.titleView.setText(null);
                    holder.nameView.setText(null);
                }
            } else {
                // A row gets both choice markers only when it is the selected row and a stored
                // entry exists. selectItem has just stored one, so colorInfo is normally non-null
                // here.
                if (colorInfo != null && selectedPosition == position) {
                    holder.titleView.setText(uniqueColors.get(position - 1).brandName);
                    holder.pieChart.setColors(uniqueColors.get(position - 1).colors);


                    holder.choicedIcon.setVisibility(View.VISIBLE);
                    holder.nameView.setText(uniqueColors.get(position - 1).name);
                    holder.choiceIcon.setVisibility(View.VISIBLE);
                } else {

                    holder.choicedIcon.setVisibility(View.GONE);
                    holder.choiceIcon.setVisibility(View.GONE);
                    holder.removeIcon.setVisibility(View.GONE);
                    holder.pieChart.setVisibility(View.VISIBLE);
                    holder.nameView.setVisibility(View.VISIBLE);
                    holder.titleView
                            .setTextColor(context.getResources().getColor(R.color.black));
                    holder.pieChart.setColors(uniqueColors.get(position - 1).colors);
                    holder.titleView.setTextSize(8.0f);
                    holder.titleView.setText(uniqueColors.get(position - 1).brandName);
                    holder.nameView.setText(uniqueColors.get(position - 1).name);
                    holder.nameView.setTextColor(context.getResources().getColor(
                            R.color.black));
                }
            }

        } else if (selectedPosition == 0) {
            if (colorInfo != null && colorInfo.colors != null) {
                if (position == 0) {
                    holder.choicedIcon.setVisibility(View.GONE);
                    if (uniqueColors.get(position) != null) {
                        holder.removeIcon.setVisibility(View.VISIBLE);
                        holder.pieChart.setVisibility(View.GONE);
                        holder.titleView.setText("卸妆");
                        holder.titleView.setTextSize(9.0f);
                        holder.choiceIcon.setVisibility(View.GONE);
                        holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
                        holder.nameView.setVisibility(View.GONE);
                    } else {
                        holder.choiceIcon.setVisibility(View.GONE);
                        holder.pieChart.setBackgroundResource(R.mipmap.pre_create_remover);
                        holder.titleView.setText(null);
                        holder.nameView.setText(null);
                    }
                } else {
                    // colorsMatch is a field that is set only here, so its value carries over
                    // between binds.
                    if (colorInfo != null) {
                        int[] userColors = colorInfo.colors.clone();
                        int[] tempColors = uniqueColors.get(position - 1).colors.clone();
                        // Copies of both arrays are sorted, which makes the comparison
                        // order-insensitive: {3,1} equals {1,3}. The colors arrays of the
                        // stored entry and the list item keep their order.
                        Arrays.sort(userColors);
                        Arrays.sort(tempColors);
                        colorsMatch = Arrays.equals(userColors, tempColors);
                    }

                    // A row matches when its colors form the same multiset as the stored entry's
                    // and its brand is equal. The name is not compared, so two entries with the
                    // same brand and colors but different names are both marked.
                    if (colorInfo != null && colorsMatch && colorInfo.brandName != null
                            && colorInfo.brandName.equals(uniqueColors.get(position - 1).brandName)) {
                        holder.titleView.setText(uniqueColors.get(position - 1).brandName);
                        holder.pieChart.setColors(uniqueColors.get(position - 1).colors);


                        holder.choicedIcon.setVisibility(View.VISIBLE);
                        holder.nameView.setText(uniqueColors.get(position - 1).name);
                        holder.choiceIcon.setVisibility(View.VISIBLE);
                    } else {

                        holder.choicedIcon.setVisibility(View.GONE);
                        holder.choiceIcon.setVisibility(View.GONE);
                        holder.removeIcon.setVisibility(View.GONE);
                        holder.pieChart.setVisibility(View.VISIBLE);
                        holder.nameView.setVisibility(View.VISIBLE);
                        holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
                        holder.pieChart.setColors(uniqueColors.get(position - 1).colors);
                        holder.titleView.setTextSize(8.0f);
                        holder.titleView.setText(uniqueColors.get(position - 1).brandName);
                        holder.nameView.setText(uniqueColors.get(position - 1).name);
                        holder.nameView.setTextColor(context.getResources().getColor(
                                R.color.black));
                    }
                }

            } else {
                // With no stored entry, the removal row gets the chosen marker and every color row
                // is drawn plain.
                if (position == 0) {
                    holder.removeIcon.setVisibility(View.VISIBLE);
                    holder.pieChart.setVisibility(View.GONE);
                    holder.titleView.setText("卸妆");
                    holder.titleView.setTextSize(9.0f);
                    holder.choicedIcon.setVisibility(View.VISIBLE);
                    holder.nameView.setVisibility(View.GONE);
                    holder.choiceIcon.setVisibility(View.GONE);
                } else {

                    holder.choicedIcon.setVisibility(View.GONE);
                    holder.choiceIcon.setVisibility(View.GONE);
                    holder.nameView.setVisibility(View.VISIBLE);
                    holder.removeIcon.setVisibility(View.GONE);
                    holder.pieChart.setVisibility(View.VISIBLE);
                    holder.titleView
                            .setTextColor(context.getResources().getColor(R.color.black));
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
                    holder.pieChart.setColors(uniqueColors.get(position - 1).colors);
                    holder.titleView.setTextSize(8.0f);
                    holder.titleView.setText(uniqueColors.get(position - 1).brandName);
                    holder.nameView.setText(uniqueColors.get(position - 1).name);
                }
            }
        }
    }


    /**
     * Rebuilds the lists on every call. It keeps the entries whose cosmeticsTypeName equals
     * cosmeticsType and collects their brand colors, then their custom colors, into allColors.
     */
    @Override
    public int getItemCount() {
//根据类型选择类容
        userEntities = new LinkedList<>();
        allColors = new LinkedList<>();
        if (preCreateEntry != null) {
            List<MakeupCosmeticsPackUserEntity> list2 = preCreateEntry.colors;
            for (MakeupCosmeticsPackUserEntity entry :
                    list2) {
                if (entry != null && entry.cosmeticsTypeName != null
                        && entry.cosmeticsTypeName.equals(cosmeticsType)) {
                    MakeupCosmeticsPackUserEntity item = entry;
                    if (item != null) {
                        if (item.brandCosmeticsColors != null) {
                            for (ColorEntry brandEntry :
                                    item.brandCosmeticsColors) {
                                allColors.add(brandEntry);
                            }
                        }
                        if (item.customCosmeticsColors != null) {
                            for (ColorEntry customeEntry :
                                    item.customCosmeticsColors) {
                                allColors.add(customeEntry);
                            }
                        }
                    }
                }
            }
        }
        // Deduplication relies on ColorEntry's equals and hashCode. HashSet iteration order is
        // unspecified, so row order need not follow input order and can change when the contents
        // change.
        HashSet<ColorEntry> set = new HashSet<ColorEntry>(allColors);
        uniqueColors = new LinkedList<>(set);
        // One extra row for the leading removal row. Three distinct entries give 4 rows, and an
        // empty list gives 0 rows, so no removal row is shown.
        return (uniqueColors != null && uniqueColors.size() > 0) ? uniqueColors.size() + 1 : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * position is the row index, where 0 is the removal row and n stands for uniqueColors.get(n -
     * 1).
     */
    public interface OnItemClickListener {
        void onColorItemClick(View view, int position);
    }
}
