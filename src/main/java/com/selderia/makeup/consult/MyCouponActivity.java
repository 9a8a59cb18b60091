/*
 * Shows the user's consultation coupons in three swipeable pages, switched by a row of
 * radio-button tabs. Three MyQuestionCardPager views are built once and stored in a list whose
 * order fixes their positions in ConsultCouponPagerAdapter, and all of them are destroyed in
 * onDestroy. Checking a tab logs a statistics event, scrolls the pager to a fixed index, asks a
 * pager to bind data for two of the three tabs, and recolours the tab labels.
 */
package com.selderia.makeup.consult;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.ConsultCouponPagerAdapter;
import com.selderia.makeup.consult.view.CustomViewPager;
import com.selderia.makeup.util.DataUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MyCouponActivity extends Activity implements View.OnClickListener {

	WeakReference<MyCouponActivity> selfRef = new WeakReference<MyCouponActivity>(this);

	private ImageView backButton;
	private Context context;
	private RadioButton sameTab;
	private RadioButton oneToOneTab;
	private RadioButton oneToMoreTab;

	private ImageView backIcon;

	private CustomViewPager couponPager;

	private MyQuestionCardPager oneToOnePager;
	private MyQuestionCardPager sameAnswerPager;
	private MyQuestionCardPager oneToMorePager;

	private RadioGroup tabGroup;

	private BaseConsultView currentPage;

	private ArrayList<BaseConsultView> pages = new ArrayList<BaseConsultView>();

	private Bundle savedState;
	private ConsultCouponPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_consult_my_coupon);

		this.context = this;

		initViews();
		initPagers();
	}

	private void initViews() {

		this.couponPager = ((CustomViewPager) findViewById(R.id.viewpager_fragment_my_coupon_tab));
		// A limit of 3 covers both neighbours any page can have, so all three pages stay attached
		// and are not rebuilt while swiping.
		this.couponPager.setOffscreenPageLimit(3);

		this.backIcon = ((ImageView) findViewById(R.id.iv_fragment_consult_coupon_back));
		this.backIcon.setOnClickListener(this);

		this.oneToMoreTab = ((RadioButton) findViewById(R.id.rb_fragment_my_coupon_one_to_more));
		this.sameTab = ((RadioButton) findViewById(R.id.rb_fragment_my_coupon_same));
		this.oneToOneTab = ((RadioButton) findViewById(R.id.rb_fragment_my_coupon_one_to_one));
		this.tabGroup = ((RadioGroup) findViewById(R.id.rg_fragment_my_coupon_tab));

		// pages is replaced here before initPagers fills it, so initViews must run first.
		this.pages = new ArrayList<BaseConsultView>();
		this.tabGroup.setOnCheckedChangeListener(new TabCheckedListener());

		this.backButton = ((ImageView) findViewById(R.id.iv_fragment_consult_coupon_back));
		this.backButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_fragment_consult_coupon_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void initPagers() {
		this.oneToOnePager = new MyQuestionCardPager(this.context, 0, 1);

		this.sameAnswerPager = new MyQuestionCardPager(this.context, 1, 2);

		this.oneToMorePager = new MyQuestionCardPager(this.context, 2, 3);

		// Adapter position follows list order: 0 is oneToMorePager, 1 is oneToOnePager and 2 is
		// sameAnswerPager.
		this.pages.add(this.oneToMorePager);
		this.pages.add(this.oneToOnePager);
		this.pages.add(this.sameAnswerPager);

		this.pagerAdapter = new ConsultCouponPagerAdapter(this.pages);
		this.couponPager.setOnTouchListener(new MyCouponTouchListener(this));
		this.couponPager.setAdapter(this.pagerAdapter);
	}

	/**
	 * Runs when the checked radio button changes. Each case passes the same index to
	 * setCurrentItem and updateTabColors, and an unknown id does nothing.
	 */
	private class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int id) {

			switch (id) {
			case R.id.rb_fragment_my_coupon_same:

				DataUtil.getInstance().doStatistic(context, "Event_User_Center_Payview_Answer_Coupon_ID", null);

				// Smooth scroll to page 0; this tab binds no data.
				MyCouponActivity.this.couponPager.setCurrentItem(0, true);
				MyCouponActivity.this.updateTabColors(0);
				break;
			case R.id.rb_fragment_my_coupon_one_to_one:

				DataUtil.getInstance().doStatistic(context, "Event_User_Center_1to1_Coupon_ID", null);

				MyCouponActivity.this.couponPager.setCurrentItem(1, true);
				MyCouponActivity.this.oneToOnePager.bindData();

				MyCouponActivity.this.updateTabColors(1);
				break;
			case R.id.rb_fragment_my_coupon_one_to_more:

				DataUtil.getInstance().doStatistic(context, "Event_User_Center_Broadcast_Question_Coupon_ID", null);

				MyCouponActivity.this.couponPager.setCurrentItem(2, true);
				MyCouponActivity.this.sameAnswerPager.bindData();

				MyCouponActivity.this.updateTabColors(2);
				break;

			default:

				break;

			}

		}

	}

	/**
	 * The given index gets black text and the other two tabs get gray; any other index leaves
	 * every colour unchanged.
	 */
	private void updateTabColors(int index) {

		switch (index) {
		case 0:

			this.sameTab.setTextColor(this.context.getResources().getColor(R.color.black));
			this.oneToOneTab.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
			this.oneToMoreTab.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
			break;

		case 1:

			this.sameTab.setTextColor(this.context.getResources().getColor(R.color.hotquestion_gray));
			this.oneToOneTab.setTextColor(context.getResources().getColor(R.color.black));
			this.oneToMoreTab.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
			break;

		case 2:

			this.sameTab.setTextColor(this.context.getResources().getColor(R.color.hotquestion_gray));
			this.oneToOneTab.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
			this.oneToMoreTab.setTextColor(context.getResources().getColor(R.color.black));
			break;

		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Every entry was added in initPagers as a MyQuestionCardPager, so the cast holds, and
		// each pager is destroyed along with the activity.
		for (BaseConsultView page : pages) {
			MyQuestionCardPager pager = (MyQuestionCardPager) page;

			pager.onDestroy();
		}

	}

}
