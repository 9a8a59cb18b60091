/*
 * Builds the personal customisation home screen as a pull-to-refresh list: the header shows the
 * matched artificer, constellation and luck colour, mirror score, makeup bag total, and horizontal
 * rows of lessons, cosmetics and favourites, and the footer shows two banners. Loading starts in
 * initViews and runs again on pull-down or on a CustomiseRefreshEvent; requestIndex sends one
 * index request. IndexCallback fills the lesson, cosmetic and favourite rows and the information
 * list adapter, then hands the rest to bindIndex for the header cards and banners. The shared
 * ConstantUtil.isDoCustomise flag is read when the view is built and rewritten by responses, and
 * it decides whether the not-customised tips layout shows. One onClick switch routes every tap to
 * login, camera, consult, detail or banner handling.
 */
package com.selderia.makeup.fragment.V260Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.amap.api.location.AMapLocation;
import com.selderia.common.util.ListUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.MakeUpDetailNewActivity;
import com.selderia.makeup.activity.MyFavoriteMakeUpActivity;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.activity.V250Activity.BagsCosmeticDetailActivity;
import com.selderia.makeup.activity.V250Activity.MakeUpHomeActivity;
import com.selderia.makeup.activity.V260Activity.CustomiseArtificerActivity;
import com.selderia.makeup.activity.V260Activity.CustomiseBrandTwoActivity;
import com.selderia.makeup.activity.V260Activity.CustomisePointPhotoActivity;
import com.selderia.makeup.activity.V260Activity.FavoriteInformationActivity;
import com.selderia.makeup.activity.mirror.MirrorActivity;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;
import com.selderia.makeup.beans.technician.ArtificerInfoEntry;
import com.selderia.makeup.beans.v250Beans.CosmeticsMapEntity;
import com.selderia.makeup.beans.v250Beans.TagEntity;
import com.selderia.makeup.beans.v260Beans.BannerActivityEntity;
import com.selderia.makeup.beans.v260Beans.CustomiseIndex;
import com.selderia.makeup.beans.v260Beans.MakeupRepositoryEntity;
import com.selderia.makeup.consult.QuestionActivity;
import com.selderia.makeup.consult.TechnicianDetailActivity;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.dialog.FeatureDialog;
import com.selderia.makeup.event.ArtificerInfoHolder;
import com.selderia.makeup.event.CustomiseRefreshEvent;
import com.selderia.makeup.imagePicker.CameraLauncher;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.service.PrivateOrderIndexRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.MessageHelper;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.PieChartView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description:专属定制自定义的Fragment
 */
