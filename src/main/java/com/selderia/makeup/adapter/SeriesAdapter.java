/*
 * Binds SeriesEntity items to rows of R.layout.item_new_mybags, each showing an icon, a name and a
 * flag when colors have been chosen. The icon comes from the entity's image URL. Failing that,
 * cosmeticsPackType is matched against ConstantUtil.EIGHT_CLASSIFY and the icon at the same index
 * of ICON_CLASSIFY is used. Both replaceSeries and updateSeries swap the list and rebind.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.newBags.SeriesEntity;
import com.selderia.makeup.util.ConstantUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SeriesAdapter extends BaseAdapter {
    private Context context;
    private List<SeriesEntity> series;

    SeriesSelectListener listener;
    /**
     * Starts as an empty map and is never filled in this class.
     */
    HashMap<String, String> extraParams = new HashMap<String, String>();
    private UserInfoEntry userInfo;

    private boolean selectable;
    private boolean multiSelect;

    public SeriesAdapter(Context context, List<SeriesEntity> series, SeriesSelectListener listener) {
        this.context = context;
        this.series = series;
        this.listener = listener;
    }

    public void replaceSeries(ArrayList<SeriesEntity> newSeries) {
        this.series = newSeries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return series == null ? 0 : series.size();
    }

    /**
     * newSeries replaces the current list and the view redraws.
     */
    public void updateSeries(List<SeriesEntity> newSeries) {
        // Both branches assign the list and rebind, so the result is the same whether or not a
        // list was set before.
        if (series != null) {
            this.series = newSeries;
            notifyDataSetChanged();
        } else {
            series = newSeries;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        return series.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SeriesItemHolder holder;

        if (convertView == null) {
            holder = new SeriesItemHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_mybags, null);
            holder.bgImage = (ImageView) convertView.findViewById(R.id.img_bg);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_bags_layout);
            holder.nameView = (TextView) convertView.findViewById(R.id.type_name);
            holder.flagImage = (ImageView) convertView.findViewById(R.id.series_had_color_flag);
            convertView.setTag(holder);
        } else {
            holder = (SeriesItemHolder) convertView.getTag();
        }

        // A null or empty list returns the row as inflated or as last bound.
        if (series == null || getCount() <= 0) {
            return convertView;
        }
        SeriesEntity entity = series.get(position);
        if (entity != null) {
            //图标
            if (entity.image != null && !TextUtils.isEmpty(entity.image.image)) {
                // Loaded without display options, so the loader's defaults apply.
                ImageLoader.getInstance().displayImage(entity.image.image, holder.bgImage);
            } else if (!TextUtils.isEmpty(entity.cosmeticsPackType)) {
                // A linear scan where the first match wins. ICON_CLASSIFY must be at least as long
                // as EIGHT_CLASSIFY. Example: a type equal to EIGHT_CLASSIFY[2] gets
                // ICON_CLASSIFY[2] as its background. This path sets the background, while the URL
                // path sets the image content.
                for (int j = 0; j < ConstantUtil.EIGHT_CLASSIFY.length; j++) {
                    if (ConstantUtil.EIGHT_CLASSIFY[j].equals(entity.cosmeticsPackType)) {
                        holder.bgImage.setBackgroundResource(ConstantUtil.ICON_CLASSIFY[j]);
                        break;
                    }
                }
            }

            //名称
            if (!TextUtils.isEmpty(entity.ename)) {
                holder.nameView.setText(entity.ename);
            } else if (!TextUtils.isEmpty(entity.name)) {
                holder.nameView.setText(entity.name);
            }

            //是否有已选颜色标识
            if (entity.choosedNum != null && entity.choosedNum > 0) {
                holder.flagImage.setVisibility(View.VISIBLE);
            } else {
                holder.flagImage.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class SeriesItemHolder {
        ImageView bgImage;
        TextView nameView;
        RelativeLayout itemLayout;
        ImageView flagImage;
    }

    /**
     * Callback for a chosen position; the adapter holds one as listener.
     */
    public interface SeriesSelectListener {
        void onItemSelected(int position);
    }
}
