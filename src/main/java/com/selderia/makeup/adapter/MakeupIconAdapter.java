/*
 * Binds category icon entries to rows of icon, label and arrow, with one row treated as selected.
 * The selected row loads the entry's selectedIcon image, shows the arrow and uses one label
 * colour; every other row loads the plain icon, hides the arrow and uses another colour. Images
 * come from the shared ImageLoader with a default placeholder.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.MakeupIconBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 美妆分类二级菜单列表适配器
 */
public class MakeupIconAdapter extends BaseAdapter {
    // 品类列表
    private List<MakeupIconBean> items = new ArrayList<MakeupIconBean>();
    private Context context;
    private DisplayImageOptions displayOptions;
    /**
     * Starts at 0, so the first row is shown as selected until another position is set.
     */
    private int selectedPosition;

    public MakeupIconAdapter(List<MakeupIconBean> items, Context context) {
        super();
        this.items = items;
        this.context = context;

    }
    /**
     * Only stores the index; nothing is redrawn until the adapter is notified, for instance
     * through setItems.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }


    public void setItems(List<MakeupIconBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return getBean(arg0);
    }

    // 取第arg0个item对象
    public MakeupIconBean getBean(int arg0) {
        return items.get(arg0);
    }


    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        ViewHolder viewHolder;
        if (arg1 == null) {
            viewHolder = new ViewHolder();
            arg1 = LayoutInflater.from(context).inflate(R.layout.item_makeupdetailchoice, null);
            viewHolder.arrowView = (ImageView) arg1.findViewById(R.id.makeupchoice_arrow);
            viewHolder.iconView = (ImageView) arg1.findViewById(R.id.makeupchoice_iv);
            viewHolder.labelView = (TextView) arg1.findViewById(R.id.makeupchoice_text);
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
            MakeupIconBean bean = items.get(arg0);
            if(bean != null){
                viewHolder.labelView.setText(bean.name);
                 // Selection is matched by position, so after the list changes the highlight stays
                 // on the same index rather than the same entry.
                 if(selectedPosition == arg0){
                     // With no image URL, null is passed so the loader shows the placeholder and
                     // replaces any icon left by a recycled row.
                     if (bean.selectedIcon != null && !TextUtils.isEmpty(bean.selectedIcon.image))
                         ImageLoader.getInstance().displayImage(bean.selectedIcon.image, viewHolder.iconView, displayOptions);
                     else
                         ImageLoader.getInstance().displayImage(null, viewHolder.iconView, displayOptions);
                     viewHolder.arrowView.setVisibility(View.VISIBLE);
                     viewHolder.labelView.setTextColor(context.getResources().getColor(R.color.color_2b));
                 }else{
                     if (bean.icon != null  && !TextUtils.isEmpty(bean.icon.image))
                         ImageLoader.getInstance().displayImage(bean.icon.image, viewHolder.iconView, displayOptions);
                     else
                         ImageLoader.getInstance().displayImage(null, viewHolder.iconView, displayOptions);
                     // INVISIBLE rather than GONE, so the row keeps the arrow's space and its
                     // layout does not shift as selection moves.
                     viewHolder.arrowView.setVisibility(View.INVISIBLE);
                     viewHolder.labelView.setTextColor(context.getResources().getColor(R.color.color_5b5b5b));
                 }

            }

        }
        return arg1;
    }


    static class ViewHolder {
        ImageView arrowView;
        ImageView iconView;
        TextView labelView;
    }

}
