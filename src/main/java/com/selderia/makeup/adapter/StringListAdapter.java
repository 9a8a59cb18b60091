/*
 * Shows a list of strings in R.layout.item_single_str rows and sets each title's horizontal
 * alignment by position. Positions 0 and 3 align left, positions 2 and 5 align right, and every
 * other position centers. updateItems swaps the list and rebinds.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> items;
    private Context context;

    public StringListAdapter(Context context, List<String> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }
    
    public void updateItems(List<String> items) {
    	this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // items must not be null; the constructor and updateItems store whatever is passed.
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        return items.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StringItemHolder holder = null;

        if (convertView == null) {
            // Inflated against the parent without attaching, so the layout's root params are
            // resolved for that parent.
            convertView = inflater.inflate(R.layout.item_single_str, parent, false);

            holder = new StringItemHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.id_tv_title);

            convertView.setTag(holder);
        } else {
            holder = (StringItemHolder) convertView.getTag();
        }
        // All three rules are cleared first because a recycled row keeps the rule from its last
        // position. A view reused from position 0 at position 1 would otherwise keep
        // ALIGN_PARENT_LEFT alongside CENTER_HORIZONTAL.
        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        // Example: position 4 falls to the default and centers, while position 5 aligns right.
        switch (position) {
            case 0:
            case 3:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 2:
            case 5:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            default:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
        }
        holder.titleView.setLayoutParams(params);
        holder.titleView.setText(items.get(position));
        return convertView;
    }

    private final class StringItemHolder {
        TextView titleView;
    }

}
