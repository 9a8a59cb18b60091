/*
 * Lists brands in a ListView, grouped under letter headers taken from each model's sort letters.
 * getView reuses row views through a tag holder, colours the user's own brands, shows the header
 * only on the first row of each letter, and attaches a BrandItemClickListener. That listener reads
 * context, statParams, sampleId and currentTypePosition from this adapter, so values changed
 * through updateModels or setSampleInfo are seen by later taps.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.makeupBag.SortModel;

import java.util.HashMap;
import java.util.List;

/**
 * 品牌的adapter
 */
public class BrandSortAdapter extends BaseAdapter {

    Context context;
    private List<SortModel> sortModels;
    private LayoutInflater inflater;
    int currentTypePosition;
    private boolean choiceEnabled = false;
    String sampleId;
    /**
     * Shared by every click listener and never cleared here, so each tap overwrites the same key.
     */
    HashMap<String, String> statParams = new HashMap<>();

    public BrandSortAdapter(Context context, List<SortModel> sortModels, int currentTypePosition) {
        this.context = context;
        this.sortModels = sortModels;
        this.currentTypePosition = currentTypePosition;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in a new list and type position and redraws; the list must be non-null because
     * getCount reads its size.
     */
    public void updateModels(List<SortModel> sortModels, int currentTypePosition) {
        this.sortModels = sortModels;
        this.currentTypePosition = currentTypePosition;
        notifyDataSetChanged();
    }

    public void setSampleInfo(String sampleId, boolean isChoiceEnabled){
        this.sampleId = sampleId;
        this.choiceEnabled = isChoiceEnabled;
    }

    @Override
    public int getCount() {
        return sortModels.size();
    }

    @Override
    public Object getItem(int position) {
        return sortModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BrandViewHolder viewHolder;
        SortModel mContent = sortModels.get(position);

        if(convertView == null){
            viewHolder = new BrandViewHolder();
            convertView = inflater.inflate(R.layout.item_choice_brand,null);
            viewHolder.tagText = (TextView) convertView.findViewById(R.id.tv_lv_item_tag);
            viewHolder.divider = convertView.findViewById(R.id.line_view);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_lv_item_name);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.choice_brand_layout);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (BrandViewHolder) convertView.getTag();
        }

        // isMine is a Boolean, so null is treated as not mine.
        if (mContent.isMine != null && mContent.isMine) {
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.main_tab_choosed));
        } else {
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.black));
        }

        // 当前字母在ListView中第一個匹配字母的 index
        int section = getPositionForLetter(getSortLetterAt(position));

        // With sort letters A, A, B the first match for A is row 0 and for B is row 2, so only
        // rows 0 and 2 show a header.
        if(position == section){
            viewHolder.tagText.setVisibility(View.VISIBLE);
            viewHolder.tagText.setText(mContent.getSortLetters());
        }else{
            viewHolder.tagText.setVisibility(View.GONE);
        }
        viewHolder.nameText.setText(mContent.getName());
        viewHolder.layout.setOnClickListener(new BrandItemClickListener(this, mContent));
        return convertView;
    }

    class BrandViewHolder{
        TextView tagText;
        View divider;
        TextView nameText;
        LinearLayout layout;
    }


    /**
     * Returns the first sort character as its char code, the form that getPositionForLetter
     * compares against.
     */
    public int getSortLetterAt(int position) {
        return sortModels.get(position).getSortLetters().charAt(0);
    }


    /**
     * Scans from the top and returns the first row whose upper-cased first sort character equals
     * c, or -1 when none does.
     */
    public int getPositionForLetter(int c) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = sortModels.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if(firstChar == c){
                return i;
            }
        }
        return -1;
    }


    /**
     * Takes the first character after trimming and upper-casing: " apple" gives "A", "3ce" gives
     * "#". The string must hold a non-blank character, or substring throws.
     */
    private String getFirstLetter(String str){
        String first = str.trim().substring(0, 1).toUpperCase();
        if(first.matches("[A-Z]")){
            return first;
        }
        else{
            return "#";
        }
    }
}
