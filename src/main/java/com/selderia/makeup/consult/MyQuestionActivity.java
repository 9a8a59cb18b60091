/*
 * Serves as the "my questions" hub: five text tabs and a back image share one click handler, and
 * two icons carry badges from BadgeManager counters. Every tab click first logs a named statistic
 * event, then reads the stored "LoginStatus" flag. Without a login, LoginActivity opens with
 * "isNeedReturn" set; otherwise the tab's own screen opens.
 */
package com.selderia.makeup.consult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.badge2.BadgeManager;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.ShareSaveUtil;

/**
 * @ClassName: MyQuestionActivity
 * @Description: 我的提问
 */
public class MyQuestionActivity extends Activity implements View.OnClickListener {

	/**
	 * Always this activity; used for starting activities, statistics and badges.
	 */
	private Context context;
	// 1对1提问，1对多提问，同款问题，问题卡，喜欢的造型顾问
	private TextView oneToOneTab, oneToManyTab, sameQuestionTab, questionCardTab, favoriteStylistTab;
	/**
	 * Icons for the two tabs that show badges; the other tabs have none.
	 */
	private ImageView oneToOneIcon, oneToManyIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_consult_myquestion);
		context = this;
		initViews();
	}

	private void initViews() {
		oneToOneTab = (TextView) findViewById(R.id.tv_fragment_mine_one_to_one);
		oneToManyTab = (TextView) findViewById(R.id.tv_fragment_mine_one_to_more);
		sameQuestionTab = (TextView) findViewById(R.id.tv_fragment_mine_same_question);
		questionCardTab = (TextView) findViewById(R.id.tv_fragment_mine_question_card);
		favoriteStylistTab = (TextView) findViewById(R.id.tv_fragment_mine_like_stylist);
		oneToOneTab.setOnClickListener(this);
		oneToManyTab.setOnClickListener(this);
		sameQuestionTab.setOnClickListener(this);
		questionCardTab.setOnClickListener(this);
		// The back image shares this handler and only finishes the activity.
		this.findViewById(R.id.back_img_cancel).setOnClickListener(this);
		favoriteStylistTab.setOnClickListener(this);

		oneToOneIcon = (ImageView) this.findViewById(R.id.icon_one_to_one);
		oneToManyIcon = (ImageView) this.findViewById(R.id.icon_one_to_many);

		// Both counters are drawn with the same arguments onto their own icon, so the two badges
		// are laid out alike.
		BadgeManager.getInstance().getOneToOneCounter().showBadge(context, oneToOneIcon, 2, 0, 0);
		BadgeManager.getInstance().getOneToManyCounter().showBadge(context, oneToManyIcon, 2, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Used only on the login branches; each logged-in branch builds its own explicit intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back_img_cancel:
			finish();
			break;
		case R.id.tv_fragment_mine_one_to_one:
			// The statistic is logged before the login check, so a tap is counted even when it
			// leads to the login screen.
			DataUtil.getInstance().doStatistic(context, "Event_Consultation_My_1to1_Question_ID", null);
			// Login state is read afresh on every tap, so a login finished in between takes effect
			// on the next tap.
			boolean isLogin = ShareSaveUtil.doGetBoolean(context, "LoginStatus", false);
			if (!isLogin) {
				intent.setClass(context, LoginActivity.class);
				// Every tab's login redirect sets this same extra.
				intent.putExtra("isNeedReturn", true);
				context.startActivity(intent);
			} else {
				Intent mintent = new Intent(context, MyOneToOneActivity.class);
				context.startActivity(mintent);
			}
			break;
		case R.id.tv_fragment_mine_one_to_more:
			// Each remaining case repeats this pattern with its own event name and target screen.
			DataUtil.getInstance().doStatistic(context, "Event_Consultation_My_Broadcast_Questions_ID", null);
			boolean isLogin1 = ShareSaveUtil.doGetBoolean(context, "LoginStatus", false);
			if (!isLogin1) {
				intent.setClass(context, LoginActivity.class);
				intent.putExtra("isNeedReturn", true);
				context.startActivity(intent);
			} else {
				Intent mintent = new Intent(context, MyOneToMoreActivity.class);
				context.startActivity(mintent);
			}
			break;
		case R.id.tv_fragment_mine_same_question:
			DataUtil.getInstance().doStatistic(context, "Event_Consultation_My_Payment_Question_ID", null);
			boolean isLogin2 = ShareSaveUtil.doGetBoolean(context, "LoginStatus", false);
			if (!isLogin2) {
				intent.setClass(context, LoginActivity.class);
				intent.putExtra("isNeedReturn", true);
				context.startActivity(intent);
			} else {
				Intent mintent = new Intent(context, MySameActivity.class);
				context.startActivity(mintent);
			}
			break;
		case R.id.tv_fragment_mine_question_card:
			DataUtil.getInstance().doStatistic(context, "Event_Consultation_My_Ask_Coupon_ID", null);
			boolean isLogin3 = ShareSaveUtil.doGetBoolean(context, "LoginStatus", false);
			if (!isLogin3) {
				intent.setClass(context, LoginActivity.class);
				intent.putExtra("isNeedReturn", true);
				context.startActivity(intent);
			} else {
				Intent mintent = new Intent(context, MyCouponActivity.class);
				context.startActivity(mintent);
			}
			break;
		case R.id.tv_fragment_mine_like_stylist:
			DataUtil.getInstance().doStatistic(context, "Event_Consultation_My_Followingstylist_ID", null);
			boolean isLogin5 = ShareSaveUtil.doGetBoolean(context, "LoginStatus", false);
			if (!isLogin5) {
				intent.setClass(context, LoginActivity.class);
				intent.putExtra("isNeedReturn", true);
				context.startActivity(intent);
			} else {
				Intent mintent = new Intent(context, MyFavoriteArtificerActivity.class);
				context.startActivity(mintent);
			}
			break;
		// Clicks from any other view do nothing.
		default:
			break;
		}
	}
}
