/*
 * Runs a single-product makeup try-on screen: the request in loadNetworkData fetches a
 * PreCreateEntry keyed by sampleKey, and three horizontal lists then pick a makeup step, a color
 * and an application method. Choices are kept in two places: the preference keys
 * "colorsingle"+type, "colorsingle"+brand+name and "single"+methodId, and the in-memory map
 * colorByMethodId. Picking a color or method calls processColor, which shows the loading dialog
 * and starts a background thread; finishColorUpdate later copies the chosen alpha into
 * methodColorMap and dismisses the dialog. The try button sends colorByMethodId as JSON to
 * BagsStudyActivity. A camera-finish broadcast reloads the data, and onDestroy overwrites the
 * stored keys with empty entries.
 */
package com.selderia.makeup.makeupBags;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.MakeUpPhotoActivity;
import com.selderia.makeup.adapter.PreCreateAdapter;
import com.selderia.makeup.adapter.PreCreateDrawingAdapter;
import com.selderia.makeup.adapter.PreCreateSingleMakeupAdapter;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.makeupBag.ColorEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.beans.makeupBag.MakeupCosmeticsColorEntity;
import com.selderia.makeup.beans.makeupBag.MakeupCosmeticsPackUserEntity;
import com.selderia.makeup.beans.makeupBag.PreCreateEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.network.MakeupRequest;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.MoveSeekBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * 单品试妆Activity
 */
