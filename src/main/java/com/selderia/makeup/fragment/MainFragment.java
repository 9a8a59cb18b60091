/*
 * Drives the home screen: a pull-to-refresh list of makeup lessons whose header holds a banner
 * pager, an on-site service strip, welfare tiles, a course info view and the user's avatar. A
 * refresh sends an index request whose MainDataCallback fills every header section and replaces
 * the lesson list. Loading more sends a cursor request whose MakeupIndexCallback appends only
 * lessons with unseen ids. When a response fails or carries no data, both callbacks fall back to
 * objects cached in shared preferences. Location and city events arriving through EventBus and a
 * broadcast receiver update currentCity, the service strip's visibility and the data. A Timer
 * posts message 1 to MainHandler, which advances the banner on the main thread.
 */
package com.selderia.makeup.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.amap.api.location.AMapLocation;
import com.selderia.common.util.CollectionUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.ChoiceCityActivity;
import com.selderia.makeup.activity.MakeUpActivity;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.adapter.MakeupLessonAdapter;
import com.selderia.makeup.adapter.MakeupServiceAdapter;
import com.selderia.makeup.beans.GoldEntry;
import com.selderia.makeup.beans.MakeupIndexEntry;
import com.selderia.makeup.beans.MakeupIndexTypeListEntry;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.mainFragment.IdNameEntity;
import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.beans.mainFragment.MainCityEntity;
import com.selderia.makeup.beans.mainFragment.MainWelfareEntity;
import com.selderia.makeup.beans.mainFragment.MakeupEntity;
import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.event.StringHolder;
import com.selderia.makeup.event.LocationHolder;
import com.selderia.makeup.view.HorizontalListView;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.request.device.DeviceRegisterRequest;
import com.selderia.makeup.network.request.makeup.IndexNewerRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.ConstantlyUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.DimenUtils;
import com.selderia.makeup.util.LocationHelper;
import com.selderia.makeup.util.MessageHelper;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.MakeupCourseInfoView;
import com.selderia.makeup.view.pageindicator.IconPageIndicator;
import com.selderia.makeup.view.pageindicator.IndicatorIconProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 美颜界面
 */

