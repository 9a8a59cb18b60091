/*
 * Binds colour entries to rows that each show a round swatch, an optional tick and the colour's
 * name, all built in code inside one container of a recycled layout. A second list marks which
 * entries are checked: an entry counts as checked when any item there has an equal Id. Checked
 * rows get a larger swatch, a visible tick and larger text in another colour. setItems swaps both
 * lists together and redraws.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.ColorEntry;
import com.selderia.makeup.view.ColorSwatchView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ColorEntryAdapter extends BaseAdapter {
    private List<ColorEntry> items = new ArrayList<ColorEntry>();
    /**
     * Only the Id of these entries is compared with a row's entry, so they need not be the same
     * objects as those in items.
     */
    private List<ColorEntry> checkedItems = new ArrayList<ColorEntry>();
    private Context context;
    private DisplayImageOptions displayOptions;
    private int selectedPosition;

    public ColorEntryAdapter(List<ColorEntry> items, Context context) {
        super();
        this.items = items;
        this.context = context;

    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }


    /**
     * Both lists are replaced by reference, not copied; a null or empty checkedItems leaves every
     * row unchecked.
     */
    public void setItems(List<ColorEntry> items,List<ColorEntry> checkedItems) {
        this.items = items;
        this.checkedItems = checkedItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return getColorEntry(arg0);
    }

    // 取第arg0个item对象
    public ColorEntry getColorEntry(int arg0) {
        return items.get(arg0);
    }


    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        ViewHolder viewHolder;
        // A new row inflates the layout and caches its colour container in a ViewHolder tag; a
        // recycled row gets the same holder back from its tag.
        if (arg1 == null) {
            viewHolder = new ViewHolder();
            arg1 = LayoutInflater.from(context).inflate(R.layout.item_point_textview, null);
            viewHolder.colorLayout = (LinearLayout) arg1
                    .findViewById(R.id.color_layout);
            arg1.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) arg1.getTag();
        }

        displayOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.cosmetic_load_default)
                .showImageForEmptyUri(R.mipmap.cosmetic_load_default).showImageOnFail(R.mipmap.cosmetic_load_default)
                .cacheInMemory(true).cacheOnDisc(true).build();

        if (items != null && items.size() > 0) {
            ColorEntry bean = items.get(arg0);
            if (bean != null) {
                boolean ischecked = false ;
               // Linear scan that stops at the first checked entry whose Id equals this entry's
               // Id, so each bind costs up to one pass over checkedItems.
               if(checkedItems != null && checkedItems.size() > 0){
                   for(ColorEntry checkedItem : checkedItems){
                       if(bean.Id.equals(checkedItem.Id)){
                           ischecked = true;
                           break;
                       }
                   }
               }
                // A recycled row still holds the previous entry's views, so the container is
                // emptied before the new swatch group is added.
                viewHolder.colorLayout.removeAllViews();
                LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Position 0 gets no left margin; every other position gets 20 pixels, e.g.
                // position 3 starts 20 pixels in.
                switch (arg0) {
                    case 0:
                        break;
                    default:
                        linearLayout.setMargins(20, 0, 0, 0);
                        break;
                }
                LinearLayout childrenLayout = new LinearLayout(context);
                childrenLayout.setOrientation(LinearLayout.HORIZONTAL);
                childrenLayout.setGravity(android.view.Gravity.CENTER_VERTICAL);
                childrenLayout.removeAllViews();
                // Swatch and tick are both added here at the same size, the tick second, so when
                // visible it draws over the swatch.
                RelativeLayout relative = new RelativeLayout(context);
                relative.setLayoutParams(params);
                relative.removeAllViews();
                ColorSwatchView colorSwatchView = new ColorSwatchView(context);
                // Checked entries use a 40 by 40 size, others 30 by 30; this one params object is
                // shared by the swatch and the tick.
                LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ischecked ? 40 : 30,ischecked ? 40 : 30);
                colorSwatchView.setColor(bean.color);
                // The circle values follow the size: 20 for a checked 40-wide swatch, 15 for an
                // unchecked 30-wide one.
                colorSwatchView.setCircle(ischecked ? 20 : 15,ischecked ? 20 : 15,ischecked ? 20 : 15);
                colorSwatchView.setLayoutParams(pa);
                ImageView imgageview = new ImageView(context);
                Drawable img = context.getResources().getDrawable(R.mipmap.icon_makeup_select);
                imgageview.setBackground(img);
                imgageview.setScaleType(ScaleType.FIT_XY);
                imgageview.setLayoutParams(pa);
                imgageview.setVisibility(ischecked ? View.VISIBLE : View.GONE);
                TextView textViewSub = new TextView(context);
                textViewSub.getPaint().setFakeBoldText(true);
                textViewSub.setTextColor(ischecked ? context.getResources().getColor(R.color.study_bg_color) : context.getResources().getColor(R.color.crop__button_text));
                // setTextSize with a plain number is in sp, so checked names are 14sp and others
                // 11sp.
                textViewSub.setTextSize(ischecked ? 14 : 11);
                textViewSub.setGravity(Gravity.CENTER);
                textViewSub.setText(bean.name);
                textViewSub.setPadding(12, 0, 0, 0);
                relative.addView(colorSwatchView);
                relative.addView(imgageview);
                childrenLayout.addView(relative);
                childrenLayout.addView(textViewSub);
                viewHolder.colorLayout.addView(childrenLayout);
                // The margin chosen by position is applied to the holder's container itself, not
                // to the newly built child.
                viewHolder.colorLayout.setLayoutParams(linearLayout);
                viewHolder.colorLayout.setGravity(Gravity.CENTER_VERTICAL);
            }
        }
        return arg1;
    }


    static class ViewHolder {
        LinearLayout colorLayout;
    }

}
