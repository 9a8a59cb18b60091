/*
 * Hosts the consultation screen: a CustomViewPager of BaseConsultView pages switched by a
 * RadioGroup of tabs, plus back, ask and label controls. onCreate reads the starting page and a
 * return flag from the Intent, builds the views, then sends a ConsultParamRequest whose result
 * goes to ConsultParamCallback. Tab clicks and the group's checked-change listener move the pager,
 * recolor the tab texts and record a statistic event; choosing the first tab also posts
 * HotQuestionTabEvent and saves ConstantUtil.newAddCount under the newAddCount key. onDestroy
 * forwards destruction to each page.
 */
package com.selderia.makeup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.BaseActivity;
import com.selderia.makeup.adapter.ConsultPagerAdapter;
import com.selderia.makeup.consult.AskHelpFragment;
import com.selderia.makeup.consult.BaseConsultView;
import com.selderia.makeup.consult.HotQuestionPager;
import com.selderia.makeup.consult.view.CustomViewPager;
import com.selderia.makeup.fragment.V245Fragment.HotQuestionTabEvent;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.ConsultParamRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.SharePrefUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ConsultActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Intent extra holding the page index to open, read once in onCreate with a default of 0.
	 */
	public static final String EXTRA_ITEM_POSITION = "item_posion";
	
	/**
	 * Boolean Intent extra copied into need_return in onCreate, default false.
	 */
	public static final String EXTRA_NEED_RETURN = "need_return";
	
	private CustomViewPager viewPager = null;
	
	private RadioGroup tabGroup = null;
	
	private BaseConsultView currentPage;
	
	private ConsultPagerAdapter pagerAdapter;
	
	private RadioButton hotAskButton, myAskButton, stylistButton;
	
	private ImageView askImage, labelImage;
	
	private ImageView backButton;
	
	/*未读提示*/
	private TextView unreadTip;
	
	Context context;

	private ArrayList<BaseConsultView> pages = new ArrayList<BaseConsultView>();

	private int position = 0;
	
	public boolean need_return = false;

	WeakReference<ConsultActivity> activityRef = new WeakReference<ConsultActivity>(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_consult);

		context = this;
		
		// Both extras are read before initViews, because initViewPager uses position to choose the
		// first page and the tab colors.
		position = getIntent().getIntExtra(EXTRA_ITEM_POSITION, 0);
		
		need_return = getIntent().getBooleanExtra(EXTRA_NEED_RETURN, false);

		initViews();
		
		requestData();
	}
	
	/**
	 * Sends the request through the NetworkManager instance for this context; the response goes to
	 * a ConsultParamCallback that is handed this activity.
	 */
	private void requestData() {
		
		ConsultParamRequest request = new ConsultParamRequest();
		
		NetworkManager.getInstance(context).sendRequest(request, new ConsultParamCallback(this));
		
	}
	
	private void initViews() {
		viewPager = (CustomViewPager) findViewById(R.id.viewpager_fragment_consult_tab);
		
		// Keeps up to three pages on each side of the current one alive, which covers both pages
		// added in initViewPager.
		viewPager.setOffscreenPageLimit(3);
		/*未读提示*/
		unreadTip = (TextView) findViewById(R.id.tv_my_consult_unread_tip);
		
		backButton = (ImageView) findViewById(R.id.back_bt);

		hotAskButton = (RadioButton) findViewById(R.id.rb_fragment_consult_hotask);
		hotAskButton.setOnClickListener(this);

		myAskButton = (RadioButton) findViewById(R.id.rb_fragment_consult_myask);
		myAskButton.setOnClickListener(this);

		stylistButton = (RadioButton) findViewById(R.id.rb_fragment_consult_mystylist);
		stylistButton.setOnClickListener(this);

		tabGroup = (RadioGroup) findViewById(R.id.rg_fragment_consult_tab);
		// Registering the listener first means the check call below is reported to
		// TabCheckedListener, since RadioGroup notifies whenever the checked id changes.
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener());
		tabGroup.check(R.id.rb_fragment_consult_hotask);

		askImage = (ImageView) findViewById(R.id.iv_fragment_consult_ask);

		labelImage = (ImageView) findViewById(R.id.iv_fragment_consult_lable);
		labelImage.setOnClickListener(new ConsultTagClickListener(this));
		
		askImage.setOnClickListener(new AskHelpClickListener());

		// Runs after the tab buttons and labelImage are found, since initViewPager recolors or
		// hides them for positions 1 and 2.
		initViewPager();

		backButton.setOnClickListener(new ConsultCloseClickListener(this));
	}

	private void initViewPager() {
		// A fresh list replaces the one from the field initializer; index 0 is HotQuestionPager
		// and index 1 MyNewStylistPager, and onDestroy walks this same list.
		pages = new ArrayList<BaseConsultView>();
		pages.add(new HotQuestionPager(context));
		pages.add(new MyNewStylistPager(context));
		pagerAdapter = new ConsultPagerAdapter(pages);
		viewPager.setOnTouchListener(new ConsultTouchBlocker(this));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(position, true);
		// Example: EXTRA_ITEM_POSITION 0 runs this branch, 1 the third branch, 2 the second; any
		// other value only calls setCurrentItem.
		if (position == 0) {
			de.greenrobot.event.EventBus.getDefault().post(new HotQuestionTabEvent());
			SharePrefUtil.saveInt(context,"newAddCount",ConstantUtil.newAddCount);
		}
		// For 2 the button is checked here and its colors set directly, because TabCheckedListener
		// only acts on the hot-question id.
		if (position == 2) {
			myAskButton.setChecked(true);
			hotAskButton.setTextColor(getResources().getColor(R.color.lightGray));
			stylistButton.setTextColor(getResources().getColor(R.color.lightGray));
			myAskButton.setTextColor(getResources().getColor(R.color.black));
			labelImage.setVisibility(View.GONE);
		}
		if (position == 1) {
			// Position 1 recolors the stylist tab but checks no button.
			viewPager.setCurrentItem(1, true);
			hotAskButton.setTextColor(getResources().getColor(R.color.lightGray));
			stylistButton.setTextColor(getResources().getColor(R.color.black));
			myAskButton.setTextColor(getResources().getColor(R.color.lightGray));
			labelImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab branch sets all three text colors, black for the chosen tab and light gray for
		// the others, and hides labelImage.
		switch (v.getId()) {
		// Handles the same id as TabCheckedListener; a tap that changes the checked tab reaches
		// both handlers, and each records the statistic.
		case R.id.rb_fragment_consult_hotask:
			
			DataUtil.getInstance().doStatistic(context, "Event_Consultation_Hotquestion_ID", null);

			viewPager.setCurrentItem(0, true);
			hotAskButton.setTextColor(getResources().getColor(R.color.black));
			stylistButton.setTextColor(getResources().getColor(R.color.lightGray));
			myAskButton.setTextColor(getResources().getColor(R.color.lightGray));
			labelImage.setVisibility(View.GONE);
			de.greenrobot.event.EventBus.getDefault().post(new HotQuestionTabEvent());
			SharePrefUtil.saveInt(context,"newAddCount",ConstantUtil.newAddCount);
			break;
		case R.id.rb_fragment_consult_mystylist:
			
			DataUtil.getInstance().doStatistic(context, "Event_Consultation_Stylists_ID", null);

			viewPager.setCurrentItem(1, true);
			hotAskButton.setTextColor(getResources().getColor(R.color.lightGray));
			stylistButton.setTextColor(getResources().getColor(R.color.black));
			myAskButton.setTextColor(getResources().getColor(R.color.lightGray));
			labelImage.setVisibility(View.GONE);
			break;
		case R.id.rb_fragment_consult_myask:
			myAskButton.setChecked(true);
			
			DataUtil.getInstance().doStatistic(context, "Event_Consultation_My_ID", null);

			viewPager.setCurrentItem(2, true);
			hotAskButton.setTextColor(getResources().getColor(R.color.lightGray));
			stylistButton.setTextColor(getResources().getColor(R.color.lightGray));
			myAskButton.setTextColor(getResources().getColor(R.color.black));
			labelImage.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Acts only on the hot-question id; other checked ids fall to default and do nothing, leaving
	 * those tabs to onClick.
	 */
	private class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkId) {

			switch (checkId) {
			case R.id.rb_fragment_consult_hotask:
				
				DataUtil.getInstance().doStatistic(context, "Event_Consultation_Hotquestion_ID", null);
				
				viewPager.setCurrentItem(0, true);
				hotAskButton.setTextColor(getResources().getColor(R.color.black));
				stylistButton.setTextColor(getResources().getColor(R.color.lightGray));
				myAskButton.setTextColor(getResources().getColor(R.color.lightGray));
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only pages of the two known types are told to destroy; any other BaseConsultView in the
		// list is passed over.
		for (BaseConsultView view : pages) {

			if (view instanceof HotQuestionPager) {
				((HotQuestionPager) view).onDestroy();
			}

			if (view instanceof MyNewStylistPager) {
				((MyNewStylistPager) view).onDestroy();
			}
		}
	}
	
	/**
	 * Opens an AskHelpFragment created with argument 0 as a dialog on the support fragment
	 * manager.
	 */
	private class AskHelpClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			AskHelpFragment.newInstance(0)
			               .showDialog(getSupportFragmentManager());
		}
	}
	
}