public class MainFragment extends Fragment implements OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Passed to Timer.schedule as both the first delay and the period, so the first advance comes
     * 3 s after startBannerTimer and then one every 3 s.
     */
    private final static int BANNER_INTERVAL_MS = 3000;//banner图片轮播切换的时间间隔
    /**
     * Read in pixels in initViews and handed to courseInfoView.initLayout whenever showCourseInfo
     * lays out the course view.
     */
    private int screenWidth, screenHeight;
    /**
     * Banner and welfare images use bannerOptions, built in onCreate; the avatar uses
     * avatarOptions, built in initViews, which falls back to the default head image.
     */
    private DisplayImageOptions bannerOptions;
    private DisplayImageOptions avatarOptions;

    /**
     * The Timer and its task are replaced together by startBannerTimer and cleared together by
     * stopBannerTimer, so an old schedule can be cancelled before a new one starts.
     */
    private Timer bannerTimer;
    private TimerTask bannerTask;
    private WeakReference<MainFragment> selfRef = new WeakReference<MainFragment>(this);
    private ImageLoader imageLoader;
    private CityChangeReceiver cityChangeReceiver;
    /**
     * Backs BannerPagerAdapter, which reads it live through getCount and instantiateItem;
     * MainDataCallback clears and refills this same object instead of assigning a new list.
     */
    List<MainBannerEntity> bannerList = new ArrayList<>();
    /**
     * Replaced wholesale on refresh and appended to on load more; the sort value of its last
     * element is the cursor for the next load-more request.
     */
    private List<MakeupLessonEntry> lessonList = new ArrayList<>();
    /**
     * Replaced from each index response and passed to showCourseInfo; onResume also passes it when
     * the stored type list is non-empty.
     */
    private List<MakeupIndexTypeListEntry> typeList = new ArrayList<>();
    /**
     * Built in initViews over lessonList; every later change to lessonList reaches it through
     * updateData.
     */
    private MakeupLessonAdapter lessonAdapter;

    /**
     * Assigned from each index response, even when the response holds null;
     * updateServiceAvailability searches it for currentCity.
     */
    private List<MainCityEntity> cityList = new ArrayList<>();//城市支持美颜开放的列表,保存

    private UserInfoEntry userInfo;
    private MakeupCourseInfoView courseInfoView;
    /**
     * userId scopes the KVDao keys; casualMemberId is sent with every refresh request and is read
     * from prefs once, in initViews.
     */
    private String userId, casualMemberId;
    /**
     * Recreated by initBannerPager on every index response.
     */
    private BannerPagerAdapter bannerAdapter;
    private int displayWidth;

    /**
     * Kept in a field so onDestroy can dismiss a dialog that is still open.
     */
    private ConfirmDialog cityDialog;
    /**
     * Read once in initViews from the "City" preference and compared with the located city in
     * applyLocatedCity.
     */
    private String savedCity;//保存的城市
    /**
     * Set by a successful location fix, by a city-choice result or by a StringHolder event; it is
     * passed to native pages and used for the service lookup.
     */
    String currentCity;//当前城市
    /**
     * Comes from the index payload's makeupLinkMore; the "more" button does nothing while this is
     * null or empty.
     */
    private String moreLink;

    HashMap<String, String> cityParams = new HashMap<String, String>();
    /**
     * Stays true until the first refresh begins, so only that first loadMainData passes
     * initLocation = true and creates a LocationHelper.
     */
    private boolean firstLoad = true;

    /**
     * Handles the device registration response while holding only a weak reference to the context.
     * When the request succeeds and returns a GoldEntry it shows a gold toast; once the context
     * has been collected it does nothing.
     */
    private static class GoldRewardCallback implements ResponseListener {
        WeakReference<Context> contextRef;

        @Override
        public void onResponse(NetResponse response, Object obejct, NetError error) {
            // The listener's second argument carries the success flag as a Boolean.
            onGoldResult(response, (Boolean) obejct, error);
        }

        public GoldRewardCallback(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        public void onGoldResult(NetResponse response, Boolean success, NetError error) {
            Context context = contextRef.get();
            // The context may be gone before the response arrives, for example after the activity
            // has finished; in that case the result is dropped.
            if (context == null) {
                return;
            }
            if (success) {
                GoldEntry gold = (GoldEntry) response.getResult();
                if (gold != null) {
                    PrintUtil.doShowGoldToast(context, gold);
                }
            }
        }
    }

    /**
     * Handles a load-more response. It appends lessons not already listed and, when the response
     * fails or has no data, falls back to the batch cached under "Timestamp". When nothing new
     * arrives it adds an end-of-list footer, once. It reads and writes the enclosing fragment's
     * fields directly; the weak reference only decides whether handling runs at all.
     */
    private class MakeupIndexCallback implements ResponseListener {
        WeakReference<MainFragment> fragmentRef;

        @Override
        public void onResponse(NetResponse response, Object obejct, NetError error) {
            handleMakeupIndex(response, (Boolean) obejct, error);
        }

        public MakeupIndexCallback(MainFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        public void handleMakeupIndex(NetResponse response, Boolean success, NetError error) {
            MainFragment fragment = fragmentRef.get();
            if (fragment != null) {
                MakeupIndexEntry data = (MakeupIndexEntry) response.getResult();
                if (success) {
                    if (data != null) {
                        // Only the first successful, non-null load-more result is written to
                        // prefs, because timestampSaved is never set back to true; the "Timestamp"
                        // cache therefore always holds that first batch.
                        if (timestampSaved) {
                            timestampSaved = false;
                            SharePrefUtil.saveObj(context, "Timestamp", data);
                        }
                        List<MakeupLessonEntry> newLessonList = data.makeupLessonList;
                        // Dedup by id: any incoming lesson whose id equals the id of an already
                        // listed lesson is dropped. For example, listed ids [a, b] and incoming
                        // [b, c] give toBeRemove [b], and the list becomes [a, b, c].
                        if (newLessonList != null && newLessonList.size() > 0) {
                            List<MakeupLessonEntry> toBeRemove = new ArrayList<>();
                            for (MakeupLessonEntry fresh : newLessonList) {
                                for (MakeupLessonEntry old : lessonList) {
                                    if (old.id.equals(fresh.id)) {
                                        toBeRemove.add(fresh);
                                    }
                                }
                            }
                            newLessonList.removeAll(toBeRemove);
                            lessonList.addAll(newLessonList);
                            // Passes the whole accumulated list, not only the new lessons, so the
                            // adapter shows everything loaded so far.
                            lessonAdapter.updateData((ArrayList<MakeupLessonEntry>) lessonList, null);
                        } else {
                            // An empty batch means there is nothing further to load; needFooter
                            // ensures the footer view is added to the list only once.
                            if (needFooter) {
                                needFooter = false;
                                View footer = LayoutInflater.from(context).inflate(R.layout.footerview_mainfragment, null);
                                makeupListView.addFooterView(footer);
                            }
                        }
                    } else {
                        // The request succeeded but returned no data, so the cached batch is
                        // reused. If that batch is already shown, dedup empties it and the list
                        // stays the same.
                        MakeupIndexEntry cache = (MakeupIndexEntry) SharePrefUtil.getObj(context, "Timestamp");
                        if (cache != null) {
                            List<MakeupLessonEntry> newLessonList = cache.makeupLessonList;
                            if (newLessonList != null && newLessonList.size() > 0) {
                                List<MakeupLessonEntry> toBeRemove = new ArrayList<>();
                                for (MakeupLessonEntry fresh : newLessonList) {
                                    for (MakeupLessonEntry old : lessonList) {
                                        if (old.id.equals(fresh.id)) {
                                            toBeRemove.add(fresh);
                                        }
                                    }
                                }
                                newLessonList.removeAll(toBeRemove);
                                lessonList.addAll(newLessonList);
                                lessonAdapter.updateData((ArrayList<MakeupLessonEntry>) lessonList, null);
                            } else {
                                if (needFooter) {
                                    needFooter = false;
                                    View footer = LayoutInflater.from(context).inflate(R.layout.footerview_mainfragment, null);
                                    makeupListView.addFooterView(footer);
                                }
                            }
                        } else {
                            // There is neither response data nor a cache, so the user sees the "no
                            // more looks" toast and the list is left unchanged.
                            PrintUtil.showTextToast(context, "没有更多妆容啦！");
                        }
                    }
                } else {
                    // The request failed, so the same cache fallback runs; with no cache, the
                    // network error is shown instead of the "no more" toast.
                    MakeupIndexEntry cache = (MakeupIndexEntry) SharePrefUtil.getObj(context, "Timestamp");
                    if (cache != null) {
                        List<MakeupLessonEntry> newLessonList = cache.makeupLessonList;
                        if (newLessonList != null && newLessonList.size() > 0) {
                            List<MakeupLessonEntry> toBeRemove = new ArrayList<>();
                            for (MakeupLessonEntry fresh : newLessonList) {
                                for (MakeupLessonEntry old : lessonList) {
                                    if (old.id.equals(fresh.id)) {
                                        toBeRemove.add(fresh);
                                    }
                                }
                            }
                            newLessonList.removeAll(toBeRemove);
                            lessonList.addAll(newLessonList);
                            lessonAdapter.updateData((ArrayList<MakeupLessonEntry>) lessonList, null);
                        } else {
                            if (needFooter) {
                                needFooter = false;
                                View footer = LayoutInflater.from(context).inflate(R.layout.footerview_mainfragment, null);
                                makeupListView.addFooterView(footer);
                            }
                        }
                    } else {
                        PrintUtil.showErrorToast(fragment.getActivity(), error);
                    }
                }
                // Runs in every branch while the fragment is alive, so the load-more indicator
                // that onBGARefreshLayoutBeginLoadingMore started is always closed.
                refreshLayout.endLoadingMore();
            }
        }
    }


    /**
     * Handles a refresh response in three cases. Success with data fills every header section and
     * replaces the lessons. Success with no data, or failure, does the same fill from the object
     * cached under "MakeupIndexProtocol". With no cache, the error layout is shown instead.
     */
    private class MainDataCallback implements ResponseListener {
        WeakReference<MainFragment> fragmentRef;
        /**
         * When true, a LocationHelper is created after the data is applied, which happens only for
         * the first refresh.
         */
        boolean initLocation;

        @Override
        public void onResponse(NetResponse response, Object obejct, NetError error) {
            handleMainData(response, (Boolean) obejct, error);
        }

        public MainDataCallback(MainFragment fragment, boolean initLocation) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.initLocation = initLocation;
        }

        public void handleMainData(NetResponse response, Boolean success, NetError error) {
            MainFragment fragment = fragmentRef.get();
            if (fragment != null) {
                MakeupIndexEntry data = (MakeupIndexEntry) response.getResult();
                if (success) {
                    // On success the list is shown and the error page hidden before the data is
                    // checked.
                    refreshLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    if (data != null) {
                        // 解析其他部分
                        List<MainBannerEntity> newBannerList = data.bannerList;
                        List<MainWelfareEntity> newWelfareList = data.welfareList;
                        List<MakeupEntity> newServiceList = data.makeupList;
                        // The type list is stored under "makeup_list" only when it is non-empty,
                        // so an empty response keeps the types stored earlier; it is also
                        // published in ConstantUtil.featureList.
                        typeList = data.typeList;
                        //保存妆容信息
                        if (typeList != null && typeList.size() > 0) {
                            KVDao.doSetValue("makeup_list", typeList, userId);
                        }
                        ConstantUtil.featureList = data.typeList;
                        cityList = data.cityList;//保存到本地key-value

                        if (initLocation)
                            locationHelper = new LocationHelper(context);
                        // A non-empty casual member id is saved both in prefs and in the static
                        // ConstantUtil field.
                        if (data.casualMemberId != null && !TextUtils.isEmpty(data.casualMemberId)) {
                            ShareSaveUtil.doSaveCasualMemberId(context, data.casualMemberId);
                            ConstantUtil.casualMemberId = data.casualMemberId;
                        }
                        if (cityList != null && cityList.size() > 0) {
                            KVDao.doSetValue("CITY", cityList, userId);
                        }

                        // The list is cleared and refilled in place so the adapter created just
                        // below reads the new banners; with no banners it stays empty.
                        bannerList.clear();
                        if (newBannerList != null && newBannerList.size() > 0)
                            bannerList.addAll(newBannerList);

                        initBannerPager();
                        if (!TextUtils.isEmpty(data.openEyesPic))
                            imageLoader.displayImage(data.openEyesPic, openEyeImage, avatarOptions);
                        //获取到点击的值
                        moreLink = data.makeupLinkMore;
                        showCourseInfo(typeList);

                        // Auto-rotation and the indicator need two or more banners. A timer
                        // started by an earlier response keeps running: with one banner it moves
                        // to (0 + 1) % 1 = 0 and stays put, and with none MainHandler stops it.
                        bannerAdapter.notifyDataSetChanged();
                        if (bannerList.size() > 1) {
                            startBannerTimer();
                            pageIndicator.setVisibility(View.VISIBLE);
                        } else {
                            pageIndicator.setVisibility(View.INVISIBLE);
                        }

                        if (newServiceList != null && newServiceList.size() > 0)
                            showRoomServices(newServiceList);
                        if (newWelfareList != null && newWelfareList.size() > 0)
                            showWelfare(newWelfareList);

                        // Replaces the list outright; a null list becomes an empty one, so
                        // loadMoreLessons then starts from cursor 0.
                        lessonList = data.makeupLessonList != null ? data.makeupLessonList : new ArrayList<MakeupLessonEntry>();
                        lessonAdapter.updateData((ArrayList<MakeupLessonEntry>) lessonList, null);
                    } else {
                        // The request succeeded but returned no data: the error page is hidden
                        // first and shown again only when there is no cached index either.
                        MakeupIndexEntry cache = (MakeupIndexEntry) SharePrefUtil.getObj(context, "MakeupIndexProtocol");
                        fragment.errorLayout.setVisibility(View.GONE);
                        if (cache != null) {
                            // 解析其他部分
                            List<MainBannerEntity> newBannerList = cache.bannerList;
                            List<MainWelfareEntity> newWelfareList = cache.welfareList;
                            List<MakeupEntity> newServiceList = cache.makeupList;
                            typeList = cache.typeList;
                            //保存妆容信息
                            if (typeList != null && typeList.size() > 0) {
                                KVDao.doSetValue("makeup_list", typeList, userId);
                            }
                            ConstantUtil.featureList = cache.typeList;
                            cityList = cache.cityList;//保存到本地key-value

                            if (initLocation)
                                locationHelper = new LocationHelper(context);
                            if (cache.casualMemberId != null && !TextUtils.isEmpty(cache.casualMemberId)) {
                                ShareSaveUtil.doSaveCasualMemberId(context, cache.casualMemberId);
                                ConstantUtil.casualMemberId = cache.casualMemberId;
                            }
                            if (cityList != null && cityList.size() > 0) {
                                KVDao.doSetValue("CITY", cityList, userId);
                            }

                            bannerList.clear();
                            if (newBannerList != null && newBannerList.size() > 0)
                                bannerList.addAll(newBannerList);

                            initBannerPager();
                            if (!TextUtils.isEmpty(cache.openEyesPic))
                                imageLoader.displayImage(cache.openEyesPic, openEyeImage, avatarOptions);
                            //获取到点击的值
                            moreLink = cache.makeupLinkMore;
                            showCourseInfo(typeList);

                            bannerAdapter.notifyDataSetChanged();
                            if (bannerList.size() > 1) {
                                startBannerTimer();
                                pageIndicator.setVisibility(View.VISIBLE);
                            } else {
                                pageIndicator.setVisibility(View.INVISIBLE);
                            }

                            if (newServiceList != null && newServiceList.size() > 0)
                                showRoomServices(newServiceList);
                            if (newWelfareList != null && newWelfareList.size() > 0)
                                showWelfare(newWelfareList);

                            lessonList = cache.makeupLessonList != null ? cache.makeupLessonList : new ArrayList<MakeupLessonEntry>();
                            lessonAdapter.updateData((ArrayList<MakeupLessonEntry>) lessonList, null);
                        } else {
                            fragment.errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // The request failed: the page is filled from the cache when one exists;
                    // otherwise the list is hidden and the error page and a load-error toast are
                    // shown.
                    MakeupIndexEntry cache = (MakeupIndexEntry) SharePrefUtil.getObj(context, "MakeupIndexProtocol");
                    fragment.errorLayout.setVisibility(View.GONE);
                    if (cache != null) {
                        // 解析其他部分
                        List<MainBannerEntity> newBannerList = cache.bannerList;
                        List<MainWelfareEntity> newWelfareList = cache.welfareList;
                        List<MakeupEntity> newServiceList = cache.makeupList;
                        typeList = cache.typeList;
                        //保存妆容信息
                        if (typeList != null && typeList.size() > 0) {
                            KVDao.doSetValue("makeup_list", typeList, userId);
                        }
                        ConstantUtil.featureList = cache.typeList;
                        cityList = cache.cityList;//保存到本地key-value

                        if (initLocation)
                            locationHelper = new LocationHelper(context);
                        if (cache.casualMemberId != null && !TextUtils.isEmpty(cache.casualMemberId)) {
                            ShareSaveUtil.doSaveCasualMemberId(context, cache.casualMemberId);
                            ConstantUtil.casualMemberId = cache.casualMemberId;
                        }
                        if (cityList != null && cityList.size() > 0) {
                            KVDao.doSetValue("CITY", cityList, userId);
                        }

                        bannerList.clear();
                        if (newBannerList != null && newBannerList.size() > 0)
                            bannerList.addAll(newBannerList);

                        initBannerPager();
                        if (!TextUtils.isEmpty(cache.openEyesPic))
                            imageLoader.displayImage(cache.openEyesPic, openEyeImage, avatarOptions);
                        //获取到点击的值
                        moreLink = cache.makeupLinkMore;
                        showCourseInfo(typeList);

                        bannerAdapter.notifyDataSetChanged();
                        if (bannerList.size() > 1) {
                            startBannerTimer();
                            pageIndicator.setVisibility(View.VISIBLE);
                        } else {
                            pageIndicator.setVisibility(View.INVISIBLE);
                        }

                        if (newServiceList != null && newServiceList.size() > 0)
                            showRoomServices(newServiceList);
                        if (newWelfareList != null && newWelfareList.size() > 0)
                            showWelfare(newWelfareList);

                        lessonList = cache.makeupLessonList != null ? cache.makeupLessonList : new ArrayList<MakeupLessonEntry>();
                        lessonAdapter.updateData((ArrayList<MakeupLessonEntry>) lessonList, null);
                    } else {
                        fragment.refreshLayout.setVisibility(View.GONE);
                        fragment.errorLayout.setVisibility(View.VISIBLE);
                        PrintUtil.showTextToast(getActivity(), getString(R.string.text_load_error_title));
                    }
                }
                // Closes the pull-to-refresh indicator in every branch while the fragment is
                // alive.
                refreshLayout.endRefreshing();
            }
        }
    }

    /**
     * Sends the index request tied to the casual member id and passes initLocation on to the
     * callback. It is called from the refresh delegate, the reload button and the city broadcast
     * receiver.
     */
    public void loadMainData(boolean initLocation) {
        IndexNewerRequest request = new IndexNewerRequest(casualMemberId);

        ResponseListener callback = new MainDataCallback(this, initLocation);

        NetworkManager.getInstance(getContext()).sendRequest(request, callback);
    }

    /**
     * Neither flag is ever set back to true in this class, so both keep their effect for the whole
     * life of the fragment instance.
     */
    private boolean timestampSaved = true;//仅在第一次成功加载更多时缓存结果
    private boolean needFooter = true;//底部提示只添加一次

    public void loadMoreLessons() {
        // The cursor is the sort value of the last loaded lesson, or 0 when none are loaded; for
        // example, a last lesson with sort 1500 sends IndexNewerRequest(1500).
        long timestamp = 0;
        if (lessonList != null && lessonList.size() > 0) {
            timestamp = lessonList.get(lessonList.size() - 1).sort;
        }
        IndexNewerRequest request = new IndexNewerRequest(timestamp);

        ResponseListener callback = new MakeupIndexCallback(this);

        NetworkManager.getInstance(getContext()).sendRequest(request, callback);
    }

    /**
     * Registers for the onEventMainThread handlers (LocationHolder and StringHolder); onDestroy
     * unregisters the fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        de.greenrobot.event.EventBus.getDefault().register(this);
        // Shows a placeholder while loading and for an empty URI, caches in memory and on disk,
        // and does not scale the decoded image.
        bannerOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_place_holder)
                .showImageForEmptyUri(R.drawable.bg_place_holder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE).build();
        displayWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view recreation. The first call inflates and wires everything; later
        // calls only detach it from its old parent and return it, so views, adapters and loaded
        // data are kept without a reload.
        if (rootView == null) {
            // Assumes a non-null container; this context is used later by the receiver
            // registration and its removal in onDestroy.
            this.context = container.getContext();
            rootView = inflater.inflate(R.layout.fragment_main, container, false);
            // initViews must run first, because initHeaderView attaches the header to
            // makeupListView and sets lessonAdapter, both of which initViews creates.
            initViews();
            initHeaderView();
            registerCityReceiver();
            refreshLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            // Starts refreshing, which calls onBGARefreshLayoutBeginRefreshing and so the first
            // loadMainData(true).
            refreshLayout.beginRefreshing();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * Registered on the container's context; since onCreateView wires views only once per
     * fragment, it is registered once and unregistered in onDestroy.
     */
    private void registerCityReceiver() {
        cityChangeReceiver = new CityChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.intent.action.PERSONAL_TAILOR_ACTION");
        context.registerReceiver(cityChangeReceiver, filter);
    }

    /**
     * Repaints the course view when a type list is stored in KVDao, passing the in-memory
     * typeList, and reloads the avatar so a changed avatar appears on return.
     */
    @Override
    public void onResume() {
        super.onResume();

        List<MakeupIndexTypeListEntry> dataList = new ArrayList<>();
        List<MakeupIndexTypeListEntry> kvList = KVDao.doGetMainMakeupList("makeup_list", userId);
        if (kvList != null && kvList.size() > 0) {
            showCourseInfo(typeList);
        }

        //重新获取用户头像信息,以做到头像实时更新
        UserInfoEntry informations = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
        // The avatar is updated only when stored user info has a non-empty icon URL; otherwise the
        // current image stays.
        if (informations != null && !TextUtils.isEmpty(informations.openEyeIcon)) {
            imageLoader.displayImage(informations.openEyeIcon, openEyeImage, avatarOptions);
        }
    }

    RelativeLayout headerLayout;
    IconPageIndicator pageIndicator;
    ViewPager bannerPager;
    HorizontalListView roomServiceList;
    LinearLayout locationTipsLayout;
    TextView noMakeupServiceTip;
    LinearLayout benefitsLayout;
    CircleImageView openEyeImage;
    RelativeLayout haveAvatarLayout;
    LinearLayout noAvatarLayout;
    private TextView roomServiceMoreView;
    RelativeLayout errorLayout;
    BGARefreshLayout refreshLayout;
    ListView makeupListView;
    /**
     * Taken from the container in onCreateView and used for views, prefs and the receiver.
     */
    Context context;
    private View rootView;
    /**
     * Null until the first LocationHolder event, so the city-choice intents send error code 0 and
     * the default city name until a fix arrives.
     */
    private AMapLocation aMapLocation;
    private LocationHelper locationHelper;

    //获取一些绑定的view的实例
    private void initViews() {
        // Resets firstLoad, reads the saved city and the ids from prefs, binds the views, sets the
        // refresh delegate and builds the lesson adapter.
        firstLoad = true;
        savedCity = ShareSaveUtil.doGetString(context, "City", "");
        rootView.findViewById(R.id.test_in).setOnClickListener(this);
        avatarOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.img_default_user_head)
                .showImageForEmptyUri(R.mipmap.img_default_user_head)
                .showImageOnFail(R.mipmap.img_default_user_head)
                .cacheInMemory(true)
                .cacheOnDisc(true).build();
        imageLoader = ImageLoader.getInstance();
        userId = ShareSaveUtil.doGetUserID(context);
        casualMemberId = ShareSaveUtil.doGetCasualMemberId(context);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.layout_load_error);
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.refresh_layout_main_fragment);
        makeupListView = (ListView) rootView.findViewById(R.id.ListView_main_fragment);
        cityNameView = (TextView) rootView.findViewById(R.id.change_city_name);
        cityNameView.setOnClickListener(this);
        rootView.findViewById(R.id.error_page_reload).setOnClickListener(this);
        refreshLayout.setDelegate(this);
        // 设置下拉刷新和加载更多的风格
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true));

        // The adapter starts with the same list object; later reassignments of lessonList reach it
        // only through updateData.
        lessonAdapter = new MakeupLessonAdapter(context, (ArrayList<MakeupLessonEntry>) lessonList);
        screenWidth = DeviceUtil.doGetScreenWidth(context);
        screenHeight = DeviceUtil.doGetScreenHeight(context);
        // With no saved city, the text set in the layout stays.
        if (!TextUtils.isEmpty(savedCity))
            cityNameView.setText(savedCity);
    }

    TextView cityNameView;

    /**
     * Inflates the list header and binds its views. The header is added before setAdapter, because
     * older ListView versions refuse addHeaderView after an adapter is set.
     */
    private void initHeaderView() {
        View header = LayoutInflater.from(context).inflate(R.layout.headerview_mainfragment, null);
        locationFailLayout = (LinearLayout) header.findViewById(R.id.location_fail_layout);
        locationFailText = (TextView) header.findViewById(R.id.location_fail_tv);
        headerLayout = (RelativeLayout) header.findViewById(R.id.header_mainlayout);
        bannerPager = (ViewPager) header.findViewById(R.id.pager);
        pageIndicator = (IconPageIndicator) header.findViewById(R.id.indicator);
        roomServiceList = (HorizontalListView) header.findViewById(R.id.room_service_list);
        locationTipsLayout = (LinearLayout) header.findViewById(R.id.location_tips_layout);
        noMakeupServiceTip = (TextView) header.findViewById(R.id.no_makeup_service_tip);
        benefitsLayout = (LinearLayout) header.findViewById(R.id.benefits_layout);
        openEyeImage = (CircleImageView) header.findViewById(R.id.img_main_head);
        haveAvatarLayout = (RelativeLayout) header.findViewById(R.id.hava_avatar_layout);
        noAvatarLayout = (LinearLayout) header.findViewById(R.id.no_avatar_layout);
        courseInfoView = (MakeupCourseInfoView) header.findViewById(R.id.view_course_info);
        roomServiceMoreView = (TextView) header.findViewById(R.id.room_service_more);
        header.findViewById(R.id.face_info_layout).setOnClickListener(this);
        locationTipsLayout.setOnClickListener(this);
        roomServiceMoreView.setOnClickListener(this);
        makeupListView.addHeaderView(header);
        makeupListView.setAdapter(lessonAdapter);
    }


    /**
     * Takes a height in dp and converts it to pixels for the header layout.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
        params.height = DimenUtils.dp2px(getContext(), height);
        headerLayout.setLayoutParams(params);
    }

    /**
     * Creates one stretched ImageView per banner from the live bannerList, and gives every
     * indicator position the same icon.
     */
    class BannerPagerAdapter extends PagerAdapter implements IndicatorIconProvider {

        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The page key returned by instantiateItem is the view itself, so a view matches its
            // key only when they are the same object.
            return view.equals(obj);
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps the default POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild
            // existing pages; fresh content comes from the new adapter that initBannerPager
            // installs.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getActivity());
            // The grey background shows until the image loads, and FIT_XY stretches the image to
            // fill the page.
            imageView.setBackgroundColor(Color.parseColor("#b3b3b3"));
            imageView.setScaleType(ScaleType.FIT_XY);

            MainBannerEntity bannerEntity = bannerList.get(position);
            // Storing the entity in the tag lets the shared click code read the banner of the page
            // that was tapped.
            imageView.setTag(bannerEntity);
            imageView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    MainBannerEntity entity = (MainBannerEntity) v.getTag();
                    handleBannerPush(entity);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // bannerEntity.image must be non-null here, since its image URL is read without a
            // check.
            imageLoader.displayImage(bannerEntity.image.image, imageView, bannerOptions);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public int getIconResId(int index) {
            return R.drawable.ic_login_indicator;
        }
    }

    /**
     * Each call installs a new adapter and reattaches the indicator, so the indicator's icons
     * follow the new page count.
     */
    private void initBannerPager() {
        // 设置适配器
        bannerAdapter = new BannerPagerAdapter();
        bannerPager.setAdapter(bannerAdapter);
        // 关联ViewPager
        pageIndicator.setViewPager(bannerPager);
    }

    /**
     * The list passed in must be an ArrayList for the adapter cast. Tapping an item opens its link
     * together with its makeupId and the current city; an item with an empty link does nothing.
     */
    private void showRoomServices(final List<MakeupEntity> servicesList) {
        MakeupServiceAdapter adapter = new MakeupServiceAdapter(context, (ArrayList<MakeupEntity>) servicesList);
        roomServiceList.setAdapter(adapter);
        roomServiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MakeupEntity entity = servicesList.get(position);
                if (!TextUtils.isEmpty(entity.link)) {
                    openNativeUrl(entity.link, entity.makeupId, currentCity, "", "");
                }
            }
        });
    }

    LinearLayout locationFailLayout;
    TextView locationFailText;

    /**
     * 打开原生界面
     *
     * @param url 链接地址
     */

    final void openNativeUrl(String url, String id, String city, String currentFunction, String pagerType) {
        if (!TextUtils.isEmpty(url)) {
            String SoaId = ShareSaveUtil.doGetSoaID(getActivity());
            String memberId = TextUtils.isEmpty(SoaId) ? ShareSaveUtil.doGetCasualMemberId(getActivity()) : SoaId;
            Intent intent = new Intent(getActivity(), NativeActivity.class);
            intent.putExtra("nativeUrl", ConstantlyUtil.string2Unicode(url, memberId, city, currentFunction, pagerType));
            startActivity(intent);
        }
    }

    /**
     * Rebuilds the welfare row on each call. Each tile is (screen width − 10dp × (n − 1)) / n
     * wide; for example, a 1080 px screen with 3 items and 10dp = 30 px gives (1080 − 60) / 3 =
     * 340 px.
     */
    private void showWelfare(final List<MainWelfareEntity> welfareList) {
        benefitsLayout.removeAllViews();
        for (int i = 0; i < welfareList.size(); i++) {
            final MainWelfareEntity entity = welfareList.get(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((DeviceUtil.doGetScreenWidth(context) - DimenUtils.dp2px(context, 10.0f) * (welfareList.size() - 1)) / welfareList.size(), ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout benefitsLL = new LinearLayout(context);
            if (i != 0) {
                // Every tile except the first gets a left margin of 15 raw pixels, not dp.
                lp.setMargins(15, 0, 0, 0);
            }
            benefitsLL.setOrientation(LinearLayout.VERTICAL);//设置为垂直布局
            benefitsLL.setTag(entity.name);
            // The image inside a tile is screen width / n wide and 115dp high.
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(DeviceUtil.doGetScreenWidth(context) / welfareList.size(), DimenUtils.dp2px(context, 115.0f));
            ImageView imageView = new ImageView(getActivity());
            if (entity.image != null && !TextUtils.isEmpty(entity.image.image)) {
                imageLoader.displayImage(entity.image.image, imageView, bannerOptions);
                imageView.setScaleType(ScaleType.FIT_XY);
            }

            benefitsLL.addView(imageView, lp2);

            // 追加到benefitsLayout中
            benefitsLayout.addView(benefitsLL, lp);

            // The listener holds the fragment weakly and keeps the tile's own entity.
            benefitsLL.setOnClickListener(new WelfareClickListener(this, entity));
        }
    }

    /**
     * Opens the tile's link with the current city once tapped; a collected fragment, a null entity
     * or an empty link leads to nothing.
     */
    static class WelfareClickListener implements OnClickListener {
        WeakReference<MainFragment> fragmentRef;
        MainWelfareEntity entity;

        public WelfareClickListener(MainFragment fragment, MainWelfareEntity entity) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            MainFragment mainFragment = fragmentRef.get();
            if (mainFragment != null && entity != null) {
                if (!TextUtils.isEmpty(entity.link))
                    mainFragment.openNativeUrl(entity.link, "", mainFragment.currentCity, "", "");
            }
        }
    }


    /**
     * Turns a banner into a push-style map and hands it to MessageHelper.handlePush, which acts on
     * it. Each extra key gets a "push_" prefix, so extra {id: 7} becomes "push_id" → 7. The fixed
     * keys are written after the loop, so they overwrite any extra whose prefixed key has the same
     * name.
     */
    private void handleBannerPush(MainBannerEntity entity) {
        String userId = ShareSaveUtil.doGetUserID(getActivity());//保存的userId
        String SoaId = ShareSaveUtil.doGetSoaID(getActivity());//保存的soaId

        HashMap pushMap = new HashMap<>();
        for (Map.Entry entry : CollectionUtil.toMap(entity.extra).entrySet()) {
            pushMap.put("push_" + (String) entry.getKey(), entry.getValue());
        }
        pushMap.put("push_title", entity.title);
        pushMap.put("push_content", "");
        pushMap.put("push_timestamp", "");
        pushMap.put("push_type", String.valueOf(entity.type));
        pushMap.put("push_share_type", String.valueOf(entity.shareType));
        MessageHelper.handlePush(getActivity(), pushMap, userId, SoaId, true, null);
    }


    private void startBannerTimer() {
        // Stops any running timer first, so repeated index responses never stack timers.
        stopBannerTimer();
        bannerTimer = new Timer();
        // TimerTask.run executes on the Timer's background thread, so the task only posts message
        // 1 to the handler and the page change happens on the handler's thread.
        bannerTask = new BannerTimerTask(this);
        bannerTimer.schedule(bannerTask, BANNER_INTERVAL_MS, BANNER_INTERVAL_MS);
    }

    /**
     * Holds the fragment weakly; once the fragment is collected or has no handler, each tick does
     * nothing.
     */
    static class BannerTimerTask extends TimerTask {
        WeakReference<MainFragment> fragmentRef;

        BannerTimerTask(MainFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            MainFragment fragment = fragmentRef.get();
            if (fragment != null) {
                Handler handler = fragment.handler;
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * Cancels both the Timer and its task and clears the fields; does nothing when no timer is
     * running.
     */
    private void stopBannerTimer() {
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }

        if (bannerTask != null) {
            bannerTask.cancel();
            bannerTask = null;
        }
    }

    /**
     * Undoes what onCreate and onCreateView set up: the banner timer, the city receiver, the
     * EventBus registration and any open city dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopBannerTimer();
        context.unregisterReceiver(cityChangeReceiver);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (cityDialog != null) {
            cityDialog.dismiss();
        }
    }


    /**
     * Dispatches on view id. Both city views open ChoiceCityActivity with the shown city name, the
     * last location error code (0 with no fix) and the located city or the default name.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_page_reload://加载失败重新加载接口
                loadMainData(false);
                break;
            case R.id.face_info_layout://肤质测试
                MobclickAgent.onEvent(getActivity(), "Event_Home_Personal_Tailor_ID");
                startActivity(new Intent(getActivity(), MakeUpActivity.class));
                break;
            case R.id.change_city_name://选择城市
                MobclickAgent.onEvent(getActivity(), "Event_Home_Choosecity_ID");
                Intent change = new Intent(getActivity(), ChoiceCityActivity.class);
                change.putExtra("now_city_name", cityNameView.getText().toString());
                change.putExtra("error_code", aMapLocation != null ? aMapLocation.getErrorCode() : 0);
                change.putExtra("location_city", aMapLocation != null ? aMapLocation.getCity() : getResources().getString(R.string.default_cityname));
                startActivity(change);
                break;
            case R.id.test_in://测试入口
                Intent test = new Intent(getActivity(), NativeActivity.class);
                test.putExtra("nativeUrl", "http://t.app.example/makeup/integral/index");
                startActivity(test);
                break;
            case R.id.location_tips_layout://更换城市
                MobclickAgent.onEvent(getActivity(), "Event_Home_Exchangecity_ID");
                Intent intent = new Intent(getActivity(), ChoiceCityActivity.class);
                intent.putExtra("now_city_name", cityNameView.getText().toString());
                intent.putExtra("error_code", aMapLocation != null ? aMapLocation.getErrorCode() : 0);
                intent.putExtra("location_city", aMapLocation != null ? aMapLocation.getCity() : getResources().getString(R.string.default_cityname));
                startActivity(intent);
                break;
            case R.id.room_service_more://上门服务查看更多
                if (!TextUtils.isEmpty(moreLink)) {
                    openNativeUrl(moreLink, "", currentCity, "", "");
                    // The analytics event is logged only when a link exists and the page opens.
                    MobclickAgent.onEvent(getActivity(), "Event_Home_OnsideService_Title_More_ID");
                }
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadMainData(firstLoad);
        firstLoad = false;
    }

    /**
     * Returning true tells the layout that loading more has started; MakeupIndexCallback ends it
     * with endLoadingMore.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        loadMoreLessons();
        return true;
    }

    /**
     * The fix is stored under "LOCATION" whatever its error code. Code 0 with a city name adopts
     * the city and uploads it, while a fix with an empty city name returns before any view
     * changes. Error codes 4 and 12 show their own tip, and any other non-zero code only resets
     * the city name to the default.
     */
    public void onEventMainThread(LocationHolder event) {
        if (event != null) {
            // 获取定位信息
            aMapLocation = event.location;

            if (aMapLocation != null) {
                KVDao.doSetLocationValue("LOCATION", aMapLocation, userId);
                if (aMapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    String local = aMapLocation.getCity();//获取当前城市
                    if (TextUtils.isEmpty(local)) {
                        return;
                    }
                    applyLocatedCity(local);

                    // Coordinates are sent as decimal strings from Double.toString.
                    uploadLocation(local, Double.toString(aMapLocation.getLongitude()), Double.toString(aMapLocation.getLatitude()));

                } else {
                    //显示定位错误信息
                    switch (aMapLocation.getErrorCode()) {
                        case 4:
                            String location4 = getString(R.string.title_error_location_1);
                            showLocationError(location4);
                            break;
                        case 12:
                            String location = getString(R.string.title_error_location);
                            showLocationError(location);
                            break;
                    }

                    //显示默认城市
                    cityNameView.setText(getString(R.string.default_cityname));
                }
            }
        }
    }

    /**
     * When a saved city exists and differs from the fix, the user is asked in a dialog and a
     * preference flag is set. Otherwise the located city is adopted; for example, saved "" or
     * saved equal to the fix both adopt it at once.
     */
    private void applyLocatedCity(String local) {
        //本地保存的城市与定位的城市不同，则出现提示的对话框。
        if (!TextUtils.isEmpty(savedCity) && !savedCity.equals(local)) {
            //弹出对话框
            showCityMismatchDialog(local, savedCity);
            ShareSaveUtil.doEditBoolean(context, "city_different_dialog_dont_show", true);
        } else {
            // This equals local, since local came from the same aMapLocation.getCity() call.
            currentCity = aMapLocation.getCity();
            cityNameView.setText(currentCity);
            updateServiceAvailability();
        }
    }

    /**
     * The message is formatted with the located, cached and located city names, in that order, and
     * tapping outside does not close the dialog.
     */
    private void showCityMismatchDialog(String local, String cachedCity) {
        cityDialog = new ConfirmDialog(context, getString(R.string.dialog_no_same_city, local, cachedCity, local), new CityMismatchListener(this, cachedCity, local));

        if (!cityDialog.isShowing()) {
            cityDialog.show();
            cityDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * The service strip is shown only if some entry in cityList whose city equals currentCity
     * lists a service type with id 1. For example, currentCity "X" with X's types [{id 2}, {id 1}]
     * shows it, and a null or empty cityList hides it.
     */
    final void updateServiceAvailability() {
        boolean visible = false;
        //地址开放美颜
        if (cityList != null && cityList.size() > 0) {
            for (MainCityEntity cityEntity : cityList) {
                if (cityEntity.city.equals(currentCity)) {//用户定位城市
                    if (cityEntity.serviceType != null && cityEntity.serviceType.size() > 0) {
                        List<IdNameEntity> idNameEntities = cityEntity.serviceType;
                        for (IdNameEntity idNameEntity : idNameEntities) {
                            if (idNameEntity.id == 1) {//城市美妆服务可用
                                visible = true;
                                // This break leaves only the inner loop; the outer loop goes on,
                                // but visible stays true.
                                break;
                            }
                        }
                    }
                }
            }
        }
        setServiceVisible(visible);
    }

    /**
     * Registers the device with its hardware serial, push registration id, city and coordinates;
     * the reply may show a gold reward toast through GoldRewardCallback.
     */
    private void uploadLocation(String currentCity, String longitude, String latitude) {
        String deviceSerial = Build.SERIAL;
        String deviceToken = UmengRegistrar.getRegistrationId(getActivity());//获取友盟关于device的信息

        DeviceRegisterRequest request = new DeviceRegisterRequest(deviceSerial, deviceToken, currentCity, longitude, latitude, true);
        ResponseListener callback = new GoldRewardCallback(getActivity());
        NetworkManager.getInstance(getActivity()).sendRequest(request, callback);
    }

    /**
     * The no-service tip and the service list are always shown one at a time; the tip text is
     * refreshed with currentCity on every call.
     */
    private void setServiceVisible(boolean visible) {
        locationTipsLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        noMakeupServiceTip.setText(getResources().getString(R.string.tip_no_makeup_service, currentCity));
        roomServiceList.setVisibility(visible ? View.VISIBLE : View.GONE);

        lessonAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the tip and hides it after 3000 ms. The Handler belongs to the calling thread, the
     * main thread when called from onEventMainThread, and the task holds the fragment weakly.
     */
    private void showLocationError(String tips) {
        locationFailLayout.setVisibility(View.VISIBLE);
        locationFailText.setText(tips);
        new Handler().postDelayed(new DismissLocationTipTask(this), 3000);
    }


    static class DismissLocationTipTask implements Runnable {
        WeakReference<MainFragment> fragmentRef;

        DismissLocationTipTask(MainFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            MainFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.locationFailLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with request code 0 counts: the city comes from the "now_city_name"
        // extra, or the default name when that is empty, and the service strip is forced visible
        // without consulting cityList.
        Activity activity = getActivity();
        //城市有变动
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    currentCity = data.getStringExtra("now_city_name");
                    cityNameView.setText(TextUtils.isEmpty(currentCity) ? getString(R.string.default_cityname) : currentCity);
                    setServiceVisible(true);
                    break;
            }
        }
    }

    /**
     * Takes a chosen city from the event, shows it or the default name when it is empty, and
     * recomputes service availability against cityList.
     */
    public void onEventMainThread(StringHolder event) {
        if (event != null) {
            currentCity = event.value;
            cityNameView.setText(TextUtils.isEmpty(currentCity) ? getString(R.string.default_cityname) : currentCity);
            updateServiceAvailability();
        }
    }


    /**
     * Any broadcast with the registered action reloads the main data without creating a new
     * LocationHelper.
     */
    private class CityChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The list is made visible and the error page hidden before the reload, so a previous
            // load error no longer shows.
            refreshLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            loadMainData(false);
        }

    }


    private void showCourseInfo(List<MakeupIndexTypeListEntry> typeList) {
        // The course view is laid out only when there are exactly five types; with any other count
        // it keeps its earlier state, but the adapter is still notified.
        if (typeList != null && typeList.size() > 0 && typeList.size() == 5) {
            courseInfoView.setCourseData(context, userId, typeList);
            courseInfoView.initLayout(screenWidth, screenHeight);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, courseInfoView.getTotalHeight());
            courseInfoView.setLayoutParams(params);
            courseInfoView.postInvalidate();
        }
        lessonAdapter.notifyDataSetChanged();
    }

    /**
     * Created with the fragment, so it is bound to the looper of the thread that constructed the
     * fragment; BannerTimerTask posts message 1 to it.
     */
    Handler handler = new MainHandler(this);

    /**
     * On message 1 it moves the banner forward one page with animation, wrapping at the end: with
     * count 4 and current 3, (3 + 1) % 4 = 0 returns to the first page. With count 0 it stops the
     * timer instead.
     */
    static class MainHandler extends Handler {
        WeakReference<MainFragment> fragmentRef;

        MainHandler(MainFragment fragment) {
            this.fragmentRef = new WeakReference<MainFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (msg.what == 1) {
                    int currentItem = fragment.bannerPager.getCurrentItem();
                    int count = fragment.bannerAdapter.getCount();
                    if (count == 0) {
                        fragment.stopBannerTimer();
                        return;
                    }
                    fragment.bannerPager.setCurrentItem((currentItem + 1) % count, true);
                }
            }
        }
    }


}