public class CustomiseFragment extends Fragment implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Tips layout shown while the user has no private order; initViews, requestIndex,
     * IndexCallback and bindIndex all toggle it.
     */
    private RelativeLayout nonCustomiseTipsLayout;

    //头布局view
    private TextView moreInformationText;
    private TextView moreFavoriteText;
    private TextView nonMakeupBagsTipsText;//暂无化妆包
    private RelativeLayout informationLayout; // 出现资讯布局
    private RelativeLayout favoriteTitleLayout; // 我的彩妆的头布局
    private LinearLayout allAttentionLayout;//出现我的关注布局
    /**
     * beatRateText shows monthCostRatio exactly as sent; sumPriceText shows sumPrice truncated to
     * a whole number.
     */
    private TextView beatRateText,sumPriceText;
    private TextView editCosmeticBrandText;
    private ImageView artificerHeadImage;
    private TextView artificerNameText;
    private TextView goToConsultText;
    private TextView constellationText;
    private RatingBar ratingBar;
    /**
     * Drawn with the single luckColorValueHex colour; tapping it opens FeatureDialog only after an
     * index with a systemTime has been bound.
     */
    private PieChartView luckColorChart;
    /**
     * hadCustomiseLayout and nonCustomiseLayout swap between VISIBLE and INVISIBLE, so the mirror
     * card keeps its space in either state.
     */
    private LinearLayout hadCustomiseLayout;
    private CircleImageView mirrorActionImage;
    private ImageView mirrorFaceImage;
    private ImageView limitTimeFreeImage;
    /**
     * Filled only when the index carries both a mirror score and a mirror activity.
     */
    private TextView mirrorActionText,mirrorScoreText,mirrorDateText;
    private TextView whoseBagsText;

    //尾布局view
    private ImageView bannerOneImage;
    private ImageView bannerTwoImage;

    private BGARefreshLayout refreshLayout;
    private LoadingDialog loadingDialog;

    private UserInfoEntry userInfo;

    /**
     * Next position to show in activityList; bindIndex moves it on for each response, so repeated
     * refreshes rotate through the banners. The value survives between refreshes because the
     * fragment holds it.
     */
    private int bannerOneIndex;
    /**
     * Same rotation position, kept for activityList2.
     */
    private int bannerTwoIndex;

    private RecyclerView makeupRecyclerView;
    private RecyclerView cosmeticRecyclerView;
    private RecyclerView favoriteRecyclerView;

    //数据
    private ListView customiseListView;
    private View blurLayout;
    LinearLayout nonCustomiseLayout;
    LinearLayout haveBagsLayout;

    //imageLoader
    private DisplayImageOptions imageOptions;
    /**
     * Read once per view creation; its city goes into every index request sent from this fragment.
     */
    private AMapLocation location;
    /**
     * Last index bound by bindIndex; the luck colour click reads it, and it stays null until the
     * first private-order response arrives.
     */
    private CustomiseIndex customiseIndex;
    /**
     * Banner entries currently on screen, read by the banner click cases; each stays null until
     * its activity list arrives.
     */
    private BannerActivityEntity bannerOneEntity;
    private BannerActivityEntity bannerTwoEntity;
    /**
     * Set only through bindArtificer; while it is null, the consult and artificer detail clicks do
     * nothing.
     */
    private ArtificerInfoEntry artificer;
    /**
     * Backs the information rows of the list body; initHeader creates it with no data and
     * responses feed it through setEntities.
     */
    RepositoryAdapter makeupAdapter;
    /**
     * Replaced on each private-order response, including with a null or empty list, which empties
     * the information rows.
     */
    private List<MakeupRepositoryEntity> repositoryEntities;
    View favoriteLineView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both onEventMainThread handlers
        // receive events for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View customiseView =inflater.inflate(R.layout.fragment_customise,container,false);
        // initViews also sends the first index request, so it binds every view the callback
        // touches.
        initViews(customiseView);
        return customiseView;
    }

    private void initViews(View view) {
        // Created before requestIndex runs, because requestIndex shows it whenever a user id
        // exists.
        loadingDialog = new LoadingDialog(getActivity(), R.mipmap.loadingw);


        blurLayout = view.findViewById(R.id.blur_layout);
        // Looked up before initHeader and initFooter, which attach their views to this list.
        customiseListView = (ListView) view.findViewById(R.id.customise_listview);

        view.findViewById(R.id.start_to_customise).setOnClickListener(this);
        view.findViewById(R.id.test).setOnClickListener(this);
        view.findViewById(R.id.start_customise).setOnClickListener(this);

        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        // A pull-down calls onBGARefreshLayoutBeginRefreshing, which repeats requestIndex.
        refreshLayout.setDelegate(this);

        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshViewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);


        nonCustomiseTipsLayout = (RelativeLayout) view.findViewById(R.id.layout_non_customise_tips);

        // Shared by all three adapters: the placeholder shows while loading, for an empty URI and
        // on failure, and images are cached both in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_place_holder)
                .showImageForEmptyUri(R.drawable.bg_place_holder)
                .showImageOnFail(R.drawable.bg_place_holder)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // A null result here makes requestIndex fall back to its fixed default city.
        location = KVDao.doGetLocationEntity("LOCATION", ShareSaveUtil.doGetUserID(getActivity()));

        //为listview添加头尾
        initHeader();
        // Header and footer must both exist before the request below, because its callback writes
        // to views in each.
        initFooter();

        //数据请求
        requestIndex();

        //判断是否做过定制，显示定制布局
        if(ConstantUtil.isDoCustomise){
            // The flag holds its value from the last response in this process, so the tips layout
            // starts in that state until the new response corrects it.
            nonCustomiseTipsLayout.setVisibility(View.GONE);
        }else{
            nonCustomiseTipsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @Description 初始化尾布局
     */
    private void initFooter() {
        // Footer with the two advertising banners, placed below every information row.
        View footerView =LayoutInflater.from(getActivity()).inflate(R.layout.footerview_customise_fragment,null);
        bannerOneImage = (ImageView) footerView.findViewById(R.id.customise_banner_one);
        bannerTwoImage = (ImageView) footerView.findViewById(R.id.customise_banner_two);
        // Both banners take the screen width minus the margin, with half that as height; for a
        // 1080-pixel screen and a 60-pixel margin each banner is 1020 by 510.
        int screenWitch = DeviceUtil.doGetScreenWidth(getActivity());
        int distance = DeviceUtil.Dp2Px(getActivity(),20);
        ViewGroup.LayoutParams oneParams = bannerOneImage.getLayoutParams();
        oneParams.height = (screenWitch-distance)/2;
        oneParams.width = screenWitch - distance;
        bannerOneImage.setLayoutParams(oneParams);

        ViewGroup.LayoutParams twoParams = bannerTwoImage.getLayoutParams();
        twoParams.height = (screenWitch-distance)/2;
        twoParams.width = screenWitch - distance;
        bannerTwoImage.setLayoutParams(twoParams);

        // Both banners share the fragment's onClick, which tells them apart by view id.
        bannerOneImage.setOnClickListener(this);
        bannerTwoImage.setOnClickListener(this);

        customiseListView.addFooterView(footerView);

    }

    /**
     * @Description 初始化头布局
     */
    private void initHeader() {
        // Header holding every card above the information list; its views are kept in fields
        // because later responses and events update them.
        final View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.headerview_customise_fragment,null);
        makeupRecyclerView = (RecyclerView) headerView.findViewById(R.id.customise_makeup_rv);
        cosmeticRecyclerView = (RecyclerView) headerView.findViewById(R.id.customise_cosmetic_rv);
        favoriteRecyclerView = (RecyclerView) headerView.findViewById(R.id.my_favorite_rv);

        editCosmeticBrandText = (TextView) headerView.findViewById(R.id.edit_cosmetic_brand);

        editCosmeticBrandText.setOnClickListener(this);

        // Each RecyclerView gets its own LayoutManager, since one manager cannot serve two lists;
        // all three rows scroll horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        makeupRecyclerView.setLayoutManager(layoutManager);

        LinearLayoutManager cosmeticManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        cosmeticRecyclerView.setLayoutManager(cosmeticManager);

        LinearLayoutManager favoriteManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        favoriteRecyclerView.setLayoutManager(favoriteManager);

        // The whole artificer card opens the artificer detail screen; only the consult text inside
        // it opens the consult screen.
        headerView.findViewById(R.id.layout_about_artificer).setOnClickListener(this);

        //定制头布局
        limitTimeFreeImage = (ImageView) headerView.findViewById(R.id.limit_time_free);
        favoriteTitleLayout = (RelativeLayout) headerView.findViewById(R.id.layout_favorite_makeup_title);
        allAttentionLayout = (LinearLayout) headerView.findViewById(R.id.layout_all_attention);
        favoriteLineView = headerView.findViewById(R.id.favorite_rv_view_line);

        artificerHeadImage = (ImageView) headerView.findViewById(R.id.img_artificer_head);
        artificerNameText = (TextView) headerView.findViewById(R.id.artificer_name);
        ratingBar = (RatingBar) headerView.findViewById(R.id.rating_bar);
        goToConsultText = (TextView) headerView.findViewById(R.id.go_to_consult);
        goToConsultText.setOnClickListener(this);

        informationLayout = (RelativeLayout) headerView.findViewById(R.id.layout_information_layout);
        hadCustomiseLayout = (LinearLayout) headerView.findViewById(R.id.had_customise_layout);
        nonCustomiseLayout = (LinearLayout) headerView.findViewById(R.id.non_customise_layout);
        headerView.findViewById(R.id.layout_mirror_about).setOnClickListener(this);
        headerView.findViewById(R.id.layout_makeup_bags).setOnClickListener(this);
        mirrorActionImage = (CircleImageView) headerView.findViewById(R.id.mirror_action_img);
        mirrorActionText = (TextView) headerView.findViewById(R.id.mirror_action_txt);
        mirrorScoreText = (TextView) headerView.findViewById(R.id.mirror_score);
        mirrorDateText = (TextView) headerView.findViewById(R.id.mirror_date);
        mirrorFaceImage = (ImageView) headerView.findViewById(R.id.mirror_face);
        moreInformationText = (TextView) headerView.findViewById(R.id.more_information);
        moreInformationText.setOnClickListener(this);
        moreFavoriteText = (TextView) headerView.findViewById(R.id.more_favorite);
        moreFavoriteText.setOnClickListener(this);
        nonMakeupBagsTipsText = (TextView) headerView.findViewById(R.id.non_makeup_bags_tips);
        haveBagsLayout = (LinearLayout) headerView.findViewById(R.id.layout_have_bags);
        whoseBagsText = (TextView) headerView.findViewById(R.id.whose_makeup_bags);
        beatRateText = (TextView) headerView.findViewById(R.id.beat_rate);
        sumPriceText = (TextView) headerView.findViewById(R.id.makeup_bags_sum_price);
        constellationText = (TextView) headerView.findViewById(R.id.constellationName);
        luckColorChart = (PieChartView) headerView.findViewById(R.id.luck_color_img);
        // Set up here, before any response can call setColors from bindIndex.
        luckColorChart.init(getActivity(),20,20);
        luckColorChart.setOnClickListener(this);
        customiseListView.addHeaderView(headerView);
        // repositoryEntities is still null at this point, so getCount returns 0 and the list shows
        // only its header and footer until a response arrives.
        makeupAdapter =new RepositoryAdapter(getActivity(),repositoryEntities);
        customiseListView.setAdapter(makeupAdapter);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // User info is read again on every click, so logins and profile changes made on other
        // screens are picked up.
        userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY","KVDAOID");
        switch (v.getId()){
            /**
             * 开始定制
             */
            case R.id.start_customise:
                //友盟统计开始专属定制
                DataUtil.getInstance().doStatistic(getActivity(), "Event_Personal_Tailor_Guide_1_ID", null);
                // A logged-out user goes to login with isNeedReturn set. A logged-in user without
                // a stored open-eye portrait goes to the camera; otherwise that portrait is loaded
                // and reused.
                if (ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false) == false) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    startActivity(intent);
                }else{
                    if(userInfo == null || TextUtils.isEmpty(userInfo.openEyePortrait)){
                        openImagePicker();
                    }else {
                        // The portrait loads at 640 by 640; PhotoLoadingListener saves it and then
                        // opens the point-photo screen.
                        ImageSize size = new ImageSize(640, 640);
                        ImageLoader.getInstance().loadImage(userInfo.openEyePortrait, size, new PhotoLoadingListener(getActivity()));
                    }
                }
                break;

            /**
             * 跳转到灵感资讯
             */
            case R.id.more_information:
                startActivity(new Intent(getActivity(), FavoriteInformationActivity.class));
                break;
            /**
             * 跳转到咨询
             */
            case R.id.go_to_consult:
                // Needs a bound artificer; cardType 0 goes with the artificer's id, name, stage
                // name and portrait.
                if (artificer != null) {
                    intent = new Intent(getActivity(), QuestionActivity.class);
                    intent.putExtra("cardType", 0);
                    intent.putExtra("soaArtificerId", artificer.soaArtificerId);
                    intent.putExtra("soaArtificerName", artificer.name);
                    intent.putExtra("soaArtificerNickName", artificer.stageName);
                    intent.putExtra("soaArtificerHead", artificer.portrait);
                    startActivity(intent);
                }

                break;
            /**
             * 定制课程图片标签进入
             */
            case R.id.start_to_customise:
                startActivity(new Intent(getActivity(), CustomiseArtificerActivity.class));
                break;
            /**
             * 更多彩妆收藏，进入收藏界面
             */
            case R.id.more_favorite:
                startActivity(new Intent(getActivity(), MyFavoriteMakeUpActivity.class));
                break;
            /**
             * 定制资讯banner的图片
             */
            case R.id.customise_banner_one:
                // Acts only once bindIndex has chosen a banner entry; the click is dispatched as a
                // push message and logged with the banner title.
                if (bannerOneEntity != null) {
                    handleBannerClick(bannerOneEntity);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Title", bannerOneEntity.title);
                    DataUtil.getInstance().doStatistic(getActivity(), "Event_Ad_Position_2_ID",map);
                }
                break;
            /**
             * 定制资讯banner的图片
             */
            case R.id.customise_banner_two:
                // Same as the first banner, but logged under a different event id.
                if (bannerTwoEntity != null) {
                    handleBannerClick(bannerTwoEntity);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Title", bannerTwoEntity.title);
                    DataUtil.getInstance().doStatistic(getActivity(), "Event_Ad_Position_3_ID",map);
                }
                break;
            /**
             * 定制首页的底部技师跳转到技师界面
             */
            case R.id.layout_about_artificer:
                // Does nothing until an artificer has been bound from a response or an
                // ArtificerInfoHolder event.
                if (artificer != null) {
                    Intent detailIntent = new Intent(getActivity(), TechnicianDetailActivity.class);
                    detailIntent.putExtra("soaArtificerId", artificer.soaArtificerId);
                    startActivity(detailIntent);
                }
                break;
            /**
             * 编辑化妆品品牌
             */
            case R.id.edit_cosmetic_brand:
                startActivity(new Intent(getActivity(), CustomiseBrandTwoActivity.class));
                break;
            /**
             * 魔镜
             */
            case R.id.layout_mirror_about:
                // The mirror and makeup bag cards both require login first and send the user to
                // login with isNeedReturn otherwise.
                if (!ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), MirrorActivity.class);
                    startActivity(intent);
                }
                break;
            /**
             * 化妆包
             */
            case R.id.layout_makeup_bags:
                if (!ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), MakeUpHomeActivity.class);
                    // The nickname extra is added only when user info is stored; otherwise the bag
                    // screen opens without it.
                    if (userInfo != null) {
                        intent.putExtra(ConstantUtil.USER_NAME, userInfo.nickname);
                    }
                    startActivity(intent);
                }
                break;
            /**
             * 点击好运色弹出详情对话框
             */
            case R.id.luck_color_img:
                // Both checks are needed: customiseIndex is null before the first private-order
                // response, and the dialog takes systemTime together with the summary, colour and
                // constellation.
                if (customiseIndex != null){
                    if (customiseIndex.systemTime != null){
                        new FeatureDialog(getActivity(),customiseIndex.systemTime,customiseIndex.summary,customiseIndex.luckColorValueHex,customiseIndex.constellationName).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 加载最新数据
        requestIndex();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false keeps the layout out of the load-more state; this screen loads
        // everything in one index request.
        return false;
    }

    /**
     * Handles the index response. The weak reference lets a finished activity be collected; when
     * it is gone, no view is touched, including the loading dialog and the refresh indicator.
     */
    private class IndexCallback implements ResponseListener<Boolean> {
        WeakReference<Activity> activityRef;

        public IndexCallback(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(NetResponse response, Boolean isOnline, NetError error) {
            Activity activity = activityRef.get();
            if (activity != null) {
                if (isOnline) {
                    // A successful response can still carry a null result, in which case only the
                    // blur layer is removed below.
                    CustomiseIndex customiseIndex = (CustomiseIndex) response.getResult();
                    if(customiseIndex!=null){
                        // Only an isPrivateOrder of true fills the screen; null or false resets
                        // the shared flag and shows the tips instead.
                        if(customiseIndex.isPrivateOrder!=null &&customiseIndex.isPrivateOrder){
                            ConstantUtil.isDoCustomise = true;
                            nonCustomiseTipsLayout.setVisibility(View.GONE);
                            bindIndex(customiseIndex);
                            if(customiseIndex.recommendCourseList!=null){
                                // The lesson and cosmetic rows get a new adapter on each response;
                                // a null list leaves the previous adapter and rows in place.
                                makeupRecyclerView.setAdapter(new LessonAdapter(activity,customiseIndex.recommendCourseList));
                            }
                            // Both branches replace the adapter data, so a null or empty list
                            // clears old rows; the information heading shows only for a non-empty
                            // list.
                            if (customiseIndex.repositoryEntityList != null && customiseIndex.repositoryEntityList.size() > 0){
                                repositoryEntities =customiseIndex.repositoryEntityList;
                                makeupAdapter.setEntities(repositoryEntities);
                                informationLayout.setVisibility(View.VISIBLE);
                            }else {
                                repositoryEntities =customiseIndex.repositoryEntityList;
                                makeupAdapter.setEntities(repositoryEntities);
                                informationLayout.setVisibility(View.GONE);
                            }
                            if(customiseIndex.attentionCosmeticsSeriesList!=null){
                                cosmeticRecyclerView.setAdapter(new CosmeticAdapter(activity,customiseIndex.attentionCosmeticsSeriesList));
                            }
                            // The favourite row, its divider, its title and the more link appear
                            // together only for a non-empty favourite list.
                            if (customiseIndex.favoriteCourseList != null && customiseIndex.favoriteCourseList.size() > 0){
                                favoriteRecyclerView.setVisibility(View.VISIBLE);
                                favoriteLineView.setVisibility(View.VISIBLE);
                                favoriteRecyclerView.setAdapter(new LessonAdapter(activity,customiseIndex.favoriteCourseList));
                                moreFavoriteText.setVisibility(View.VISIBLE);
                                favoriteTitleLayout.setVisibility(View.VISIBLE);
                            }else {
                                favoriteRecyclerView.setVisibility(View.GONE);
                                favoriteLineView.setVisibility(View.GONE);
                                moreFavoriteText.setVisibility(View.GONE);
                                favoriteTitleLayout.setVisibility(View.GONE);
                            }
                            // The attention section shows when either list has entries; for
                            // example, no information rows but two favourite lessons still shows
                            // it.
                            if(customiseIndex.repositoryEntityList != null && customiseIndex.repositoryEntityList.size() > 0 || (customiseIndex.favoriteCourseList != null && customiseIndex.favoriteCourseList.size() > 0) ){
                                allAttentionLayout.setVisibility(View.VISIBLE);
                            }else {
                                allAttentionLayout.setVisibility(View.GONE);
                            }
                        }else {
                            ConstantUtil.isDoCustomise = false;
                            nonCustomiseTipsLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // The blur layer is removed after any successful response, even one with a
                    // null result or without a private order.
                    blurLayout.setVisibility(View.GONE);
                } else {
                    // On failure the current content stays on screen and only an error toast is
                    // shown.
                    PrintUtil.showErrorToast(activity, error);
                }
                // Runs for both outcomes, so neither the dialog nor the pull-down indicator stays
                // up while the activity is alive.
                loadingDialog.dismissLoading();
                refreshLayout.endRefreshing();
            }

        }
    }

    /**
     * Copies one index into the header and footer views and stores it for the luck colour dialog.
     * Each block checks its own fields, so a missing field leaves that view as it was or hides its
     * card.
     */
    private void bindIndex(CustomiseIndex customiseIndex) {
        this.customiseIndex = customiseIndex;
        // Keeps the shared flag and tips layout in step with this index; a null isPrivateOrder
        // leaves both unchanged.
        if(customiseIndex.isPrivateOrder!=null){
            ConstantUtil.isDoCustomise = customiseIndex.isPrivateOrder;
            if(ConstantUtil.isDoCustomise){
                nonCustomiseTipsLayout.setVisibility(View.GONE);
            }else{
                nonCustomiseTipsLayout.setVisibility(View.VISIBLE);
            }
        }
        if(customiseIndex.artificer != null){
            bindArtificer(customiseIndex.artificer);
        }
        if (!TextUtils.isEmpty(customiseIndex.constellationName)) {
            constellationText.setText(customiseIndex.constellationName);
        }
        // The limited-time-free badge shows only when the index reports at least one consult card.
        if(customiseIndex.consultCardNum != null && customiseIndex.consultCardNum > 0){
            limitTimeFreeImage.setVisibility(View.VISIBLE);
        }else {
            limitTimeFreeImage.setVisibility(View.GONE);
        }
        if (customiseIndex.luckColorValueHex != null){
            // A one-element array, so the chart is drawn in a single colour.
            int[] colors = {customiseIndex.luckColorValueHex};
            luckColorChart.setColors(colors);
        }
        if (!TextUtils.isEmpty(customiseIndex.monthCostRatio)){
            beatRateText.setText(""+customiseIndex.monthCostRatio);
        }
        // Shows the bag total without decimals, e.g. 123.9 is shown as 123, and swaps the
        // empty-bag tip for the bag details; a null or zero total shows the tip.
        if(customiseIndex.sumPrice != null &&customiseIndex.sumPrice > 0){
            Double sum = customiseIndex.sumPrice;
            sumPriceText.setText(""+(new Double(sum).intValue()));
            nonMakeupBagsTipsText.setVisibility(View.GONE);
            haveBagsLayout.setVisibility(View.VISIBLE);
        }else{
            nonMakeupBagsTipsText.setVisibility(View.VISIBLE);
            haveBagsLayout.setVisibility(View.GONE);
        }
        // A logged-out user sees a generic caption, and a logged-in user sees their nickname; if
        // no user info is stored, the previous text stays.
        if (!ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)) {
            whoseBagsText.setText("你的化妆包");
        } else {
            userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY","KVDAOID");
            if (userInfo != null) {
                whoseBagsText.setText(userInfo.nickname + "的化妆包");
            }
        }
        // The mirror card needs both a score and an activity; otherwise the not-customised variant
        // shows in its place.
        if (customiseIndex.witchMirrorScore != null && customiseIndex.mirrorActivity != null) {
            hadCustomiseLayout.setVisibility(View.VISIBLE);
            nonCustomiseLayout.setVisibility(View.INVISIBLE);
            if (customiseIndex.mirrorActivity.privateOrderIcon != null && !TextUtils.isEmpty(customiseIndex.mirrorActivity.privateOrderIcon.image))
                ImageLoader.getInstance().displayImage(customiseIndex.mirrorActivity.privateOrderIcon.image,mirrorActionImage);

            if (!TextUtils.isEmpty(customiseIndex.mirrorActivity.name))
                mirrorActionText.setText(customiseIndex.mirrorActivity.name);

            if (customiseIndex.witchMirrorScore.score != null){
                // One decimal place, e.g. 85.26 is shown as 85.3.
                DecimalFormat df = new DecimalFormat("0.0");
                String scoreNum = df.format(customiseIndex.witchMirrorScore.score);
                mirrorScoreText.setText(""+scoreNum);
                // Face icon bands: above 80 is high, below 70 is low, and 70 to 80 inclusive is
                // middle, so 80 itself is middle.
                if (customiseIndex.witchMirrorScore.score > 80){
                    mirrorFaceImage.setImageResource(R.mipmap.icon_mirror_high_score);
                }else if (customiseIndex.witchMirrorScore.score < 70){
                    mirrorFaceImage.setImageResource(R.mipmap.icon_mirror_low_score);
                }else {
                    mirrorFaceImage.setImageResource(R.mipmap.icon_mirror_middle_score);
                }
            }
            if (customiseIndex.witchMirrorScore.uploadTime != null)
                mirrorDateText.setText(DateUtils.formatCommonTime(0,customiseIndex.witchMirrorScore.uploadTime));
        }else {
            nonCustomiseLayout.setVisibility(View.VISIBLE);
            hadCustomiseLayout.setVisibility(View.INVISIBLE);
        }
        //控制banner广告
        if(customiseIndex.activityList!=null && customiseIndex.activityList.size()>0){
            bannerOneImage.setVisibility(View.VISIBLE);
            if(customiseIndex.activityList.size() >bannerOneIndex){
                bannerOneEntity = customiseIndex.activityList.get(bannerOneIndex);
                ImageLoader.getInstance().displayImage(customiseIndex.activityList.get(bannerOneIndex).image.image,bannerOneImage);
                bannerOneIndex++;
            }else{
                bannerOneIndex =0;
                bannerOneEntity = customiseIndex.activityList.get(bannerOneIndex);
                ImageLoader.getInstance().displayImage(customiseIndex.activityList.get(bannerOneIndex).image.image,bannerOneImage);
            }
        }else{
            // With no entries the banner is hidden, and bannerOneEntity keeps its last value.
            bannerOneImage.setVisibility(View.GONE);
        }
        if(customiseIndex.activityList2!=null && customiseIndex.activityList2.size()>0){
            bannerTwoImage.setVisibility(View.VISIBLE);
            if(customiseIndex.activityList2.size() >bannerTwoIndex){
                bannerTwoEntity = customiseIndex.activityList2.get(bannerTwoIndex);
                ImageLoader.getInstance().displayImage(customiseIndex.activityList2.get(bannerTwoIndex).image.image,bannerTwoImage);
                bannerTwoIndex++;
            }else{
                bannerTwoIndex =0;
                bannerTwoEntity = customiseIndex.activityList2.get(bannerTwoIndex);
                ImageLoader.getInstance().displayImage(customiseIndex.activityList2.get(bannerTwoIndex).image.image,bannerTwoImage);
            }
        }else{
            bannerTwoImage.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a banner into push parameters and hands them to MessageHelper.handlePush together with
     * the stored user id and soa id.
     */
    private void handleBannerClick(BannerActivityEntity entity) {
        String userId = ShareSaveUtil.doGetUserID(getActivity());
        String soaId = ShareSaveUtil.doGetSoaID(getActivity());
        HashMap params = new HashMap<>();
        // Every extra entry is copied under its key prefixed with push_, so a key k becomes
        // push_k; title and type are then added as push_title and push_type.
        Map extraMap = ListUtil.toMap(entity.extra);
        Iterator iter = extraMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            params.put("push_" + key, val);
        }
        params.put("push_title", entity.title);
        params.put("push_type", String.valueOf(entity.type));
        MessageHelper.handlePush(getActivity(), params, userId, soaId, true, null);
    }

    /**
     * Starts a capture through CameraLauncher; this fragment does not handle the capture result
     * itself.
     */
    private void openImagePicker() {
        CameraLauncher launcher = new CameraLauncher();
        launcher.startCapture(getActivity(), true);
    }

    /**
     * Waits for the stored open-eye portrait to finish loading. A weak activity reference is used
     * so a closed screen is not kept alive or navigated from.
     */
    private class PhotoLoadingListener extends SimpleImageLoadingListener {
        WeakReference<Activity> activityRef;

        public PhotoLoadingListener(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        Bitmap bitmap = null;

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            Activity activity = activityRef.get();
            if (activity != null) {
                bitmap = loadedImage;
                if (bitmap != null) {
                    // Written to the fixed name takeTemp.jpg under BitmapUtil.mSDCardImagePath
                    // before the point-photo screen starts, with flags marking an open-eye photo
                    // and a returning user.
                    BitmapUtil.doSaveBitmap(bitmap, BitmapUtil.mSDCardImagePath + "takeTemp.jpg");
                    Intent pointIntent = new Intent(getActivity(), CustomisePointPhotoActivity.class);
                    pointIntent.putExtra("isOpenEye", true);
                    pointIntent.putExtra(ConstantUtil.isOldUser, true);
                    startActivity(pointIntent);
                }
            }
        }
    }

    /**
     * Sends the index request for the stored user and city, or, with no user id, resets the
     * overlays without sending anything.
     */
    private void requestIndex() {
        userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY","KVDAOID");
        // Fixed default city, used when no location was stored.
        String cityName = "北京市";
        if(location!=null){
            cityName = location.getCity();
        }
        String userId = ShareSaveUtil.doGetUserID(getActivity());
        // Without a stored user id nothing is sent: the tips and blur layers are hidden and any
        // running pull-down is ended, so the plain layout shows.
        if(TextUtils.isEmpty(userId)) {
            nonCustomiseTipsLayout.setVisibility(View.GONE);
            blurLayout.setVisibility(View.GONE);
            refreshLayout.endRefreshing();
        }else{
            loadingDialog.show();
            PrivateOrderIndexRequest request = new PrivateOrderIndexRequest(userId, cityName);
            // The callback holds the activity only weakly, so a response arriving after the screen
            // closes changes nothing.
            NetworkManager.getInstance(getActivity()).sendRequest(request, new IndexCallback(getActivity()));
        }
    }

    /**
     * Stores the artificer for the consult and detail clicks and fills its card; empty fields keep
     * the previous text and image.
     */
    private void bindArtificer(ArtificerInfoEntry artificer) {
        if (artificer != null) {
            this.artificer = artificer;
            if (!TextUtils.isEmpty(artificer.portrait)) {
                ImageLoader.getInstance().displayImage(artificer.portrait, artificerHeadImage);
            }
            if (!TextUtils.isEmpty(artificer.stageName)) {
                artificerNameText.setText(artificer.stageName);
            }

            // Whole scores are used as they are, and any fraction becomes a half star: 4.0 gives
            // 4, 4.3 and 4.8 both give 4.5. A zero score leaves the rating bar unchanged.
            if (artificer.score != 0) {
                double scoreAfterRound;
                if (artificer.score % 1 == 0){
                    scoreAfterRound = artificer.score;
                }else {
                    double positive = Math.floor(artificer.score);
                    scoreAfterRound = positive + 0.5;
                }

                ratingBar.setRating((float) scoreAfterRound);
            }
        }
    }

    //刷新定制数据
    public void onEventMainThread(CustomiseRefreshEvent refreshEvent) {
        // EventBus calls methods named onEventMainThread on the main thread, so the request and
        // the view updates start there.
        if (refreshEvent != null) {
            requestIndex();
        }
    }

    //刷新技师数据
    public void onEventMainThread(ArtificerInfoHolder infoHolder) {
        // Lets another screen push a changed artificer into the card without reloading the whole
        // index.
        if (infoHolder != null) {
            ArtificerInfoEntry artificer = infoHolder.artificerInfo;
            if (artificer != null) {
                bindArtificer(artificer);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * @Description 资讯列表
     */
    class RepositoryAdapter extends BaseAdapter {
        /**
         * Holds the information rows shown in the list body below the header.
         */
        private Context context;
        ImageLoader imageLoader;
        private List<MakeupRepositoryEntity> entities;

        public RepositoryAdapter(Context context,List<MakeupRepositoryEntity> entities) {
            this.context = context;
            this.imageLoader = ImageLoader.getInstance();
            this.entities = entities;
        }

        /**
         * Replaces the list reference rather than copying it, then asks the list to redraw its
         * rows.
         */
        public void setEntities(List<MakeupRepositoryEntity> entities) {
            this.entities = entities;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which is the state before the first response.
            return entities == null ? 0 : entities.size();
        }

        @Override
        public Object getItem(int position) {
            return entities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RepositoryHolder holder;
            // Standard view-holder reuse: a new row inflates once and keeps its looked-up views in
            // the tag, and recycled rows read them back.
            if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_information,null);
                holder = new RepositoryHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_makeup_img);
                holder.titleText = (TextView) convertView.findViewById(R.id.information_name);
                holder.tagsText = (TextView) convertView.findViewById(R.id.information_tags);
                holder.lookNumText = (TextView) convertView.findViewById(R.id.look_num);
                holder.dateText = (TextView) convertView.findViewById(R.id.information_date);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_information_layout);
                holder.lineView = (View) convertView.findViewById(R.id.view_line);
                convertView.setTag(holder);
            }else {
                holder = (RepositoryHolder) convertView.getTag();
            }
            final MakeupRepositoryEntity entity = entities.get(position);
            if (entity != null){
                if (entity.recommendImage != null && !TextUtils.isEmpty(entity.recommendImage.image))
                    imageLoader.displayImage(entity.recommendImage.image, holder.imageView,imageOptions);
                if (!TextUtils.isEmpty(entity.title))
                    holder.titleText.setText(entity.title);
                if (entity.lookNum != null)
                    holder.lookNumText.setText(""+entity.lookNum);
                if (entity.createTime != null)
                    holder.dateText.setText(DateUtils.formatCommonTime(0,entity.createTime));
                // At most two tags are shown, e.g. three tags A, B, C give "#A   #B"; an empty
                // list clears the text, and a null list leaves the recycled text.
                if (entity.tagList != null){
                    List<TagEntity> tagEntityList = entity.tagList;
                    if (tagEntityList.size() == 0){
                        holder.tagsText.setText("");
                    }else if (tagEntityList.size() == 1){
                        holder.tagsText.setText("#"+tagEntityList.get(0).name);
                    }else {
                        holder.tagsText.setText("#"+tagEntityList.get(0).name+"   #"+tagEntityList.get(1).name);
                    }
                }
                // Each bind sets a new listener capturing this row's entity, so a recycled row
                // opens the entity it now shows.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(entity);
                    }
                });
            }
            // Hides the divider under the last row, e.g. with three rows only position 2 hides it;
            // both states are set because rows are reused.
            if (position == entities.size()-1){
                holder.lineView.setVisibility(View.GONE);
            }else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        void openDetail(MakeupRepositoryEntity entity) {
            if (entity != null){
                String repositoryId;
                // An entry without an id opens nothing.
                if(entity.Id == null){
                    return;
                }else {
                    repositoryId = entity.Id;
                }
                Intent nativeActivity = new Intent(context, NativeActivity.class);
                // The detail page address carries the repository id and the current user id as
                // query parameters and is passed to NativeActivity as nativeUrl.
                nativeActivity.putExtra("nativeUrl", "https://app.example/makeup/makeup/repository/toDetail?repositoryId="+repositoryId+"&userId="+ShareSaveUtil.doGetUserID(getActivity()));
                context.startActivity(nativeActivity);

            }
        }

        class RepositoryHolder{
            ImageView imageView;
            TextView titleText;
            TextView tagsText;
            TextView lookNumText;
            TextView dateText;
            RelativeLayout itemLayout;
            View lineView;
        }
    }

    /**
     * @Description 化妆课程
     */
    class LessonAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        /**
         * Feeds both the recommended-lesson row and the favourite-lesson row; the list passed in
         * is used as given.
         */
        private Context context;
        ImageLoader imageLoader;
        private List<MakeupLessonEntry> lessons;

        public LessonAdapter(Context context, List<MakeupLessonEntry> lessons) {
            this.context = context;
            this.imageLoader = ImageLoader.getInstance();
            this.lessons = lessons;
        }

        @Override
        public LessonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent but without attaching, so RecyclerView can add the row
            // itself.
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((LessonHolder) holder, position);
        }

        public LessonHolder createHolder(ViewGroup parent, int viewType) {
            return new LessonHolder(LayoutInflater.from(context).inflate(R.layout.item_makeup_customise, parent, false));
        }

        /**
         * The lesson name and subheading are set on every bind; the preview image loads only when
         * its URL is non-empty.
         */
        public void bindHolder(LessonHolder holder, int position) {
            MakeupLessonEntry entry = lessons.get(position);
            if (entry.preview != null && !TextUtils.isEmpty(entry.preview.image)) {
                imageLoader.displayImage(entry.preview.image, holder.imageView,imageOptions);
            }

            // The no-more marker shows only when the row holds exactly one lesson.
            if(lessons.size()==1){
                holder.nonMoreLayout.setVisibility(View.VISIBLE);
            }else{
                holder.nonMoreLayout.setVisibility(View.GONE);
            }

            holder.nameText.setText(entry.name);
            holder.introText.setText(entry.subheading);
            // The position is stored as the tag so the shared onClick can find the lesson again.
            holder.itemLayout.setTag(position);
            holder.itemLayout.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return lessons == null ? 0 : lessons.size();
        }

        @Override
        public void onClick(View v) {
            // Reads back the position tag set in bindHolder and opens that lesson's detail with
            // its position and id.
            int position = (int) v.getTag();
            MakeupLessonEntry entry = lessons.get(position);
            Intent makeupIntent = new Intent(context, MakeUpDetailNewActivity.class);
            makeupIntent.putExtra("mPosition",position);
            makeupIntent.putExtra("MakeupItemId",entry.Id);
            startActivity(makeupIntent);
        }
    }

    /**
     * Horizontal row of followed cosmetic series; every item routes its click through the
     * adapter's own onClick by means of a position tag.
     */
    class CosmeticAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private Context context;
        ImageLoader imageLoader;
        private List<CosmeticsMapEntity> cosmetics;

        public CosmeticAdapter(Context context, List<CosmeticsMapEntity> cosmetics) {
            this.context = context;
            this.imageLoader = ImageLoader.getInstance();
            this.cosmetics = cosmetics;
        }

        @Override
        public CosmeticHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CosmeticHolder) holder, position);
        }

        public CosmeticHolder createHolder(ViewGroup parent, int viewType) {
            return new CosmeticHolder(LayoutInflater.from(context).inflate(R.layout.item_cosmetic_customise, parent, false));
        }

        public void bindHolder(CosmeticHolder holder, int position) {
            CosmeticsMapEntity entity = cosmetics.get(position);
            if (entity!=null) {
                if (entity.image != null && !TextUtils.isEmpty(entity.image.image)) {
                    imageLoader.displayImage(entity.image.image, holder.imageView,imageOptions);
                }
                // The series line prefers the brand's ename and falls back to its name; with
                // neither set, the reused text stays.
                if (entity.cosmeticsBrand != null) {
                    if (!TextUtils.isEmpty(entity.cosmeticsBrand.ename)) {
                        holder.seriesNameText.setText(entity.cosmeticsBrand.ename);
                    } else if (!TextUtils.isEmpty(entity.cosmeticsBrand.name)) {
                        holder.seriesNameText.setText(entity.cosmeticsBrand.name);
                    }
                }
                // The cosmetic line prefers name and falls back to ename.
                if (!TextUtils.isEmpty(entity.name)) {
                    holder.cosmeticNameText.setText(entity.name);
                } else if (!TextUtils.isEmpty(entity.ename)) {
                    holder.cosmeticNameText.setText(entity.ename);
                }
                if (!TextUtils.isEmpty(entity.name)) {
                    holder.cosmeticNameText.setText(entity.name);
                } else if (!TextUtils.isEmpty(entity.ename)) {
                    holder.cosmeticNameText.setText(entity.ename);
                }
            }
            // Set even for a null entity, so tapping that item still reaches onClick.
            holder.clothingStyleLayout.setTag(position);
            holder.clothingStyleLayout.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return cosmetics == null ? 0 : cosmetics.size();
        }

        @Override
        public void onClick(View v) {
            // Looks the series up by the stored position and opens its detail with the series id.
            int position = (int) v.getTag();
            CosmeticsMapEntity entity = cosmetics.get(position);
            Intent detailIntent = new Intent(context, BagsCosmeticDetailActivity.class);
            detailIntent.putExtra("seriesId",entity.Id);
            startActivity(detailIntent);
        }
    }

    /**
     * Holds the views of one lesson item, looked up once when the holder is created.
     */
    class LessonHolder extends RecyclerView.ViewHolder {
        TextView nameText, introText;
        ImageView imageView;
        RelativeLayout itemLayout;
        RelativeLayout nonMoreLayout;

        public LessonHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_makeup_img);
            nameText = (TextView) itemView.findViewById(R.id.makeup_name);
            introText = (TextView) itemView.findViewById(R.id.makeup_introduce);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.clothing_style_layout);
            nonMoreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_layout_non_more);
        }
    }

    /**
     * Holds the views of one cosmetic item; clothingStyleLayout is the clickable area.
     */
    class CosmeticHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView seriesNameText;
        TextView cosmeticNameText;
        LinearLayout clothingStyleLayout;

        public CosmeticHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.item_cosmetic_img);
            seriesNameText = (TextView) itemView.findViewById(R.id.series_name);
            cosmeticNameText = (TextView) itemView.findViewById(R.id.cosmetic_name);
            clothingStyleLayout = (LinearLayout) itemView.findViewById(R.id.clothing_style_layout);
        }
    }
}
