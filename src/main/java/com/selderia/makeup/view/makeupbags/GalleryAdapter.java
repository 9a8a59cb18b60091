/*
 * Each new row inflates the one layout against the parent RecyclerView. Each bind passes convert
 * the holder, the list item at that position and the position itself. A null list counts as empty,
 * so no rows are built.
 */
package com.selderia.makeup.view.makeupbags;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter of a {@link GalleryRecyclerView}: every item uses the same row layout, and subclasses
 * fill a row from its item in convert.
 */
public abstract class GalleryAdapter<T> extends RecyclerView.Adapter<GalleryViewHolder> {
    private final Context context;
    private final int layoutId;
    private final List<T> items;

    public GalleryAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    public abstract void convert(GalleryViewHolder holder, T item, int position);

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // the layout params.
        return new GalleryViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        convert(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
