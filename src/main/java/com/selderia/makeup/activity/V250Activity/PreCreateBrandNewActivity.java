/*
 * Runs a try-on screen for the cosmetics of one series. onCreate reads the series id and a
 * cosmetic id from the start extras and builds three horizontal lists (type tabs, cosmetics,
 * techniques) plus an intensity seek bar. It then sends a combination request whose reply goes to
 * CombinationResponseListener. The click handlers share returnEntryMap and currentPageKey: each
 * fetches the entry for the current type, flips isSelect flags on its cosmetics and courses,
 * stores the same entry back and refreshes an adapter, often also starting a worker Runnable on a
 * new thread. The bag buttons send add or remove requests, and the save, rename and delete actions
 * send requests keyed by tutorialId. Leaving returns the current type's cosmetics list with result
 * code 311, and a broadcast receiver registered in onCreate reloads the data and raises the change
 * flags.
 */
package com.selderia.makeup.activity.V250Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.MakeUpPhotoActivity;
import com.selderia.makeup.activity.StartStudyActivityNew;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.makeupBag.ColorEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.beans.makeupBag.PreCreateEntry;
import com.selderia.makeup.beans.makeupBag.Tutorial;
import com.selderia.makeup.beans.makeupBag.TutorialDetailEntry;
import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.beans.newBags.MakeUpRecommendCourseListEntry;
import com.selderia.makeup.beans.newBags.PreCreateNewEntry;
import com.selderia.makeup.beans.newBags.PreCreateNewReturnEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.dialog.EditNameDialog;
import com.selderia.makeup.dialog.PreCreateMoreDialog;
import com.selderia.makeup.makeupBagsNew.CosmeticAdapter;
import com.selderia.makeup.makeupBagsNew.CourseDrawingAdapter;
import com.selderia.makeup.makeupBagsNew.PackTypeAdapter;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.SaveMakeupRequest;
import com.selderia.makeup.network.api.cosmetics.CourseCombinationRequest;
import com.selderia.makeup.network.makeupbag.TutorialDeleteRequest;
import com.selderia.makeup.network.makeupbag.TutorialRenameRequest;
import com.selderia.makeup.network.request.SaveOrCancelRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.JsonFactory;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.MoveSeekBar;
import com.selderia.makeup.view.PieChartView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * 组合新美妆袋预创造页
 */
