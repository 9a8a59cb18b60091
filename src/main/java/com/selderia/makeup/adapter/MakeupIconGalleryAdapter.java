/*
 * Shows makeup icons in a gallery-style BaseAdapter, each row an image above a name, with one row
 * drawn larger and in a different color as the selected one. The constructor makes the visible
 * count odd and builds the layout parameters that every row shares. setSelectedIndex stores the
 * index and asks for a redraw. getView reads that index on every bind to choose the 64dp or 32dp
 * icon size and the text style. Recycled rows reuse a holder kept in the view's tag.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.MakeupIconBean;
import com.selderia.makeup.util.DimenUtils;
import com.selderia.makeup.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class MakeupIconGalleryAdapter extends BaseAdapter {

    private Context context;
    private int visibleCount = 7;
    /**
     * Starts at 0, so the first row is drawn as selected until setSelectedIndex picks another.
     */
    private int selectedIndex;
    private List<Integer> iconIds = new ArrayList<Integer>();
    private List<MakeupIconBean> icons;
    /**
     * All rows share these. selectedParams is 64dp square and normalParams is 32dp square, each
     * converted to pixels once here rather than on every bind.
     */
    private LinearLayout.LayoutParams normalParams, selectedParams;
    private RelativeLayout.LayoutParams containerParams;

    public MakeupIconGalleryAdapter(Context context, int visibleCount, List<MakeupIconBean> statusList) {
        //考虑到每一个view的展示，这里visibleCount 设过来的一定是除了0之外，双数中第一个单数 count=1返回1，count=2,返回1，count=3,返回3，count=4,返回3，count=5,返回5

        this.visibleCount = visibleCount % 2 == 0 ? visibleCount - 1 : visibleCount;
        this.context = context;
        this.icons = statusList;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        selectedParams = new LinearLayout.LayoutParams(DimenUtils.dp2px(context, 64), DimenUtils.dp2px(context, 64));
        normalParams = new LinearLayout.LayoutParams(DimenUtils.dp2px(context, 32), DimenUtils.dp2px(context, 32));

        // Wrap-content and aligned to the parent's bottom, so each icon-and-name column sits on
        // the bottom edge of its RelativeLayout container. The 32dp icons therefore line up with
        // the 64dp selected one along the bottom.
        containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are asked for.
        return icons == null ? 0 : icons.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null guard here; it relies on callers asking only for positions below
        // getCount, which is 0 when icons is null.
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedIndex(int index) {
        // Selecting the index that is already selected causes no redraw.
        if (selectedIndex != index) {
            selectedIndex = index;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryViewHolder holder;
        // A row is inflated only when there is nothing to recycle. The holder caches the three
        // child views in the tag so that a recycled row skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gallery_item_view, null);
            holder = new GalleryViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.normal_container);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_gallery);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_name);
            convertView.setTag(holder);
        } else {
            holder = (GalleryViewHolder) convertView.getTag();
        }
        // Nothing is bound when icons is null, and the recycled row is returned unchanged.
        if (icons != null && icons.size() >= position) {
            MakeupIconBean entry = icons.get(position);
            ImageUtil.displayAvatar(holder.icon, entry.showIcon.image);
            holder.nameText.setText(entry.name);
            // The icon and name are re-parented into a new vertical, horizontally centered layout
            // on every bind. After the first bind they sit in the previous column, which lets them go.
            ((ViewGroup) holder.icon.getParent()).removeAllViews();
            // Clears the column left in the container by the previous bind before the new one is
            // added, so a recycled row never holds two columns.
            holder.container.removeAllViews();
            LinearLayout containerll = new LinearLayout(context);
            containerll.setOrientation(LinearLayout.VERTICAL);
            containerll.removeAllViews();
            containerll.setGravity(Gravity.CENTER_HORIZONTAL);
            // Selected row: 14sp text and the 64dp icon. Every other row: 9sp text and the 32dp
            // icon.
            if (selectedIndex == position) {
                holder.nameText.setTextSize(14);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.study_bg_color));
                holder.icon.setLayoutParams(selectedParams);
            } else {
                holder.nameText.setTextSize(9);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.crop__button_text));
                holder.icon.setLayoutParams(normalParams);
            }
            containerll.addView(holder.icon);
            containerll.addView(holder.nameText);
            // Gives the new column the shared bottom-aligned parameters, so it rests at the bottom
            // of the container.
            containerll.setLayoutParams(containerParams);
            holder.container.addView(containerll);
        }


        return convertView;
    }


    public int getSelectedIndex() {
        return selectedIndex;
    }

    static class GalleryViewHolder {
        ImageView icon;
        RelativeLayout container;
        TextView nameText;
    }
}
