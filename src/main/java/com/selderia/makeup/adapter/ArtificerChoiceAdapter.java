/*
 * Fills a list of stylist rows for picking one. Each row shows the avatar, city, name, rating,
 * level icon, description and a flow of tag chips. getView compares each row's Id with a stylist
 * object stored in shared preferences under CHOOSE_KEY and marks the row that matches. The list is
 * held by reference and replaced through setData. updateFavorite flips the favourite flag on
 * matching entries and triggers a redraw.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.technician.ArtificerInfoEntry;
import com.selderia.makeup.util.ImageUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.view.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ArtificerChoiceAdapter extends BaseAdapter {

	Context context;
	private List<ArtificerInfoEntry> artificers;
	/**
	 * One holder field is shared by all rows; getView reassigns it on every call before using it.
	 */
	private ViewHolder holder;
	/**
	 * This preference key holds the chosen stylist object, which getView reads back through
	 * SharePrefUtil.getObj for every row it binds.
	 */
	public static final String CHOOSE_KEY = "stylist_choose";
	/**
	 * Margin in pixels applied to all four sides of each tag chip.
	 */
	private int tagMargin = 10;

	public ArtificerChoiceAdapter(Context context, List<ArtificerInfoEntry> artificers) {
		this.context = context;
		this.artificers = artificers;
	}

	/**
	 * A null argument leaves the current list in place and requests no refresh; a non-null list
	 * replaces it by reference and redraws.
	 */
	public void setData(List<ArtificerInfoEntry> artificers) {
		if (artificers != null) {
			this.artificers = artificers;
			notifyDataSetChanged();
		} else {
			artificers = new ArrayList<ArtificerInfoEntry>();
		}

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view shows nothing instead of failing.
		return artificers == null ? 0 : artificers.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	/**
	 * No bounds check: a position outside the list throws from List.get.
	 */
	public ArtificerInfoEntry getEntry(int position) {
		return artificers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArtificerInfoEntry entry = getEntry(position);
		// A new row is inflated only when no recycled view is offered; otherwise the holder stored
		// in the view's tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_technician_choice, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The child views are looked up again on every call, recycled or not, so the holder always
		// points at this row's own views.
		holder.rootLayout = convertView.findViewById(R.id.root_layout);
		holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
		holder.nameText = (TextView) convertView.findViewById(R.id.name);
		holder.serviceIcon = (ImageView) convertView.findViewById(R.id.service_type);
		holder.levelIcon = (ImageView) convertView.findViewById(R.id.level_type);
		holder.locationText = (TextView) convertView.findViewById(R.id.location);
		holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
		holder.ratResult = (TextView) convertView.findViewById(R.id.rat_result);
		holder.priseText = (TextView) convertView.findViewById(R.id.prise);
		holder.priseIcon = (ImageView) convertView.findViewById(R.id.iv_prise);
		holder.tagLayout = (FlowLayout) convertView.findViewById(R.id.tag);
		holder.descText = (TextView) convertView.findViewById(R.id.desc);
		holder.priseLayout = (LinearLayout) convertView.findViewById(R.id.layout_prise);
		holder.choiceText = (TextView) convertView.findViewById(R.id.tv_item_choice_stylist_choice);
		// The price icon and the arrow are hidden on every row of this list.
		holder.priseIcon.setVisibility(View.GONE);
		convertView.findViewById(R.id.arrow_icon).setVisibility(View.GONE);

		if (entry != null) {
			ArtificerInfoEntry choice = (ArtificerInfoEntry) SharePrefUtil.getObj(context, CHOOSE_KEY);
			// The choice marker is visible only on the row whose Id equals the stored choice's Id;
			// a stored choice with a null Id hides it on every row.
			if (choice != null) {
				if (choice.Id == null || !choice.Id.equals(entry.Id)) {
					holder.choiceText.setVisibility(View.GONE);
				} else {
					holder.choiceText.setVisibility(View.VISIBLE);
				}
			}

			if (!TextUtils.isEmpty(entry.city)) {
				holder.locationText.setVisibility(View.VISIBLE);
				holder.locationText.setText(entry.city);
			} else {
				holder.locationText.setVisibility(View.GONE);
			}
			if (entry.portrait != null) {
				holder.avatar.setVisibility(View.VISIBLE);
				ImageUtil.displayAvatar(holder.avatar, entry.portrait);
			} else {
				holder.avatar.setVisibility(View.GONE);
			}
			if (entry.isFavorite) {
				holder.priseText.setVisibility(View.VISIBLE);
				holder.priseText.setText("已关注");
			} else {
				holder.priseText.setVisibility(View.GONE);
			}
			holder.serviceIcon.setVisibility(entry.isService ? View.VISIBLE : View.GONE);
			holder.nameText.setText(entry.stageName);
			// A score of exactly 0.0 is treated as unrated, so the rating bar is hidden.
			if (entry.score == 0.0) {
				holder.ratingBar.setVisibility(View.GONE);
				holder.ratResult.setText(context.getString(R.string.tip_no_resouce));
				holder.ratResult.setVisibility(View.GONE);
			} else {
				holder.ratingBar.setVisibility(View.VISIBLE);
				// Whole scores are kept and any fractional part becomes .5: 4.0 stays 4.0, while
				// 4.2 and 4.8 both become floor 4 plus 0.5, giving 4.5.
				double rating = entry.score % 1.0 == 0.0 ? entry.score : Math.floor(entry.score) + 0.5;
				holder.ratingBar.setRating((float) rating);
				holder.ratResult.setText(entry.score + "分");
				// The numeric score text is set, but it stays hidden in both branches.
				holder.ratResult.setVisibility(View.GONE);
			}
			holder.priseIcon.setPressed(entry.isFavorite);
			// This overwrites the earlier favourite text with the prise_p string resource, and a
			// non-favourite row gets empty text.
			if (entry.isFavorite) {
				holder.priseText.setText(context.getString(R.string.prise_p));
			} else {
				holder.priseText.setText("");
			}
			holder.levelIcon.setVisibility(TextUtils.isEmpty(entry.icon) ? View.GONE : View.VISIBLE);
			if (!TextUtils.isEmpty(entry.icon))
				ImageUtil.displayLevel(holder.levelIcon, entry.icon);

			holder.descText.setText(entry.intr);
			// Chips from the row last shown in this recycled view are removed first, so tags do
			// not pile up across rows.
			holder.tagLayout.removeAllViews();
			if (entry.tags != null && entry.tags.size() > 0) {
				for (String tag : entry.tags) {
					FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
							RadioGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(tagMargin, tagMargin, tagMargin, tagMargin);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, RadioGroup.LayoutParams.WRAP_CONTENT);
					TextView textView = new TextView(context);
					textView.setText(tag);
					textView.setBackgroundResource(R.mipmap.icon_tag_bg);
					// Padding and text size are raw numbers, so the chips do not scale with a
					// layout resource.
					textView.setPadding(18, 10, 18, 10);
					textView.setTextColor(context.getResources().getColor(R.color.lightGray));
					textView.setTextSize(10);
					textView.setGravity(Gravity.CENTER);
					holder.tagLayout.addView(textView, layoutParams);

				}
			}
			// Asks for a new layout pass so the flow layout can rearrange the chips it just
			// received.
			holder.tagLayout.requestLayout();

		}
		return convertView;
	}

	/**
	 * Sets isFavorite on every entry whose Id equals entry.Id, then redraws. Each entry with an
	 * empty Id shows one toast, so two such entries give two toasts.
	 */
	private void updateFavorite(ArtificerInfoEntry entry, boolean isFavorite) {
		for (int i = 0; i < artificers.size(); i++) {
			String artificerId = artificers.get(i).Id;
			if (!TextUtils.isEmpty(artificerId)) {
				if (artificerId.equals(entry.Id)) {
					artificers.get(i).isFavorite = isFavorite;
				}
			} else {
				PrintUtil.showTextToast(context, context.getResources().getString(R.string.error_comment_isdeleted));
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's child views so getView can reach them through the view's tag.
	 */
	static class ViewHolder {
		View rootLayout;
		CircleImageView avatar;
		TextView nameText;
		ImageView serviceIcon, levelIcon, priseIcon;
		TextView locationText, ratResult, priseText, choiceText;
		RatingBar ratingBar;
		FlowLayout tagLayout;
		LinearLayout priseLayout;
		TextView descText;
	}
}