public class PreCreateBrandNewActivity extends FragmentActivity implements
        View.OnClickListener, PackTypeAdapter.ItemClickListener,
        CourseDrawingAdapter.DrawingClickListener, CosmeticAdapter.MakeupClickListener {
    List<MakeupBagsMethodsEntry> methodEntries;
    private List<MakeupBagsMethodsEntry> previousMethods;
    WeakReference<PreCreateBrandNewActivity> selfRef = new WeakReference<PreCreateBrandNewActivity>(this);
    /**
     * Raised each time onPackTypeClick switches the type.
     */
    boolean needsRefresh = true;
    /**
     * Only its tutorial is read here: it decides hasNoTutorial for the more dialog, supplies the
     * name for a tutorial-mode save, and makes FinishReceiver clear methodColorMap when present.
     */
    PreCreateEntry preCreateInfo; //预创造实体类
    private List<Integer> pendingIds;
    private List<Integer> selectedIds;
    private List<Integer> removedIds;
    private List<Integer> indexList;
    LinkedList<PreCreateNewReturnEntry> returnEntryList;
    /**
     * Per-type data, keyed by the type string that stepAdapter.getPackType returns. Every
     * selection handler fetches the entry for currentPageKey, changes its isSelect and isChoosed
     * flags in place and puts the same object back, so the map must already hold that key before
     * any list is tapped.
     */
    Map<String, PreCreateNewReturnEntry> returnEntryMap;
    /**
     * Handed to the three adapters while still null in initViews. The try button needs its sortMap
     * to be non-empty and walks returnEntryMap in that map's key order.
     */
    PreCreateNewEntry preCreateEntry;
    private List<MakeupBagsMethodsEntry> selectedMethods;
    MakeupBagsMethodsEntry currentMethod;

    /**
     * One of the two is visible at a time. onItemClick picks one by the selected cosmetic's
     * isChoosed flag, and the bag buttons swap them as soon as they are tapped, before any reply
     * arrives.
     */
    LinearLayout addBagsLayout, removeBagsLayout; // 添加美妆袋 和 从美妆袋中移除
    private RelativeLayout colorsLayout, drawingLayout; // 颜色和手法布局
    private PieChartView drawingChart;//美妆袋手法
    private ImageView moreButton; // 更多
    private RecyclerView colorRecycler;//美妆袋商品 底部滑动条
    private RecyclerView stepRecycler;
    private RecyclerView drawingRecycler;//手法滑动条
    /**
     * Shows the selected course's image. Tapping it hides it and brings up the technique list with
     * a pie chart of the selected cosmetic's colors.
     */
    ImageView colorPreview; // 手法预览图
    private UserInfoEntry userInfo;
    ImageView avatarImage;//人物头像
    private ImageView changePhotoButton;//更改图片
    /**
     * Progress runs from 0 to 100 and mirrors the selected cosmetic's alpha times 100. It starts
     * at 50 and stays hidden until a cosmetic is selected.
     */
    SeekBar alphaSeekBar;//浓淡进度(透明度)
    MoveSeekBar moveSeekBar;
    TextView progressText;
    private TextView standbyText, brandText, titleText,brandNameText,seriesNameText;
    private Button updateButton;
    private LinearLayout backLayout; //返回布局
    private boolean isFirstRun = true;
    private boolean isSubmitting = false;
    boolean isBagsChanged = false;
    /**
     * Raised by FinishReceiver. While it is set, choosing a cosmetic clears isBagsChanged, and
     * onResume lowers it only when isResumeReady is also set.
     */
    private boolean isPhotoChanged = false;
    boolean isTutorialChanged = false;
    boolean isResumeReady = false;
    private boolean isPreviewing = false;
    /**
     * Recomputed from the current type's courses whenever a cosmetic is chosen; it is true when at
     * least one course there has isSelect set.
     */
    boolean hasCourseSelected = false; //是否有选中的手法
    boolean isCancelled = false;
    private boolean hasCourseSelection = false;
    private boolean hasCosmeticSelection=false;//是否选择商品
    private boolean isSaved = false;
    /**
     * Chooses which tutorial object the save button reads: preCreateInfo.tutorial when set, the
     * tutorial field otherwise.
     */
    private boolean isTutorialMode;
    private boolean isFirstLoad = true;
    //别的界面传来的标记
    String cosmeticId;
    /**
     * Sent with the combination request in loadPreCreateData. addToBag and removeFromBag use a
     * local variable of the same name, not this field.
     */
    private String seriesId;//系列的id
    private String singleTypeExtra;
    private String singleMapExtra;
    private String pendingTag;
    private String pendingName;
    private String cachedUserId;
    private ArrayList<String> idList;

    /**
     * Keyed by technique name; removeMethodByName drops the name's list before touching the other
     * maps.
     */
    Map<String, List<Bitmap>> methodBitmapMap; //缓存的bitmap
    /**
     * Lookup from name to method; removeMethodByName finds the method's Id here and then removes
     * the name.
     */
    Map<String, MakeupBagsMethodsEntry> methodMap; //通过手法名称查找方案
    List<Bitmap> bitmapList;
    Bitmap sourceBitmap;

    int selectedPosition;
    DisplayImageOptions imageOptions;
    private int screenWidth;
    Bitmap originalBitmap; // 原始图片
    /**
     * A linked map, so keys and values iterate in the same insertion order, which submitMakeupWork
     * relies on when it pairs them by index. The save button requires at least one pair.
     */
    Map<MakeupBagsMethodsEntry, ColorEntry> methodColorMap; //手法颜色关联对象
    private List<ColorEntry> colorEntryList;
    private ColorEntry currentColor;
    Bitmap composeBitmap;
    Map<String, Bitmap> thumbnailMap;//小图
    /**
     * Created in initViews as non-cancelable, so a touch outside cannot close it; the back key
     * dismisses it instead of leaving the page.
     */
    LoadingDialog loadingDialog; //加载Dialog

    /**
     * Passed as the extra parameters of the technique and color switch events in onClick.
     */
    HashMap<String, String> statisticParams = new HashMap<String, String>();//统计

    TutorialDetailEntry tutorialDetail; //教程详情实体
    Tutorial tutorial; //教程基础信息

    private int sourceType;
    /**
     * Set only from mask.method in applyPreCreateEntry.
     */
    private int methodType;
    private ConfirmDialog deleteDialog;
    private FinishReceiver finishReceiver;
    /**
     * Taken from the tutorial's name just before submitMakeupWork builds the save request.
     */
    String tutorialName;//保存时使用的妆容名字
    private File tempFile;
    Bitmap previewBitmap;
    private Bitmap eyeBitmap;//用户睁眼照片

    /**
     * Last progress reported by the seek bar, from 0 to 100. It starts at 50 to match the initial
     * setProgress(50).
     */
    int alphaProgress = 50;//记录移动的进度
    private AlphaSeekBarListener alphaListener;
    /**
     * Bound to this activity through UiHandler.
     */
    Handler handler = new UiHandler(this);
    /**
     * Type key of the visible tab, set in onPackTypeClick from stepAdapter; every handler reads
     * returnEntryMap with it.
     */
    String currentPageKey;//当前类型的Key

    /**
     * Read from the "tutorialId" extra; the delete, rename and save requests all carry it.
     */
    String tutorialId;//妆容ID
    /**
     * Replaced with a fresh empty list each time loadSelectedColors runs.
     */
    LinkedList<MaskEntry> maskList;

    private long startTime;
    private int selectedIndex; //选中类型的下标
    private boolean hasNoTutorial; //判断是否有教程的值
    /**
     * Filled together with modelTriangulation from the entry's mask in applyPreCreateEntry.
     */
    private String myTriangulation; //Mask
    private String modelTriangulation; //Mask
    private GPUImageTwoInputFilter gpuImageFilter2;
    private Bitmap filePhotoBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_makeup_bags_precreate_brand);
        // Assigned before initViews because the loading dialog and all three adapters are built
        // with this context.
        context = this;
        indexList = new ArrayList<Integer>();

        // Sets a placeholder image for loading, an empty URI and failure, with memory and disk
        // caching. applyPreCreateEntry uses these options for the avatar.
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.img_default_show)
                .showImageForEmptyUri(R.mipmap.img_default_show)
                .showImageOnFail(R.mipmap.img_default_show).cacheInMemory(true)
                .cacheOnDisc(true).build();

        // 获取传递的参数
        Bundle bundle = getIntent().getExtras();
        // getExtras() is used without a null check, so the activity must be started with extras; a
        // missing key only leaves the id null.
        seriesId =  (String) bundle.get("seriesId");
        cosmeticId = (String)bundle.get(ConstantUtil.currentCosmeticId);

        // Must run before loadPreCreateData, which shows the loading dialog created in initViews.
        initViews();

        loadPreCreateData(); // 加载预创造数据

        // 注册finish广播接收器
        registerFinishReceiver();
        // Page-view statistic, sent once per creation after the receiver is registered.
        DataUtil.getInstance().doStatistic(this,
                "Event_MakeupPackage_Makeup_Detail_Try_Makeup_Pageview_ID",
                null);

    }

    /*
     * 初始化组件
     */
    private void initViews() {
        // tutorialDetail starts as an empty entry rather than null.
        thumbnailMap = new HashMap<String, Bitmap>();
        tutorialDetail = new TutorialDetailEntry();
        // 初始化dialog
        loadingDialog = new LoadingDialog(context, R.mipmap.loadingw);
        // Blocks both back-press cancel and outside touches; onKeyDown and removeMethodByName
        // dismiss it explicitly.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        // Linked maps keep the insertion order of the methods and their colors.
        methodMap = new LinkedHashMap<String, MakeupBagsMethodsEntry>();
        methodColorMap = new LinkedHashMap<MakeupBagsMethodsEntry, ColorEntry>();
        methodBitmapMap = new HashMap<String, List<Bitmap>>();

        // The try button; its handler collects selected technique and cosmetic ids across all
        // types.
        findViewById(R.id.try_to_makeup).setOnClickListener(this);

        // 特殊参数
        tutorialId = getIntent().getStringExtra("tutorialId");
        singleTypeExtra = getIntent().getStringExtra("presingletype");
        singleMapExtra = getIntent().getStringExtra("presinglemap");

        // 1.返回按钮
        backLayout = (LinearLayout) findViewById(R.id.iv_pre_create_back);
        backLayout.setOnClickListener(this);
        avatarImage = (ImageView) findViewById(R.id.user_avatar);

        // 2.颜色 手法选择
        colorPreview = (ImageView) findViewById(R.id.tv_selector_makeup_color);
        drawingChart = (PieChartView)findViewById(R.id.tv_selector_makeup_drawing);

        colorPreview.setOnClickListener(this);
        drawingChart.setOnClickListener(this);
        drawingChart.init(context, 35, 35);

        // 3.更多
        moreButton = (ImageView) findViewById(R.id.img_pre_create_more);
        moreButton.setOnClickListener(this);

        // 4.底部商品选择
        colorRecycler = (RecyclerView) findViewById(R.id.recyclerview_activity_selector_make_color_drawing);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(layoutManager);
        colorRecycler.setHasFixedSize(true);

        // preCreateEntry is still null here, so each adapter starts without data and is filled
        // later through setSingleEntry with the current type's entry.
        colorAdapter = new CosmeticAdapter(context,preCreateEntry,"底妆");
        colorAdapter.setOnItemClickListener(this);
        colorRecycler.setAdapter(colorAdapter);

        // 5.底部手法选择
        drawingRecycler = (RecyclerView) findViewById(R.id.recyclerview_activity_selector_make_drawing);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        drawingRecycler.setLayoutManager(layoutManager2);

        drawingAdapter = new CourseDrawingAdapter(context,preCreateEntry,"底妆");
        drawingAdapter.setOnItemClickListener(this);
        drawingRecycler.setAdapter(drawingAdapter);
        // 6.类型选择
        stepRecycler = (RecyclerView) findViewById(R.id.recyclerview_activity_makeup_step);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        stepRecycler.setLayoutManager(layoutManager3);
        // The type tabs start hidden.
        stepRecycler.setVisibility(View.GONE);

        stepAdapter = new PackTypeAdapter(context,preCreateEntry);
        stepAdapter.setOnItemClickListener(this);
        stepRecycler.setAdapter(stepAdapter);

        // 7.浓淡进度
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        progressText = new TextView(this);
        progressText.layout(0, 20,screenWidth,80);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth, 50);
        moveSeekBar = (MoveSeekBar) findViewById(R.id.move_seekbar);
        // The label is created in code and added to the custom seek bar container; its position is
        // recomputed on every progress change.
        moveSeekBar.addView(progressText, layoutParams);
        moveSeekBar.setVisibility(View.GONE);

        alphaSeekBar = (SeekBar) findViewById(R.id.seekBar);
        alphaListener = new AlphaSeekBarListener();
        // The listener is attached before setProgress(50), so the change from the default 0
        // already triggers onProgressChanged. That call sets alphaProgress to 50 and shows the
        // label reading 50%.
        alphaSeekBar.setOnSeekBarChangeListener(alphaListener);
        alphaSeekBar.setProgress(50);
        alphaSeekBar.setVisibility(View.GONE);

        // 保存
        standbyText = (TextView) findViewById(R.id.img_pre_create_standy);
        standbyText.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.top_pre_create_title);
        titleText.setText("组合效果");
        updateButton = (Button) findViewById(R.id.updata_phone);
        updateButton.setOnClickListener(this);
        maskList = new LinkedList<MaskEntry>();

        //8.商品信息及美妆袋按钮
        brandNameText = (TextView)findViewById(R.id.tv_activity_makeup_pre_brand_name);
        seriesNameText = (TextView)findViewById(R.id.tv_activity_makeup_pre_brand_name_cos);
        brandText = (TextView)findViewById(R.id.tv_activity_makeup_pre_brand);
        addBagsLayout = (LinearLayout)findViewById(R.id.ll_activity_makeup_pre_add_bags);
        addBagsLayout.setOnClickListener(this);
        removeBagsLayout = (LinearLayout)findViewById(R.id.ll_activity_makeup_pre_out_bags);
        removeBagsLayout.setOnClickListener(this);
        colorsLayout = (RelativeLayout)findViewById(R.id.rel_selector_makeup_colors);
        drawingLayout = (RelativeLayout)findViewById(R.id.rel_selector_makeup_drawing);
        changePhotoButton = (ImageView)findViewById(R.id.img_pre_create_change_photo);
        changePhotoButton.setOnClickListener(this);
    }

    /**
     * 切换类型, 刷新商品列表和浓淡进度条
     *
     * @param view
     * @param position
     */
    @Override
    public void onPackTypeClick(View view,int position) {
        // 统计
        DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Mixed_Switch_Cosmetics_ID", null);
        // Records the tab index and, below, its type key; the key then drives every lookup into
        // returnEntryMap.
        selectedIndex = position;
        drawingRecycler.setVisibility(View.INVISIBLE);
        colorRecycler.setVisibility(View.VISIBLE);

        // The seek bars are hidden first and shown again only if this type already has a selected
        // cosmetic.
        needsRefresh = true;
        alphaSeekBar.setVisibility(View.GONE);
        moveSeekBar.setVisibility(View.GONE);

        currentPageKey = stepAdapter.getPackType(position);
        // Old rows are dropped before the adapters receive the new type's entry.
        stepRecycler.removeAllViews();
        stepAdapter.setSelectedPosition(position);
        colorRecycler.removeAllViews();
        // The key must be present in returnEntryMap; a missing entry would throw when its
        // cosmeticsList is read.
        PreCreateNewReturnEntry entry = returnEntryMap.get(currentPageKey);
        colorAdapter.setSingleEntry(currentPageKey, entry);
        for (CosmeticsOfSeries cosmeticsOfSeries : entry.cosmeticsList){
            if(cosmeticsOfSeries.isSelect){
                // The alpha is multiplied by 100 and truncated, so an alpha of 0.355 gives
                // progress 35.
                alphaSeekBar.setProgress((int) (cosmeticsOfSeries.alpha * 100));
                alphaSeekBar.setVisibility(View.VISIBLE);
                moveSeekBar.setVisibility(View.VISIBLE);
            }
        }
        colorRecycler.setVisibility(View.VISIBLE);
        drawingRecycler.setVisibility(View.INVISIBLE);
    }
    /**
     * 选择商品
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view,int position) {
        // After a photo change, picking a cosmetic clears the bag-changed flag.
        if (isPhotoChanged)
            isBagsChanged = false;
        //按钮显示
        alphaSeekBar.setVisibility(View.VISIBLE);
        moveSeekBar.setVisibility(View.VISIBLE);
        // Same precondition as onPackTypeClick: currentPageKey must map to an entry, and position
        // must lie inside its cosmeticsList.
        PreCreateNewReturnEntry entry = returnEntryMap.get(currentPageKey);
        for (CosmeticsOfSeries cosmeticsOfSeries : entry.cosmeticsList){
            cosmeticsOfSeries.isSelect = false;
        }
        brandNameText.setText(entry.cosmeticsList.get(position).colorName);
        // The series name must be non-null; an empty name falls back to ename.
        if (entry.cosmeticsList.get(position).cosmeticsSeries.name.equals("")){
            seriesNameText.setText(entry.cosmeticsList.get(position).cosmeticsSeries.ename);
        }else {
            seriesNameText.setText(entry.cosmeticsList.get(position).cosmeticsSeries.name);
        }
        brandText.setText(entry.cosmeticsList.get(position).cosmeticsBrand.ename);
        // Only the tapped cosmetic ends up selected, and the seek bar jumps to its alpha.
        for (int i = 0; i < entry.cosmeticsList.size(); i++){
            if (i == position){
                entry.cosmeticsList.get(i).isSelect = true;
                alphaSeekBar.setProgress((int) (entry.cosmeticsList.get(i).alpha * 100));
            }else {
                entry.cosmeticsList.get(i).isSelect = false;
            }
        }
        // The add button sets isChoosed and the remove button clears it, so the opposite button is
        // offered here.
        if (entry.cosmeticsList.get(position).isChoosed){
            removeBagsLayout.setVisibility(View.VISIBLE);
            addBagsLayout.setVisibility(View.GONE);
        }else {
            addBagsLayout.setVisibility(View.VISIBLE);
            removeBagsLayout.setVisibility(View.GONE);
        }
        // Any selected course in this type sets the flag; it stays false for an empty courseList.
        hasCourseSelected = false;
        for (MakeUpRecommendCourseListEntry c : entry.courseList) {
            if (c.isSelect) {
                hasCourseSelected = true;
            }
        }
        // Stores back the same object that is already in the map, so no mapping changes.
        returnEntryMap.put(currentPageKey,entry);
        // The redraw runs on a new thread; the adapter update below happens on the UI thread
        // without waiting for it.
        new Thread(new PreCreateMaskRefresher(this)).start();
        colorAdapter.setSingleEntry(currentPageKey, entry);
    }

    /**
     * recycleview 的item点击事件
     *
     * @param view
     * @param position
     */
    @Override
    public void onDrawingClick(View view, int position) {
        // The position is handed to CourseSelectTask, which runs off the UI thread.
        new Thread(new CourseSelectTask(this, position)).start();
    }

    //加载预创造数据
    private void loadPreCreateData() {
        String userId = ShareSaveUtil.doGetUserID(this);
        // Without a stored user id nothing is requested and the dialog stays hidden.
        if (!TextUtils.isEmpty(userId)) {
            loadingDialog.show();
            CourseCombinationRequest request = new CourseCombinationRequest(context,seriesId, userId);
            // The reply goes to CombinationResponseListener, which holds this activity.
            NetworkManager.getInstance(context).sendRequest(request, new CombinationResponseListener(this));
        }
    }
    // 默认选中第一个商品
    final void selectFirstCosmetic() {

        //按钮显示
        alphaSeekBar.setVisibility(View.VISIBLE);
        // Same as onItemClick for position 0, but it neither touches isBagsChanged nor swaps the
        // bag buttons. The entry needs at least one cosmetic.
        moveSeekBar.setVisibility(View.VISIBLE);
        PreCreateNewReturnEntry entry = returnEntryMap.get(currentPageKey);
        for (CosmeticsOfSeries cosmeticsOfSeries : entry.cosmeticsList){
            cosmeticsOfSeries.isSelect = false;
        }
        brandNameText.setText(entry.cosmeticsList.get(0).colorName);
        if (entry.cosmeticsList.get(0).cosmeticsSeries.name.equals("")){
            seriesNameText.setText(entry.cosmeticsList.get(0).cosmeticsSeries.ename);
        }else {
            seriesNameText.setText(entry.cosmeticsList.get(0).cosmeticsSeries.name);
        }
        brandText.setText(entry.cosmeticsList.get(0).cosmeticsBrand.ename);
        for (int i = 0; i < entry.cosmeticsList.size(); i++){
            if (i == 0){
                entry.cosmeticsList.get(i).isSelect = true;
                alphaSeekBar.setProgress((int) (entry.cosmeticsList.get(i).alpha * 100));
            }else {
                entry.cosmeticsList.get(i).isSelect = false;
            }
        }
        hasCourseSelected = false;
        for (MakeUpRecommendCourseListEntry c : entry.courseList) {
            if (c.isSelect) {
                hasCourseSelected = true;
            }
        }
        returnEntryMap.put(currentPageKey, entry);
        new Thread(new PreCreateMaskRefresher(this)).start();
        colorAdapter.setSingleEntry(currentPageKey, entry);

    }

    /**
     * Starts SaveMakeupBitmapsTask on its own thread and returns at once.
     */
    private void prefetchColors() {
        new Thread(new SaveMakeupBitmapsTask(this)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration that registerFinishReceiver made in onCreate, on the same
        // context. The receiver must still be registered, or unregisterReceiver throws
        // IllegalArgumentException.
        context.unregisterReceiver(finishReceiver);
        // Resource release runs on a separate thread after the activity is already torn down.
        new Thread(new RecycleResourcesTask(this)).start();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        // Holds the Id of the selected cosmetic in the bag cases. It stays null when nothing is
        // selected, which skips the request.
        String colorString = null;
        switch (v.getId()) {
            case R.id.try_to_makeup: // 应用预览效果(体验)
                // Nothing happens, not even the toast, when preCreateEntry or its sortMap is
                // missing or empty.
                if (preCreateEntry != null && preCreateEntry.sortMap != null && preCreateEntry.sortMap.size() > 0) {
                    // 统计
                    DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Mixed_Manual_ID", null);
                    methodColorMap.keySet();
                    List<String> methodLessonIds = new ArrayList<String>();
                    //判断selected是否处于选中
                    Set<String> set  =  preCreateEntry.sortMap.keySet();
                    ArrayList<String> strings=new ArrayList<String>(set);
                    // Types are visited in sortMap key order; types without an entry in
                    // returnEntryMap are skipped.
                    for (int i=0;i< strings.size();i++){
                        PreCreateNewReturnEntry returnEntry = returnEntryMap.get(strings.get(i));
                        //取出所有商品
                        if (returnEntry != null && returnEntry.cosmeticsList != null && returnEntry.cosmeticsList.size() > 0) {
                            for (CosmeticsOfSeries cosmeticsOfSeries : returnEntry.cosmeticsList){
                                //如果选中商品, 取出所有手法
                                if (cosmeticsOfSeries.isSelect && returnEntry.courseList != null && returnEntry.courseList.size() > 0) {
                                    // Each selected course is paired with each selected cosmetic
                                    // of the same type as "courseId|seriesId|cosmeticId". For
                                    // example, cosmetic c1 of series s1 with courses k1 and k2
                                    // selected adds "k1|s1|c1" and "k2|s1|c1".
                                    for (MakeUpRecommendCourseListEntry mec : returnEntry.courseList) {
                                        if (mec.isSelect)
                                            methodLessonIds.add(mec.Id + "|" +
                                                    cosmeticsOfSeries.cosmeticsSeries.Id + "|" + cosmeticsOfSeries.Id);
                                    }
                                }
                            }
                        }
                    }
                    if (methodLessonIds != null && methodLessonIds.size() > 0) {
                        Intent intent = new Intent(PreCreateBrandNewActivity.this, StartStudyActivityNew.class);
                        // The ids travel as one JSON string extra, with the dontShare and
                        // dontShowFirstTis flags set to true.
                        String jsonIds = JsonFactory.toJson(methodLessonIds);
                        intent.putExtra("methodLessonIds", jsonIds);
                        intent.putExtra("dontShare", true);
                        intent.putExtra("dontShowFirstTis", true);
                        startActivity(intent);
                        // This break skips the toast below, which fires only when no pair was
                        // found.
                        break;
                    }
                    PrintUtil.showTextToast(context,"亲,请至少选一个手法和化妆品!");
                }
                break;
            case R.id.tv_selector_makeup_color: { // 美妆袋颜色
                DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Makeup_Detail_Try_Makeup_Pageview_Style_ID", null);
                MakeUpRecommendCourseListEntry method = new MakeUpRecommendCourseListEntry();
                // Scans for a selected course, and the last one in list order wins. With none
                // selected, LoadMaskBitmapsTask runs on a new thread for this entry.
                hasCourseSelection = false;
                PreCreateNewReturnEntry entry = returnEntryMap.get(currentPageKey);
                for (int i = 0; i < entry.courseList.size(); i++) {
                    if (entry.courseList.get(i).isSelect){
                        hasCourseSelection = true;
                        method = entry.courseList.get(i);
                    }
                }
                if (!hasCourseSelection){ //判断是否有手法选中 没有手法选择
                    new Thread(new LoadMaskBitmapsTask(this,entry)).start();
                }
                // Placeholder used when no cosmetic is selected; otherwise the last selected
                // cosmetic replaces it and its colors fill the pie chart.
                CosmeticsOfSeries cosmeticsOfSeries = new CosmeticsOfSeries();
                returnEntryMap.put(currentPageKey, entry);
                drawingAdapter.setSingleEntry(currentPageKey, entry);
                for (int i = 0; i < entry.cosmeticsList.size(); i++) {
                    if (entry.cosmeticsList.get(i).isSelect){
                        hasCosmeticSelection = true;
                        cosmeticsOfSeries = entry.cosmeticsList.get(i);
                    }
                }
                DataUtil.getInstance().doStatistic(PreCreateBrandNewActivity.this,
                        "Event_MakeupPackage_Mixed_Switch_Tech_Color_ID",
                        statisticParams);
                // Switches the bottom panel to the technique list with the pie chart, hiding the
                // cosmetic list and the preview image.
                colorsLayout.setVisibility(View.GONE);
                drawingLayout.setVisibility(View.VISIBLE);
                colorRecycler.setVisibility(View.INVISIBLE);
                drawingRecycler.setVisibility(View.VISIBLE);
                // 显示选中商品的色彩盘
                drawingChart.setColors(cosmeticsOfSeries.colors);
                colorPreview.setVisibility(View.GONE);
                drawingChart.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.tv_selector_makeup_drawing: { // 美妆袋手法
                // Both flags are recomputed for the current type below.
                hasCourseSelection = false;
                hasCosmeticSelection=false;
                // 切换手法
                DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Makeup_Detail_Try_Makeup_Pageview_Color_ID", null);
                MakeUpRecommendCourseListEntry makeUpRecommendCourseListEntry = new MakeUpRecommendCourseListEntry();
                PreCreateNewReturnEntry returnEntry = returnEntryMap.get(currentPageKey);
                // The last selected course in list order is kept; its image, if any, goes into the
                // preview.
                for (int i = 0; i < returnEntry.courseList.size(); i++) {
                    if (returnEntry.courseList.get(i).isSelect){
                        hasCourseSelection = true;
                        makeUpRecommendCourseListEntry = returnEntry.courseList.get(i);
                    }
                }
                CosmeticsOfSeries cosmeticsOfSeries2 = new CosmeticsOfSeries();
                returnEntryMap.put(currentPageKey, returnEntry);
                drawingAdapter.setSingleEntry(currentPageKey, returnEntry);
                for (int i = 0; i < returnEntry.cosmeticsList.size(); i++) {
                    if (returnEntry.cosmeticsList.get(i).isSelect){
                        hasCosmeticSelection = true;
                        cosmeticsOfSeries2 = returnEntry.cosmeticsList.get(i);
                    }
                }
                DataUtil.getInstance().doStatistic(PreCreateBrandNewActivity.this,
                        "Event_MakeupPackage_Mixed_Switch_Tech_Color_ID",
                        statisticParams);
                // The reverse of the color case: the cosmetic list and the course preview image
                // come back, and the technique list and pie chart are hidden.
                colorsLayout.setVisibility(View.VISIBLE);
                drawingLayout.setVisibility(View.GONE);
                colorPreview.setVisibility(View.VISIBLE);
                drawingChart.setVisibility(View.GONE);
                drawingRecycler.setVisibility(View.INVISIBLE);
                colorRecycler.setVisibility(View.VISIBLE);

                // Only a course with both an image object and a URL is loaded; otherwise the
                // preview keeps its previous picture.
                if(makeUpRecommendCourseListEntry.image != null && makeUpRecommendCourseListEntry.image.image != null){
                    ImageLoader.getInstance().displayImage(makeUpRecommendCourseListEntry.image.image, colorPreview);
                }
                break;
            }
            case R.id.ll_activity_makeup_pre_add_bags: { //添加美妆袋
                // The buttons are swapped immediately, before the server answers.
                addBagsLayout.setVisibility(View.GONE);
                removeBagsLayout.setVisibility(View.VISIBLE);
                CosmeticsOfSeries cosmeticsOfSeries1 = new CosmeticsOfSeries();
                PreCreateNewReturnEntry mEntry = returnEntryMap.get(currentPageKey);
                // Marks the selected cosmetic as chosen locally and keeps its Id and object for
                // the request.
                for (CosmeticsOfSeries cosmeticsOfSeries3 : mEntry.cosmeticsList){
                    if (cosmeticsOfSeries3.isSelect){
                        colorString = cosmeticsOfSeries3.Id;
                        cosmeticsOfSeries3.isChoosed = true;
                        cosmeticsOfSeries1 = cosmeticsOfSeries3;
                    }
                }
                // With no cosmetic selected, colorString stays null and no request goes out,
                // though the buttons were already swapped.
                if (colorString != null){
                    addToBag(cosmeticsOfSeries1, true);
                }
                colorAdapter.setSingleEntry(currentPageKey,mEntry);
                break;
            }
            case R.id.ll_activity_makeup_pre_out_bags: { //从美妆袋中移除
                // Mirror of the add case: it clears isChoosed and sends the same request type with
                // false.
                addBagsLayout.setVisibility(View.VISIBLE);
                removeBagsLayout.setVisibility(View.GONE);
                CosmeticsOfSeries cosmeticsOfSeries4 = new CosmeticsOfSeries();
                PreCreateNewReturnEntry mEntry2 = returnEntryMap.get(currentPageKey);
                for (CosmeticsOfSeries cosmeticsOfSeries3 : mEntry2.cosmeticsList){
                    if (cosmeticsOfSeries3.isSelect){
                        colorString = cosmeticsOfSeries3.Id;
                        cosmeticsOfSeries3.isChoosed = false;
                        cosmeticsOfSeries4 = cosmeticsOfSeries3;
                    }
                }
                if (colorString != null){
                    removeFromBag(cosmeticsOfSeries4, false);
                }
                colorAdapter.setSingleEntry(currentPageKey,mEntry2);
                break;
            }
            case R.id.iv_pre_create_back: {
                // Only the current type's cosmetics list is returned. The cast to Serializable
                // means the list object must be serializable at run time.
                PreCreateNewReturnEntry returnEntry1 = returnEntryMap.get(currentPageKey);
                Intent backIntent = new Intent();
                // Without an entry for the current type, the page closes with no result set.
                // returnEntryMap itself must be non-null here, unlike in onKeyDown, which checks
                // it.
                if(returnEntry1 != null && returnEntry1.cosmeticsList != null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MakeUpBagsChange",(Serializable)returnEntry1.cosmeticsList);
                    backIntent.putExtras(bundle);
                    setResult(311, backIntent);
                }
                finish();
                break;
            }
            case R.id.img_pre_create_more: // 更多
                DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Mixed_Inactive_ID", null);
                // 设置是否有教程
                if (preCreateInfo != null && preCreateInfo.tutorial != null && preCreateInfo.tutorial.Id != null) {
                    // hasNoTutorial is false only when preCreateInfo carries a tutorial with an
                    // Id.
                    hasNoTutorial = false;
                } else {
                    hasNoTutorial = true;
                }
                // The dialog's choices are handled by TutorialActionListener, which holds this
                // activity.
                new PreCreateMoreDialog(context, hasNoTutorial, R.style.CommonDialog).showDialog(new TutorialActionListener(this));
                break;
            case R.id.img_pre_create_change_photo: { // 换照片
                // startActivity asks for no result back; this page reloads only when
                // FinishReceiver gets its broadcast.
                Intent intent = new Intent();
                intent.setClass(context, MakeUpPhotoActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.img_pre_create_standy: // 保存
                DataUtil.getInstance().doStatistic(context,"Event_MakeupPackage_Mixed_Save_ID", null);

                // Tutorial mode reads preCreateInfo.tutorial and does nothing at all when the
                // composite bitmap or that tutorial is missing.
                if (isTutorialMode) {
                    if (composeBitmap != null && preCreateInfo != null && preCreateInfo.tutorial != null) {
                        tutorialName = preCreateInfo.tutorial.name;
                        // The composite is scaled to 360 by 360 and written to the shared temp
                        // PNG, even when the map below turns out to be empty.
                        File file = saveTempPng(BitmapUtil.zoomBitmap(composeBitmap, 360, 360));//保存到临时文件
                        if (methodColorMap != null && methodColorMap.size() > 0) {
                            submitMakeupWork(file);
                        } else {
                            PrintUtil.toast(context, "亲,请至少选一个手法和化妆品!");
                        }
                    }
                } else {
                    if (composeBitmap != null && preCreateInfo != null && tutorial != null) {
                        tutorialName = tutorial.name;
                        File file = saveTempPng(BitmapUtil.zoomBitmap(composeBitmap, 360, 360));//保存到临时文件
                        if (methodColorMap != null && methodColorMap.size() > 0) {
                            submitMakeupWork(file);
                        } else {
                            PrintUtil.toast(context, "亲,请至少选一个手法和化妆品!");
                        }
                    } else if (methodColorMap != null && methodColorMap.size() > 0) {
                        // Without a composite or tutorial, a non-empty selection first asks for a
                        // name through showNameDialog.
                        showNameDialog();
                    } else {
                        PrintUtil.showTextToast(context,"亲,请至少选一个手法和化妆品!");
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * Same body as addToBag. The caller's flag, false from the remove button, goes into the
     * request and is passed on to NetCallback.
     */
    private void removeFromBag(final CosmeticsOfSeries cosmeticsOfSeries, final Boolean isAddInBag) {
        String userID = ShareSaveUtil.doGetUserID(this);
        // Without a stored user id nothing is sent.
        if (!TextUtils.isEmpty(userID)) {
            String brandId = "";
            String seriesId = "";
            // 确认 brand
            if (!TextUtils.isEmpty(cosmeticsOfSeries.brandId)) {
                // The brand id comes from brandId, else from cosmeticsBrand.Id, else stays empty.
                // The series id follows the same order with seriesId and cosmeticsSeries.Id.
                brandId = cosmeticsOfSeries.brandId;
            } else if (cosmeticsOfSeries.cosmeticsBrand != null) {
                if (!TextUtils.isEmpty(cosmeticsOfSeries.cosmeticsBrand.Id)) {
                    brandId = cosmeticsOfSeries.cosmeticsBrand.Id;
                }
            }

            // 确认 series
            if (!TextUtils.isEmpty(cosmeticsOfSeries.seriesId)) {
                seriesId = cosmeticsOfSeries.seriesId;
            } else if (cosmeticsOfSeries.cosmeticsSeries != null) {
                if (!TextUtils.isEmpty(cosmeticsOfSeries.cosmeticsSeries.Id)) {
                    seriesId = cosmeticsOfSeries.cosmeticsSeries.Id;
                }
            }

            SaveOrCancelRequest rq = new SaveOrCancelRequest(cosmeticsOfSeries.Id, brandId, seriesId, isAddInBag, userID);
            NetworkManager.getInstance(this).sendRequest(rq, new NetCallback(this, isAddInBag.booleanValue()));
        }
    }

    /**
     * Listener for the bag add and remove requests; it expects the reply data to be a Boolean.
     */
    private class NetCallback implements ResponseListener {
        WeakReference<Context> contextRef;
        boolean isSilent;

        private NetCallback(Context context, boolean isSilent) {
            contextRef = new WeakReference<Context>(context);
            this.isSilent = isSilent;
        }

        @Override
        public void onResponse(NetResponse response, Object data, NetError error) {
            // data is cast to Boolean, so the request must deliver one; a null would fail on
            // unboxing in handleResponse.
            handleResponse(response, (Boolean) data, error);
        }

        public void handleResponse(NetResponse response, Boolean data, NetError error) {
            // true raises isSaved on the outer activity. false shows an error toast unless the
            // error message is exactly "7", and error must then be non-null.
            if (data) {
                PreCreateBrandNewActivity.this.isSaved = true;

            } else {
                if (!"7".equals(error.getMessage())) {
                    PrintUtil.showErrorToast(PreCreateBrandNewActivity.this.context, error);
                }
            }

        }

    }

    /**
     * Resolves the brand and series ids exactly like removeFromBag and sends SaveOrCancelRequest
     * with the given flag, which is true from the add button.
     */
    private void addToBag(final CosmeticsOfSeries cosmeticsOfSeries, final Boolean isAddInBag) {
        String userID = ShareSaveUtil.doGetUserID(this);
        if (!TextUtils.isEmpty(userID)) {
            String brandId = "";
            String seriesId = "";
            // 确认 brand
            if (!TextUtils.isEmpty(cosmeticsOfSeries.brandId)) {
                brandId = cosmeticsOfSeries.brandId;
            } else if (cosmeticsOfSeries.cosmeticsBrand != null) {
                if (!TextUtils.isEmpty(cosmeticsOfSeries.cosmeticsBrand.Id)) {
                    brandId = cosmeticsOfSeries.cosmeticsBrand.Id;
                }
            }

            // 确认 series
            if (!TextUtils.isEmpty(cosmeticsOfSeries.seriesId)) {
                seriesId = cosmeticsOfSeries.seriesId;
            } else if (cosmeticsOfSeries.cosmeticsSeries != null) {
                if (!TextUtils.isEmpty(cosmeticsOfSeries.cosmeticsSeries.Id)) {
                    seriesId = cosmeticsOfSeries.cosmeticsSeries.Id;
                }
            }

            SaveOrCancelRequest rq = new SaveOrCancelRequest(cosmeticsOfSeries.Id, brandId, seriesId, isAddInBag, userID);
            NetworkManager.getInstance(this).sendRequest(rq, new NetCallback(this, isAddInBag.booleanValue()));
        }
    }
    //返回键处理逻辑
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the loading dialog is up, back only closes it and the page stays.
            if(loadingDialog.isShowing()){
                loadingDialog.dismissLoading();
            }else{
                // Unlike the back button handler, a null returnEntryMap is tolerated here; the
                // page then closes without a result.
                if(returnEntryMap != null){
                    PreCreateNewReturnEntry returnEntry = returnEntryMap.get(currentPageKey);
                    Intent backIntent = new Intent();
                    if(returnEntry != null && returnEntry.cosmeticsList != null){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("MakeUpBagsChange",(Serializable)returnEntry.cosmeticsList);
                        backIntent.putExtras(bundle);
                        setResult(311, backIntent);
                    }
                }
                finish();
            }
        }
        // The event is still passed to the superclass after finish().
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * The confirmation uses DeleteConfirmListener, which holds this activity.
     */
    final void showDeleteDialog() {
        deleteDialog = new ConfirmDialog(this,
                getString(R.string.dialog_delmakeup_title),
                getString(R.string.dialog_out_cancle), "确认", new DeleteConfirmListener(this));
        deleteDialog.show();
    }

    final void deleteTutorial() {
        // Deletes the tutorial named by tutorialId; the reply goes to DeleteResponseListener.
        TutorialDeleteRequest request = new TutorialDeleteRequest(tutorialId);
        NetworkManager.getInstance(this).sendRequest(request, new DeleteResponseListener(this));
    }

    /**
     * @param myBitMap
     * @Description:保存图片到临时文件
     */
    public File saveTempPng(Bitmap myBitMap) {
        // Always the same file at the root of external storage, so each save replaces the last
        // one.
        File file = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/temporary.png");
        // The delete result is ignored, since FileOutputStream truncates an existing file anyway.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // PNG is lossless, so Android ignores the quality value of 90; flush runs only
                // when compress reports success.
                if (myBitMap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                    fos.flush();
                }
            } finally {
                // Closed in finally even if compress throws.
                fos.close();
            }
            // Returned even when compress returned false, in which case the file may be empty.
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // null only when opening, writing or closing the stream failed.
        return null;
    }


    private void showNameDialog() {
        // The dialog starts with a single space as its text; SaveNameDialogListener receives the
        // entered name.
        EditNameDialog dialog = new EditNameDialog(context, "妆容名称", " ", false, new SaveNameDialogListener(this));

        // Outside touches are disabled after show, so only the dialog's own controls close it.
        if (!dialog.isShowing()) {
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Renames the tutorial held in tutorialId; the reply goes to RenameResponseListener.
     */
    void submitMakeupName(String name) {
        TutorialRenameRequest request = new TutorialRenameRequest(tutorialId, name);
        NetworkManager.getInstance(this).sendRequest(request, new RenameResponseListener(this));
    }

    void submitMakeupWork(File file) {
        // 将对象数组转换
        Map<String, ColorEntry> methodMap = new LinkedHashMap<String, ColorEntry>();
        // Re-keys methodColorMap by method Id; an empty or null map sends an empty map.
        if (methodColorMap != null && methodColorMap.size() > 0) {
            List<MakeupBagsMethodsEntry> keyList = new ArrayList<MakeupBagsMethodsEntry>(methodColorMap.keySet());
            List<ColorEntry> entryList = new ArrayList<ColorEntry>(methodColorMap.values());
            // Index pairing holds because a LinkedHashMap's keySet and values follow the same
            // order. For example, {A with Id "3" -> red, B with Id "5" -> blue} becomes {"3" ->
            // red, "5" -> blue}, and two keys with the same Id keep the later color.
            if (keyList.size() > 0 && entryList.size() > 0 && keyList.size() == entryList.size()) {
                for (int i = 0; i < keyList.size(); i++) {
                    methodMap.put(keyList.get(i).Id, entryList.get(i));
                }
            }
        }

        // file may be null if saveTempPng failed; the reply goes to SaveTutorialResponseListener.
        SaveMakeupRequest rq = new SaveMakeupRequest(context, tutorialId, methodMap, tutorialName, file);
        NetworkManager.getInstance(context).sendRequest(rq, new SaveTutorialResponseListener(this));
    }

    /**
     * 更新预创造数据信息
     */
    private void applyPreCreateEntry(PreCreateEntry preCreateEntry) {
        // This runs only when the entry has a mask, and portrait must then hold at least one URL.
        // Its first image goes into the avatar, with PreCreatePortraitListener as the load listener. The
        // triangulation strings and the method type are set only here.
        if (preCreateEntry.mask != null){
            ImageLoader.getInstance().displayImage(preCreateEntry.portrait.get(0),avatarImage,imageOptions,new PreCreatePortraitListener(this, preCreateEntry));
            myTriangulation = preCreateEntry.mask.myTriangulation;
            modelTriangulation = preCreateEntry.mask.modelTriangulation;
            methodType = preCreateEntry.mask.method;
        }
    }


    /**
     * Adapters for cosmetics, type tabs and techniques, created in initViews; context is this
     * activity, set in onCreate.
     */
    CosmeticAdapter colorAdapter;
    PackTypeAdapter stepAdapter;
    CourseDrawingAdapter drawingAdapter;
    Context context;

    private void loadMakeupByName(String methodName) {
        // Shows the loading dialog, then redraws for the named method on a new
        // MethodMasksRedrawThread.
        loadingDialog.show();

        new MethodMasksRedrawThread(this, methodName).start();
    }

    private void loadMethodMasksAsync(String methodName) {
        // Same thread-per-call pattern, without the dialog, using MethodMasksLoadThread.
        new MethodMasksLoadThread(this, methodName).start();
    }

    /*
     * 删除指定名称的手法
     */
    private void removeMethodByName(String name) {

        // The dialog is dismissed here only when the name is not found; on success it stays up
        // after this method returns.
        loadingDialog.show();

        // Placeholder target, replaced by the methodColorMap key whose Id matches.
        MakeupBagsMethodsEntry dest = new MakeupBagsMethodsEntry();

        // 步骤(1):  将方法从缓存删除
        if (methodBitmapMap != null && methodBitmapMap.size() > 0) {
            // Cache removal happens first and regardless of the other maps.
            if (methodBitmapMap.get(name) != null) {
                methodBitmapMap.remove(name);
            }
        }

        // 步骤(2): 将方法从教程实体删除
        if (methodColorMap.size() > 0 && methodMap.size() > 0) {
            Set<MakeupBagsMethodsEntry> meSet = methodColorMap.keySet();
            Set<String> meSet2 = methodMap.keySet();

            // 在方法value-entry中找到键, 再获取到Id
            boolean isExists = false;
            String isExistsName = null;
            String id = null;
            // Scans the methodMap keys for the name. Keys are unique, so there is at most one
            // match, and its Id is taken from the stored method.
            for (String s1 : meSet2) {
                if (name.equals(s1)) {
                    isExists = true;
                    isExistsName = name;
                    id = methodMap.get(name).Id;
                }
            }

            // (2-2)移除手法紧接着将方法在教程实体删除
            if (isExists) {
                // 恢复原始图片
                avatarImage.setImageBitmap(originalBitmap);
                // The avatar was restored to originalBitmap just before the name is removed.
                methodMap.remove(isExistsName);
                isExists = false; // 重置
                for (MakeupBagsMethodsEntry me : meSet) {
                    String meId = me.Id;
                    // The match is by Id, not by object identity, so each key's Id must be
                    // non-null for equals to run.
                    if (meId.equals(id)) {
                        isExists = true;
                        dest = me;
                    }
                }
                // 移除方法
                if (isExists) {
                    methodColorMap.remove(dest); // 手法颜色关联实体
                    // Once the method is gone, the remaining selection is reloaded.
                    loadSelectedColors();
                }
            } else { //不存在
                // Both maps are non-empty but the name is absent, so the dialog is closed and
                // nothing is removed.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismissLoading();
                }
            }
        } else { //不存在
            if (loadingDialog.isShowing()) {
                loadingDialog.dismissLoading();
            }
        }
    }

    /*
     * 加载选中颜色对象
     */
    final void loadSelectedColors() {
        // Four slots only; a selected cosmetic with more than four colors would throw
        // ArrayIndexOutOfBoundsException in the copy below.
        int intColors[] = new int[4];
        // The user info is read from the key-value store on each call; the open-eye portrait, when
        // present, is decoded into eyeBitmap.
        userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
        if (userInfo != null && userInfo.openEyePortrait != null) {
            eyeBitmap = BitmapUtil.doGetBitmap(userInfo.openEyePortrait);
        }
        // Discards the previous mask list.
        maskList = new LinkedList<MaskEntry>();
        PreCreateNewReturnEntry entry = returnEntryMap.get(currentPageKey);
        // Copies the colors of the selected cosmetic. With several selected, the last one's colors
        // overwrite earlier ones, and a shorter array leaves the later slots unchanged.
        for (CosmeticsOfSeries cosme : entry.cosmeticsList){
            if (cosme.isSelect){
                float alph = cosme.alpha;
                for (int i = 0; i < cosme.colors.length; i++){
                    intColors[i] = cosme.colors[i];
                }
            }
        }
        for (MakeUpRecommendCourseListEntry cours : entry.courseList){
            if(cours.isSelect){
            }
        }
    }

    /**
     * Moves the intensity label while dragging and applies the change once the finger lifts.
     */
    class AlphaSeekBarListener
            implements SeekBar.OnSeekBarChangeListener {
        final PreCreateBrandNewActivity activity = PreCreateBrandNewActivity.this;
        private List<ColorEntry> colorList;

        private AlphaSeekBarListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            alphaProgress = progress;
            // Pixels per percent: screenWidth / 100 is integer division before the 0.9 factor. A
            // 1080-pixel screen gives 10 * 0.9 = 9.0, so progress 50 places the label 450 pixels
            // in.
            float sepX = (float) (screenWidth / 100 * 0.9);
            progressText.setVisibility(View.VISIBLE);
            // The label is laid out by hand, with its left edge moving and its right edge fixed at
            // the screen width.
            progressText.layout((int) (sepX * progress), 20, screenWidth, 80);
            progressText.setText("浓淡" + progress + "%");
            progressText.setTextColor(getResources().getColor(R.color.text_color_tip));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 统计
            DataUtil.getInstance().doStatistic(context,
                    "Event_MakeupPackage_Mixed_Switch_Color_ID", null);
            // Shown before the work is queued so that it is visible while ApplyAlphaTask runs.
            loadingDialog.show();
            // A new Handler binds to the current thread's looper, here the main thread, so
            // ApplyAlphaTask runs there 50 ms later.
            new Handler().postDelayed(new ApplyAlphaTask(this), 50L);
        }
    }

    // 收到拍照完成广播后重新加载数据
    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Selected method colors are dropped only when the loaded data has a tutorial.
            if (preCreateInfo != null && preCreateInfo.tutorial != null) {
                methodColorMap.clear();
            }
            // Reloads everything, then raises the three change flags; isPhotoChanged later makes
            // onItemClick clear isBagsChanged.
            loadPreCreateData();
            isBagsChanged = true;
            isTutorialChanged = true;
            isPhotoChanged = true;
        }
    }

    // 注册finish广播接收器
    private void registerFinishReceiver() {
        finishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter();
        // Only this action string triggers the receiver.
        filter.addAction("com.android.intent.action.MCANERA_FINISH_ACTION");
        // Registered on the activity context; onDestroy unregisters it.
        context.registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are lowered together, and only when both are set.
        if (isPhotoChanged && isResumeReady) {
            isPhotoChanged = false;
            isResumeReady = false;
        }
    }
}
