/*
 * Draws one bar per TodayRecord. The bar's height follows the record's score in dp, the score text
 * is shown only for the selected position, and a label gives the 1-based position.
 * setSelectedPosition and setRecords both trigger a full rebind.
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
import com.selderia.makeup.beans.mirror.TodayRecord;
import com.selderia.makeup.util.DimenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MirrorScoreAdapter extends BaseAdapter {
	private List<TodayRecord> records = new ArrayList<TodayRecord>();
	private Context context;
	private DisplayImageOptions options;
	/**
	 * Starts at 0, so the first row's score is visible until another position is set; a negative
	 * value hides every score.
	 */
	private int positon;

	public MirrorScoreAdapter(List<TodayRecord> records, Context context) {
		this.records = records;
		this.context = context;
	}

	public void setSelectedPosition(int position) {
		this.positon = position;
		notifyDataSetChanged();
	}

	/**
	 * When a different list is passed, the previous list object is emptied before the field is
	 * replaced. Passing the same list keeps its contents.
	 */
	public void setRecords(List<TodayRecord> records) {
		if (this.records != records) {
			this.records.clear();
		}
		this.records = records;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	public TodayRecord getRecord(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_customisedetail_score, null);
			holder.scoreTv = (TextView) convertView.findViewById(R.id.tv_mirror_score);
			holder.zhuLayout = (LinearLayout) convertView.findViewById(R.id.ll_mirror_zhu);
			holder.dateTv = (TextView) convertView.findViewById(R.id.tv_mirror_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.cosmetic_load_default)
				.showImageForEmptyUri(R.mipmap.cosmetic_load_default).showImageOnFail(R.mipmap.cosmetic_load_default)
				.cacheInMemory(true).cacheOnDisc(true).build();
		if (records != null && records.size() > 0) {
			final TodayRecord record = records.get(position);
			if (record == null) {
				return convertView;
			}
			// "##0.0" gives at least one integer digit and exactly one decimal, so 7 shows as
			// "7.0" and 85.46 as "85.5".
			DecimalFormat df = new DecimalFormat("##0.0");
			// record.mirrorScore is read without a null check, so every record must carry one.
			String content = record.mirrorScore.score != null ? df.format(record.mirrorScore.score) : "";
			holder.scoreTv.setText(content);
			
			LinearLayout.LayoutParams lastStartLl = (LinearLayout.LayoutParams) holder.zhuLayout.getLayoutParams();
			// A positive score sets the bar height to its whole number of dp, cut toward zero: a
			// score of 62.8 gives dp2px of 62. If the conversion throws, the height stays 0. A
			// null or non-positive score draws a 10 dp bar with the empty background.
			if(record.mirrorScore.score != null && record.mirrorScore.score > 0){
				int scoreValue = 0;
				try {
					scoreValue = DimenUtils.dp2px(context, Float.valueOf(record.mirrorScore.score.floatValue()).intValue());
				} catch (Exception e) {
				}
				lastStartLl.height = scoreValue;
				holder.zhuLayout.setBackgroundResource(R.drawable.bg_mirror_score);
			}else{
				lastStartLl.height = DimenUtils.dp2px(context, 10.0F);
				holder.zhuLayout.setBackgroundResource(R.drawable.bg_mirror_score_emputy);
			}
			// The changed params are set back so the bar is laid out again with its new height.
			holder.zhuLayout.setLayoutParams(lastStartLl);
			
			
			holder.dateTv.setTextColor(context.getResources().getColor(R.color.text_color_tip));
			holder.dateTv.setText((position + 1) +"" );
			
			if(positon == position && positon >= 0){
				holder.scoreTv.setVisibility(View.VISIBLE);
			}else{
				holder.scoreTv.setVisibility(View.INVISIBLE);
			}
			
		}
		return convertView;
	}

	static class ViewHolder {
		TextView scoreTv;
		LinearLayout zhuLayout;
		TextView dateTv;
	}
}
