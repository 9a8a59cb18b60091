/*
 * Shows brands as rows with a logo image, an ename text and a name text, reusing inflated rows
 * through a holder kept in the view tag. setData swaps the list reference and redraws. getCount
 * treats a null list as empty. getView hands back the unbound row when the list is null or empty
 * or the entry is null.
 */
package com.selderia.makeup.adapter.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.newBags.BrandType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 品牌
 */
public class BrandListAdapter extends BaseAdapter {

    private Context context;
    private DisplayImageOptions displayOptions;
    private String tagOne;
    private String tagTwo;
    private ArrayList<BrandType> brands;
    private HashMap<String, String> stringCache = new HashMap<>();

    public BrandListAdapter(Context context, ArrayList<BrandType> brands) {
        this.context = context;
        this.brands = brands;
    }

    /**
     * Keeps the caller's list by reference, and null is accepted and counted as empty.
     */
    public void setData(ArrayList<BrandType> brands) {
        this.brands = brands;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return brands == null ? 0 : brands.size();
    }

    /**
     * Not null-safe like getCount: it needs a list and an index below getCount().
     */
    public BrandType getBrand(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BrandViewHolder viewHolder;
        if (view == null) {
            viewHolder = new BrandViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_homepage_follow, null);
            viewHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
            viewHolder.image = (ImageView) view.findViewById(R.id.native_image_one);
            viewHolder.enameText = (TextView) view.findViewById(R.id.native_content_one);
            viewHolder.nameText = (TextView) view.findViewById(R.id.native_content_two);
            view.setTag(viewHolder);
        } else {
            viewHolder = (BrandViewHolder) view.getTag();
        }
        // The options are rebuilt on every bind. One default image covers loading, an empty URI
        // and failure.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.cosmetic_load_default)
                .showImageForEmptyUri(R.mipmap.cosmetic_load_default)
                .showImageOnFail(R.mipmap.cosmetic_load_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // These early returns skip all binding, so a recycled row keeps its last logo and texts.
        if (brands == null || brands.size() <= 0)
            return view;
        BrandType brand = brands.get(position);
        if (brand == null)
            return view;
        if (brand.image != null && brand.image.image != null) {
            ImageLoader.getInstance().displayImage(brand.image.image, viewHolder.image, displayOptions);
        } else {
            // Passing null instead of skipping the call lets the loader show the empty-URI
            // placeholder in place of a logo left on a recycled view.
            ImageLoader.getInstance().displayImage(null, viewHolder.image, displayOptions);
        }
        viewHolder.enameText.setText(brand.ename);
        viewHolder.nameText.setText(brand.name);
        return view;
    }

    @Override
    public Object getItem(int position) {
        return getBrand(position);
    }

    static class BrandViewHolder {
        ImageView image;
        ImageView imageTwo;
        TextView enameText;
        TextView nameText;
        RelativeLayout rootLayout;
        RelativeLayout rootTwo;
    }
}
