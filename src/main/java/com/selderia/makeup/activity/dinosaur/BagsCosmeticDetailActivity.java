/*
 * Shows one cosmetics series: it loads the detail from the network, fills in the brand, series,
 * price and images, and lists the series colours in a four-column grid where the user picks
 * shades. onCreate reads the intent extras and calls initViews, which wires the click handlers and
 * starts loadDetail; DetailCallback passes the result to bindDetail, which builds the ColorAdapter
 * and selects every colour through toggleSelectAll. selectedIds and the static selectedCosmetics
 * hold the current picks, and toggleSelectAll and ColorAdapter.onClick keep them in step. onClick
 * routes taps to sharing, the add-to-bag request, the colour dialog and the sliding bottom panel.
 */
package com.selderia.makeup.activity.dinosaur;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import de.greenrobot.event.EventBus;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.beans.v250Beans.CosmeticsDetail;
import com.selderia.makeup.beans.v250Beans.MakeupCosmeticsBrandEntity;
import com.selderia.makeup.beans.v250Beans.MakeupCosmeticsSeriesEntity;
import com.selderia.makeup.event.MakeupBagEvent;
import com.selderia.makeup.event.RefreshEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.bag.AddToBagRequest;
import com.selderia.makeup.network.api.cosmetics.CosmeticsDetailRequest;
import com.selderia.makeup.network.request.series.SeriesInfoRequest;
import com.selderia.makeup.nativeJs.event.ColorChangeEvent;
import com.selderia.makeup.dialog.ColorChooseDialog;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.MFinishListener;
import com.selderia.makeup.util.MakeupBagUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.TitleUtils;
import com.selderia.makeup.util.WeiXinUtil;
import com.selderia.makeup.view.PieChartView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, and onClick switches on the view id with no default, so
 * a view given setOnClickListener(this) without a matching case does nothing when tapped.
 */
public class BagsCosmeticDetailActivity extends FragmentActivity implements View.OnClickListener {
    private RecyclerView detailRecyclerView;
    private ColorAdapter colorAdapter;
    private LinearLayout priceLayout;
    private LoadingDialog loadingDialog;
    private TextView headerTextView, cosmeticNameView, priceView, colorNameView, seriesNameView;
    private Animation slideInAnim, slideOutAnim;
    private ImageView checkedStatusView, shareIconView, seriesIconView;
    /**
     * These annotated fields are filled by Views.inject in onCreate through the generated
     * injector, not by findViewById, and stay null until then.
     */
    @InjectView(R.id.img_try_color_slide_three)
    ImageView tryColorSlideThree;
    @InjectView(R.id.img_try_color_slide_two)
    ImageView tryColorSlideTwo;
    @InjectView(R.id.series_detail_layout)
    RelativeLayout seriesDetailLayout;
    @InjectView(R.id.rl_cosmetic_color)
    RelativeLayout layoutCosmeticColor;
    @InjectView(R.id.layout_slide_two)
    RelativeLayout layoutSlideTwo;
    private LinearLayout bottomLayout;

    /**
     * cosmeticsId, brandName and brandEname come from intent extras; userId is read through
     * ShareSaveUtil in initViews and sent with the detail request.
     */
    private String cosmeticsId, userId, brandName, brandEname;

    @InjectView(R.id.bottom_black_blur)
    View bottomBlackBlur;

    /**
     * Static, so one value is shared by all instances. It starts from the seriesId extra,
     * bindDetail overwrites it with the loaded series id, and the detail request and share link
     * are built from it.
     */
    public static String seriesId;
    /**
     * Static title built in bindDetail from the brand and series names; it is also the share
     * title.
     */
    public static String cosmeticTitle;
    private View shareView;
    private Dialog shareDialog;

