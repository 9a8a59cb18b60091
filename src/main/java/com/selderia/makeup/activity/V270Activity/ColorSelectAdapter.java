/*
 * RecyclerView adapter showing single colours. Each one is a one-colour PieChartView with a
 * selection mark taken from the item's isSelect flag. A click on a row goes to the
 * ColorItemClickListener with the row's layout position. Each holder captures the listener when it
 * is created, so setListener must be called before the list creates rows; later calls do not reach
 * existing rows.
 */
package com.selderia.makeup.activity.V270Activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.newBags.ItemColor;
import com.selderia.makeup.consult.ItemClickCallback;
import com.selderia.makeup.view.PieChartView;

import java.util.LinkedList;

/**
 * 单色选择器
 */
class ColorSelectAdapter extends RecyclerView.Adapter{
    private ColorItemClickListener listener;
    private Context context;
    private int selected = 0;
    /**
     * Items are read by index, which on a LinkedList walks the list on each get.
     */
    private  LinkedList<ItemColor> colors;
    public ColorSelectAdapter(Context context, LinkedList<ItemColor> colors){
        this.context = context;
        this.colors = colors;
        this.notifyDataSetChanged();
    }

    public void setColors(LinkedList<ItemColor> colors) {
        // Replaces the list and redraws all rows.
        this.colors = colors;
        this.notifyDataSetChanged();
    }

    public void setSelected(int selected) {
        // Stores the index and redraws, but bindHolder takes the mark from each item's isSelect,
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
    private  ColorViewHolder holder;
    private View itemView;
    public ColorViewHolder createHolder(ViewGroup parent, int viewType){
        itemView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trytomakeup_morecolor, parent, false);
        holder = new ColorViewHolder(itemView, listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ColorViewHolder)holder, position);
    }

    public void bindHolder(ColorViewHolder holder, int position){
        // Keeps each holder out of the recycle pool, so rows that scroll away are not reused for
        // other positions.
        holder.setIsRecyclable(false);
        // The single colour is wrapped in a one-element array because the chart takes a list of
        // colours.
        holder.colorView.setColors(new int[]{colors.get(position).color});
        holder.selectView.setVisibility(colors.get(position).isSelect ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return (colors != null && colors.size() > 0) ? colors.size() : 0 ;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ColorItemClickListener listener;
        PieChartView colorView;
        ImageView selectView;

        public ColorViewHolder(View itemView, ColorItemClickListener listener){
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
            colorView = (PieChartView) itemView.findViewById(R.id.color_img);
            selectView = (ImageView) itemView.findViewById(R.id.iv_select);
            // Each chart is set up once per holder at 50 by 50, using the outer adapter's context,
            // which the inner class can reach.
            colorView.init(context, 50, 50);
        }

        @Override
        public void onClick(View v) {
            // The position is the row's position in the current layout, passed with the clicked
            // view.
            listener.onColorItemClick(v, getLayoutPosition());
        }
    }

    public interface  ColorItemClickListener{
        void onColorItemClick(View view, int position);
    }

    private static ItemClickCallback consult;

    public void setListener(ColorItemClickListener listener) {
        this.listener = listener;
    }
}
