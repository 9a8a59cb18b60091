/*
 * Shows thumbnail images in a RecyclerView, each loaded through ImageUtil from its Thumbnail's
 * image field. On every bind a ThumbnailClickListener is attached with that row's position;
 * tapping the image opens the full gallery. A null list given to the constructor becomes an empty
 * one, so the adapter starts with zero rows.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.Thumbnail;
import com.selderia.makeup.consult.ItemClickCallback;
import com.selderia.makeup.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
    /**
     * Package-private, so ThumbnailClickListener can read the thumbnails and the context directly
     * when opening the gallery.
     */
    List<Thumbnail> thumbnails = new ArrayList<Thumbnail>();
    /**
     * Each holder created is appended here and kept, so the list grows with every holder the
     * RecyclerView creates.
     */
    private List<ThumbnailViewHolder> holders = new ArrayList<ThumbnailViewHolder>();
    Context context;
    private static ItemClickCallback clickListener;
    private View currentView;


    public ThumbnailAdapter(Context ctx, List<Thumbnail> ts) {
        // Replaces null with an empty list, so getItemCount returns 0 instead of failing.
        if (null == ts) {
            thumbnails = new ArrayList<Thumbnail>();
        } else {
            thumbnails = ts;
        }
        this.context = ctx;
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_detail, parent, false);
        ThumbnailViewHolder holder = new ThumbnailViewHolder(currentView);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        Thumbnail th = thumbnails.get(position);
        ImageUtil.displayAvatar(holder.photoView, th.image);
        // A new listener is attached on each bind, so after recycling the captured position
        // matches the row now shown.
        holder.photoView.setOnClickListener(new ThumbnailClickListener(this, position));

    }


    @Override
    public int getItemCount() {
        return thumbnails.size();
    }


    public static class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView photoView;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.iv_item_detail_photo);
        }

        @Override
        public void onClick(View view) {
            clickListener.onItemClick(view, getLayoutPosition());

        }
    }

}
