/*
 * Binds a list of user cosmetic packs to rows that show the brand name, an edit control and a grid
 * of the pack's colours. Each bind builds a fresh ColorAdapter over the pack's brand colours
 * followed by its custom colours, and that inner adapter draws every colour as a named
 * PieChartView cell, inflated with the outer adapter's context. Tapping the edit control hands the
 * pack to a BrandClickListener, which reads the same context to start the choice screen.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.makeupBag.ColorEntry;
import com.selderia.makeup.beans.makeupBag.CosmeticeUserPack;
import com.selderia.makeup.view.GrapeGridView;
import com.selderia.makeup.view.PieChartView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CosmeticUserPackAdapter extends BaseAdapter {
    private List<CosmeticeUserPack> packs;
    /**
     * Package-visible because BrandClickListener reads it to start its activity.
     */
    Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;


    public CosmeticUserPackAdapter(Context context, List<CosmeticeUserPack> packs) {
        this.context = context;
        this.packs = packs;
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.img_default_user_head)
                .showImageOnFail(R.mipmap.img_default_user_head).showImageForEmptyUri(R.mipmap.img_default_user_head)
                .build();
    }

    /**
     * A null list is stored too; getCount then returns 0 and the list is told its data is gone.
     */
    public void setPacks(List<CosmeticeUserPack> packs){
        this.packs = packs;
        if(packs != null)
            notifyDataSetChanged();
        else
            notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return packs == null ? 0 : packs.size();
    }
    @Override
    public Object getItem(int position) {
        return getPack(position);
    }

    public CosmeticeUserPack getPack(int position) {
        // Expects a non-null list and an index in range; the list only asks for positions below
        // getCount.
        return packs.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        PackViewHolder viewHolder;
        if (arg1 == null) {
            viewHolder = new PackViewHolder();
            arg1 = LayoutInflater.from(context).inflate(R.layout.item_makeup_detail, null);
            viewHolder.editView = (TextView) arg1.findViewById(R.id.item_edit_brand);
            viewHolder.brandNameView = (TextView) arg1.findViewById(R.id.item_brandname);
            viewHolder.colorGrid = (GrapeGridView) arg1.findViewById(R.id.color_gridview);
            arg1.setTag(viewHolder);
        } else {
            viewHolder = (PackViewHolder) arg1.getTag();
        }

        // A null pack skips all binding, so a recycled row keeps whatever the previous pack put
        // there.
        CosmeticeUserPack pack = getPack(arg0);
        if (pack != null) {
            // Brand colours come first and custom colours after, e.g. two brand and one custom
            // give three cells with the custom one last; a null or empty list adds nothing.
            ArrayList<ColorEntry> tempColors = new ArrayList<ColorEntry>();
            if(pack.brandCosmeticsColors != null && pack.brandCosmeticsColors.size() > 0){
                tempColors.addAll(pack.brandCosmeticsColors);
            }
            if(pack.customCosmeticsColors != null && pack.customCosmeticsColors.size() > 0){
                tempColors.addAll(pack.customCosmeticsColors);
            }

            // A new inner adapter on every bind, because a recycled row's grid must show this
            // pack's colours, not the previous pack's.
            ColorAdapter adapter = new ColorAdapter(tempColors);
            viewHolder.brandNameView.setText(pack.brandName);
            // A new listener on every bind replaces the previous pack's, so the click always
            // carries this row's pack.
            viewHolder.editView.setOnClickListener(new BrandClickListener(this, pack));
            viewHolder.colorGrid.setAdapter(adapter);
        }
        return arg1;
    }


    static class PackViewHolder {
        TextView brandNameView,editView;
        GrapeGridView colorGrid;
    }


    /**
     * Non-static so it can inflate cells with the outer adapter's context.
     */
    class ColorAdapter extends BaseAdapter {
        ArrayList<ColorEntry> colors;
        ColorAdapter(ArrayList<ColorEntry> color_items){
            this.colors = color_items;
        }
        @Override
        public int getCount() {
            return colors == null ? 0 : colors.size();
        }

        @Override
        public Object getItem(int position) {
            return getColor(position);
        }

        public ColorEntry getColor(int position) {
            return colors.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // The entry is read before the holder is set up; a null entry leaves the recycled cell
            // as it was.
            ColorEntry color = colors.get(arg0);
            ColorViewHolder viewHolder;
            if (arg1 == null) {
                viewHolder = new ColorViewHolder();
                arg1 = LayoutInflater.from(context).inflate(R.layout.item_img_textview, null);
                viewHolder.nameView = (TextView) arg1.findViewById(R.id.color_tv);
                viewHolder.colorView = (PieChartView) arg1.findViewById(R.id.color_img);
                viewHolder.checkedIcon = (ImageView) arg1.findViewById(R.id.imge_ismine);
                viewHolder.rootLayout = (LinearLayout) arg1.findViewById(R.id.root_layout);
                // The pie view is set up once, at 40 by 40, when the cell is inflated; recycled
                // cells keep that setup.
                viewHolder.colorView.init(context, 40, 40);
                arg1.setTag(viewHolder);
            } else {
                viewHolder = (ColorViewHolder) arg1.getTag();
            }

            if (color != null) {
                viewHolder.checkedIcon.setVisibility(View.VISIBLE);
                viewHolder.nameView.setText(color.name);
                viewHolder.colorView.setColors(color.colors);
                // Unchecked colours get a transparent background, which also clears the highlight
                // a recycled cell may still carry.
                viewHolder.rootLayout.setBackgroundResource(color.isCheck ? R.mipmap.icon_makeup_choice : R.color.transparent);
                viewHolder.rootLayout.setOnClickListener(new ColorCheckListener(this));
            }
            return arg1;
        }

        // 该方法没有用了
        private void markChecked(ColorEntry item){
            if(colors != null && colors.size() > 0){
                for(int i = 0; i < colors.size(); i++){
                    if(colors.get(i).brandId.equals(item.brandId))
                        colors.get(i).isCheck = true;
                }
                this.notifyDataSetChanged();
            }
        }

        private void setColors(ArrayList<ColorEntry> colorItems){
            this.colors = colorItems;
            notifyDataSetChanged();
        }

        class ColorViewHolder{
            TextView nameView;
            LinearLayout rootLayout;
            ImageView checkedIcon;
            PieChartView colorView;
        }
    }
}
