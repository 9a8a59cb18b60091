/*
 * Shows the welcome screen: a banner image, a name line, and either login and browse actions or a
 * start area, depending on the stored LoginStatus flag. Each call to refreshLoginState sends the
 * home banner request, plus the private-order request when logged in. Those replies go to
 * BannerResponseCallback and PrivateOrderListener. onResume steps through
 * banners.bannerActivityList using the static ConstantUtil.MAINACTIVITY counter, so the banner
 * advances each time the screen returns, and MAINACTIVITYNEW records which banner a head-image tap
 * opens.
 */
package com.selderia.makeup.activity.V260Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.BaseActivity;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.MainActivity;
import com.selderia.makeup.activity.LoginRefreshEvent;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.beans.v260Beans.MainV260BannerEntity;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.nativeJs.model.BooleanHolder;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.api.service.HomeBannerRequest;
import com.selderia.makeup.network.api.service.PrivateOrderIsDoneRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.MessageHelper;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.StringUtils;
import com.selderia.makeup.view.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
	ImageView headImage;
	TextView exampleText;
	Context context;
	private LinearLayout loginLayout;
	private TextView loginText;
	private TextView browseText;
	private RelativeLayout startLayout;
	/**
	 * Read by onResume and by the head-image click; it is not assigned in this class, and every
	 * use checks it for null first.
	 */
	MainV260BannerEntity banners;
	private TextView nameText;
	
	
	private MainBannerEntity pushBanner;
	
	private int pageIndex;	
	LoadingDialog loadingDialog3;
	private RelativeLayout firstTipsLayout;
	/**
	 * Set to true by PrivateOrderListener when a non-null private-order result arrives, and never
	 * reset here.
	 */
	boolean privateOrderLoaded=false;
	protected static final float baseScale = 100f;
	/**
	 * Created only in the logged-in branch of refreshLoginState; while it is null, onTouchEvent
	 * consumes touches without gesture handling.
	 */
	private GestureDetector gestureDetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_v260);
		
		context=this;

		// The dialog cannot be cancelled by back or by an outside touch, so once the browse action
		// shows it, it stays until onDestroy dismisses it.
		loadingDialog3 = new LoadingDialog(context,R.mipmap.loadingw);
		loadingDialog3.setCancelable(false);
		loadingDialog3.setCanceledOnTouchOutside(false);

		DataUtil.getInstance().doStatistic(this, "Event_Home_Pageview_ID", null);
		
		// initViews must run before refreshLoginState, which writes to the views it looks up.
		initViews();
		refreshLoginState();
		
	}
	
	private void initViews() {
		firstTipsLayout=(RelativeLayout) findViewById(R.id.rel_activity_main_frist_tips);
		nameText=(TextView) findViewById(R.id.tv_activity_main_name);
		exampleText = (TextView) findViewById(R.id.tv_activity_main_ex);
		loginLayout=(LinearLayout) findViewById(R.id.ll_activity_main_login);
		loginText=(TextView) findViewById(R.id.tv_activity_main_login);
		loginText.setOnClickListener(this);
		browseText=(TextView) findViewById(R.id.tv_activity_main_look);
		browseText.setOnClickListener(this);
		
		
		startLayout=(RelativeLayout) findViewById(R.id.tv_activity_main_start);
		
		headImage=(ImageView) findViewById(R.id.iv_activity_main_head);

		// The head image spans the screen width with a 5:6 aspect ratio
		WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	    int widthPixels = manager.getDefaultDisplay().getWidth();
	    manager.getDefaultDisplay().getHeight();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headImage.getLayoutParams();
		// Integer arithmetic: a 1080 px wide screen gives a height of 1080 * 6 / 5 = 1296 px.
		layoutParams.height = widthPixels * 6 / 5;
		layoutParams.width = widthPixels;
		headImage.setLayoutParams(layoutParams);
		headImage.setOnClickListener(this);
		
	}
	private void refreshLoginState(){
		boolean status = ShareSaveUtil.doGetBoolean(context,"LoginStatus", false);

		if (status) {
			// Both requests are sent again on every call, and onResume makes one, so the first
			// display after onCreate sends them twice.
			requestHomeConfig();
			requestPrivateOrderStatus();
			// When no user is stored, nameText keeps whatever text it had before.
			UserInfoEntry userInfoEntry = KVDao.doGetUserInfoEntity("USERINFOENTITY","KVDAOID");
			if(userInfoEntry!=null){	
				String temp = StringUtils.subUserName(userInfoEntry.nickname);
				nameText.setText(temp);
			}
			loginLayout.setVisibility(View.GONE);
			nameText.setVisibility(View.VISIBLE);
			startLayout.setVisibility(View.VISIBLE);
			// Each logged-in refresh replaces the detector; gestures go to
			// SwipeToMainGestureListener.
			gestureDetector=new GestureDetector(context, new SwipeToMainGestureListener(this));
		}
		else{
			// Logged-out users still get the banner request but not the private-order one.
			requestHomeConfig();
			nameText.setText("Beauty");
			nameText.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.VISIBLE);
			startLayout.setVisibility(View.GONE);
		}	
	}
	final void requestHomeConfig(){
		HomeBannerRequest request = new HomeBannerRequest();
		NetworkManager.getInstance(context).sendRequest(request, new BannerResponseCallback(this));
	}
	final void requestPrivateOrderStatus()
	{
		PrivateOrderIsDoneRequest request = new PrivateOrderIsDoneRequest();
		// When the result says there is no private order, PrivateOrderListener sets
		// ConstantUtil.MAINACTIVITY to 2, which changes the banner that the next onResume shows.
		NetworkManager.getInstance(context).sendRequest(request, new PrivateOrderListener(this));
	}	
		
	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tv_activity_main_login:
			DataUtil.getInstance().doStatistic(context, "Event_Home_Pageview_Login_ID", null);
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			
			break;
	
		case R.id.tv_activity_main_look:
			DataUtil.getInstance().doStatistic(context, "Event_Home_Pageview_Browse_ID", null);
			// The dialog is shown just before finish, and onDestroy then dismisses it.
			loadingDialog3.show();
			Intent intent2=new Intent(this, MainActivity.class);
			// Sets the static MAINCURRENT to 2 before MainActivity starts; PrivateOrderListener
			// and the BooleanHolder handler also write this field.
			ConstantUtil.MAINCURRENT=2;
			startActivity(intent2);
			finish();
	        // Called right after startActivity and finish, so the custom enter and exit animations
	        // apply to this switch.
	        overridePendingTransition(R.anim.bottom_in_activity, R.anim.top_out_activity);
			break;
			
		case R.id.iv_activity_main_head:
			// Opens the banner that onResume last showed, whose index is in MAINACTIVITYNEW. The
			// checks make a tap do nothing before banners arrive or when the index is past the end
			// of the list.
			if (banners!= null&&banners.bannerActivityList!=null&&banners.bannerActivityList.size()>ConstantUtil.MAINACTIVITYNEW&&banners.bannerActivityList.get(ConstantUtil.MAINACTIVITYNEW)!=null) {
				openBannerPush(banners.bannerActivityList.get(ConstantUtil.MAINACTIVITYNEW));
			}
			break;
		default:
			break;
		}
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded by isShowing, so a dialog that was never shown is left alone.
		if (loadingDialog3.isShowing())
			loadingDialog3.dismissLoading();
	}
	/**
	 * EventBus handler on the main thread: any non-null BooleanHolder sets MAINCURRENT to 2 and
	 * then redoes the view lookup, the head-image sizing, the listeners and the login state.
	 */
	public void onEventMainThread(BooleanHolder booleanHolder) {
		if (booleanHolder != null) {
			ConstantUtil.MAINCURRENT=2;
		    initViews();
			refreshLoginState();
		}
	}
	/**
	 * EventBus handler on the main thread that rebuilds the views and the login state after a
	 * login change.
	 */
	public void onEventMainThread(LoginRefreshEvent loginRefreshEvent) {
		if (loginRefreshEvent != null) {
		    	initViews();
			refreshLoginState();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Show the next banner each time the screen comes back, wrapping around at the end
		if (banners != null&&banners.bannerActivityList!=null&&banners.bannerActivityList.size()>ConstantUtil.MAINACTIVITY) {
			ConstantUtil.MAINACTIVITYNEW=ConstantUtil.MAINACTIVITY;
			ImageLoader.getInstance().displayImage(banners.bannerActivityList.get(ConstantUtil.MAINACTIVITY).image.image, headImage);
			exampleText.setText(banners.bannerActivityList.get(ConstantUtil.MAINACTIVITYNEW).desc);
			ConstantUtil.MAINACTIVITY=ConstantUtil.MAINACTIVITY+1;
		}
		else if(banners != null&&banners.bannerActivityList!=null&&banners.bannerActivityList.size()<ConstantUtil.MAINACTIVITY+1){
			ConstantUtil.MAINACTIVITY=0;
			ConstantUtil.MAINACTIVITYNEW=0;
			ImageLoader.getInstance().displayImage(banners.bannerActivityList.get(ConstantUtil.MAINACTIVITY).image.image, headImage);
			exampleText.setText(banners.bannerActivityList.get(ConstantUtil.MAINACTIVITY).desc);			
		}
		// Runs on every resume after the banner step, so login changes made on other screens
		// appear here.
		refreshLoginState();
	}
		
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Returning true when there is no detector consumes the event.
		return gestureDetector != null ? gestureDetector.onTouchEvent(me) : true;
	}
	/**
	 * Turns a banner into a push-style map and hands it to MessageHelper.handlePush along with the
	 * stored user and SOA ids.
	 */
	private void openBannerPush(MainBannerEntity entity) {
				String userId=ShareSaveUtil.doGetUserID(context);
				String soaId = ShareSaveUtil.doGetSoaID(context);

				HashMap<String, String> extraMap = new HashMap<String, String>();
				Map<String, String> data = ListUtil.toMap(entity.extra);
				for (Map.Entry<String, String> entry : data.entrySet()) {
					// Each extra key gets a push_ prefix; for example, extra key url becomes
					// push_url.
					extraMap.put("push_" + entry.getKey(), entry.getValue());
				}
				// The fixed keys are written after the extras, so they replace any extra with the
				// same name, while content and timestamp are sent empty.
				extraMap.put("push_title", entity.title);
				extraMap.put("push_content", "");
				extraMap.put("push_timestamp", "");
				extraMap.put("push_type", String.valueOf(entity.type));
				extraMap.put("push_share_type", String.valueOf(entity.shareType));

				MessageHelper.handlePush(context, extraMap, userId, soaId, true, null);
	}
	
	
}
