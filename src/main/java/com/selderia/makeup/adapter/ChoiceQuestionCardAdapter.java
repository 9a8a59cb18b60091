/*
 * Lists question cards that the user can pick from, with an optional radio button on each row.
 * Each row shows the card name, price, expiry text and a same-day expiry warning. The checked row
 * is the one whose Id matches a card object stored in shared preferences under CHOOSE_KEY. The
 * list is replaced through setCards.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.ChoiceQuestionCardEntry;
import com.selderia.makeup.util.SharePrefUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoiceQuestionCardAdapter extends BaseAdapter {

	Context context;
	private List<ChoiceQuestionCardEntry> cards;
	private ViewHolder holder;
	/**
	 * Fixed at construction: when false, the radio button is hidden on every row.
	 */
	private boolean showRadio;
	/**
	 * Preference key of the chosen card object, read for each row to decide which radio button is
	 * checked.
	 */
	public static final String CHOOSE_KEY = "question_card_choose";

	public ChoiceQuestionCardAdapter(Context context, List<ChoiceQuestionCardEntry> cards, boolean showRadio) {
		this.context = context;
		this.cards = cards;
		this.showRadio = showRadio;
	}

	/**
	 * A null argument keeps the current list and skips the refresh; a non-null list replaces it by
	 * reference.
	 */
	public void setCards(List<ChoiceQuestionCardEntry> cards) {
		if (cards != null) {
			this.cards = cards;
			notifyDataSetChanged();
		} else {
			cards = new ArrayList<ChoiceQuestionCardEntry>();
		}

	}

	@Override
	public int getCount() {
		return cards == null ? 0 : cards.size();
	}

	@Override
	public Object getItem(int position) {
		return getCard(position);
	}

	public ChoiceQuestionCardEntry getCard(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChoiceQuestionCardEntry entry = getCard(position);
		if (convertView == null) {
			convertView = RelativeLayout.inflate(context, R.layout.item_consult_choice_questioncard, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name = (TextView) convertView.findViewById(R.id.textView_name);
		holder.overTime = (TextView) convertView.findViewById(R.id.tv_item_choice_questioancard_over_time);// 过期
		holder.radio = (RadioButton) convertView.findViewById(R.id.img_item_onetoone_card_checked);
		holder.lastTime = (TextView) convertView.findViewById(R.id.img_item_onetoone_card_mLastTime);
		holder.price = (TextView) convertView.findViewById(R.id.question_card_price);
		holder.line = convertView.findViewById(R.id.item_card_line);
		holder.radio.setVisibility(showRadio ? View.VISIBLE : View.GONE);
		// The divider is hidden on the first row only, so no line appears above the top card.
		if (position == 0) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		if (entry != null) {
			ChoiceQuestionCardEntry choice = null;
			// Any exception while reading the stored choice is swallowed, and the row is then
			// handled as if nothing were stored.
			try {
				choice = (ChoiceQuestionCardEntry) SharePrefUtil.getObj(context, CHOOSE_KEY);
			} catch (Exception e) {

			}
			if (choice != null) {
				// Only the row whose Id equals the stored card's Id is checked; a stored card with
				// a null Id leaves every row unchecked.
				if (choice.Id == null || !choice.Id.equals(entry.Id)) {
					holder.radio.setChecked(false);
				} else {
					holder.radio.setChecked(true);
				}
			}
			holder.name.setText(entry.name);
			// Only expireTimeDays == 0 shows the expires-today label. The values null and -1, and
			// any other number such as 3, hide it.
			if (entry.expireTimeDays != null) {
				if (entry != null && -1 == entry.expireTimeDays) {
					holder.overTime.setVisibility(View.GONE);

				} else if (entry != null && entry.expireTimeDays == 0) {
					holder.overTime.setText("今天过期");
					holder.overTime.setVisibility(View.VISIBLE);
				} else {
					holder.overTime.setVisibility(View.GONE);
				}
			} else {
				holder.overTime.setVisibility(View.GONE);
			}

			// A non-empty price gets the unit 元 appended, so "30" shows as "30元"; a null or empty
			// price clears the text.
			if (!TextUtils.isEmpty(entry.price)) {
				holder.price.setText(entry.price + "元");
			} else {
				holder.price.setText("");
			}

			// The expiry date string is put into the subtitle_expiretime resource format.
			holder.lastTime.setText(context.getString(R.string.subtitle_expiretime, entry.expireTimeStr));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView price;
		TextView overTime;
		TextView lastTime;
		RadioButton radio;
		View line;
	}
}
