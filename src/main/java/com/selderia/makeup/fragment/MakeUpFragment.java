/*
 * Shows the makeup home screen, inflated once and reused like ConsultFragment, and loads a
 * MakeupIndexEntry with IndexNewerRequest. The response callback stores indexEntry and calls
 * refreshActions, which sets up the upload button from the login status and useModelPic, then
 * loads the course image. A first-entry flag kept in shared preferences under "isFirstEnter" is
 * cleared by markFirstEnterDone on many interactions, and unconditionally in onDestroyView.
 * Sharing runs from the share dialog through shareToWeChat, then ShareImageLoadingListener, which
 * builds a thumbnail and calls WeiXinUtil, then ShareFinishListener, which shows the result. A
 * broadcast receiver reruns the whole setup when the personal-tailor action arrives.
 */
package com.selderia.makeup.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selderia.makeup.GlobalFlags;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.BusinessActivity;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.advert.AdvertManager;
import com.selderia.makeup.beans.MakeupIndexEntry;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.imagePicker.CameraLauncher;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.request.makeup.IndexNewerRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.MFinishListener;
import com.selderia.makeup.util.MHelp;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.WeiXinUtil;
import com.selderia.makeup.view.CourseInfoView;
import com.selderia.makeup.view.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 美妆主页Fragment
 *
 */
public class MakeUpFragment extends Fragment implements OnClickListener {
    private View rootView;

    private RelativeLayout layoutMakeup; // 主整个布局

    private Button uploadPortraitButton;
    private ImageView askForHelpButton, businessTipButton;

    private PersonalTailorReceiver personalTailorReceiver;

    /**
     * Snapshot of the preference taken in initViews; setListeners and the course image failure
     * handler read this copy, while markFirstEnterDone reads the preference itself and does not
     * update it.
     */
    private boolean isFirstEnter;
    ImageView courseInfoImage;
    CourseInfoView courseInfoView;
    
    int screenWidth, screenHeight; // 屏幕宽度和高度
    private ImageView shareButton;
    private RelativeLayout progressLayout;
    
