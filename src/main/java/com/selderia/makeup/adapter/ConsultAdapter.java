/*
 * Feeds a list with consult question rows, each built from one ConsultsEntry plus settings read at
 * bind time. Callers pass a list to a constructor and later replace it through setData or
 * setDataWithMode. Those calls copy the entries into the adapter's own list, refresh the
 * saved-card flag from shared preferences and trigger a redraw. getView then inflates or reuses a
 * row, looks up its child views into a holder and fills them: answer-price text, close state and
 * countdown, section header, either several answerer avatars or a single answerer card depending
 * on consult type, price, watcher and satisfaction counts, and up to three tags matched against
 * saved labels. Rows are recycled, so any view a branch leaves untouched keeps what an earlier
 * entry put there.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.beans.tagEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.ImageUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

public class ConsultAdapter extends BaseAdapter {

	/**
	 * Own list of the entries: callers' lists are added in with addAll, so adding to or removing
	 * from the caller's list afterwards does not change the rows until the next set call.
	 */
	private List<ConsultsEntry> consults = new ArrayList<ConsultsEntry>();

	/**
	 * Package-visible so OpenTopConsultsListener can start an activity from it.
	 */
	Context context;

	/**
	 * Shared holder slot that getView reassigns for every row, so its contents only hold for the
	 * duration of one getView call.
	 */
	private ViewHolder viewHolder;
	/**
	 * Current user's id, read once at construction; getView calls equals on it against each
	 * entry's userId to decide whether an unread marker shows, so it must be non-null when entries
	 * with newReplyMark set are bound.
	 */
	private String userId;
	/**
	 * Overall hot-consult count; a zero passed to a set call keeps the previous value, and getView
	 * compares it with 5 to decide whether the more link appears.
	 */
	private int totalCount;
	/**
	 * Layout mode: 2 lets each entry's haveHeadItem show or hide the top section, while any other
	 * value makes it INVISIBLE so it still takes space. Only setDataWithMode sets a value other
	 * than 2.
	 */
	private int listType=2;
	/**
	 * Refreshed from the "haveSameCard" preference only inside the set calls, so it stays false
	 * after construction until one of them runs; when true, answers are offered for free.
	 */
	private boolean hasSameCard;
	/**
	 * When true every header shows a blank 30-pixel strip instead of a section title; set by the
	 * three-argument constructor, cleared by setDataWithMode and left alone by setData.
	 */
	private boolean blankHeader;


	/**
	 * Unlike the set methods, this does not check for null: addAll throws on a null list.
	 */
	public ConsultAdapter(Context mcontext, List<ConsultsEntry> lits, boolean isblankAdapter) {
		this.context = mcontext;
		consults.clear();
		this.blankHeader = isblankAdapter;
		listType=2;
		consults.addAll(lits);
		userId = ShareSaveUtil.doGetUserID(mcontext);
	}

	/**
	 * Same as the other constructor, but blankHeader keeps its default of false.
	 */
	public ConsultAdapter(Context mcontext, List<ConsultsEntry> lits) {
		this.context = mcontext;
		consults.clear();
		listType=2;
		consults.addAll(lits);
		userId = ShareSaveUtil.doGetUserID(mcontext);
	}

	/**
	 * Replaces the entries in mode 2; a null list is ignored and the current rows stay.
	 */
	public void setData(List<ConsultsEntry> lits, int totalCount) {
		if (lits != null) {
			consults.clear();
			consults.addAll(lits);
			listType = 2;
			hasSameCard = SharePrefUtil.getBoolean(context, "haveSameCard", false);
			notifyDataSetChanged();
			if (totalCount != 0)
				this.totalCount = totalCount;
		} else {
			new ArrayList<ConsultsEntry>();
		}
	}


	/**
	 * Like setData but with a caller-chosen listType, and it always turns the blank header off;
	 * for example, listType 1 makes every top section INVISIBLE.
	 */
	public void setDataWithMode(List<ConsultsEntry> lits, int totalCount, int listType) {
		if (lits != null) {
			consults.clear();
			consults.addAll(lits);
			this.listType = listType;
			blankHeader = false;
			hasSameCard = SharePrefUtil.getBoolean(context, "haveSameCard", false);
			notifyDataSetChanged();
			if (totalCount != 0)
				this.totalCount = totalCount;
		} else {
			new ArrayList<ConsultsEntry>();
		}
	}

	@Override
	public int getCount() {
		return consults == null ? 0 : consults.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside 0 to getCount() minus 1, as List.get
	 * does.
	 */
	public ConsultsEntry getEntry(int position) {
		return consults.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id refers to a different entry after the data
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConsultsEntry consultsEntry = getEntry(position);
		// Consult parameters are reloaded from the key-value store on every bind; a null result or
		// a null sameConsultPrice leaves the answer-price text as a recycled row had it.
		ConsultParamEntry consultParamEntry = KVDao.doGetConsultParamEntry("CONSULTPARAM", "KVDAOID");

		// A fresh row gets a new holder stored as its tag, and a recycled row returns the holder
		// it was given before.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = RelativeLayout.inflate(context, R.layout.item_consult_hotquestion, null);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// These lookups run on every bind, so the holder's fields always point into the row being
		// filled.
		viewHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rel_item_hotquestion_root);

		viewHolder.topLayout = (RelativeLayout) convertView.findViewById(R.id.top_layout);
		viewHolder.headText = (TextView) convertView.findViewById(R.id.head_textview);
		viewHolder.moreText = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_more);

		// 透传
		viewHolder.broadcastIcon = (RelativeLayout) convertView.findViewById(R.id.tv_item_consult_broadcast_ican);
		viewHolder.broadcastLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_question_broadcast);
		viewHolder.broadcastText = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_broadcast);
		viewHolder.broadcastHead2 = (CircleImageView) convertView.findViewById(R.id.image_item_broadcast_head2);
		viewHolder.broadcastHead3 = (CircleImageView) convertView.findViewById(R.id.image_item_broadcast_head3);
		viewHolder.broadcastHead4 = (CircleImageView) convertView.findViewById(R.id.image_item_broadcast_head4);
		viewHolder.broadcastIcon0 = (ImageView) convertView.findViewById(R.id.image_broadcast_icon0);
		viewHolder.broadcastIcon1 = (ImageView) convertView.findViewById(R.id.image_broadcast_icon1);
		viewHolder.broadcastIcon2 = (ImageView) convertView.findViewById(R.id.image_broadcast_icon2);

		// 一对一
		viewHolder.oneToOneIcon = (RelativeLayout) convertView.findViewById(R.id.tv_item_consult_onetoone_ican);
		viewHolder.oneToOneLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_question_onetoone);
		viewHolder.oneToOneContent = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_broadcast);
		viewHolder.oneToOneHead = (CircleImageView) convertView.findViewById(R.id.img_item_onetoone_question_head1);

		viewHolder.artificerName = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_name);
		viewHolder.artificerIntro = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_detil);
		viewHolder.oneToOneHeadIcon = (ImageView) convertView.findViewById(R.id.img_item_onetoone_question_head1_icon);
		// 评分
		viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
		viewHolder.ratingResult = (TextView) convertView.findViewById(R.id.rat_result);

		viewHolder.lookAnswerText = (TextView) convertView.findViewById(R.id.tv_item_question_look_answer);

		viewHolder.stateLayout = (RelativeLayout) convertView.findViewById(R.id.rel_item_question_state);
		viewHolder.stateText = (TextView) convertView.findViewById(R.id.tv_item_question_state);
		
		//分割线
		viewHolder.splitLine = (TextView) convertView.findViewById(R.id.tv_item_split_line);

		// 热门标签
		viewHolder.sameNumberText = (TextView) convertView.findViewById(R.id.tv_item_consult_question_samenumber);
		viewHolder.sameAgreeText = (TextView) convertView.findViewById(R.id.tv_item_consult_question_same_agree_number);
		viewHolder.valueText = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_value);

		viewHolder.tagText1 = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_label_1);
		viewHolder.tagText2 = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_label_2);
		viewHolder.tagText3 = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_label_3);

		viewHolder.lineView = convertView.findViewById(R.id.view_line);

		viewHolder.lineView.setVisibility(View.VISIBLE);
		viewHolder.unreadTip = (TextView) convertView.findViewById(R.id.tv_consult_unread_tip);
		viewHolder.oneToOneUnreadTip = (TextView) convertView.findViewById(R.id.tv_consult_one_to_one_unread_tip);

		// A null entry skips all binding and returns the row showing whatever it held before.
		if (consultsEntry != null) {
			// Two decimal places with at least one integer digit, e.g. 19.9 formats as 19.90 and
			// 0.5 as 0.50.
			DecimalFormat df = new DecimalFormat("######0.00");

			// A nonzero own offers to view the answer directly. Otherwise, types 1 and 2 offer
			// free viewing when hasSameCard is set, or show the configured sameConsultPrice
			// followed by the yuan suffix. Other types leave the text unchanged.
			if (consultsEntry.own != 0) {
				viewHolder.lookAnswerText.setText("查看答案内容");
			} else {
				if (consultsEntry.consultType == 1) {

					if (consultParamEntry != null && consultParamEntry.sameConsultPrice != null) {
						if (hasSameCard) {
							viewHolder.lookAnswerText.setText("免费看答案");
						} else {
							viewHolder.lookAnswerText.setText(consultParamEntry.sameConsultPrice + "元看答案");
						}
					}
				} else if (consultsEntry.consultType == 2) {
					if (consultParamEntry != null && consultParamEntry.sameConsultPrice != null) {
						if (hasSameCard) {
							viewHolder.lookAnswerText.setText("免费看答案");
						} else {
							viewHolder.lookAnswerText.setText(consultParamEntry.sameConsultPrice + "元看答案");
						}
					}
				}
			}

			// Status picks the close-state strip. Status 1 shows a countdown, 2 shows closed only
			// for type 2 consults, and 3 shows the timeout notice; 0, 4 and any other value hide
			// it. The split line is hidden whenever the strip shows but is never set visible again
			// here.
			if (consultsEntry.status == 0) {

				viewHolder.stateLayout.setVisibility(View.GONE);
			} else if (consultsEntry.status == 1) {

				viewHolder.stateLayout.setVisibility(View.VISIBLE);
				viewHolder.splitLine.setVisibility(View.GONE);
				// Both times are formatted and parsed back with the yyyy/MM/dd HH:mm pattern,
				// which drops seconds. A parse failure is only logged, and the previous state text
				// remains.
				String strStopAnswerTime = DateUtils.formatCommonTime(0, consultsEntry.answerStopTime);
				String strSystemTime = DateUtils.formatCommonTime(0, System.currentTimeMillis());
				SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				try {
					Date d1 = format.parse(strStopAnswerTime);
					Date d2 = format.parse(strSystemTime);
					long diff = d1.getTime() - d2.getTime();// 差值为毫秒
					long days = diff / (1000 * 60 * 60 * 24);
					// hours counts all whole hours rather than hours within a day, and minutes is
					// what remains. For example, a diff of 95,400,000 ms gives hours 26 and
					// minutes (95,400,000 − 93,600,000) / 60,000 = 30.
					long hours = diff / (1000 * 60 * 60);
					long minutes = (diff - hours * (1000 * 60 * 60)) / (1000 * 60);

					viewHolder.stateText.setText("距关闭还剩" + hours + "小时" + minutes + "分钟");

				} catch (ParseException e) {
					e.printStackTrace();
				}

			} else if (consultsEntry.status == 2) {
				if (consultsEntry.consultType == 2) {
					viewHolder.stateLayout.setVisibility(View.VISIBLE);
					viewHolder.splitLine.setVisibility(View.GONE);
					viewHolder.stateText.setText("已关闭");
				} else {
					viewHolder.stateLayout.setVisibility(View.GONE);
				}
			} else if (consultsEntry.status == 3) {
				viewHolder.stateLayout.setVisibility(View.VISIBLE);
				viewHolder.splitLine.setVisibility(View.GONE);
				viewHolder.stateText.setText("超时未回答已自动关闭");

			} else if (consultsEntry.status == 4) {
				viewHolder.stateLayout.setVisibility(View.GONE);
			}else {
				viewHolder.stateLayout.setVisibility(View.GONE);
			}
			

			viewHolder.headText.setVisibility(View.VISIBLE);
			// In mode 2 the top section shows only for entries with haveHeadItem true; in other
			// modes INVISIBLE keeps the section's space.
			if (listType == 2) {
				viewHolder.topLayout.setVisibility(consultsEntry.haveHeadItem == true ? View.VISIBLE : View.GONE);
			} else {
				viewHolder.topLayout.setVisibility(View.INVISIBLE);
			}

			// setHeight fixes both the minimum and maximum height, so the other branch resets them
			// to undo the 30-pixel height a recycled blank-header row may carry. A type above 1
			// gets the hot-question title, any other type the recommended-question title.
			if (blankHeader) {
				viewHolder.headText.setVisibility(View.VISIBLE);
				viewHolder.headText.setText(" ");
				viewHolder.headText.setHeight(30);
			}else {
				viewHolder.headText.setVisibility(View.VISIBLE);
				viewHolder.headText.setMinHeight(0);
				viewHolder.headText.setMaxHeight(Integer.MAX_VALUE);
				viewHolder.headText.setText(consultsEntry.type > 1 ? "热门提问" : "推荐提问");
			}

			// Hidden first so recycled rows lose the link. It shows only at position 5 for type 2
			// entries when totalCount exceeds 5: totalCount 8 shows it on the sixth row, while
			// totalCount 5 never does.
			viewHolder.moreText.setVisibility(View.GONE);
			if (consultsEntry.type == 2 && this.totalCount > 5) {
				if (position == 5) {
					viewHolder.moreText.setVisibility(View.VISIBLE);
					viewHolder.moreText.setOnClickListener(new OpenTopConsultsListener(this));
				}
			}

			// The divider is the inverse of the header flag and shows only when this entry has no
			// head item.
			viewHolder.lineView.setVisibility(consultsEntry.haveHeadItem == true ? View.GONE : View.VISIBLE);

			// Type 2 uses the multi-answer layout and hides the one-to-one layout, and type 1 does
			// the reverse. Any other type only clears the one-to-one avatar and both unread tips,
			// leaving both layouts as a recycled row left them.
			if (consultsEntry.consultType == 2) {
				// The unread marker shows only when newReplyMark is true and the entry's userId
				// matches the current user.
				if (consultsEntry.newReplyMark != null && consultsEntry.newReplyMark == true) {
					if (userId.equals(consultsEntry.userId)) {
						viewHolder.unreadTip.setVisibility(View.VISIBLE);
					} else {
						viewHolder.unreadTip.setVisibility(View.GONE);
					}
				} else {
					viewHolder.unreadTip.setVisibility(View.GONE);
				}

				viewHolder.broadcastIcon.setVisibility(View.VISIBLE);
				viewHolder.broadcastLayout.setVisibility(View.VISIBLE);
				viewHolder.oneToOneIcon.setVisibility(View.GONE);
				viewHolder.oneToOneLayout.setVisibility(View.GONE);
				viewHolder.broadcastText.setText(consultsEntry.content);
				// Up to three answers fill avatar slots 2, 3 and 4 and level badges 0, 1 and 2 in
				// answer order, and slots beyond the answer count get null. A null avatar sets the
				// default head image before the null display call.
				if (consultsEntry.answers != null && consultsEntry.answers.size() > 0) {
					if (consultsEntry.answers.size() == 1) {
						if (consultsEntry.answers.get(0).artificerAvatar != null) {
							ImageUtil.displayAvatar(viewHolder.broadcastHead2, consultsEntry.answers.get(0).artificerAvatar);
						} else {
							viewHolder.broadcastHead2.setImageResource(R.mipmap.img_default_answer_head);
							ImageUtil.displayAvatar(viewHolder.broadcastHead2, null);
						}
						viewHolder.broadcastIcon0.setVisibility(TextUtils.isEmpty(consultsEntry.answers.get(0).icon) ? View.GONE : View.VISIBLE);
						if (!TextUtils.isEmpty(consultsEntry.answers.get(0).icon)) {
							ImageUtil.displayLevel(viewHolder.broadcastIcon0, consultsEntry.answers.get(0).icon);
						} else
							ImageUtil.displayLevel(viewHolder.broadcastIcon0, null);
						ImageUtil.displayAvatar(viewHolder.broadcastHead3, null);
						ImageUtil.displayAvatar(viewHolder.broadcastHead4, null);
						ImageUtil.displayLevel(viewHolder.broadcastIcon1, null);
						ImageUtil.displayLevel(viewHolder.broadcastIcon2, null);

					} else if (consultsEntry.answers.size() == 2) {
						if (consultsEntry.answers.get(0).artificerAvatar != null) {

							ImageUtil.displayAvatar(viewHolder.broadcastHead2, consultsEntry.answers.get(0).artificerAvatar);
						} else {
							viewHolder.broadcastHead2.setImageResource(R.mipmap.img_default_answer_head);
							ImageUtil.displayAvatar(viewHolder.broadcastHead2, null);
						}
						if (consultsEntry.answers.get(1).artificerAvatar != null) {
							ImageUtil.displayAvatar(viewHolder.broadcastHead3, consultsEntry.answers.get(1).artificerAvatar);
						} else {
							viewHolder.broadcastHead3.setImageResource(R.mipmap.img_default_answer_head);
							ImageUtil.displayAvatar(viewHolder.broadcastHead3, null);
						}
						viewHolder.broadcastIcon0.setVisibility(TextUtils.isEmpty(consultsEntry.answers.get(0).icon) ? View.GONE : View.VISIBLE);
						if (!TextUtils.isEmpty(consultsEntry.answers.get(0).icon)) {
							ImageUtil.displayLevel(viewHolder.broadcastIcon0, consultsEntry.answers.get(0).icon);
						} else
							ImageUtil.displayLevel(viewHolder.broadcastIcon0, null);
						viewHolder.broadcastIcon1.setVisibility(TextUtils.isEmpty(consultsEntry.answers.get(1).icon) ? View.GONE : View.VISIBLE);
						if (!TextUtils.isEmpty(consultsEntry.answers.get(1).icon)) {
							ImageUtil.displayLevel(viewHolder.broadcastIcon1, consultsEntry.answers.get(1).icon);
						} else
							ImageUtil.displayLevel(viewHolder.broadcastIcon1, null);
						ImageUtil.displayAvatar(viewHolder.broadcastHead4, null);
						ImageUtil.displayLevel(viewHolder.broadcastIcon2, null);

					} else if (consultsEntry.answers.size() >= 3) {
						if (consultsEntry.answers.get(0).artificerAvatar != null) {
							ImageUtil.displayAvatar(viewHolder.broadcastHead2, consultsEntry.answers.get(0).artificerAvatar);
						} else {
							viewHolder.broadcastHead2.setImageResource(R.mipmap.img_default_answer_head);
							ImageUtil.displayAvatar(viewHolder.broadcastHead2, null);
						}

						if (consultsEntry.answers.get(1).artificerAvatar != null) {
							ImageUtil.displayAvatar(viewHolder.broadcastHead3, consultsEntry.answers.get(1).artificerAvatar);
						} else {
							viewHolder.broadcastHead3.setImageResource(R.mipmap.img_default_answer_head);
							ImageUtil.displayAvatar(viewHolder.broadcastHead3, null);
						}
						if (consultsEntry.answers.get(2).artificerAvatar != null) {

							ImageUtil.displayAvatar(viewHolder.broadcastHead4, consultsEntry.answers.get(2).artificerAvatar);
						} else {
							viewHolder.broadcastHead4.setImageResource(R.mipmap.img_default_answer_head);
							ImageUtil.displayAvatar(viewHolder.broadcastHead4, null);
						}

						viewHolder.broadcastIcon0.setVisibility(TextUtils.isEmpty(consultsEntry.answers.get(0).icon) ? View.GONE : View.VISIBLE);
						if (!TextUtils.isEmpty(consultsEntry.answers.get(0).icon)) {
							ImageUtil.displayLevel(viewHolder.broadcastIcon0, consultsEntry.answers.get(0).icon);
						}
						viewHolder.broadcastIcon1.setVisibility(TextUtils.isEmpty(consultsEntry.answers.get(1).icon) ? View.GONE : View.VISIBLE);
						if (!TextUtils.isEmpty(consultsEntry.answers.get(1).icon)) {
							ImageUtil.displayLevel(viewHolder.broadcastIcon1, consultsEntry.answers.get(1).icon);
						}
						viewHolder.broadcastIcon2.setVisibility(TextUtils.isEmpty(consultsEntry.answers.get(2).icon) ? View.GONE : View.VISIBLE);
						if (!TextUtils.isEmpty(consultsEntry.answers.get(2).icon)) {
							ImageUtil.displayLevel(viewHolder.broadcastIcon2, consultsEntry.answers.get(2).icon);
						}
					}

				} else {
					viewHolder.broadcastHead2.setImageResource(R.mipmap.img_default_answer_head);
					viewHolder.broadcastHead3.setImageResource(R.mipmap.img_default_answer_head);
					viewHolder.broadcastHead4.setImageResource(R.mipmap.img_default_answer_head);

					ImageUtil.displayAvatar(viewHolder.broadcastHead2, null);
					ImageUtil.displayAvatar(viewHolder.broadcastHead3, null);
					ImageUtil.displayAvatar(viewHolder.broadcastHead4, null);

					ImageUtil.displayLevel(viewHolder.broadcastIcon0, null);
					ImageUtil.displayLevel(viewHolder.broadcastIcon1, null);
					ImageUtil.displayLevel(viewHolder.broadcastIcon2, null);

				}
			} else if (consultsEntry.consultType == 1) {

				// Same unread rule as the type 2 branch, applied to the one-to-one marker.
				if (consultsEntry.newReplyMark != null && consultsEntry.newReplyMark == true) {
					if (userId.equals(consultsEntry.userId)) {
						viewHolder.oneToOneUnreadTip.setVisibility(View.VISIBLE);
					} else {
						viewHolder.oneToOneUnreadTip.setVisibility(View.GONE);
					}
				} else {
					viewHolder.oneToOneUnreadTip.setVisibility(View.GONE);
				}
				viewHolder.broadcastIcon.setVisibility(View.GONE);
				viewHolder.broadcastLayout.setVisibility(View.GONE);

				viewHolder.oneToOneIcon.setVisibility(View.VISIBLE);
				viewHolder.oneToOneLayout.setVisibility(View.VISIBLE);

				viewHolder.oneToOneContent.setText(consultsEntry.content);
				// The first answer is read without a size check, so type 1 entries need a non-null
				// answers list with at least one element, or binding throws.
				viewHolder.oneToOneHeadIcon.setVisibility(TextUtils.isEmpty(consultsEntry.answers.get(0).icon) ? View.GONE : View.VISIBLE);
				if (!TextUtils.isEmpty(consultsEntry.answers.get(0).icon)) {
					ImageUtil.displayLevel(viewHolder.oneToOneHeadIcon, consultsEntry.answers.get(0).icon);
				}
				ImageUtil.displayAvatar(viewHolder.oneToOneHead, consultsEntry.answers.get(0).artificerAvatar);

				viewHolder.artificerName.setText(consultsEntry.answers.get(0).artificerStageName);
				viewHolder.artificerIntro.setText(consultsEntry.answers.get(0).artificerIntr);

				// 评分
				if (consultsEntry.answers.get(0).artificerScore == 0) {
					viewHolder.ratingBar.setVisibility(View.GONE);
					viewHolder.ratingResult.setText(context.getString(R.string.tip_no_resouce));
					viewHolder.ratingResult.setVisibility(View.GONE);

				} else {
					viewHolder.ratingBar.setVisibility(View.VISIBLE);
					double rate = (consultsEntry.answers.get(0).artificerScore % 1 == 0) ? consultsEntry.answers.get(0).artificerScore : (Math.floor(consultsEntry.answers.get(0).artificerScore) + 0.5);
					viewHolder.ratingBar.setRating((float) rate);
					viewHolder.ratingResult.setVisibility(View.GONE);
					viewHolder.ratingResult.setText(consultsEntry.answers.get(0).artificerScore + "分");
				}

			} else {
				ImageUtil.displayAvatar(viewHolder.oneToOneHead, null);
				viewHolder.oneToOneUnreadTip.setVisibility(View.GONE);
				viewHolder.unreadTip.setVisibility(View.GONE);
			}

			// The price is truncated to an int and divided by 100 for display, so 1990 shows as
			// 19.90 after the yuan sign.
			long recievePrice = (consultsEntry.price.intValue());
			viewHolder.valueText.setText("¥ " + df.format((double) recievePrice / 100) + "元");

			// A null watcher count prints as zero.
			if (consultsEntry.sameConsultNum == null) {
				viewHolder.sameNumberText.setText("围观0人");
			} else {
				viewHolder.sameNumberText.setText("围观" + consultsEntry.sameConsultNum + "人");
			}

			// Below three likes the like count is shown. From three on, the satisfaction rate
			// replaces it, and a null rate leaves the earlier text; for example, 2 likes shows the
			// count and 3 shows the rate.
			if (consultsEntry.sameConsultLikeNum == null) {
				viewHolder.sameAgreeText.setText("满意0人");
			} else {
				if (consultsEntry.sameConsultLikeNum < 3) {
					viewHolder.sameAgreeText.setText("满意" + consultsEntry.sameConsultLikeNum + "人");
				} else if (consultsEntry.sameConsultLikeNum >= 3) {
					if (consultsEntry.satisfaction != null) {
						viewHolder.sameAgreeText.setText("满意率" + consultsEntry.satisfaction);
					}
				}
			}

			// Only the first three tags are shown, each prefixed with #, and unused tag views are
			// hidden. No tags hides all three.
			if (consultsEntry.tagNames != null && consultsEntry.tagNames.size() > 0) {
				if (consultsEntry.tagNames.size() == 1) {
					viewHolder.tagText1.setVisibility(View.VISIBLE);
					viewHolder.tagText2.setVisibility(View.GONE);
					viewHolder.tagText3.setVisibility(View.GONE);

					viewHolder.tagText1.setText("#" + consultsEntry.tagNames.get(0));
				} else if (consultsEntry.tagNames.size() == 2) {
					viewHolder.tagText1.setVisibility(View.VISIBLE);
					viewHolder.tagText2.setVisibility(View.VISIBLE);
					viewHolder.tagText3.setVisibility(View.GONE);

					viewHolder.tagText1.setText("#" + consultsEntry.tagNames.get(0));
					viewHolder.tagText2.setText("#" + consultsEntry.tagNames.get(1));
				} else if (consultsEntry.tagNames.size() >= 3) {
					viewHolder.tagText1.setVisibility(View.VISIBLE);
					viewHolder.tagText2.setVisibility(View.VISIBLE);
					viewHolder.tagText3.setVisibility(View.VISIBLE);

					viewHolder.tagText1.setText("#" + consultsEntry.tagNames.get(0));
					viewHolder.tagText2.setText("#" + consultsEntry.tagNames.get(1));
					viewHolder.tagText3.setText("#" + consultsEntry.tagNames.get(2));
				}

				// Saved labels come from the "label" preference, cast to LinkedHashSet. A shown
				// tag gets the highlight color when any saved label has the same name, otherwise
				// gray, and no saved labels leaves all three gray. The LinkedList copy gives the
				// loop index access.
				LinkedHashSet<tagEntry> entries = (LinkedHashSet<tagEntry>) SharePrefUtil.getObj(context, "label");
				// 与已保存标签相同的标签高亮显示
				if (entries != null && entries.size() > 0) {
					LinkedList<tagEntry> tags = new LinkedList<tagEntry>(entries);
					boolean right0 = false;
					boolean right1 = false;
					boolean right2 = false;
					for (int i = 0; i < tags.size(); i++) {

						if (tags.get(i).name.equals(consultsEntry.tagNames.get(0))) {
							right0 = true;
						}
						// These size checks keep lookups of the second and third tag inside the
						// list; the first tag exists because the outer check required at least
						// one.
						if (consultsEntry.tagNames.size() > 1) {
							if (tags.get(i).name.equals(consultsEntry.tagNames.get(1))) {
								right1 = true;
							}
						}
						if (consultsEntry.tagNames.size() > 2) {
							if (tags.get(i).name.equals(consultsEntry.tagNames.get(2))) {
								right2 = true;
							}
						}

					}
					if (right0) {

						viewHolder.tagText1.setTextColor(context.getResources().getColor(R.color.hotquestion_lookanswer));
					} else {
						viewHolder.tagText1.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
					}

					if (right1) {
						viewHolder.tagText2.setTextColor(context.getResources().getColor(R.color.hotquestion_lookanswer));
					} else {
						viewHolder.tagText2.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
					}
					if (right2) {
						viewHolder.tagText3.setTextColor(context.getResources().getColor(R.color.hotquestion_lookanswer));
					} else {
						viewHolder.tagText3.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
					}

				} else {
					viewHolder.tagText1.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
					viewHolder.tagText2.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
					viewHolder.tagText3.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
				}

			} else {
				viewHolder.tagText1.setVisibility(View.GONE);
				viewHolder.tagText2.setVisibility(View.GONE);
				viewHolder.tagText3.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	/**
	 * Holds the child views of one row. getView attaches one to each inflated row as its tag and
	 * refills every field on each bind.
	 */
	static class ViewHolder {
		RelativeLayout rootLayout;
		RelativeLayout topLayout;
		TextView headText;
		TextView moreText;

		TextView sameNumberText;
		TextView sameAgreeText;
		TextView valueText;

		TextView lookAnswerText;

		RelativeLayout broadcastIcon;
		RelativeLayout oneToOneIcon;

		LinearLayout broadcastLayout;
		LinearLayout oneToOneLayout;

		TextView oneToOneContent;
		TextView broadcastText;

		CircleImageView oneToOneHead;
		ImageView oneToOneHeadIcon;
		TextView artificerName;
		TextView artificerIntro;

		// 评分
		RatingBar ratingBar;
		TextView ratingResult;

		CircleImageView broadcastHead2;
		CircleImageView broadcastHead3;

		CircleImageView broadcastHead4;

		ImageView broadcastIcon0;
		ImageView broadcastIcon1;
		ImageView broadcastIcon2;

		TextView tagText1;
		TextView tagText2;
		TextView tagText3;

		TextView stateText;

		RelativeLayout stateLayout;
		
		TextView splitLine;

		TextView unreadTip;
		TextView oneToOneUnreadTip;

		View lineView;
	}
}
