/*
 * RecyclerView adapter for colour series. Each series is shown as a multi-colour PieChartView,
 * with a selection mark from isSelect and a mine flag from isChoosed. A click on a row goes to the
 * SeriesItemClickListener with the row's layout position. Each holder captures the listener when
 * it is created, so setListener must be called before the list creates rows; later calls do not
 * reach existing rows.
 */
package com.selderia.makeup.activity.V270Activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.consult.ItemClickCallback;
import com.selderia.makeup.view.PieChartView;

import java.util.List;

/**
 * 系列色选择器
 */
class SeriesColorAdapter extends RecyclerView.Adapter {
    private SeriesItemClickListener listener;
    private Context context;
    private int selected = 0;
    private List<CosmeticsOfSeries> series;

    public SeriesColorAdapter(Context context, List<CosmeticsOfSeries> series) {
        this.context = context;
        this.series = series;
        this.notifyDataSetChanged();
    }

    public void setSeries(List<CosmeticsOfSeries> series) {
        // Replaces the list and redraws all rows.
        this.series = series;
        this.notifyDataSetChanged();
    }

    public void setSelected(int selected) {
        // Stores the index and redraws, but bindHolder takes the mark from each series' isSelect,
        // not from this value.
        this.selected = selected;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Hold the most recently created holder and view; onCreateViewHolder returns a new pair each
     * time.
     */
    private SeriesViewHolder holder;
    private View itemView;

    public SeriesViewHolder createHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trytomakeup_morecolor, parent, false);
        holder = new SeriesViewHolder(itemView, listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SeriesViewHolder) holder, position);
    }

    public void bindHolder(SeriesViewHolder holder, int position) {
        // Keeps each holder out of the recycle pool, so rows that scroll away are not reused for
        // other positions.
        holder.setIsRecyclable(false);
        // The chart gets the series' whole colour array, drawn as one pie.
        holder.colorView.setColors(series.get(position).colors);
        holder.selectView.setVisibility(series.get(position).isSelect ? View.VISIBLE : View.INVISIBLE);
        // isChoosed is a Boolean, so null counts as not chosen. GONE removes the flag's space,
        // while the selection mark uses INVISIBLE and keeps its space.
        if (series.get(position).isChoosed != null && series.get(position).isChoosed) {
            holder.mineFlag.setVisibility(View.VISIBLE);
        } else {
            holder.mineFlag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return (series != null && series.size() > 0) ? series.size() : 0;
    }

    public class SeriesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        ImageView mineFlag;
        SeriesItemClickListener listener;
        PieChartView colorView;
        ImageView selectView;

        public SeriesViewHolder(View itemView, SeriesItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
            colorView = (PieChartView) itemView.findViewById(R.id.color_img);
            selectView = (ImageView) itemView.findViewById(R.id.iv_select);
            mineFlag = (ImageView) itemView.findViewById(R.id.icon_ismine_flag);
            // Each chart is set up once per holder at 50 by 50, using the outer adapter's context,
            // which the inner class can reach.
            colorView.init(context, 50, 50);
        }

        @Override
        public void onClick(View v) {
            // The position is the row's position in the current layout, passed with the clicked
            // view.
            listener.onSeriesItemClick(v, getLayoutPosition());
        }
    }

    public interface SeriesItemClickListener {
        void onSeriesItemClick(View view, int position);
    }

    private static ItemClickCallback consult;

    public void setListener(SeriesItemClickListener listener) {
        this.listener = listener;
    }
}
