/*
 * Shows a pull-to-refresh list of selected makeup lessons for the signed-in user. onCreate builds
 * the views and reads a cached location to pick a city, falling back to a default city string. It
 * then requests that city's index customisation and loads the avatar and the lesson list. Lesson
 * results arrive in LessonListCallback, which replaces the shared lessons list, feeds the adapter,
 * attaches a scroll listener and ends the refresh. Pulling down or tapping reload repeats only the
 * avatar and lesson load, and both callbacks hold the activity weakly and return early once it has
 * been collected.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.amap.api.location.AMapLocation;
import com.selderia.makeup.R;
import com.selderia.makeup.adapter.MakeupLessonAdapter;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.customise.IndexCustomise;
import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.customise.AppIndexCustomiseRequest;
import com.selderia.makeup.network.lesson.SuitLessonListRequest;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 精选 课程
 */
public class SuitLessonListActivity extends Activity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

	RelativeLayout headLayout; // 头部导航条
	CircleImageView avatarView; // 头像
	ImageView imageOne;
	ImageView imageTwo;
	ImageView imageThree;
	ImageView imageHaveRead;
	TextView personalText; // 个人页面的文字
	RelativeLayout loadErrorLayout;
	BGARefreshLayout refreshLayout;
	ListView listView;

	private TextView titleText;
	private ImageView backCancelImage;
	private IndexCustomise customise;
	private MakeupLessonAdapter adapter;
	/**
	 * Backing list given to the adapter at setup; LessonListCallback later points this field at
	 * the server's list, so the adapter sees new data through updateData.
	 */
	List<MakeupLessonEntry> lessons = new ArrayList<MakeupLessonEntry>();

	Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suitlesson_list);
		PushAgent.getInstance(this).onAppStart();
		// Must be set before initViews, because the refresh view holder and the adapter built
		// there take this context.
		context=this;
		initViews();

		// The location is keyed by the stored user id; if nothing is cached or its city is empty,
		// the default city name from resources is used.
		AMapLocation location = KVDao.doGetLocationEntity("LOCATION", ShareSaveUtil.doGetUserID(context));
		String cityName = context.getString(R.string.default_cityname);
		if(location!=null && !TextUtils.isEmpty(location.getCity())){
			cityName = location.getCity();
		}
		loadLessons(cityName);

		// loadUserInfo also stops the refresh state when no user id is stored, so the first load
		// and later pulls share one path.
		loadUserInfo();
	}

	private void initViews() {
		headLayout = (RelativeLayout) findViewById(R.id.rel_fragment_main_head);
		titleText = (TextView) findViewById(R.id.common_title);
		personalText = (TextView) findViewById(R.id.tv_fragment_main_persional);
		avatarView = (CircleImageView) findViewById(R.id.btn_fragment_main_persional);
		backCancelImage = (ImageView) findViewById(R.id.back_img_cancel);
		imageOne = (ImageView) findViewById(R.id.iv_fragment_main_image_one);
		imageTwo = (ImageView) findViewById(R.id.iv_fragment_main_image_two);
		imageThree = (ImageView) findViewById(R.id.iv_fragment_main_image_three);
		imageHaveRead = (ImageView) findViewById(R.id.iv_fragment_main_image_have_read);
		loadErrorLayout = (RelativeLayout) findViewById(R.id.layout_load_error); // 网络错误提示层
		refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_layout_main_fragment);
		listView = (ListView) findViewById(R.id.ListView_main_fragment);

		// The reload button on the error layer goes through onClick and repeats loadUserInfo.
		findViewById(R.id.error_page_reload).setOnClickListener(this);
		refreshLayout.setDelegate(this);
		refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
		// The raw cast holds because lessons was created as an ArrayList.
		adapter = new MakeupLessonAdapter(context, (ArrayList) lessons);
		listView.setAdapter(adapter);
		backCancelImage.setOnClickListener(this);
		titleText.setText("精选妆容");
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// A pull reloads only the avatar and lessons; the city customisation from onCreate is not
		// fetched again.
		loadUserInfo();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false tells the layout that no further page is being loaded, so the list stays
		// a single page.
		return false;
	}

	/**
	 * 加载头像和课程列表
	 */
	private void loadUserInfo() {
		// Cached user info is read under fixed keys; the avatar is replaced only when an entry and
		// its icon URL exist, otherwise it keeps its current image.
		UserInfoEntry userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
		if(userInfo!=null && userInfo.openEyeIcon != null){
			ImageLoader.getInstance().displayImage(userInfo.openEyeIcon, avatarView);
		}

		String mkId = ShareSaveUtil.doGetUserID(SuitLessonListActivity.this);
		// With no stored user id no request is made, so the refresh must be ended here or the
		// header would stay open.
		if(!TextUtils.isEmpty(mkId)){
			SuitLessonListRequest request = new SuitLessonListRequest(mkId);
			NetworkManager.getInstance(SuitLessonListActivity.this).sendRequest(request,new LessonListCallback(this));
		}else{
			refreshLayout.endRefreshing();
		}
	}

	/**
	 * Runs after each successful lesson load; setOnScrollListener replaces any earlier listener,
	 * so only the newest one is active.
	 */
	private void setupScrollListener() {
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mParams.setMargins(10, 10, 0, 10);

		listView.setOnScrollListener(new SuitLessonScrollListener(this));

	}


	/**
	 * 按城市加载首页定制数据
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void loadLessons(String cityName){
		String userId = ShareSaveUtil.doGetUserID(context);
		// No request is sent without a user id; unlike loadUserInfo, there is no refresh state to
		// reset here.
		if(!TextUtils.isEmpty(userId)){
			AppIndexCustomiseRequest request = new AppIndexCustomiseRequest(cityName, userId);
			NetworkManager.getInstance(context).sendRequest(request, new IndexCustomiseCallback(this));
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img_cancel:
			finish();

			break;

		case R.id.error_page_reload:
			loadUserInfo();
			break;

		default:
			break;
		}

	}

	/**
	 * On success stores the server's IndexCustomise in customise; on failure the previous value
	 * stays and nothing is shown.
	 */
	private class IndexCustomiseCallback implements ResponseListener{
		WeakReference<SuitLessonListActivity> activityRef;
		public IndexCustomiseCallback(SuitLessonListActivity ac) {
			this.activityRef = new WeakReference<SuitLessonListActivity>(ac);
		}

		@Override
		public void onResponse(NetResponse response, Object result,NetError error) {
			// result carries the success flag as a Boolean, and unboxing it in the callee needs it
			// to be non-null.
			this.onCustomiseLoaded(response, (Boolean) result, error);
		}

		public void onCustomiseLoaded(NetResponse response, Boolean isSuccess,NetError error){
			SuitLessonListActivity ac = activityRef.get();
			if(ac == null){
				return;
			}
			if(isSuccess){
				customise = (IndexCustomise) response.getResult();
			}
		}
	}

	private class LessonListCallback implements ResponseListener{
		WeakReference<SuitLessonListActivity> activityRef;
		public LessonListCallback(SuitLessonListActivity ac) {
			this.activityRef = new WeakReference<SuitLessonListActivity>(ac);
		}

		@Override
		public void onResponse(NetResponse response, Object result,	NetError error) {
			this.onLessonsLoaded(response, (Boolean) result, error);
		}

		@SuppressWarnings("unchecked")
		public void onLessonsLoaded(NetResponse response, Boolean isSuccess, NetError error) {
			SuitLessonListActivity ac = activityRef.get();
			if(ac == null){
				return;
			}
			if(isSuccess){
				ac.loadErrorLayout.setVisibility(View.GONE);
				// The field is replaced by the server list, which may be null; the adapter and
				// scroll listener are only touched when it is not.
				ac.lessons = (List<MakeupLessonEntry>) response.getResult();
				if(ac.lessons!=null){
					ac.adapter.updateData((ArrayList<MakeupLessonEntry>)ac.lessons, null);
					ac.setupScrollListener();
				}
			}else{
				// On failure the list keeps its previous contents and only an error toast is
				// shown.
				PrintUtil.showErrorToast(ac, error);
			}
			// Runs on both outcomes, so the pull-to-refresh header closes whenever the activity is
			// still alive.
			ac.refreshLayout.endRefreshing();

		}
	}

}
