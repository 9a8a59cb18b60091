/*
 * Lists the cosmetics of one recommended course in a RecyclerView. setCourse moves the chosen
 * cosmetics to the front of the entry's own list and then copies that list into the adapter.
 * bindItem fills each row with the series name, color name, cover image, pie-chart colors and
 * brand name, and shows a check mark on chosen items. getItem lets a click handler turn the
 * position reported through OnItemClickListener back into a cosmetic. Each holder copies the
 * listener when it is created, so the listener must be set before rows are built.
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
import com.selderia.makeup.beans.newBags.CosmeticsOfSeriesHome;
import com.selderia.makeup.beans.newBags.MakeUpRecommendCourseListEntry;
import com.selderia.makeup.view.PieChartView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MakeupRecommendAdapter extends RecyclerView.Adapter<MakeupRecommendAdapter.ItemViewHolder> {
    public int position = 0;
    private View currentView;
    private ItemViewHolder viewHolder;
    private Context context;
    private String tag;
    private ArrayList<CosmeticsOfSeriesHome> cosmeticsList;
    private OnItemClickListener listener;
    private MakeUpRecommendCourseListEntry entry;
    private boolean showChosen;


    public MakeupRecommendAdapter(Context context) {

        this.context = context;
        this.notifyDataSetChanged();
    }

    @Override
    public MakeupRecommendAdapter.ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(MakeupRecommendAdapter.ItemViewHolder holder, int i) {
        bindItem(holder, i);
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_brand_show_makeup, parent, false);
        return new ItemViewHolder(currentView, listener);
    }

    // 已选中的化妆品排在最前
    public void setCourse(MakeUpRecommendCourseListEntry entry, boolean isSelect) {
        // Each call starts a fresh list, so a null entry or one with no cosmetics leaves the
        // adapter showing nothing.
        cosmeticsList = new ArrayList<>();
        this.entry = entry;
        showChosen = isSelect;
        if (this.entry != null && this.entry.cosmeticsList != null && this.entry.cosmeticsList.size() > 0) {
            List<CosmeticsOfSeriesHome> choicedCosmetics = new ArrayList<>();
            // Walking backwards keeps removals from shifting the indexes still to be visited, and
            // inserting at 0 keeps the chosen items in their original order. For example, [a, B,
            // c, D] with B and D chosen collects [B, D], leaves [a, c], and ends as [B, D, a, c].
            for (int i = this.entry.cosmeticsList.size() - 1; i >= 0; i--) {
                CosmeticsOfSeriesHome single = this.entry.cosmeticsList.get(i);
                // isChoosed is a Boolean, so it is checked for null first; null counts as not
                // chosen.
                if (single.isChoosed != null && single.isChoosed) {
                    choicedCosmetics.add(0, single);
                    // This reorders the entry's own cosmeticsList, so the caller's data changes as
                    // well as the adapter's copy.
                    this.entry.cosmeticsList.remove(single);
                }
            }
            if (choicedCosmetics.size() > 0) {
                this.entry.cosmeticsList.addAll(0, choicedCosmetics);
            }
            // The adapter keeps its own list holding the same item objects; later changes to the
            // entry's list do not change what the adapter shows.
            cosmeticsList.addAll(this.entry.cosmeticsList);
        }
        notifyDataSetChanged();
    }

    public void bindItem(ItemViewHolder viewHolder, int position) {

        // Positions past the end of the list leave the row as it was last bound.
        if (cosmeticsList != null && cosmeticsList.size() > position) {
            if (cosmeticsList.get(position).cosmeticsSeries != null && cosmeticsList.get(position).cosmeticsSeries.name != null) {
                viewHolder.nameText.setText(cosmeticsList.get(position).cosmeticsSeries.name);
            } else {
                // Clears the name when the series or its name is missing, so a reused row does not
                // keep an earlier cosmetic's name.
                viewHolder.nameText.setText("");
            }

            viewHolder.countText.setText(cosmeticsList.get(position).colorName);
            if (cosmeticsList.get(position).cosmeticsSeries != null && cosmeticsList.get(position).cosmeticsSeries.image != null && cosmeticsList.get(position).cosmeticsSeries.image.image != null) {
                ImageLoader.getInstance().displayImage(cosmeticsList.get(position).cosmeticsSeries.image.image, viewHolder.coverImage);
            } else {
                // Cancels any pending image load for this view and clears the image, so the row
                // neither keeps nor later receives another cosmetic's cover.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.coverImage);
                viewHolder.coverImage.setImageDrawable(null);
            }

            //设置颜色
            viewHolder.pieChart.setColors(cosmeticsList.get(position).colors);

            if (cosmeticsList.get(position).cosmeticsBrand != null && cosmeticsList.get(position).cosmeticsBrand.ename != null) {
                viewHolder.brandText.setText(cosmeticsList.get(position).cosmeticsBrand.ename);
            } else {
                // The row shows the brand's ename; it is blank when the brand or the ename is
                // missing.
                viewHolder.brandText.setText("");
            }

            // The check mark is shown only for chosen items; GONE also removes its space from the
            // layout.
            if (cosmeticsList.get(position).isChoosed != null && cosmeticsList.get(position).isChoosed) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkIcon.setVisibility(View.GONE);
            }


        }

    }


    @Override
    public int getItemCount() {
        if (cosmeticsList != null && cosmeticsList.size() > 0) {
            return cosmeticsList.size();
        } else {
            return 0;
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;
    }

    /**
     * Returns null for any position past the end, including when no course has been set.
     */
    public CosmeticsOfSeriesHome getItem(int position) {

        if (cosmeticsList != null && cosmeticsList.size() > position) {
            return cosmeticsList.get(position);
        }
        return null;
    }

    // 实现点击监听

    public interface OnItemClickListener {

        void onItemClick3(View view, int position);

    }

    // 自定义 itemView

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView brandText;
        TextView nameText;
        TextView countText;
        ImageView coverImage;
        ImageView overlay;
        ImageView checkIcon;
        PieChartView pieChart;

        OnItemClickListener listener;

        public ItemViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);

            nameText = (TextView) itemView.findViewById(R.id.tv_item_choice_brand_name_makeup_home);
            countText = (TextView) itemView.findViewById(R.id.tv_item_choice_brand_number_makeup_home);
            pieChart = (PieChartView) itemView.findViewById(R.id.pcv_item_number_makeup_home);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_item_choice_brand_makeup_home);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_item_choice_brand_makeup_mine);
            brandText = (TextView) itemView.findViewById(R.id.tv_item_recommend_brand_makeup_home);
            // Each holder sets up its own pie chart once, using the adapter's context.
            pieChart.init(context, 34, 34);
        }

        @Override
        public void onClick(View v) {
            // The listener must be non-null when a row is clicked; it receives the row's layout
            // position, which getItem turns back into a cosmetic.
            listener.onItemClick3(v, getLayoutPosition());
        }
    }
}
