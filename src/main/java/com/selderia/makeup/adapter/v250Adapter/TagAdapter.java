/*
 * Supplies tag cells to an AdapterView from a list of TagLike items, showing each tag's name, an
 * optional count badge and a clicked or default style. It reuses convertView through a holder
 * stored as the view's tag, so binding sets the name, badge visibility and colors on every call.
 */
package com.selderia.makeup.adapter.v250Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.v250Beans.TagLike;

import java.util.List;

public class TagAdapter extends BaseAdapter {
    private Context context;
    private List<TagLike> tags;
    
    public TagAdapter(Context context,List<TagLike> tags) {
        this.context =context;
        this.tags = tags;
    }

    public void setTags(List<TagLike> tags) {
        // Replaces the list reference and asks the view to redraw; null gives an empty view.
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public Object getItem(int position) {
        return getTag(position);
    }

    public TagLike getTag(int position){
        // Throws when tags is null or the position is out of range; callers should stay below
        // getCount.
        return tags.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder = null;
        // First use inflates the cell and caches its child views in a holder set as the view's
        // tag; reuse reads the holder back.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_cosmetic_tag, null);
            holder = new TagViewHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.tag_name);
            holder.countView = (TextView)convertView.findViewById(R.id.tag_count);
            holder.background = (LinearLayout)convertView.findViewById(R.id.layout_item_tag_bg);
            convertView.setTag(holder);
        } else {
        	holder = (TagViewHolder) convertView.getTag();
        }
        TagLike tag = getTag(position);
        if(tag !=null){
        	if(tag.tagEntity != null) {
                holder.nameView.setText(tag.tagEntity.name);
            } else {
                // Cleared so a reused cell does not keep the previous tag's name.
                holder.nameView.setText("");
            }
        	// The badge shows only for a positive count; null or 0 hides it with GONE so it takes
        	// no space.
        	if(tag.count != null && tag.count > 0) {
        		holder.countView.setText(tag.count+"");
        		holder.countView.setVisibility(View.VISIBLE);
        	} else {
        		holder.countView.setVisibility(View.GONE);
        	}
            // Clicked tags get white text on the taged background, others the default color on the
            // plain tags background.
            if(tag.isClicked){
                holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
                holder.countView.setTextColor(context.getResources().getColor(R.color.white));
                holder.background.setBackgroundResource(R.drawable.bg_cosmetic_taged);
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.tags_default_color));
                holder.countView.setTextColor(context.getResources().getColor(R.color.tags_default_color));
                holder.countView.setTextColor(context.getResources().getColor(R.color.tags_default_color));
                holder.background.setBackgroundResource(R.drawable.bg_cosmetic_tags);
            }
        }
        return convertView;
    }

    static class TagViewHolder{
    	TextView nameView;
    	TextView countView;
        LinearLayout background;
    }
}