public class PreCreateSingleActivity extends FragmentActivity implements View.OnClickListener,
        PreCreateSingleMakeupAdapter.OnItemClickListener, PreCreateAdapter.ItemClickListener, PreCreateDrawingAdapter.OnItemClickListener {

    /**
     * 自身的弱引用
     */
    WeakReference<PreCreateSingleActivity> selfRef = new WeakReference<>(this);

    /**
     * 颜色，手法选中，默认选择颜色
     */
    boolean colorMode = true;

    /**
     * 拖动前后记录数值
     */
    int alphaProgress = 50;

    /**
     * 主线程handler
     */
    Handler handler = new PreCreateSingleHandler(this);

    /**
     * 上下文
     */
    Context context;

    /**
     * 手法适配器
     */
    PreCreateDrawingAdapter drawingAdapter;

    /**
     * 收到拍照完成广播后，在onResume中刷新
     */
    private boolean pendingRefresh = false;

    /**
     * Tapping this text records a statistics event and opens PreCreateActivity.
     */
    private TextView standbyText;

    /**
     * 选中的手法
     */
    MakeupBagsMethodsEntry selectedMethod;
    /**
     * 选中的色彩
     */
    ColorEntry currentColor;
    /**
     * 颜色
     */
    private ColorEntry savedColor;
    /**
     * 色彩对应化妆品类型名称
     */
    String currentTypeName;
    /**
     * 色彩数据源
     */
    private List<ColorEntry> typeColors;
    /**
     * 选中的步骤索引
     */
    private int selectedTypeIndex;

    /**
     * 对应美搭结构实体类
     */
    PreCreateEntry preCreateEntry;
    /**
     * 更新颜色的手法和颜色的线性结构数据源
     */
    Map<MakeupBagsMethodsEntry, ColorEntry> methodColorMap;
    /**
     * 更新颜色，带有Id映射的颜色
     */
    Map<String, ColorEntry> colorByMethodId;
    /**
     * 传入的化妆品颜色
     */
    MakeupCosmeticsColorEntity cosmeticsColor;

    /**
     * 返回按钮
     */
    private LinearLayout backLayout;

    /**
     * 是否需要化妆
     */
    private boolean needMakeup;
    private TextView colorSwitchText;
    /**
     * 颜色列表
     */
    private RecyclerView colorRecycler;
    /**
     * 化妆步骤列表
     */
    private RecyclerView stepRecycler;
    /**
     * Holds progressLabel and is shown or hidden together with alphaSeekBar, so the percentage
     * label only appears while a real color is chosen.
     */
    MoveSeekBar moveSeekBar;
    /**
     * 模型效果图
     */
    private ImageView avatarView;

    private List<Integer> stepIndexes;
    /**
     * 描述颜色的浓淡
     */
    SeekBar alphaSeekBar;
    /**
     * Built in code rather than taken from the layout; onProgressChanged moves it horizontally to
     * follow the thumb.
     */
    TextView progressLabel;
    private ColorSeekListener seekListener;
    private GPUImageTwoInputFilter gpuFilter;
    ConfirmDialog confirmDialog;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    boolean colorSavedFlag = false;
    boolean pendingPlaceholder = false;
    boolean methodSavedFlag = false;
    private Bitmap previewBitmap;
    /**
     * Position 0 in this adapter means "no color": onColorItemClick then hides the sliders and
     * shows originalBitmap instead of processing a color.
     */
    PreCreateSingleMakeupAdapter colorAdapter;
    PreCreateAdapter stepAdapter;
    /**
     * 原始图
     */
    Bitmap originalBitmap;
    private Bitmap stepBitmap;
    private RecyclerView drawingRecycler;
    /**
     * 是否已选择颜色
     */
    boolean drawingMode = false;
    List<Bitmap> bitmaps;

    private CameraFinishReceiver finishReceiver;
    /**
     * 美搭结构的主样本key
     */
    String sampleKey;
    /**
     * 统计参数
     */
    HashMap<String, String> statParams = new HashMap<>();
    private Button phoneButton;
    /**
     * Replaced with an empty LinkedHashMap in initViews and again on every camera-finish
     * broadcast.
     */
    Map<String, Bitmap> bitmapCache;
    boolean refreshing = false;

    /**
     * When true, applyEntry converts cosmeticsColor into a ColorEntry and stores it as the saved
     * color for sampleKey.
     */
    boolean hasCustomColor = false;

    /**
     * 是否没有选择颜色
     */
    private boolean noColorSelected;
    private TextView titleText;
    /**
     * 用户面部三角剖分
     */
    private String userTriangulation;
    /**
     * 模型三角剖分
     */
    private String modelTriangulation;
    /**
     * 用户面部头像的遮罩方法
     */
    private int maskMethod;
    private int maskAngle;
    private Bitmap maskBitmap;
    LoadingDialog loadingDialog;
    private DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_makeup_bags_precreate_single);
        // Either extra may be missing; cosmeticsColor is null-checked wherever the shown code
        // reads it.
        cosmeticsColor = (MakeupCosmeticsColorEntity) getIntent().getSerializableExtra("CosmeticsColorEntity");
        needMakeup = getIntent().getBooleanExtra("isNeedMakeup", false);
        // sampleKey is the cosmetics type name, taken from the intent when no makeup is needed or
        // from the incoming color's cateKey otherwise; it may stay null if neither source has a
        // value.
        if (!needMakeup)
            sampleKey = getIntent().getStringExtra("cosmeticsTypeName");
        else if (cosmeticsColor != null && cosmeticsColor.cateKey != null)
            sampleKey = cosmeticsColor.cateKey;

        // context must be set before initViews, which uses it for SharePrefUtil and LoadingDialog,
        // and before registerFinishReceiver registers through it.
        context = this;
        // statParams is one shared map, so each put overwrites the key; "aimTo", once set by the
        // color/method toggle, stays in later events because nothing removes it.
        statParams.put("sampleId", sampleKey);
        DataUtil.getInstance().doStatistic(PreCreateSingleActivity.this, "Event_MakeupPackage_Try_Makeup_Pageview_ID", statParams);

        stepIndexes = new LinkedList<>();
        // One options object for all portrait loads: the default image is shown while loading, for
        // an empty URI and on failure, and results are cached in memory and on disc.
        imageOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.img_default_show)
                .showImageForEmptyUri(R.mipmap.img_default_show).showImageOnFail(R.mipmap.img_default_show).cacheInMemory(true)
                .cacheOnDisc(true).build();
        // The order matters: initViews creates loadingDialog and the adapters that the network
        // callback and loadNetworkData rely on, so it must run first.
        initViews();
        registerFinishReceiver();
        loadNetworkData();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Insertion order matters: finishColorUpdate copies keySet() and values() into two lists
        // and pairs them by index.
        methodColorMap = new LinkedHashMap<>();
        bitmapCache = new LinkedHashMap<>();
        // Only clears the first-visit flag; nothing else here depends on it.
        if (SharePrefUtil.getBoolean(context, "fristInBagsMakeup", true)) {
            SharePrefUtil.saveBoolean(context, "fristInBagsMakeup", false);
        }

        // Not cancelable by back or an outside touch, so the user waits until finishColorUpdate or
        // onDestroy dismisses it.
        loadingDialog = new LoadingDialog(context, R.mipmap.loadingw);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        findViewById(R.id.single_try_makeup).setOnClickListener(this);
        backLayout = (LinearLayout) findViewById(R.id.iv_pre_create_back);
        backLayout.setOnClickListener(this);

        avatarView = (ImageView) findViewById(R.id.user_avatar);
        titleText = (TextView) findViewById(R.id.top_pre_create_title);
        if (sampleKey != null) {
            titleText.setText(sampleKey);
        }

        /**
         * 设置画色列表控件
         */
        colorSwitchText = (TextView) findViewById(R.id.tv_selector_makeup_color);
        colorSwitchText.setOnClickListener(this);
        colorRecycler = (RecyclerView) findViewById(R.id.recyclerview_activity_selector_make_color_drawing);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(layoutManager);
        colorRecycler.setHasFixedSize(true);
        // preCreateEntry has not been assigned yet at this point in onCreate, so all three
        // adapters start with null and get their data later through setData.
        colorAdapter = new PreCreateSingleMakeupAdapter(context, preCreateEntry);
        colorAdapter.setOnItemClickListener(this);
        colorRecycler.setAdapter(colorAdapter);

        /**
         * 控件：设置手法列表
         */
        drawingRecycler = (RecyclerView) findViewById(R.id.recyclerview_activity_selector_make_drawing);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        drawingRecycler.setLayoutManager(layoutManager2);
        drawingAdapter = new PreCreateDrawingAdapter(context, preCreateEntry);
        drawingAdapter.setOnItemClickListener(this);
        drawingRecycler.setAdapter(drawingAdapter);

        /**
         * 控件：设置美妆步骤控件
         */
        stepRecycler = (RecyclerView) findViewById(R.id.recyclerview_activity_makeup_step);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        stepRecycler.setLayoutManager(layoutManager3);
        stepAdapter = new PreCreateAdapter(context, preCreateEntry);
        stepAdapter.setItemClickListener(this);
        stepRecycler.setAdapter(stepAdapter);
        stepRecycler.setVisibility(View.GONE);

        // Screen width in pixels, later used to place progressLabel along the slider.
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        progressLabel = new TextView(this);
        // Initial bounds of the label: full width, 20 to 80 pixels from the top of its parent.
        progressLabel.layout(0, 20, screenWidth, 80);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth, 50);

        /**
         * 浓淡滑条
         */
        moveSeekBar = (MoveSeekBar) findViewById(R.id.move_seekbar);
        moveSeekBar.addView(progressLabel, layoutParams);
        moveSeekBar.setVisibility(View.GONE);
        alphaSeekBar = (SeekBar) findViewById(R.id.seekBar);
        seekListener = new ColorSeekListener();
        alphaSeekBar.setOnSeekBarChangeListener(seekListener);
        // The listener is already attached, so this call runs onProgressChanged and the label
        // reads 50% before any drag, matching the alphaProgress default.
        alphaSeekBar.setProgress(50);
        alphaSeekBar.setVisibility(View.GONE);

        standbyText = (TextView) findViewById(R.id.img_pre_create_standy);
        standbyText.setOnClickListener(this);

        colorByMethodId = new HashMap<>();
        phoneButton = (Button) findViewById(R.id.updata_phone);
        phoneButton.setOnClickListener(this);
    }

    /**
     * 对云端数据赋值
     */
    final void applyEntry(PreCreateEntry preCreateEntry) {
        /**
         * 显示数据
         */
        onEntryLoaded(preCreateEntry);

        /**
         * 保存传入的颜色
         */
        if (hasCustomColor) {
            // Copies the incoming cosmetics color into a ColorEntry marked as checked, so it can
            // be stored with the same type as the other saved colors.
            ColorEntry colorEntry = new ColorEntry();
            colorEntry.name = cosmeticsColor.name;
            colorEntry.brandName = cosmeticsColor.brandName;
            colorEntry.isCheck = true;
            colorEntry.brandId = cosmeticsColor.brandId;
            colorEntry.alpha = cosmeticsColor.alpha;
            colorEntry.isBrand = cosmeticsColor.isBrand;

            // Unboxes the Integer list into an int array of the same length, then copies it
            // element by element into colorEntry.colors.
            int[] result = new int[cosmeticsColor.colors.size()];
            for (int i = 0; i < cosmeticsColor.colors.size(); i++) {
                result[i] = cosmeticsColor.colors.get(i);
            }

            colorEntry.colors = new int[cosmeticsColor.colors.size()];
            if (result != null && result.length > 0) {
                if (colorEntry.colors != null) {
                    for (int i = 0; i < result.length; i++) {
                        colorEntry.colors[i] = result[i];
                    }
                }
            }
            // Stored under the key that the color/method toggle and onColorItemClick read back as
            // the saved color for this type.
            SharePrefUtil.saveObj(context, "colorsingle" + sampleKey, colorEntry);
        }

        if (cosmeticsColor != null) {
            // When a color was passed in, the color list is keyed by its cateKey, and the method
            // the drawing adapter has selected is mapped to currentColor for the later JSON
            // hand-off.
            colorAdapter.setData(cosmeticsColor.cateKey, preCreateEntry);
            selectedMethod = drawingAdapter.getSelectedMethod();
            if (selectedMethod != null && selectedMethod.Id != null) {
                colorByMethodId.put(selectedMethod.Id, currentColor);
            }
        }
    }

    /**
     * Empty hook; applyEntry calls it before it saves or applies any colors.
     */
    public void onEntryLoaded(PreCreateEntry preCreateEntry) {
    }

    /**
     * 选择化妆步骤
     */
    @Override
    public void onTypeItemClick(View v, int position) {
        selectedTypeIndex = position;
        // Clears the old rows of both lists before their adapters get new data, so stale rows do
        // not linger.
        stepRecycler.removeAllViews();
        stepAdapter.setSelectedIndex(position);
        colorRecycler.removeAllViews();
        // Rebuilds the palette for the clicked step: for every user entry whose cosmeticsTypeName
        // equals the step's type, brand colors are added first, then custom colors.
        typeColors = new LinkedList<>();
        if (preCreateEntry != null) {
            for (MakeupCosmeticsPackUserEntity userEntry : preCreateEntry.colors) {
                if (userEntry.cosmeticsTypeName.equals(stepAdapter.getTypeName(position))) {
                    if (userEntry != null) {
                        if (userEntry.brandCosmeticsColors != null) {
                            for (ColorEntry entry : userEntry.brandCosmeticsColors) {
                                typeColors.add(entry);
                            }
                        }
                        if (userEntry.customCosmeticsColors != null) {
                            for (ColorEntry entry : userEntry.customCosmeticsColors) {
                                typeColors.add(entry);
                            }
                        }
                    }
                }
            }
        }
        // sampleKey switches to the new step's type before setData receives it.
        sampleKey = stepAdapter.getTypeName(position);
        colorAdapter.setData(sampleKey, preCreateEntry);
        colorMode = true;
        // currentTypeName and the saved color are both read for the new step, so later color
        // clicks look up preferences under this type.
        currentTypeName = stepAdapter.getTypeName(selectedTypeIndex);
        savedColor = (ColorEntry) SharePrefUtil.getObj(context, "colorsingle" + stepAdapter.getTypeName(selectedTypeIndex));
        // A saved color without a colors array counts as "no color", so the first palette item,
        // which means "none", is selected.
        if (savedColor != null && savedColor.colors == null) {
            colorAdapter.selectItem(0, false);
        }
        // Changing step always returns to color mode, showing the color list and hiding the method
        // list.
        colorRecycler.setVisibility(View.VISIBLE);
        drawingRecycler.setVisibility(View.INVISIBLE);
    }

    /**
     * 选中颜色，更新浓淡滑条和手法
     */
    @Override
    public void onColorItemClick(View v, int position) {
        // Position 0 clears the try-on: sliders hidden, avatar reset to originalBitmap and the
        // method-color map emptied, without starting processColor.
        if (position == 0) {
            alphaSeekBar.setVisibility(View.GONE);
            moveSeekBar.setVisibility(View.GONE);
            colorAdapter.selectItem(position, true);
            drawingMode = false;
            avatarView.setImageBitmap(originalBitmap);
            methodColorMap = new LinkedHashMap<>();
        } else {
            // Any real color starts a fresh method-color map and sets drawingMode, which the try
            // button requires before it leaves this screen.
            methodColorMap = new LinkedHashMap<>();
            drawingMode = true;
            alphaSeekBar.setVisibility(View.VISIBLE);
            moveSeekBar.setVisibility(View.VISIBLE);
            colorAdapter.selectItem(position, false);
            savedColor = (ColorEntry) SharePrefUtil.getObj(context, "colorsingle" + currentTypeName);

            drawingRecycler.removeAllViews();
            // The method list is rebuilt for the selected color's color values; if the adapter
            // then has no selected method, the first one is selected.
            drawingAdapter.setData(sampleKey, colorAdapter.getSelectedColor().colors, preCreateEntry, false);

            if (drawingAdapter.getSelectedMethod() != null) {
                MakeupBagsMethodsEntry savedMethod = (MakeupBagsMethodsEntry) SharePrefUtil.getObj(context, "single" + drawingAdapter.getSelectedMethod().Id);
                if (savedMethod != null) {
                    if (savedMethod.color != null) {
                        selectedMethod = drawingAdapter.getSelectedMethod();
                    }
                }
            } else {
                drawingAdapter.selectItem(0);
            }

            // Restores the slider from the stored alpha, checking the per-color key (brand+name)
            // before the per-type entry; with nothing stored it falls back to 50.
            ColorEntry colorEntry2 = (ColorEntry) SharePrefUtil.getObj(context, "colorsingle" + sampleKey);
            if (colorEntry2 != null && colorEntry2.brandName != null && colorEntry2.name != null) {
                ColorEntry entry2 = (ColorEntry) SharePrefUtil.getObj(context, "colorsingle" + colorEntry2.brandName + colorEntry2.name);
                if (entry2 != null && entry2.colors != null) {
                    // Alpha may be stored as a fraction or as a percentage: 0.35 gives 35, 0 gives
                    // the default 50, and 70 (above 1) is used as is. In the brand+name branch a
                    // negative value leaves the slider unchanged.
                    if (entry2.alpha <= 1 && entry2.alpha > 0) {
                        alphaSeekBar.setProgress((int) (entry2.alpha * 100));
                    } else if (entry2.alpha == 0) {
                        alphaSeekBar.setProgress(50);
                    } else if (entry2.alpha > 0) {
                        alphaSeekBar.setProgress((int) entry2.alpha);
                    }
                } else {
                    alphaSeekBar.setProgress(50);
                }
            } else if (colorEntry2 != null && colorEntry2.name != null) {
                if (colorEntry2.alpha <= 1 && colorEntry2.alpha > 0) {
                    alphaSeekBar.setProgress((int) (colorEntry2.alpha * 100));
                } else if (colorEntry2.alpha == 0) {
                    alphaSeekBar.setProgress(50);
                } else if (colorEntry2.alpha > 0) {
                    alphaSeekBar.setProgress((int) colorEntry2.alpha);
                }
            } else {
                alphaSeekBar.setProgress(50);
            }
            // Copies each method's step order from typeSorts, looked up by cosmeticsTypeName;
            // methods with an empty type name or no entry in typeSorts keep their current sort
            // value.
            if (preCreateEntry != null) {
                if (preCreateEntry.methods != null && preCreateEntry != null && preCreateEntry.typeSorts != null) {
                    Map<String, Integer> typeSorts = preCreateEntry.typeSorts;
                    int size1 = preCreateEntry.methods.size();
                    for (int i = 0; i < size1; i++) {
                        MakeupBagsMethodsEntry entry = preCreateEntry.methods.get(i);
                        if (entry != null && !TextUtils.isEmpty(entry.cosmeticsTypeName)) {
                            Integer integer = typeSorts.get(entry.cosmeticsTypeName);
                            if (integer != null) {
                                preCreateEntry.methods.get(i).sort = integer;
                            }
                        }
                    }
                }
            }

            selectedMethod = drawingAdapter.getSelectedMethod();
            ColorEntry color = colorAdapter.getSelectedColor();

            // Replaces any earlier color for the selected method id, so the map holds at most one
            // color per method.
            if (colorByMethodId != null && selectedMethod != null) {
                String ids = selectedMethod.Id;
                colorByMethodId.remove(ids);
            }
            if (selectedMethod != null && color != null) {
                colorByMethodId.put(selectedMethod.Id, color);
            }

            // The color's alpha is set to the slider's 0–100 progress, not a fraction, so a stored
            // 50 later takes the "above 1" branch when it is read back.
            colorAdapter.getSelectedColor().alpha = alphaSeekBar.getProgress();
            // Shows the blocking loading dialog and starts the background thread that applies this
            // color.
            processColor(colorAdapter.getSelectedColor());
        }
    }

    /**
     * 选中手法
     */
    @Override
    public void onMethodItemClick(View v, int position) {
        methodColorMap = new LinkedHashMap<>();
        // Ignored while the toggle found no saved color for the type; the toggle has already asked
        // the user to pick a color first.
        if (!noColorSelected) {
            drawingAdapter.selectItem(position);
            LinkedList<MakeupBagsMethodsEntry> updataMethods = new LinkedList<>();
            MakeupBagsMethodsEntry entry;
            updataMethods.addAll(preCreateEntry.methods);
            if (preCreateEntry != null) {
                for (int i = 0; i < updataMethods.size(); i++) {
                    // Matches methods by name, not id, so every method with the selected name is
                    // marked selected; each method's new state is stored under "single"+Id.
                    if ((entry = updataMethods.get(i)).name.equals(drawingAdapter.getSelectedMethod().name)) {
                        entry.isSelected = true;
                        SharePrefUtil.saveObj(context, "single" + entry.Id, entry);
                    } else {
                        entry.isSelected = false;
                        SharePrefUtil.saveObj(context, "single" + entry.Id, entry);
                    }
                }
            }
            // The list is cleared and refilled from the copy, so adapters that hold the same list
            // object keep seeing it.
            preCreateEntry.methods.clear();
            preCreateEntry.methods.addAll(updataMethods);
            selectedMethod = drawingAdapter.getSelectedMethod();
            if (selectedMethod != null) {
                if (selectedMethod.color != null) {
                    // Converts the slider percentage into a fraction, for example progress 50
                    // gives alpha 0.5.
                    selectedMethod.color.alpha = 0.01f * alphaProgress;
                }
            }
            // After a method click the map holds exactly one pair: the newly selected method id
            // and the selected color.
            if (colorByMethodId != null) {
                colorByMethodId.clear();
            }
            colorByMethodId.put(drawingAdapter.getSelectedMethod().Id, colorAdapter.getSelectedColor());
            processColor(colorAdapter.getSelectedColor());
        }
    }

    /**
     * 美搭列表加载
     */
    private void loadNetworkData() {
        // Shown before the request; dismissal happens in finishColorUpdate or onDestroy.
        loadingDialog.show();
        // The request is keyed by sampleKey, so after a step change a reload fetches data for the
        // new type.
        MakeupRequest request = new MakeupRequest(context, sampleKey);
        NetworkManager.getInstance(context).sendRequest(request, new LoadPreCreateCallback(this));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver must be unregistered before the
        // activity goes away.
        context.unregisterReceiver(finishReceiver);
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismissLoading();
        }
        // Overwrites every per-color key (brand+name) with an empty ColorEntry, so the next visit
        // finds no colors left from this session.
        if (preCreateEntry != null) {
            for (MakeupCosmeticsPackUserEntity entry : preCreateEntry.colors) {
                if (entry.customCosmeticsColors != null && entry.customCosmeticsColors.size() > 0) {
                    for (ColorEntry cecolor : entry.customCosmeticsColors) {
                        SharePrefUtil.saveObj(context, "colorsingle" + cecolor.brandName + cecolor.name, new ColorEntry());
                    }
                }
                if (entry.brandCosmeticsColors != null && entry.brandCosmeticsColors.size() > 0) {
                    for (ColorEntry becolor : entry.brandCosmeticsColors) {
                        SharePrefUtil.saveObj(context, "colorsingle" + becolor.brandName + becolor.name, new ColorEntry());
                    }
                }
            }
        }
        // Method selections are reset the same way, by overwriting "single"+Id with an empty
        // entry.
        if (preCreateEntry != null) {
            for (MakeupBagsMethodsEntry met : preCreateEntry.methods) {
                SharePrefUtil.saveObj(context, "single" + met.Id, new MakeupBagsMethodsEntry());
            }
        }
        SharePrefUtil.saveObj(context, "colorsingle" + sampleKey, new ColorEntry());
        if (stepAdapter != null) {
            if (stepAdapter.getTypeName(selectedTypeIndex) != null) {
                // Uses one index for both the step list and preCreateEntry.methods, resetting the
                // per-step color and the boolean flag keyed by each method's type name.
                for (int i = 0; i < stepAdapter.getItemCount(); i++) {
                    SharePrefUtil.saveObj(context, "color" + stepAdapter.getTypeName(i), new ColorEntry());
                    SharePrefUtil.saveBoolean(context, "colorsingle" + preCreateEntry.methods.get(i).cosmeticsTypeName, false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_pre_create_back:
                finish();
                break;
            case R.id.tv_selector_makeup_color:
                statParams.put("sampleId", sampleKey);
                // Records which mode the user is leaving: the first label while in color mode, the
                // second while in method mode.
                statParams.put("aimTo", (colorMode) ? "颜色" : "化法");
                DataUtil.getInstance().doStatistic(PreCreateSingleActivity.this, "Event_MakeupPackage_Try_Makeup_Switch_Tech_Color_ID",
                        statParams);
                // Switching to method mode needs a saved color with color values for the current
                // type; without one the method list is built empty, noColorSelected blocks method
                // clicks and a toast asks for a color.
                if (colorMode) // 选择画法
                {
                    colorRecycler.setVisibility(View.INVISIBLE);
                    drawingRecycler.setVisibility(View.VISIBLE);
                    Drawable topDrawable = getResources().getDrawable(R.mipmap.icon_make_color);
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                    colorSwitchText.setCompoundDrawables(null, topDrawable, null, null);
                    savedColor = (ColorEntry) SharePrefUtil.getObj(context, "colorsingle" + sampleKey);
                    if (savedColor != null && savedColor.colors != null) {
                        drawingRecycler.removeAllViews();
                        drawingAdapter.setData(sampleKey, savedColor.colors, preCreateEntry, false);
                        noColorSelected = false;
                    } else {
                        noColorSelected = true;
                        drawingRecycler.removeAllViews();
                        drawingAdapter.setData(sampleKey, null, preCreateEntry, true);
                        PrintUtil.toast(context, "请先选择颜色");
                    }
                    colorMode = false;
                } else {
                    Drawable topDrawable = getResources().getDrawable(R.mipmap.icon_make_draw);
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                    colorSwitchText.setCompoundDrawables(null, topDrawable, null, null);
                    drawingRecycler.setVisibility(View.INVISIBLE);
                    colorRecycler.setVisibility(View.VISIBLE);
                    // Returning to color mode only swaps list visibility and the icon; it does not
                    // touch the selections.
                    colorMode = true;
                }
                break;
            case R.id.single_try_makeup:
                statParams.put("sampleId", sampleKey);
                DataUtil.getInstance().doStatistic(PreCreateSingleActivity.this, "Event_MakeupPackage_Try_Makeup_Manual_ID", statParams);
                // User info decides which path runs: with it, the eye-portrait check and color
                // substitution apply; without it, the map is sent unchanged.
                UserInfoEntry userInfoEntity = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
                if (userInfoEntity != null) {
                    // For the literal type name checked here, a missing closed-eye portrait opens
                    // a dialog instead of continuing.
                    if ("眼影".equals(sampleKey) && TextUtils.isEmpty(userInfoEntity.closeEyePortrait)) {
                        showCloseEyeDialog();
                    } else {
                        if (drawingMode) {
                            intent = new Intent(context, BagsStudyActivity.class);
                            intent.putExtra("presingletype", sampleKey);
                            intent.putExtra("isNeedLastPage", false);
                            ColorEntry selectColor = new ColorEntry();
                            // If the adapter has no selection, the color stored for sampleKey is
                            // used instead.
                            ColorEntry color = colorAdapter.getSelectedColor();
                            if (color == null) {
                                color = (ColorEntry) SharePrefUtil.getObj(context, "colorsingle" + sampleKey);
                            }
                            selectColor = color;
                            // Collects methods whose color is null or has no colors and fills them
                            // with the selected color; for example {"m1": null} becomes {"m1":
                            // selected}. Replacements are gathered first and then applied with
                            // putAll.
                            Map<String, ColorEntry> singleColorMap = new HashMap<String, ColorEntry>();
                            Set<String> keys = colorByMethodId.keySet();
                            for (String key : keys) {
                                ColorEntry entry = colorByMethodId.get(key);
                                if (entry == null || entry.colors == null) {
                                    singleColorMap.put(key, selectColor);
                                }
                            }
                            if (singleColorMap != null) {
                                colorByMethodId.putAll(singleColorMap);
                            }
                            // The next screen gets the method-to-color map as a Gson JSON string
                            // under "presinglemap", with the step type under "presingletype".
                            intent.putExtra("presinglemap", toJsonString(colorByMethodId));
                            startActivity(intent);
                        } else {
                            PrintUtil.toast(context, "亲,请至少选一个手法和化妆品!");
                        }
                    }
                } else {
                    if (drawingMode) {
                        intent = new Intent(context, BagsStudyActivity.class);
                        intent.putExtra("presingletype", sampleKey);
                        intent.putExtra("isNeedLastPage", false);
                        intent.putExtra("presinglemap", toJsonString(colorByMethodId));
                        startActivity(intent);
                    } else {
                        PrintUtil.toast(context, "亲,请至少选一个手法和化妆品!");
                    }
                }
                break;
            case R.id.updata_phone:
                intent = new Intent();
                intent.setClass(context, MakeUpPhotoActivity.class);
                startActivity(intent);
                break;
            case R.id.img_pre_create_standy:
                statParams.put("sampleId", sampleKey);
                DataUtil.getInstance().doStatistic(PreCreateSingleActivity.this, "Event_MakeupPackage_Try_Makeup_Effect_Mixed_ID",
                        statParams);
                // Opens the full look screen without passing any extras.
                intent = new Intent(context, PreCreateActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Serialises any string-keyed map with a new Gson instance; used for the method-to-color map
     * passed in the intent.
     */
    private static <T> String toJsonString(Map<String, T> map) {
        return new Gson().toJson(map);
    }

    class ColorSeekListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Reference to the enclosing activity, taken when the listener is created.
         */
        final PreCreateSingleActivity activity = PreCreateSingleActivity.this;

        private ColorSeekListener() {
        }

        /**
         * 设置进度条改变时的监听事件
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // alphaProgress holds the latest slider value; onMethodItemClick reads it as a
            // percentage.
            alphaProgress = progress;
            // screenWidth/100 is integer division before the 0.9 factor: at 1080 pixels it gives
            // 10, so width is 9.0 and progress 50 puts the label at x=450.
            float width = (float) (screenWidth / 100 * 0.9);
            progressLabel.setVisibility(View.VISIBLE);
            progressLabel.layout((int) (width * progress), 20, screenWidth, 80);
            progressLabel.setText("浓淡" + progress + "%");
            progressLabel.setTextColor(getResources().getColor(R.color.text_color_tip));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The loading dialog blocks input until the delayed SaveAlphaTask and the later update
            // finish.
            loadingDialog.show();
            // Created on the UI thread, so this Handler posts to the main looper; the 100 ms delay
            // lets the dialog appear first.
            new Handler().postDelayed(new SaveAlphaTask(this), 100);
        }
    }

    /**
     * Without a mask nothing is loaded or stored; with one, entry.portrait must hold at least one
     * URL.
     */
    final void applyMask(PreCreateEntry entry) {
        if (entry.mask == null) {
            return;
        } else {
            // Loads the first portrait into the avatar with the shared options and reports to
            // PortraitLoadListener; the triangulation and method fields are set right away, not
            // when loading finishes.
            ImageLoader.getInstance().displayImage(entry.portrait.get(0), avatarView, imageOptions, new PortraitLoadListener(this));
            userTriangulation = entry.mask.myTriangulation;
            modelTriangulation = entry.mask.modelTriangulation;
            maskMethod = entry.mask.method;
        }
    }

    void processColor(ColorEntry selectedColor) {
        loadingDialog.show();
        // The thread receives the activity and the color; the dialog shown here stays up until
        // finishColorUpdate or onDestroy dismisses it.
        new LoadMasksThread(this, selectedColor).start();
    }

    final void finishColorUpdate() {
        ColorEntry selectColor;
        MakeupBagsMethodsEntry selectMethod = new MakeupBagsMethodsEntry();
        // Only runs when methodColorMap has entries; its key and value lists line up by index
        // because the map keeps insertion order.
        if (methodColorMap != null && methodColorMap.size() > 0) {
            List<MakeupBagsMethodsEntry> methods = new LinkedList<>(methodColorMap.keySet());
            List<ColorEntry> colors = new LinkedList<>(methodColorMap.values());
            if (colors.size() > 0) {
                selectColor = colorAdapter.getSelectedColor();
                boolean findFlag = false;
                // Finds the entry whose color name equals the selected color's name; the loop does
                // not stop early, so the last match decides the method.
                for (int i = 0; i < colors.size(); i++) {
                    ColorEntry color = colors.get(i);
                    if (selectColor == null) {
                        // When the adapter has no selection, the color stored for sampleKey is
                        // used for the name and alpha comparison.
                        selectColor = (ColorEntry) SharePrefUtil.getObj(context, ("colorsingle" + sampleKey));
                    }
                    if (color.name.equals(selectColor.name)) {
                        findFlag = true;
                        selectMethod = methods.get(i);
                    }
                }
                if (findFlag) {
                    // Copies the selected color's alpha onto the map entry of the matched method.
                    methodColorMap.get(selectMethod).alpha = selectColor.alpha;
                }
            }
        }
        // Both branches dismiss the loading dialog, so it closes whether or not any entry was
        // updated.
        if (methodColorMap == null || methodColorMap.size() <= 0) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismissLoading();
            }
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismissLoading();
            }
        }
    }

    private void showCloseEyeDialog() {
        // Confirm dialog that offers to take a closed-eye photo; OpenPickerCallback receives the
        // choice.
        confirmDialog = new ConfirmDialog(PreCreateSingleActivity.this, getString(R.string.dialog_no_coloseeye_title),
                getString(R.string.dialog_out_cancle), getString(R.string.dialog_takephone_ok), new OpenPickerCallback(this));
        confirmDialog.show();
    }

    /**
     * Responds to the camera-finish action registered in onCreate by clearing cached colors and
     * bitmaps and fetching the entry again.
     */
    private class CameraFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshing = false;
            methodColorMap = new LinkedHashMap<>();
            bitmapCache = new LinkedHashMap<>();
            // Runs on the now-empty map, so it only dismisses the loading dialog before
            // loadNetworkData shows it again.
            finishColorUpdate();
            loadNetworkData();
            // Tells onResume to run finishColorUpdate once more when the activity returns to the
            // foreground.
            pendingRefresh = true;
        }
    }

    private void registerFinishReceiver() {
        finishReceiver = new CameraFinishReceiver();
        IntentFilter filter = new IntentFilter();
        // Only this custom action string is listened for; the receiver is registered for the life
        // of the activity.
        filter.addAction("com.android.intent.action.MCANERA_FINISH_ACTION");
        context.registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after one use, so a later resume without a new broadcast does
        // nothing.
        if (pendingRefresh) {
            finishColorUpdate();
            pendingRefresh = false;
        }
    }
}
