/*
 * Binds pack brand entries to rows of image, series name, colour name and a check mark. Images
 * load through the shared ImageLoader with a default placeholder, and the check mark shows only
 * for entries whose isRelation is true. setItems replaces the list and the category together and
 * redraws.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.PackBrandEntry;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class PackBrandAdapter extends BaseAdapter {
    private ArrayList<PackBrandEntry> items;
    private Context context;
    private DisplayImageOptions displayOptions;
    private HashMap<String, String> cache = new HashMap<String, String>();
    private String tag;
    private String category;

    public PackBrandAdapter(Context context, ArrayList<PackBrandEntry> items, String category) {
        super();
        this.context = context;
        this.items = items;
        this.category = category;
    }

    public void setItems(ArrayList<PackBrandEntry> items, String category) {
        this.items = items;
        this.category = category;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports no rows, so getView never indexes it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return getBrandEntry(arg0);
    }

    // 取第arg0个item对象
    public PackBrandEntry getBrandEntry(int arg0) {
        return items.get(arg0);
    }


    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        ViewHolder viewHolder;
        // A new row inflates the layout and caches its views in a ViewHolder tag; a recycled row
        // gets that holder back from its tag.
        if (arg1 == null) {
            viewHolder = new ViewHolder();
            arg1 = LayoutInflater.from(context).inflate(R.layout.item_makeup_had, null);
            viewHolder.rootLayout = (RelativeLayout) arg1
                    .findViewById(R.id.root_layout);
            viewHolder.imageView = (ImageView) arg1
                    .findViewById(R.id.native_image_one);
            viewHolder.checkView = (ImageView) arg1
                    .findViewById(R.id.choice_image);
            viewHolder.titleView = (TextView) arg1
                    .findViewById(R.id.native_content_one);
            viewHolder.subtitleView = (TextView) arg1
                    .findViewById(R.id.native_content_two);
            arg1.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) arg1.getTag();
        }

        // The default image is shown while loading, for a null or empty URI and on failure; loaded
        // images are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.cosmetic_load_default)
                .showImageForEmptyUri(R.mipmap.cosmetic_load_default).showImageOnFail(R.mipmap.cosmetic_load_default)
                .cacheInMemory(true).cacheOnDisc(true).build();

        if (items != null && items.size() > 0) {
            PackBrandEntry bean = items.get(arg0);
            if (bean != null) {

                // An entry without an image URL is given an empty URI, so the default image is shown.
                if (bean.image != null && bean.image.image != null) {

                    // Only a null URL takes the else branch; an empty string goes to the loader as
                    // is, which also shows the default image for an empty URI.
                    ImageLoader.getInstance().displayImage(bean.image.image, viewHolder.imageView, displayOptions);
                } else {
                    // Passing null also replaces an image a recycled row still shows.
                    ImageLoader.getInstance().displayImage(null, viewHolder.imageView, displayOptions);
                }

                viewHolder.titleView.setText(bean.seriesName);
                viewHolder.subtitleView.setText(bean.colorName);
                // Set on every bind so a recycled row never keeps the previous entry's mark; GONE
                // means unrelated rows take no space for it.
                viewHolder.checkView.setVisibility(bean.isRelation == true ? View.VISIBLE : View.GONE);
            }
        }
        return arg1;
    }

    static class ViewHolder {
        RelativeLayout rootLayout;
        ImageView imageView, checkView;
        TextView titleView, subtitleView;
        RelativeLayout extraLayout;
    }
}
