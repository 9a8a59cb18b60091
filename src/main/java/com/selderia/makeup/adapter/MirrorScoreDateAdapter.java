/*
 * Draws a bar chart of MirrorScoreEntity scores, with one R.layout.item_mirror_score row per
 * entry. Each row is 150 pixels wide and has a bar whose height in dp is the score's integer part,
 * a date label and a score label. Only the row at selectedPosition shows its score text.
 * setSelectedPosition stores that position and rebinds, and setScores replaces the list.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.mirror.MirrorScoreEntity;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.DimenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MirrorScoreDateAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with its argument. getCount calls size() directly,
     * so the list must not be null.
     */
    private ArrayList<MirrorScoreEntity> scores = new ArrayList<MirrorScoreEntity>();
    private Context context;
    /**
     * Starts at 0, so the first row's score shows until another row is selected. A negative value
     * hides every score label.
     */
    private int selectedPosition;

    private DisplayImageOptions imageOptions;

    @Override
    public Object getItem(int position) {
        return getScore(position);
    }

    public MirrorScoreDateAdapter(ArrayList<MirrorScoreEntity> scores, Context context) {
        this.scores = scores;
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setScores(ArrayList<MirrorScoreEntity> lists) {
        this.scores = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scores.size();
    }

    /**
     * Typed accessor that getItem delegates to.
     */
    public MirrorScoreEntity getScore(int position) {
        return scores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MirrorScoreHolder holder;

        if (convertView == null) {
            holder = new MirrorScoreHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_mirror_score, null);
            holder.fatherLayout = (LinearLayout) convertView.findViewById(R.id.father_layout);
            holder.scoreView = (TextView) convertView.findViewById(R.id.tv_mirror_score);
            holder.barLayout = (LinearLayout) convertView.findViewById(R.id.ll_mirror_zhu);
            holder.underLayout = (RelativeLayout) convertView.findViewById(R.id.under_layout);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_mirror_date);
            holder.lineView = convertView.findViewById(R.id.view_line);

            convertView.setTag(holder);
        } else {
            holder = (MirrorScoreHolder) convertView.getTag();
        }

        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.cosmetic_load_default)
                .showImageForEmptyUri(R.mipmap.cosmetic_load_default)
                .showImageOnFail(R.mipmap.cosmetic_load_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        if (scores == null || scores.size() <= 0) {
            return convertView;
        }
        MirrorScoreEntity entity = scores.get(position);
        if (entity != null) {
            // The casts require fatherLayout, underLayout and lineView to sit inside a
            // RelativeLayout in the row layout, or a ClassCastException is thrown.
            RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) holder.fatherLayout.getLayoutParams();
            // 150 is set in raw pixels and is not converted from dp like the bar height.
            layoutParams.width = 150;
            holder.fatherLayout.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = (android.widget.RelativeLayout.LayoutParams) holder.underLayout.getLayoutParams();
            layoutParams2.width = 150;
            RelativeLayout.LayoutParams layoutParams3 = (android.widget.RelativeLayout.LayoutParams) holder.lineView.getLayoutParams();
            layoutParams3.width = 150;

            // Added after setLayoutParams on the same params object, so the rule still applies at
            // the next layout pass.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            holder.underLayout.setLayoutParams(layoutParams2);
            holder.lineView.setLayoutParams(layoutParams3);


            // Gives one decimal place with at least one integer digit: 86.47 becomes "86.5" and
            // 0.5 becomes "0.5".
            DecimalFormat df1 = new DecimalFormat("##0.0");

            //条形
            LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) holder.barLayout.getLayoutParams();
            // A null or non-positive score clears the label and gives the bar the layout's 10dp.
            if (entity.score != null && entity.score > 0f) {
                String tmpScore = df1.format(entity.score);
                holder.scoreView.setText(tmpScore);
                int height = 0;
                try {
                    // Uses the truncated score as dp, so a score of 86.7 gives 86dp in pixels. If
                    // the conversion throws, the bar height is 0.
                    height = DimenUtils.dp2px(context, Float.valueOf(entity.score).intValue());
                } catch (Exception e) {
                }
                params.height = height;
            } else {
                holder.scoreView.setText("");
                params.height = DimenUtils.dp2px(context, 10.0F);
            }
            holder.barLayout.setLayoutParams(params);

            //日期
            if (entity.uploadTime != null && entity.uploadTime > 0) {
                holder.dateView.setText(DateUtils.formatCommonTime(0, entity.uploadTime));
                holder.dateView.setTextColor(Color.WHITE);
            }

            // INVISIBLE keeps the label's space, so hiding it does not shift the bar.
            if (selectedPosition == position && selectedPosition >= 0) {
                holder.scoreView.setVisibility(View.VISIBLE);
            } else {
                holder.scoreView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    static class MirrorScoreHolder {
        LinearLayout fatherLayout;
        TextView scoreView;
        TextView dateView;
        LinearLayout barLayout;
        RelativeLayout underLayout;
        View lineView;
    }

}
