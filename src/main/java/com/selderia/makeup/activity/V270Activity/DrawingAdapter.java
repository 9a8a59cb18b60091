/*
 * RecyclerView adapter listing drawing methods. Each row has an image loaded through Universal
 * Image Loader, a name and a check icon. Rows whose entry has isSelect set show the icon and the
 * highlight text colour. A click on a row goes to the DrawingItemClickListener that the holder
 * captured when it was created, so setListener must come before rows are created.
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
import com.selderia.makeup.beans.makeupBag.MethodListEntry;
import com.selderia.makeup.view.PieChartView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 画法选择器
 */
public class DrawingAdapter extends RecyclerView.Adapter{
    private List<DrawingViewHolder> holders = new ArrayList<>();
    private DrawingItemClickListener listener;
    private Context context;
    private int selected = 0;
    private List<MethodListEntry> entries;
    public DrawingAdapter(Context context, List<MethodListEntry> entries){
        this.context = context;
        this.entries = entries;
        this.notifyDataSetChanged();
    }

    public void setEntries(List<MethodListEntry> entries) {
        // Replaces the list and redraws all rows.
        this.entries = entries;
        this.notifyDataSetChanged();
    }

    public void setSelected(int selected) {
        // Stores the index and redraws, but the check icon and text colour come from each entry's
        // isSelect, not from this value.
        this.selected = selected;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    private  DrawingViewHolder holder;
    private View itemView;
    public DrawingViewHolder createHolder(ViewGroup parent, int viewType){
        itemView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pre_create_show_drawing, parent, false);
        itemView.setTag(holder);
        // The listener is passed in here, so setting it later does not change rows that already
        // exist.
        return new DrawingViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DrawingViewHolder)holder, position);
    }

    public void bindHolder(DrawingViewHolder holder, int position){
        // Keeps each holder out of the recycle pool, so rows that scroll away are not reused for
        // other positions.
        holder.setIsRecyclable(false);
        // The views are looked up on every bind and stored in the holder, because the holder
        // constructor does not find them.
        holder.image = (ImageView) holder.itemView.findViewById(R.id.iv_item_pre_create_drawing);
        holder.checkIcon = (ImageView) holder.itemView.findViewById(R.id.icon_choiced);
        holder.nameView = (TextView) holder.itemView.findViewById(R.id.tv_item_pre_create_drawing);
        // With a null or empty list, getItemCount is zero, so the fill below is skipped.
        if(entries != null && entries.size() > 0){
            MethodListEntry entry = entries.get(position);
            // An entry with no image object skips loading, and only its name and selection are
            // set.
            if(entry.image != null){
                ImageLoader.getInstance().displayImage(entry.image.image, holder.image);
            }
            holder.nameView.setText(entry.name);
            holder.checkIcon.setVisibility(entry.isSelect ? View.VISIBLE : View.INVISIBLE);
            // Selected rows use color_ff6622 for the name and the others use color_2b. Both are
            // read from the adapter's context.
            holder.nameView.setTextColor(entry.isSelect ? context.getResources().getColor(R.color.color_ff6622): context.getResources().getColor(R.color.color_2b));
        }
    }

    @Override
    public int getItemCount() {
        return (entries != null && entries.size() > 0) ? entries.size() : 0 ;
    }

    /**
     * A static nested class, so it holds no adapter reference; its views are filled in by
     * bindHolder.
     */
    public static class DrawingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        DrawingItemClickListener listener;
        PieChartView chartView;
        ImageView image;
        ImageView checkIcon;
        TextView nameView;

        public DrawingViewHolder(View itemView, DrawingItemClickListener listener){
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is the row's position in the current layout, passed with the clicked
            // view.
            listener.onDrawingItemClick(v, getLayoutPosition());
        }
    }

    public interface  DrawingItemClickListener{
        void onDrawingItemClick(View view, int position);
    }

    public void setListener(DrawingItemClickListener listener) {
        this.listener = listener;
    }
}
