/*
 * Shows content entries in a ViewPager, one BusinessFragment per entry, with a row of dot
 * indicators. The entries come from the launching intent's "mContentDatas" extra, along with a
 * start index "popPosition". If that extra is absent, they come from an ActivityListRequest whose
 * callback holds the activity weakly. Both paths work the same way. An empty list hides the pager
 * and dots and shows emptyImage. A non-empty list first refreshes the advert login handler when
 * "LoginStatus" is stored as true, then calls setupPager. initViews must run before loading,
 * because both paths set view visibility.
 */
package com.selderia.makeup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.BusinessContentEntryData;
import com.selderia.makeup.fragment.BusinessFragment;
import com.selderia.makeup.advert.AdvertManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.api.activity.ActivityListRequest;
import com.selderia.makeup.util.ApplicationUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Des:每次进入弹框显示的内容
 */
public class BusinessActivity extends FragmentActivity{
	WeakReference<BusinessActivity> selfRef = new WeakReference<BusinessActivity>(
			this);
	private ViewPager viewPager;
	private ImageView titleImage;
	LinearLayout dotLine;
	ImageView dot;//圆点

	private BusinessFragment currentFragment;
	private List<Fragment> fragments;
	private List<ImageView> dots;
	private List<BusinessContentEntryData> contentDatas;
	/**
	 * Index of the page and highlighted dot shown first. It is read only from the intent, so it
	 * stays 0 on the network path.
	 */
	private int popPosition;//需要默认弹出的位置

	private ImageView emptyImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().doInsertActivity(this);
		this.setContentView(R.layout.business_tip_dialog);
		initViews();
		loadContentData();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		this.fragments = null;
		this.dots = null;
		this.contentDatas = null;
		super.onDestroy();
	}

	private void loadContentData() {

		Intent intent = getIntent();
		List<BusinessContentEntryData> list = (List<BusinessContentEntryData>) intent
				.getSerializableExtra("mContentDatas");
		// 内容已由调用方传入
		if (list != null) {
			// Without the extra, the first page is shown.
			popPosition = intent.getIntExtra("popPosition", 0);
			contentDatas = (List<BusinessContentEntryData>) intent
					.getSerializableExtra("mContentDatas");


			// contentDatas cannot be null here, because the same extra was just checked for null.
			if (contentDatas.size() == 0) {
				viewPager.setVisibility(View.GONE);
				dotLine.setVisibility(View.GONE);
				emptyImage.setVisibility(View.VISIBLE);
			} else {

				if (ShareSaveUtil.doGetBoolean(BusinessActivity.this,
						"LoginStatus", false)) {
					AdvertManager.getInstance().getLoginHandler().refresh(BusinessActivity.this,true);
				}


				emptyImage.setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);
				dotLine.setVisibility(View.VISIBLE);
				setupPager();
			}
		} else {
			// 从网络加载内容
			contentDatas = new ArrayList<BusinessContentEntryData>();

			ActivityListRequest request = new ActivityListRequest(true);
			NetworkManager.getInstance(BusinessActivity.this).sendRequest(request,
					new ContentListCallback(this));
		}
	}

	private static class ContentListCallback implements ResponseListener {

		WeakReference<BusinessActivity> activityRef;

		public ContentListCallback(BusinessActivity activity) {
			this.activityRef = new WeakReference<BusinessActivity>(activity);
		}

		@Override
		public void onResponse(NetResponse response, Object o, NetError netError) {
			handleContentResult(response, (Boolean) o, netError);
		}

		public void handleContentResult(NetResponse response, Boolean success, NetError netError) {
			BusinessActivity activity = this.activityRef.get();
			if (activity != null) {
				if (success) {
					// The server list replaces contentDatas before the views are updated, because
					// setupPager reads the field.
					activity.contentDatas = (List<BusinessContentEntryData>) response
							.getResult();
					Log.e("TAG", "非自动弹起");
					
					//判断是否为空
					if (activity.contentDatas.size() == 0) {
						activity.viewPager.setVisibility(View.GONE);
						activity.dotLine.setVisibility(View.GONE);
						activity.emptyImage.setVisibility(View.VISIBLE);
					} else {


						if (ShareSaveUtil.doGetBoolean(activity,
								"LoginStatus", false)) {
							AdvertManager.getInstance().getLoginHandler().refresh(activity,true);
						}

						activity.emptyImage.setVisibility(View.GONE);
						activity.viewPager.setVisibility(View.VISIBLE);
						activity.dotLine.setVisibility(View.VISIBLE);
						activity.setupPager();
					}
				} else {
					// On failure the views keep whatever state they had; only an error toast is
					// shown.
					PrintUtil.showErrorToast(
							activity,
							netError);
				}
			}
		}
	}

	private void initViews() {
		emptyImage = (ImageView) findViewById(R.id.no_content_tip);
		titleImage = (ImageView) findViewById(R.id.business_tip_title);
		viewPager = (ViewPager) findViewById(R.id.business_tip_vp);

		dotLine = (LinearLayout) findViewById(R.id.small_cricle_line);
		titleImage.setOnClickListener(new BusinessTitleClickListener(this));

	}


	/*
	 * 初始化ViewPage
	 */
	private void setupPager() {
		// Builds one fragment per entry, each given its entry under "BUSINESS_DATA". Dots are made
		// only when there are at least 2 entries; with a single entry dotLine is made INVISIBLE,
		// which keeps its space. With 3 entries and popPosition 1, the dots are gray, white, gray.
		fragments = new ArrayList<Fragment>();
		dots = new ArrayList<ImageView>();
		for (int i = 0; i < contentDatas.size(); i++) {
			if (contentDatas.size() >= 2) {
				dot = new ImageView(this);
				//判断该位置是否是第一个需要显示的点
				if (i == popPosition) {
					dot.setImageResource(R.mipmap.white_round_image);
				} else {
					dot.setImageResource(R.mipmap.gray_round_image);
				}
				dot.setPadding(10, 10, 10, 10);
				dots.add(dot);
				// Dots are appended to dotLine, which is not cleared first.
				dotLine.addView(dot);
			} else {
				dotLine.setVisibility(View.INVISIBLE);
			}

			currentFragment = new BusinessFragment();
			Bundle args = new Bundle();
			args.putSerializable("BUSINESS_DATA", contentDatas.get(i));
			currentFragment.setArguments(args);
			fragments.add(currentFragment);

		}

		viewPager.setAdapter(new BusinessPagerAdapter(
				getSupportFragmentManager()));
		// Set after the adapter, so the pager opens on the same page as the white dot.
		viewPager.setCurrentItem(popPosition);
		viewPager.setOnPageChangeListener(new BusinessPageChangeListener(this));
	}

	/**
	 * Serves the fragments prebuilt by setupPager, so the page count always equals the number of
	 * entries.
	 */
	class BusinessPagerAdapter extends FragmentStatePagerAdapter {

		public BusinessPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

}
