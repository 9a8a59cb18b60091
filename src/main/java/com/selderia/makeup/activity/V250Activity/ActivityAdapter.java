/*
 * RecyclerView adapter that shows one image per ActivityEntry and reports row taps through
 * OnItemClickListener. setActivities copies the entries and refreshes the list. onCreateViewHolder
 * and onBindViewHolder hand off to createHolder and bindHolder: createHolder inflates the row
 * layout, and bindHolder loads the entry's image URL through the shared ImageLoader. Each
 * ActivityHolder keeps the click listener that was set when it was created, so
 * setOnItemClickListener has to run before rows are created.
 */
package com.selderia.makeup.activity.V250Activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeriesHome;
import com.selderia.makeup.beans.v250Beans.ActivityEntry;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class ActivityAdapter extends RecyclerView.Adapter {
    public  int position = 0;
    /**
     * Holds only the row view inflated most recently, because each createHolder call overwrites
     * it.
     */
    private View itemView;

    private Context context;
    private ActivityHolder holder;
    private List<ActivityEntry> entries;
    private String titleText;
    private OnItemClickListener clickListener;
    private ArrayList<CosmeticsOfSeriesHome> homeSeries;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ActivityHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public ActivityAdapter(Context context) {
        this.context = context;
        // No entries exist yet at this point, so this refresh shows zero rows.
        notifyDataSetChanged();
    }

    public ActivityHolder createHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_activity_makeup, parent, false);
        return new ActivityHolder(itemView, clickListener);
    }

    public void setActivities(List<ActivityEntry> entries) {
        // homeSeries is replaced by an empty list on every call, so getHomeSeries then returns
        // null for every position.
        homeSeries = new ArrayList<>();
        this.entries = new ArrayList<ActivityEntry>();
        // The argument must not be null, because addAll reads it. The adapter keeps its own copy,
        // so later changes to the caller's list appear only after another setActivities call.
        this.entries.addAll(entries);
        if (this.entries != null && this.entries.size() > 0) {
        }
        notifyDataSetChanged();
    }

    public void bindHolder(ActivityHolder holder, int position) {
        // Positions at or past the list size load nothing.
        if (entries != null && entries.size() > position) {
            ImageLoader.getInstance().displayImage(entries.get(position).image.image, holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return entries != null && entries.size() > 0 ? entries.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick4(View view, int position);
    }


    // 内部类
    public class ActivityHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener listener;
        ImageView imageView;

        // 构造器
        public ActivityHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
            imageView = (ImageView) itemView.findViewById(R.id.iv_item_makeup_home_activity);
        }

        // 实现OnClickListener接口重写的方法
        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row's position in the current layout, and it is passed
            // along with the tapped view.
            listener.onItemClick4(v, getLayoutPosition());
        }
    }


    public  CosmeticsOfSeriesHome getHomeSeries(int position){
        if(homeSeries != null && homeSeries.size() > position) {
            return homeSeries.get(position);
        }
        return null;
    }


}
