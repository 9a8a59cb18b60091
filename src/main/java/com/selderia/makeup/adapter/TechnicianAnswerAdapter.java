/*
 * Lists answers to a question, one item_quetion_technician row each. Each row shows the answerer's
 * avatar, name, city, rating, artificerFans count and level icon, plus the answer's length, image
 * count and time. Rows come only from the list passed to setData; until then getCount is 0.
 * setData also sets hideTechnician, which hides the technician block in every row.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.QuestionDetailOutLineAnswersEntry;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.ImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TechnicianAnswerAdapter extends BaseAdapter{
	/**
	 * Holder of the row being bound, reassigned on each getView call.
	 */
	private TechnicianViewHolder holder;
	Context context;
	private int pageSize = 10;
	private boolean hideTechnician ;
    private List<QuestionDetailOutLineAnswersEntry> entries;
	private List<QuestionDetailOutLineAnswersEntry> items;
    /**
     * A null list leaves the current data and flag unchanged. The flag is set just after
     * notifyDataSetChanged, which only schedules the rebind, so the redrawn rows already see the
     * new value.
     */
    public void setData(List<QuestionDetailOutLineAnswersEntry> entries,boolean hideTechnician){
        if(null != entries){
            this.entries = entries;
            notifyDataSetChanged();
            this.hideTechnician = hideTechnician ;
        }else {
            new ArrayList<QuestionDetailOutLineAnswersEntry>();
        }
    }
	public TechnicianAnswerAdapter(Context context, List<QuestionDetailOutLineAnswersEntry> list2) {
		this.context = context;
		items = entries;
	}

	@Override
	public int getCount() {
		// Zero rows while no list has been set, so getAnswerEntry is not reached before setData.
		return null == entries ? 0 : entries.size();
	}

	@Override
	public Object getItem(int position) {
		return getAnswerEntry(position);
	}
	
    public QuestionDetailOutLineAnswersEntry getAnswerEntry(int position) {
        return this.entries.get(position);
    }

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionDetailOutLineAnswersEntry entry = getAnswerEntry(position);
    	// There is only one layout, so any recycled view carries a TechnicianViewHolder in its
    	// tag.
    	if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_quetion_technician, null);
			holder = new TechnicianViewHolder();
			convertView.setTag(holder);
		}else{
			holder = (TechnicianViewHolder) convertView.getTag();
		}
		//all
		holder.rootLayout = convertView.findViewById(R.id.root_layout);
		//technician info
		holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
		// Views are looked up on every bind, so the holder always points into this convertView.
		holder.nickname = (TextView) convertView.findViewById(R.id.name);
		holder.serviceType = (ImageView) convertView.findViewById(R.id.service_type);
		holder.levelType = (ImageView) convertView.findViewById(R.id.level_type);
		holder.location = (TextView) convertView.findViewById(R.id.location);
		holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
		holder.ratingText = (TextView) convertView.findViewById(R.id.rat_result);
		holder.priseCount = (TextView) convertView.findViewById(R.id.prise);
		holder.priseIcon = (ImageView) convertView.findViewById(R.id.iv_prise);

		//question info
        holder.broadcastNumber = (TextView) convertView.findViewById(R.id.ll_item_question_broadcast_number);
        holder.broadcastPicture = (TextView) convertView.findViewById(R.id.tv_item_question_broadcast_picture);
        holder.broadcastOvertime = (TextView) convertView.findViewById(R.id.ll_item_question_broadcast_overtiam);
		holder.priseLayout = (LinearLayout) convertView.findViewById(R.id.layout_prise);
		holder.technicianLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_question_technician);

		if(entry!=null){
			if(entry.artificerAvatar != null) {
				holder.avatar.setVisibility(View.VISIBLE);
				ImageUtil.displayAvatar(holder.avatar, entry.artificerAvatar);
			} else{
				// A null avatar hides the image view; an entry with an avatar shows it again.
				holder.avatar.setVisibility(View.GONE);
			}
			// Each text field is set in both branches, with null giving an empty string or 0, so
			// no text carries over from a recycled row.
			if(entry.artificerCity != null)
				holder.location.setText(entry.artificerCity);
			else
				holder.location.setText("");

			if(!hideTechnician)
				holder.technicianLayout.setVisibility(View.VISIBLE);
			else
				holder.technicianLayout.setVisibility(View.GONE);

            if(entry.contentLength != null)
                holder.broadcastNumber.setText(entry.contentLength + "");
            else
                holder.broadcastNumber.setText("0");

            if(entry.imageNum != null)
                holder.broadcastPicture.setText(entry.imageNum + "");
            else
                holder.broadcastPicture.setText("0");

			if(entry.createTime != null)
				holder.broadcastOvertime.setText(DateUtils.formatCommonTime(0, entry.createTime));
			else
				holder.broadcastOvertime.setText("");

			// Names longer than 10 characters are cut to their first 10 plus three dots: a
			// 12-character name shows 10 characters and "...", while a 10-character name is shown
			// whole.
			if(entry.artificerStageName != null && !TextUtils.isEmpty(entry.artificerStageName)){

				if(entry.artificerStageName.length() > 10){
					holder.nickname.setText(entry.artificerStageName.substring(0, 10) + "...");
				}else
					holder.nickname.setText(entry.artificerStageName);
			} else {
				holder.nickname.setText("");
			}

			// A score of exactly 0 hides the rating bar; ratingText is filled in both branches but
			// stays GONE.
			if(entry.artificerScore == 0){
				holder.ratingBar.setVisibility(View.GONE);
				holder.ratingText.setText(context.getString(R.string.tip_no_resouce));
				holder.ratingText.setVisibility(View.GONE);
			}else{
				holder.ratingBar.setVisibility(View.VISIBLE);
				double score ;
				// Whole scores are kept, and any fractional score becomes its floor plus 0.5, so
				// 4.0 stays 4 while 3.2 and 3.9 both become 3.5.
				if(entry.artificerScore % 1 == 0)
					score = entry.artificerScore ;
				else
					score = Math.floor(entry.artificerScore) + 0.5;
				holder.ratingBar.setRating((float)score);
				holder.ratingText.setText(entry.artificerScore + "分");
				holder.ratingText.setVisibility(View.GONE);
			}
            // The icon is hidden on every row; only the artificerFans count text shows, with null
            // drawn as 0.
            holder.priseIcon.setVisibility(View.GONE);
			if(entry.artificerFans != null)
				holder.priseCount.setText(entry.artificerFans + "人关注");
			else
				holder.priseCount.setText("0人关注");
            // The level image is shown and loaded only for a non-empty icon value and hidden
            // otherwise.
            holder.levelType.setVisibility(TextUtils.isEmpty(entry.icon)? View.GONE: View.VISIBLE);
            if (!TextUtils.isEmpty(entry.icon)) {
                ImageUtil.displayLevel(holder.levelType, entry.icon);
            }
			}
    	return convertView;
	}

    private void bindEntry(QuestionDetailOutLineAnswersEntry item, boolean hideTechnician) {
    }

	/**
	 * Caches the child views of one item_quetion_technician row, stored in its tag.
	 */
	static class TechnicianViewHolder{

		View rootLayout;
		CircleImageView avatar;
		TextView nickname;
		ImageView serviceType;
		ImageView levelType;

		TextView location;

		RatingBar ratingBar;
		TextView ratingText;
		TextView priseCount;
		ImageView priseIcon;

        TextView broadcastNumber;
        TextView broadcastPicture;
        TextView broadcastOvertime;

		LinearLayout priseLayout;
		LinearLayout technicianLayout;
	}
}