    private List<CosmeticsOfSeries> cosmeticsList = new ArrayList<>();
    private MakeupCosmeticsSeriesEntity seriesEntity;
    private ImageView seriesImageView;
    /**
     * Ids of the picked colours, kept in step with selectedCosmetics, so any change to one must
     * also be made to the other.
     */
    private List<String> selectedIds;
    private CosmeticsOfSeries lastSelected;
    private String lastSelectedId;
    /**
     * Only when this is true do the back handlers post RefreshEvent and MakeupBagEvent before
     * finishing.
     */
    private boolean needRefresh = false;
    /**
     * Whether every colour is picked. toggleSelectAll flips it, ColorAdapter.onClick recomputes
     * it, and it decides which checked icon is shown.
     */
    private boolean allSelected = false;
    private TextView addToBagsView, intelligenceView, brandNameView;
    Context context;
    int screenWidth;
    /**
     * Read under IS_FIRST_SLIDE with a default of true. onDestroy stores false once it was true,
     * so the first-slide layout listener is added only on the first visit.
     */
    boolean isFirstSlide;
    public static String packType;
    /**
     * Static list of picked colours. onCreate replaces it with the CHOICE_LIST extra and onDestroy
     * clears it; being static, it is one list for all instances.
     */
    public static List<CosmeticsOfSeries> selectedCosmetics = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bags_serise_detail);
        context = this;
        // Must follow setContentView, because the injector finds the @InjectView views in the
        // layout just set.
        Views.inject(this);
        // Created before initViews, because initViews may start loadDetail and bindDetail then
        // fills this list.
        selectedIds = new ArrayList<>();
        // Registers for ColorChangeEvent delivery to onEventMainThread; onDestroy makes the
        // matching unregister call.
        EventBus.getDefault().register(this);
        // Any exception from the statistics call is swallowed so the page still opens.
        try {
            DataUtil.getInstance().doStatistic(this, "Event_Interest_Details_Pageview_ID", null);
        } catch (Exception e) {
        }
        loadingDialog = new LoadingDialog(context, R.mipmap.loadingw);
        // Back and outside touches cannot close the loading dialog; only DetailCallback dismisses
        // it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // A missing CHOICE_LIST extra gives null, which is replaced by an empty list so the later
        // size() and clear() calls have a list to work on.
        selectedCosmetics = (List<CosmeticsOfSeries>) getIntent().getSerializableExtra(ConstantUtil.CHOICE_LIST);
        if (selectedCosmetics == null) {
            selectedCosmetics = new ArrayList<>();
        }
        initViews();
    }

    private View blurLayout;

    /**
     * Title-bar back action, with the same steps as the back_img_cancel case in onClick.
     */
    private View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (needRefresh) {
                EventBus.getDefault().post(new RefreshEvent());
                EventBus.getDefault().post(new MakeupBagEvent());
            }
            finish();
        }
    };


    private void initViews() {
        blurLayout = findViewById(R.id.blur_layout);
        // These extras may be absent and then are null; seriesId here is the static field.
        cosmeticsId = getIntent().getStringExtra("cosmeticsId");
        seriesId = getIntent().getStringExtra("seriesId");
        userId = ShareSaveUtil.doGetUserID(this);
        brandName = getIntent().getStringExtra("brandName");
        brandEname = getIntent().getStringExtra("brandEname");
        priceLayout = (LinearLayout) findViewById(R.id.cosmetic_price_kg_layout);
        TitleUtils.initTitle(findViewById(R.id.makeup_title_layout), "", "妆品详情", "", backListener, null);
        // Cached once; both share cases check it before loading the share image.
        weixinInstalled = DeviceUtil.isWeixinAvilible(this);
        shareView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        // The share dialog sits at the bottom of the screen, and its two buttons are routed to
        // onClick.
        shareDialog = DialogUtil.doCreateDialog(this, shareView, Gravity.BOTTOM, 0, 0);
        shareView.findViewById(R.id.share_to_friend).setOnClickListener(this);
        shareView.findViewById(R.id.share_to_circle).setOnClickListener(this);
        seriesImageView = (ImageView) findViewById(R.id.series_cosmetic_image);
        cosmeticNameView = (TextView) findViewById(R.id.cosmetic_name);
        priceView = (TextView) findViewById(R.id.cosmetic_price_kg);
        detailRecyclerView = (RecyclerView) findViewById(R.id.cosmetic_detail_rv);
        // Four colour cells per row, scrolling vertically. The adapter is attached later, in
        // bindDetail.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        detailRecyclerView.setLayoutManager(layoutManager);
        seriesIconView = (ImageView) findViewById(R.id.series_of_icon);
        seriesNameView = (TextView) findViewById(R.id.series_of_name);
        colorNameView = (TextView) findViewById(R.id.color_name);
        colorNameView.setOnClickListener(this);
        slideInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_recycler);
        findViewById(R.id.iv_show_all_cosmetic).setOnClickListener(this);
        findViewById(R.id.layout_series_img).setOnClickListener(this);
        checkedStatusView = (ImageView) findViewById(R.id.series_checked_status);
        checkedStatusView.setOnClickListener(this);
        bottomBlackBlur.setOnClickListener(this);
        screenWidth = DeviceUtil.doGetScreenWidth(this);
        addToBagsView = (TextView) findViewById(R.id.layout_add_to_makeupbags);
        addToBagsView.setOnClickListener(this);
        brandNameView = (TextView) findViewById(R.id.cosmetic_brand_name);
        // Without a network the detail is never requested, so blurLayout stays visible and only a
        // toast is shown.
        if (HttpUtil.isNetWorking(context)) {
            loadDetail();
        } else {
            PrintUtil.showTextToast(context, getString(R.string.text_load_error_title));
        }
        intelligenceView = (TextView) findViewById(R.id.intelligence_to_makeup);
        intelligenceView.setOnClickListener(this);
        tryColorSlideThree.setOnClickListener(this);

        // 如果是首次进入则弹出提示layout
        isFirstSlide = ShareSaveUtil.doGetBoolean(this, ConstantUtil.IS_FIRST_SLIDE, true);
        // A global layout listener runs after layoutCosmeticColor has been laid out, when its size
        // is available.
        if (isFirstSlide) {
            layoutCosmeticColor.getViewTreeObserver().addOnGlobalLayoutListener(new FirstSlideListener(this));
        }


    }
    /**
     * Sets all four margins in pixels, but only when the view's layout params support margins; any
     * other params leave the view unchanged. requestLayout makes the new margins take effect.
     */
    public void setViewMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * 加载妆品详情
     */
    private void loadDetail() {
        // The loading dialog cannot be cancelled, and DetailCallback dismisses it on both success
        // and failure.
        loadingDialog.show();
        // Sends the current static seriesId, which after a first load is the id taken from the
        // series entity.
        CosmeticsDetailRequest request = new CosmeticsDetailRequest(userId, cosmeticsId, seriesId);
        NetworkManager.getInstance(this).sendRequest(request, new DetailCallback(this));
    }

    CosmeticsDetail cosmeticsDetail;

    /**
     * Holds the context weakly, so if the activity has been collected before the reply arrives,
     * the reply is dropped and no view is touched.
     */
    private class DetailCallback implements ResponseListener<Boolean> {
        WeakReference<Context> contextRef;

        public DetailCallback(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void onResponse(NetResponse response, Boolean obj, NetError error) {
            Context context = contextRef.get();
            if (context != null) {
                // On success the blur cover is hidden even when the result is null; on failure it
                // stays and an error toast is shown.
                if (obj) {
                    cosmeticsDetail = (CosmeticsDetail) response.getResult();
                    if (cosmeticsDetail != null) {
                        bindDetail(cosmeticsDetail);
                    }
                    blurLayout.setVisibility(View.GONE);
                } else {
                    PrintUtil.showErrorToast(context, error);
                }
                // Checked so that a dialog that is already closed is not dismissed again.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismissLoading();
                }
            }
        }
    }

    private void bindDetail(CosmeticsDetail cosmeticsDetail) {
        // With no series entity, only the selection reset below runs, and the grid keeps whatever
        // adapter it had.
        seriesEntity = cosmeticsDetail.seriesEntity;
        if (seriesEntity != null) {
            packType = seriesEntity.cosmeticsPackType;
            seriesId = seriesEntity.Id;
            if (seriesEntity.image != null && !TextUtils.isEmpty(seriesEntity.image.image)) {
                ImageLoader.getInstance().displayImage(seriesEntity.image.image, seriesIconView);
            }
            // name is preferred over ename here; if both are empty, the old text stays.
            if (!TextUtils.isEmpty(seriesEntity.name)) {
                seriesNameView.setText(seriesEntity.name);
            } else if (!TextUtils.isEmpty(seriesEntity.ename)) {
                seriesNameView.setText(seriesEntity.ename);
            }
            // 品牌名字
            MakeupCosmeticsBrandEntity brandEntity = seriesEntity.cosmeticsBrand;
            // Example: brand ename "X" and series name "Y" give "X Y"; with no brand the leading
            // space is trimmed, giving "Y". For the brand, ename wins over name, the reverse of
            // the series order.
            cosmeticTitle = "";
            if (brandEntity != null) {
                if (!TextUtils.isEmpty(brandEntity.ename)) {
                    cosmeticTitle = brandEntity.ename;
                } else if (!TextUtils.isEmpty(brandEntity.name)) {
                    cosmeticTitle = brandEntity.name;
                }
                // The brand label is updated only when a brand entity exists.
                brandNameView.setText(cosmeticTitle);
            }
            if (!TextUtils.isEmpty(seriesEntity.name)) {// 系列名字
                cosmeticTitle = cosmeticTitle + " " + seriesEntity.name;
            } else if (!TextUtils.isEmpty(seriesEntity.ename)) {
                cosmeticTitle = cosmeticTitle + " " + seriesEntity.ename;
            }
            cosmeticTitle = cosmeticTitle.trim();
            cosmeticNameView.setText(cosmeticTitle);
            if (seriesEntity.image != null && !TextUtils.isEmpty(seriesEntity.image.image)) {
                ImageLoader.getInstance().displayImage(seriesEntity.image.image, seriesImageView);
            }
            if (seriesEntity.cosmeticsList != null && seriesEntity.cosmeticsList.size() > 0) {
                // The entity's list object itself is kept. Each item is tagged with brand names
                // from the intent extras and with the series name, ename and image from the
                // entity.
                cosmeticsList = seriesEntity.cosmeticsList;
                if (cosmeticsList != null && cosmeticsList.size() > 0) {
                    for (CosmeticsOfSeries cos : cosmeticsList) {
                        cos.brandEname = brandEname;
                        cos.brandName = brandName;
                        cos.seriesName = seriesEntity.name;
                        cos.ename = seriesEntity.ename;
                        cos.seriesImage = seriesEntity.image;
                    }
                }
            }
            // The price row appears only when both price and specifications are non-empty, shown
            // as "￥price/specifications".
            if (TextUtils.isEmpty(seriesEntity.price) || TextUtils.isEmpty(seriesEntity.specifications)) {
                priceLayout.setVisibility(View.GONE);
            } else {
                priceLayout.setVisibility(View.VISIBLE);
                priceView.setText("￥" + seriesEntity.price + "/" + seriesEntity.specifications);
            }
            // A new adapter is built on each bind, so a reload redraws the grid from the new
            // cosmeticsList.
            colorAdapter = new ColorAdapter(this);
            detailRecyclerView.setAdapter(colorAdapter);
        }
        // allSelected is reset to false first, so each call clears both selection lists, including
        // the list received through CHOICE_LIST, and then selects every colour in the series. The
        // colour summary below is built from that new selection.
        allSelected = false;
        toggleSelectAll();
        // Example: picks named "01", an unnamed one and "03" give "01,03"; a null entry or an
        // empty name is skipped. With no picks the placeholder text is shown.
        if (selectedCosmetics.size() > 0) {
            String colorNames = "";
            for (int i = 0; i < selectedCosmetics.size(); i++) {
                CosmeticsOfSeries cosmeticsOfSeries = selectedCosmetics.get(i);
                if (cosmeticsOfSeries != null && !TextUtils.isEmpty(cosmeticsOfSeries.colorName)) {
                    if (colorNames.isEmpty()) {
                        colorNames = cosmeticsOfSeries.colorName;
                    } else {
                        colorNames = colorNames + "," + cosmeticsOfSeries.colorName;
                    }
                }
            }
            colorNameView.setText(colorNames);
        } else {
            colorNameView.setText("请选择");
        }

    }

    /**
     * Static with a weak activity reference, so a pending share result does not keep the activity
     * alive.
     */
    public static class ShareFinishListener implements MFinishListener {

        WeakReference<BagsCosmeticDetailActivity> activityRef;

        public ShareFinishListener(BagsCosmeticDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFinished(boolean isSuccess, NetError error, Object obj) {
            BagsCosmeticDetailActivity activity = activityRef.get();
            if (activity != null) {
                if (isSuccess) {
                    PrintUtil.showTextToast(activity, "分享成功");
                } else {
                    if (error != null) {
                        // Error code -4 shows the authorization-failure toast and -2 the cancel
                        // toast. Any other code, or a null error, shows nothing.
                        if (-4 == error.getCode()) {
                            PrintUtil.showTextToast(activity, "授权失败");
                        } else if (-2 == error.getCode()) {
                            PrintUtil.showTextToast(activity, "分享取消");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add-to-bag case uses this intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back_img_cancel:
                if (needRefresh) {
                    EventBus.getDefault().post(new RefreshEvent());
                    EventBus.getDefault().post(new MakeupBagEvent());
                }
                finish();
                break;
            // The share dialog closes before the install check, so when the app is missing only a
            // toast appears. The 0 or 1 passed on selects the share target in WeiXinUtil.
            case R.id.share_to_friend:
                shareDialog.dismiss();
                if (!weixinInstalled) {
                    PrintUtil.showTextToast(this, "没有安装微信");
                    return;
                }
                loadImageAndShare(0);
                break;
            case R.id.share_to_circle:
                shareDialog.dismiss();
                if (!weixinInstalled) {
                    PrintUtil.showTextToast(this, "没有安装微信");
                    return;
                }
                loadImageAndShare(1);
                break;
            // The right title image opens the share dialog.
            case R.id.common_right_img:
                shareDialog.show();
                break;
            case R.id.intelligence_to_makeup:
                DataUtil.getInstance().doStatistic(this, "Event_Interest_Details_Color_ID", null);
                // With picks, the colour dialog opens and the add-to-bag request for the whole
                // series is also sent. cosmeticsDetail is set only by DetailCallback, so this path
                // expects the detail to have loaded.
                if (selectedIds.size() > 0) {
                    showColorDialog();
                    MakeupCosmeticsSeriesEntity makeupCosmeticsSeriesEntity = cosmeticsDetail.seriesEntity;
                    if (makeupCosmeticsSeriesEntity != null) {
                        addToMakeupBags(makeupCosmeticsSeriesEntity);
                    }

                } else {
                    // With no pick, the first tap opens the colour panel; a tap while the panel is
                    // open shows a toast asking for at least one colour.
                    if (bottomLayout.getVisibility() == View.GONE) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        bottomLayout.startAnimation(slideInAnim);
                        bottomBlackBlur.setVisibility(View.VISIBLE);
                    } else {
                        PrintUtil.showTextToast(this, "请至少选中一个色号哦");
                    }
                }
                break;
            case R.id.layout_add_to_makeupbags:
                DataUtil.getInstance().doStatistic(this, "Event_Interest_Details_Add_ID", null);
                // Login state comes from the LoginStatus flag. A logged-out user is sent to
                // LoginActivity with isNeedReturn set, and nothing is added.
                if (!ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
                    intent.setClass(context, LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    startActivity(intent);
                } else {
                    // colorAdapter exists only after bindDetail has seen a series, so before that
                    // this tap does nothing.
                    if (colorAdapter != null) {
                        if (selectedIds.size() > 0) {
                            MakeupCosmeticsSeriesEntity makeupCosmeticsSeriesEntity = cosmeticsDetail.seriesEntity;
                            if (makeupCosmeticsSeriesEntity != null) {
                                addToMakeupBags(makeupCosmeticsSeriesEntity);
                            }
                        } else {
                            if (bottomLayout.getVisibility() == View.GONE) {
                                bottomLayout.setVisibility(View.VISIBLE);
                                bottomLayout.startAnimation(slideInAnim);
                                bottomBlackBlur.setVisibility(View.VISIBLE);
                            } else {
                                PrintUtil.showTextToast(this, "请至少选中一个色号哦");
                            }

                        }
                    }
                }
                break;
            case R.id.series_checked_status:
                toggleSelectAll();
                break;
            case R.id.iv_show_all_cosmetic:
            case R.id.color_name:
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(slideInAnim);
                bottomBlackBlur.setVisibility(View.VISIBLE);
                break;
            // No break: a tap on the dark backdrop falls through to the series image case and
            // closes the panel the same way.
            case R.id.bottom_black_blur:

            case R.id.layout_series_img:
                // Closing rebuilds the colour summary from selectedCosmetics with the same joining
                // as bindDetail, then slides the panel out and hides the backdrop.
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    if (selectedCosmetics.size() > 0) {
                        String colorNames = "";
                        for (int i = 0; i < selectedCosmetics.size(); i++) {
                            CosmeticsOfSeries cosmeticsOfSeries = selectedCosmetics.get(i);
                            if (cosmeticsOfSeries != null && !TextUtils.isEmpty(cosmeticsOfSeries.colorName)) {
                                if (colorNames.isEmpty()) {
                                    colorNames = cosmeticsOfSeries.colorName;
                                } else {
                                    colorNames = colorNames + "," + cosmeticsOfSeries.colorName;
                                }
                            }
                        }
                        colorNameView.setText(colorNames);
                    } else {
                        colorNameView.setText("请选择");
                    }
                    bottomLayout.startAnimation(slideOutAnim);
                    bottomLayout.setVisibility(View.GONE);
                    bottomBlackBlur.setVisibility(View.GONE);
                }
                break;
            case R.id.img_try_color_slide_three:
                // Hides the second slide layout, then behaves like the intelligence_to_makeup
                // case.
                layoutSlideTwo.setVisibility(View.GONE);
                DataUtil.getInstance().doStatistic(this, "Event_Interest_Details_Color_ID", null);
                if (selectedIds.size() > 0) {
                    showColorDialog();
                    MakeupCosmeticsSeriesEntity makeupCosmeticsSeriesEntity = cosmeticsDetail.seriesEntity;
                    if (makeupCosmeticsSeriesEntity != null) {
                        addToMakeupBags(makeupCosmeticsSeriesEntity);
                    }
                } else {
                    if (bottomLayout.getVisibility() == View.GONE) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        bottomLayout.startAnimation(slideInAnim);
                        bottomBlackBlur.setVisibility(View.VISIBLE);
                    } else {
                        PrintUtil.showTextToast(this, "请至少选中一个色号哦");
                    }
                }
                break;
        }
    }

    /**
     * addToMakeupBags
     */
    private class AddToBagCallback implements ResponseListener<Boolean> {
        WeakReference<Context> contextRef;

        private AddToBagCallback(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void onResponse(NetResponse response, Boolean obj, NetError error) {
            Context context = contextRef.get();
            if (context != null) {
                if (obj) {
                    // Success only sets the global ConstantUtil.isNeedRefresh flag; this
                    // activity's needRefresh is left unchanged.
                    ConstantUtil.isNeedRefresh = true;
                    // 成功
                } else {
                    // An error whose message is exactly "7" is not shown; any other failure gets
                    // an error toast.
                    if (!"7".equals(error.getMessage())) {
                        PrintUtil.showErrorToast(context, error);
                    }
                }
            }
        }
    }

    // 切换全选状态
    private void toggleSelectAll() {
        // Both lists are emptied first, so selecting all never duplicates ids. Example with three
        // colours: when allSelected is false, all three flags become true, both lists get all
        // three, and allSelected becomes true; the next call clears the lists, sets every flag to
        // false and flips allSelected back to false.
        selectedIds.clear();
        selectedCosmetics.clear();
        for (int i = 0; i < cosmeticsList.size(); i++) {
            if (!allSelected) {
                cosmeticsList.get(i).isSelect = true;
                selectedIds.add(cosmeticsList.get(i).Id);
                selectedCosmetics.add(cosmeticsList.get(i));
            } else {
                cosmeticsList.get(i).isSelect = false;
            }
        }

        // Null before the first bindDetail that had a series; in that case only the flags and
        // lists change.
        if (colorAdapter != null) {
            colorAdapter.notifyDataSetChanged();
        }
        allSelected = !allSelected;
        if (allSelected) {
            checkedStatusView.setImageResource(R.mipmap.img_choosed_status);
        } else {
            checkedStatusView.setImageResource(R.mipmap.img_unchoosed_status);
        }
    }


    class ColorAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        ImageLoader imageLoader;
        private Context context;

        public ColorAdapter(Context context) {
            this.context = context;
            imageLoader = ImageLoader.getInstance();
        }

        public ColorViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated against parent without attaching, as RecyclerView requires; the holder's
            // constructor sets up the cell's views.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_cosmetic_common_color, parent, false);
            return new ColorViewHolder(itemView);
        }

        public void bindHolder(ColorViewHolder holder, int position) {
            CosmeticsOfSeries series = cosmeticsList.get(position);
            if (series != null) {
                holder.pieChartView.setColors(series.colors);
                // Selected cells show ismineFlagView and hide halfFlagView, and unselected cells
                // do the reverse.
                if (series.isSelect) {
                    holder.ismineFlagView.setVisibility(View.VISIBLE);
                    holder.halfFlagView.setVisibility(View.GONE);
                } else {
                    holder.ismineFlagView.setVisibility(View.GONE);
                    holder.halfFlagView.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(series.colorName)) {
                    holder.colorNameView.setText(series.colorName);
                }
                // The bound position is stored as the cell's tag so onClick can find the item
                // again.
                holder.newColorLayout.setTag(position);
                holder.newColorLayout.setOnClickListener(this);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return cosmeticsList == null ? 0 : cosmeticsList.size();
        }

        @Override
        public void onClick(View v) {
            // The tag holds the bound position as an Integer, which is unboxed here.
            int position = (int) v.getTag();
            CosmeticsOfSeries cosmeticsOfSeries = cosmeticsList.get(position);
            cosmeticsList.get(position).isSelect = !cosmeticsOfSeries.isSelect;
            notifyItemChanged(position);
            boolean toAdd = true;
            // Scans from the end and stops at the first match, so only one copy is removed.
            // Example: with selectedIds [a, b], a tap on b removes b and skips the add, while a
            // tap on c finds nothing and appends c to both lists.
            for (int i = selectedIds.size() - 1; i >= 0; i--) {
                if (cosmeticsOfSeries.Id.equals(selectedIds.get(i))) {
                    toAdd = false;
                    selectedIds.remove(i);
                    break;
                }
            }
            // selectedCosmetics is matched by Id, not by object identity.
            for (int j = selectedCosmetics.size() - 1; j >= 0; j--) {
                if (cosmeticsOfSeries.Id.equals(selectedCosmetics.get(j).Id)) {
                    selectedCosmetics.remove(j);
                    break;
                }
            }
            if (toAdd) {
                selectedIds.add(cosmeticsOfSeries.Id);
                selectedCosmetics.add(cosmeticsOfSeries);
            }

            // The checked icon is recomputed from every entry's isSelect flag. The allSelected
            // field is updated to match, so the next select-all tap acts on the current state.
            boolean needSelectAll = true;
            for (CosmeticsOfSeries cosmetic : cosmeticsList) {
                if (!cosmetic.isSelect) {
                    needSelectAll = false;
                    break;
                }
            }
            allSelected = needSelectAll;
            if (needSelectAll) {
                checkedStatusView.setImageResource(R.mipmap.img_choosed_status);
            } else {
                checkedStatusView.setImageResource(R.mipmap.img_unchoosed_status);
            }
            // Records the last tapped colour, whether the tap picked or unpicked it.
            lastSelected = cosmeticsOfSeries;
            lastSelectedId = cosmeticsOfSeries.Id;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ColorViewHolder h = (ColorViewHolder) holder;
            bindHolder(h, position);
        }

    }

    /**
     * An inner class of the activity, so context in its constructor is the activity's field, not
     * the adapter's.
     */
    class ColorViewHolder extends RecyclerView.ViewHolder {
        PieChartView pieChartView;
        TextView colorNameView;
        ImageView ismineFlagView, halfFlagView;
        RelativeLayout newColorLayout;

        public ColorViewHolder(View itemView) {
            super(itemView);
            pieChartView = (PieChartView) itemView.findViewById(R.id.color_img);
            pieChartView.init(context, 46, 46);
            colorNameView = (TextView) itemView.findViewById(R.id.cosmetic_color_name);
            colorNameView.setVisibility(View.VISIBLE);
            ismineFlagView = (ImageView) itemView.findViewById(R.id.icon_ismine_flag);
            halfFlagView = (ImageView) itemView.findViewById(R.id.icon_half);
            newColorLayout = (RelativeLayout) itemView.findViewById(R.id.layout_new_cosmetic_color);
        }
    }

    private void loadImageAndShare(final int toType) {
        // toType is 0 for share_to_friend and 1 for share_to_circle. With no series image nothing
        // is loaded and no share starts; otherwise the image is fetched at 150 by 150 and sharing
        // continues in ShareImageListener.
        if (seriesEntity.image != null && !TextUtils.isEmpty(seriesEntity.image.image)) {
            ImageSize imageSize = new ImageSize(150, 150);
            ImageLoader.getInstance().loadImage(seriesEntity.image.image, imageSize, new ShareImageListener(this, toType));
        }
    }

    /**
     * 分享图片加载完成后分享网页
     */
    private class ShareImageListener extends SimpleImageLoadingListener {
        Bitmap bitmap = null;
        WeakReference<BagsCosmeticDetailActivity> activityRef;
        int position;

        public ShareImageListener(BagsCosmeticDetailActivity activity, int toType) {
            activityRef = new WeakReference<>(activity);
            this.position = toType;
        }

        /**
         * Only onLoadingComplete is overridden, so a failed or cancelled load never reaches
         * shareWebPage2.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            BagsCosmeticDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            bitmap = loadedImage;
            // Shares only when the activity is still alive and a bitmap was delivered.
            if (bitmap != null) {
                shareWebPage2(position, bitmap);
            }
        }

    }

    boolean unusedFlag = false;

    private void shareWebPage2(int toType, Bitmap bitmap) {
        // The link carries the static seriesId, the title is cosmeticTitle and the description is
        // empty.
        String shareUrl = "https://share.example/makeup/dinosaur/tryCosmetics/shareCosmetics?seriesId=" + seriesId;
        Bitmap icon = null;
        // A null bitmap falls back to the share_logo resource.
        if (bitmap == null) {
            icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.share_logo);
        } else {
            icon = bitmap;
        }
        WeiXinUtil.getInstance().shareWebPage(this, new ShareFinishListener(this), shareUrl, cosmeticTitle, "", icon, toType);
    }

    private void showColorDialog() {
        // When the user chooses in ColorChooseDialog, MakeupBagUtil.updateMakeupHead is called
        // with this activity and true.
        new ColorChooseDialog(context, R.style.CommonDialog).showDialog(new ColorChooseDialog.OnColorChooseLinstener() {
            @Override
            public void onChoose() {
                MakeupBagUtil.getInstance(context).updateMakeupHead(BagsCosmeticDetailActivity.this, null, null, true);
            }
        });

    }

    /**
     * Set in initViews from DeviceUtil.isWeixinAvilible.
     */
    private boolean weixinInstalled = false;

    /**
     * Adds the series as a whole, not the picked colours: only the series id and user id are sent.
     * An empty user id sends nothing, and an empty series id is sent as an empty string.
     */
    private void addToMakeupBags(MakeupCosmeticsSeriesEntity makeupCosmeticsSeriesEntity) {
        String userId = ShareSaveUtil.doGetUserID(this);
        if (!TextUtils.isEmpty(userId)) {
            String cosmeticsSeriesId = "";
            if (!TextUtils.isEmpty(makeupCosmeticsSeriesEntity.Id)) {
                cosmeticsSeriesId = makeupCosmeticsSeriesEntity.Id;
            }
            AddToBagRequest request = new AddToBagRequest(cosmeticsSeriesId, userId);
            NetworkManager.getInstance(this).sendRequest(request, new AddToBagCallback(this));
        }
    }

    /**
     * Both loaders send the same SeriesInfoRequest for the static seriesId and differ only in
     * their callback.
     */
    private void loadSeriesColors() {
        SeriesInfoRequest request = new SeriesInfoRequest(seriesId);
        NetworkManager.getInstance(this).sendRequest(request, new SeriesColorCallback(this));
    }

    private void loadSeriesInfo() {
        SeriesInfoRequest request = new SeriesInfoRequest(seriesId);
        NetworkManager.getInstance(this).sendRequest(request, new SeriesInfoCallback(this));
    }

    /**
     * On success, replaces cosmeticsList with the series list and redraws the grid, leaving
     * selectedIds and selectedCosmetics as they are. A null result is ignored without any message.
     */
    private class SeriesColorCallback implements ResponseListener<Boolean> {
        WeakReference<Context> contextRef;

        public SeriesColorCallback(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void onResponse(NetResponse netResponse, Boolean obj, NetError error) {
            Context context = contextRef.get();
            if (context != null) {
                if (obj) {
                    MakeupCosmeticsSeriesEntity makeupCosmeticsSeriesEntity = ((MakeupCosmeticsSeriesEntity) netResponse.getResult());
                    if (makeupCosmeticsSeriesEntity == null) {
                        return;
                    }
                    if (makeupCosmeticsSeriesEntity.cosmeticsList != null) {
                        cosmeticsList = makeupCosmeticsSeriesEntity.cosmeticsList;
                        colorAdapter.notifyDataSetChanged();
                    }
                } else {
                    PrintUtil.showErrorToast(context, error);
                }
            }
        }
    }

    /**
     * Same steps as SeriesColorCallback.
     */
    private class SeriesInfoCallback implements ResponseListener<Boolean> {
        WeakReference<Context> contextRef;

        public SeriesInfoCallback(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void onResponse(NetResponse netResponse, Boolean obj, NetError error) {
            Context context = contextRef.get();
            if (context != null) {
                if (obj) {
                    MakeupCosmeticsSeriesEntity makeupCosmeticsSeriesEntity = ((MakeupCosmeticsSeriesEntity) netResponse.getResult());
                    if (makeupCosmeticsSeriesEntity == null) {
                        return;
                    }
                    if (makeupCosmeticsSeriesEntity.cosmeticsList != null) {
                        cosmeticsList = makeupCosmeticsSeriesEntity.cosmeticsList;
                        colorAdapter.notifyDataSetChanged();
                    }
                } else {
                    PrintUtil.showErrorToast(context, error);
                }
            }
        }
    }


    /**
     * EventBus calls this on the main thread for each ColorChangeEvent. Reloading the detail
     * rebinds the page, which selects every colour again.
     */
    public void onEventMainThread(ColorChangeEvent event) {
        if (event != null) {
            loadDetail();
        }
    }


    @Override
    protected void onDestroy() {
        // Empties the static list so it no longer holds this screen's picks.
        if (selectedCosmetics!=null){
            selectedCosmetics.clear();
        }
        // Stores that the first-slide prompt was handled, so later visits skip it.
        if (isFirstSlide) {// 如果有显示，则直接更新下
            ShareSaveUtil.doEditBoolean(this, ConstantUtil.IS_FIRST_SLIDE, false);
        }
        // Matches the register call in onCreate, so EventBus stops holding this finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