    private View shareDialogView;
    private Dialog shareDialog;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader; // 图片加载
    private ImageView loginTriggerView;
    String userId;
    Context appContext; 
    private RelativeLayout layoutLoadError;
    LoadingDialog loadingDialog;
    UserInfoEntry userInfo;
    /**
     * Null until the first successful response; refreshActions and loadCourseImage dereference it,
     * and shareToWeChat checks it first.
     */
    MakeupIndexEntry indexEntry;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            appContext = container.getContext();
            rootView = inflater.inflate(R.layout.fragment_makeup, container, false);
            initViews();
            // Registration is guarded, so repeated setup never adds a second receiver.
            registerPersonalTailorReceiver();
            setListeners();
            // Offline start shows the error page without sending a request; its reload button
            // loads later.
            if(HttpUtil.isNetWorking(getActivity())) {
            	layoutLoadError.setVisibility(View.GONE);
            	loadMakeupIndex();
            }else {
            	layoutLoadError.setVisibility(View.VISIBLE);
            }
        } else {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Also rerun by PersonalTailorReceiver, which replaces the loading dialog, image options and
     * share dialog and rereads userId and isFirstEnter each time.
     */
    private void initViews() {

    	loadingDialog = new LoadingDialog(getActivity(),
				R.mipmap.loadingw);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
    	
        layoutMakeup = (RelativeLayout) rootView.findViewById(R.id.layout_makeup);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progressBar_layout);
        shareButton = (ImageView) rootView.findViewById(R.id.img_share);
        businessTipButton = (ImageView) rootView.findViewById(R.id.business_tip);
        uploadPortraitButton = (Button) rootView.findViewById(R.id.btn_upload_portrait);
        askForHelpButton = (ImageView) rootView.findViewById(R.id.img_ask_for_help);
        rootView.findViewById(R.id.img_native).setOnClickListener(this);

		userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
		// 广告
		
		AdvertManager.getInstance().getMakeupAdvert().showAdvert(getActivity(), businessTipButton, 2, 5, 5);

        // 图片加载和加载图片选项
        imageLoader = ImageLoader.getInstance();
        // The same placeholder is used while loading, for an empty URL and on failure; RGB_565
        // stores 2 bytes per pixel instead of 4, with no alpha channel.
        displayOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.img_default_show) // 加载中时显示的图片
                .showImageForEmptyUri(R.mipmap.img_default_show) // 图片URL为空时显示的图片
                .showImageOnFail(R.mipmap.img_default_show)// 无法下载图片时显示的图片
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        loginTriggerView = new ImageView(appContext);
        
        userId = ShareSaveUtil.doGetUserID(getActivity());
        
        // 加载失败页面
        
        layoutLoadError =(RelativeLayout)rootView.findViewById(R.id.layout_load_error);
        rootView.findViewById(R.id.error_page_reload).setOnClickListener(this);
        // 课程Info
        isFirstEnter = ShareSaveUtil.doGetBoolean(appContext,"isFirstEnter",true);
        courseInfoImage = (ImageView) rootView.findViewById(R.id.img_course_info_show);
        courseInfoView = (CourseInfoView) rootView.findViewById(R.id.view_course_info);
        screenWidth = DeviceUtil.doGetScreenWidth(appContext);
        screenHeight = DeviceUtil.doGetScreenHeight(appContext);
        // 分享
        shareDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share, null);
        // The share dialog sits at the bottom with zero offsets; its two buttons route through
        // onClick.
        shareDialog = DialogUtil.doCreateDialog(getActivity(), shareDialogView, Gravity.BOTTOM, 0, 0);
        shareDialogView.findViewById(R.id.share_to_friend).setOnClickListener(this);
        shareDialogView.findViewById(R.id.share_to_circle).setOnClickListener(this);
    }

    /**
     * Registered on appContext, the container's context. Only the first call registers; later
     * calls find the field set and do nothing, so onDestroy has the one receiver to unregister.
     */
    private void registerPersonalTailorReceiver() {

        if (personalTailorReceiver != null) {
            return;
        }
        personalTailorReceiver = new PersonalTailorReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.intent.action.PERSONAL_TAILOR_ACTION");
        appContext.registerReceiver(personalTailorReceiver, intentFilter);
    }

    /**
     * The course image only takes clicks when the snapshot says first entry is over; its click
     * calls markFirstEnterDone, which acts only while the stored flag is still true.
     */
    private void setListeners() {

        layoutMakeup.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        askForHelpButton.setOnClickListener(this);
        if (isFirstEnter) {
            courseInfoImage.setClickable(false);
        } else {
            courseInfoImage.setClickable(true);
            courseInfoImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    markFirstEnterDone();
                }
            });
        }
        businessTipButton.setOnClickListener(this);
    }

    /** 打开图片选择界面 */
    final void openImagePicker() {
        CameraLauncher picker = new CameraLauncher();
        picker.startCapture(getActivity(), true);
    }

    /**
     * Must run only after indexEntry is set. When logged in, the upload button is shown only if
     * useModelPic is true, and its click ends first entry before opening the picker. When logged
     * out, the button is always shown, and its empty listener replaces any earlier one, so it no
     * longer opens the picker.
     */
    public void refreshActions() {

        if (ShareSaveUtil.doGetBoolean(appContext,"LoginStatus",false)) {
            if (indexEntry.useModelPic) {
                // 添加用户的模特照
                uploadPortraitButton.setVisibility(View.VISIBLE);

                uploadPortraitButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        markFirstEnterDone();
                        openImagePicker();
                    }
                });
            } else {
                uploadPortraitButton.setVisibility(View.GONE);
            }
            loginTriggerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            uploadPortraitButton.setVisibility(View.VISIBLE);
            loginTriggerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            uploadPortraitButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // The course image is reloaded on every refresh.
        loadCourseImage();
    }

    /**
     * A null or empty openEyesPic shows the placeholder through showImageForEmptyUri. A failed
     * load during first entry ends it, so the user is not left waiting on a missing image; the
     * other callbacks do nothing.
     */
    private void loadCourseImage() {
        imageLoader.displayImage(this.indexEntry.openEyesPic, courseInfoImage, displayOptions,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        if (isFirstEnter) {
                            markFirstEnterDone();
                        }
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View view, Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }
                });
    }
    
    /**
     * Unlike ConsultFragment, no loading dialog is shown here; each call sends a new request with
     * its own callback.
     */
    public void loadMakeupIndex() {

        IndexNewerRequest request = new IndexNewerRequest();
        NetworkManager networkManager = NetworkManager.getInstance(getActivity());
        networkManager.sendRequest(request,new MakeUpResponseCallback(this));
    }
    
    /**
     * Static and weakly referencing the fragment, so a pending request does not keep the fragment
     * alive; a collected fragment makes the result a no-op.
     */
    private static class MakeUpResponseCallback implements ResponseListener {

        WeakReference<MakeUpFragment> fragmentRef;

        public MakeUpResponseCallback(MakeUpFragment context) {

            fragmentRef = new WeakReference<>(context);
        }

        @Override
        public void onResponse(NetResponse response, Object data, NetError error) {
            handleResponse(response, (Boolean) data, error);
        }

        /** 处理加载回来的UI型Home数据 */
        public void handleResponse(NetResponse response, Boolean success, NetError error) {
            MakeUpFragment makeUpFragment = fragmentRef.get();
            if (makeUpFragment != null) {
                // On success the entry is stored before refreshActions reads it. On failure,
                // response code -1 shows the error page; any other code shows a toast built from
                // error.
                if (success) {
                    MakeupIndexEntry entry = (MakeupIndexEntry) response.getResult();
                    makeUpFragment.layoutLoadError.setVisibility(View.GONE);
                    makeUpFragment.indexEntry = entry;
                    makeUpFragment.refreshActions();
                } else {
                	if(-1 == response.getCode()) {
                		makeUpFragment.layoutLoadError.setVisibility(View.VISIBLE);
                	}else {
                		PrintUtil.showErrorToast(makeUpFragment.getActivity(), error);
                	}
                }
            }
        }
    }
    
	@Override
	public void onStart() {
		super.onStart();
	}

	public void onUiRefresh() {
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Hides the share progress overlay whenever the fragment resumes, including when no share
		// callback arrived.
		progressLayout.setVisibility(View.GONE);
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {

		// A fresh map per click, carrying the userId stored when the views were set up or last
		// refreshed by shareToWeChat.
		HashMap<String, String> map = new HashMap<>();
		switch (v.getId()) {
        
		// 分享
			case R.id.img_share:
				map.put("userId", userId);
				MobclickAgent.onEvent(getActivity(), "Event_Personal_Tailor_Share_ID",map);
				shareDialog.show();
				break;
		// 点击 美妆界面
			case R.id.layout_makeup:
				markFirstEnterDone();
				break;
			// 活动信息提醒
			case R.id.business_tip:
				map.put("userId", userId);
				MobclickAgent.onEvent(getActivity(), "Event_Activity_Message_ID",map);
				startActivity(new Intent(getActivity(),BusinessActivity.class));
				getActivity().overridePendingTransition(0, 0);
				break;
			// 点击 咨询
			case R.id.img_ask_for_help:
				map.put("userId", userId);
				MobclickAgent.onEvent(getActivity(),"Event_Personal_Tailor_Consultation_ID",map);
				markFirstEnterDone();
				showAskDialog(); // 显示咨询页面
				break;
			// 微信好友
			case R.id.share_to_friend:
				map.put("userId", userId);
				MobclickAgent.onEvent(getActivity(), "Event_Personal_Tailor_Share_To_Moments_ID",map);
				shareDialog.dismiss();
				// The flag is set before the share starts; the two share buttons differ only in
				// the scene value and the event id.
				GlobalFlags.isSharing = true;
				shareToWeChat(0);
				break;
				
			// 微信朋友圈
			case R.id.share_to_circle:
				map.put("userId", userId);
				MobclickAgent.onEvent(getActivity(), "Event_Personal_Tailor_Share_To_Friends_ID",map);
				shareDialog.dismiss();
				GlobalFlags.isSharing = true;
				shareToWeChat(1);
				break;
			case R.id.img_native:
				startActivity(new Intent(getActivity(), NativeActivity.class));
				break;
			case R.id.error_page_reload:
				// Ends first entry, then retries the index request; the error page is hidden only
				// once a response succeeds.
				markFirstEnterDone();
				loadMakeupIndex();
				break;
			default:
				break;
		}
	}
	/**
	 * Always hides the progress overlay. Success and error codes -4 and -2 each get their own
	 * toast; any other code, or a null error, shows nothing.
	 */
	private class ShareFinishListener implements MFinishListener {

		@Override
		public void onFinished(boolean success, NetError error, Object data) {
			progressLayout.setVisibility(View.GONE);
			if (success) {
				PrintUtil.showTextToast(getActivity(), "分享成功");
			} else if (error != null) {
				if (-4 == error.getCode()) {
					PrintUtil.showTextToast(getActivity(), "授权失败");
				} else if (-2 == error.getCode()) {
					PrintUtil.showTextToast(getActivity(), "分享取消");
				}
			}
		}
	}

	/**
	 * Builds a 150x150 thumbnail from the loaded picture, recycles the loaded bitmap, then shares
	 * the page. A null bitmap or a failed load only hides the progress overlay. Nothing happens if
	 * the fragment is gone.
	 */
	private class ShareImageLoadingListener extends SimpleImageLoadingListener {
		WeakReference<MakeUpFragment> fragmentRef;
		int shareScene;
		String shareUrl;

		/**
		 * Holds the last delivered bitmap, which is recycled as soon as the thumbnail is made.
		 */
		Bitmap loadedBitmap = null;

		public ShareImageLoadingListener(MakeUpFragment context, int shareScene, String shareUrl) {
			fragmentRef = new WeakReference<>(context);
			this.shareScene = shareScene;
			this.shareUrl = shareUrl;
		}

		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
			MakeUpFragment makeUpFragment = fragmentRef.get();
			if (makeUpFragment != null) {
				loadedBitmap = arg2;
				if (loadedBitmap != null) {
					Bitmap thumb = BitmapUtil.zoomBitmap(loadedBitmap, 150, 150);
					loadedBitmap.recycle();
					WeiXinUtil.getInstance().shareWebPage(makeUpFragment.getActivity(), new ShareFinishListener(),
							shareUrl, "我在「美着呢」刚刚相貌分析的结果哦", "大家一起来测测吧~", thumb, shareScene);
				} else {
					makeUpFragment.progressLayout.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			MakeUpFragment makeUpFragment = fragmentRef.get();
			if (makeUpFragment != null) {
				makeUpFragment.progressLayout.setVisibility(View.GONE);
			}
		}
	}

	// 标记第一次加载美妆主页完成
	public void markFirstEnterDone() {
		if (ShareSaveUtil.doGetBoolean(appContext,"isFirstEnter",true)) {
            ShareSaveUtil.doEditBoolean(appContext,"isFirstEnter",false);
			courseInfoView.postInvalidate();
		}
	}
	// 分享到微信
	private void shareToWeChat(int shareScene) {
		// 只有服务器成功返回之后才向微信分享美妆图片
		if (indexEntry != null && !TextUtils.isEmpty(indexEntry.openEyesPic)) {
			userId = ShareSaveUtil.doGetUserID(getActivity());
			String ShareUrl = "https://app.example/makeup/makeup/app/share?userId=" + userId + "&dlib=3";
			progressLayout.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().loadImage(indexEntry.openEyesPic,
					new ShareImageLoadingListener(this, shareScene, ShareUrl));
		}
	}
	
	/**
	 * 显示咨询页面
	 */
	private void showAskDialog() {
		MHelp.getInstance().showAsk(getActivity());
	}

	/**
	 * Registered without a handler, so onReceive runs on the main thread and can touch the views
	 * directly.
	 */
	private class PersonalTailorReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast reruns the whole setup; the receiver stays the one already registered.
			// When online it also ends the first-entry state before reloading.
			initViews();
			registerPersonalTailorReceiver();
			setListeners();			
			if(HttpUtil.isNetWorking(getActivity())) {
				layoutLoadError.setVisibility(View.GONE);
				markFirstEnterDone();
				loadMakeupIndex();
			}else {
				layoutLoadError.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Clears the flag on every view teardown, so the reused view behaves as past first entry
		// from then on.
		ShareSaveUtil.doEditBoolean(appContext,"isFirstEnter",false);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Removes the single receiver added by registerPersonalTailorReceiver.
		getActivity().unregisterReceiver(personalTailorReceiver);
		super.onDestroy();
	}
}
