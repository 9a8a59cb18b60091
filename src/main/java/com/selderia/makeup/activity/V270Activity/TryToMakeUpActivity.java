/*
 * Shows a chosen cosmetic either over a live camera preview or over a still photo, and lets the
 * user switch shades, series items and application methods. onCreate injects the views, registers
 * for EventBus events and initialises face detection. initViews reads the intent extras, sets up
 * three horizontal lists and requests the makeup list over the network. Each selection callback
 * updates currentCosmetic, currentMethod and the first mask's color. In camera mode it then either
 * recolors filter 0 of filterGroup in place or rebuilds the group with startCamera. In photo mode
 * it queues a load through startMakeupTask, and applyMakeup draws pendingMasks onto originalBitmap
 * using triangulationData. isStaticMode picks the path; it turns on when a cropped photo event
 * brings a decodable bitmap and turns off through the change-photo button.
 */
package com.selderia.makeup.activity.V270Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.selderia.dynamicmakeup.MdjCameraView;
import com.selderia.dynamicmakeup.basefilter.FaceDataManager;
import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;
import com.selderia.dynamicmakeup.basefilter.MdjCameraFilterGroup;
import com.selderia.jni.FaceDetector;
import com.selderia.jni.FaceInfo;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.makeupBag.MethodListEntry;
import com.selderia.makeup.beans.makeupMask.DoublePointEntity;
import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.beans.newBags.ItemColor;
import com.selderia.makeup.beans.newBags.MakeupNewListEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.event.CroppedPhotoSavedEvent;
import com.selderia.makeup.imagePicker.ImageActivityLauncher;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.request.MakeupNewListRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.FileUtils;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.MakeUpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.faceUtil.DoublePointUtil;
import com.selderia.makeup.util.faceUtil.MeituTriangulationUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.PieChartView;
import com.selderia.makeup.view.makeupbags.VerticalSeekBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The three adapter callback interfaces route taps in the shade list, the method list and the
 * series list to onColorItemClick, onDrawingItemClick and onSeriesItemClick.
 */
public class TryToMakeUpActivity extends FragmentActivity implements View.OnClickListener,
        ColorSelectAdapter.ColorItemClickListener, DrawingAdapter.DrawingItemClickListener,
        SeriesColorAdapter.SeriesItemClickListener {
    LoadingDialog loadingDialog;

    Context context;
    @InjectView(R.id.iv_pre_create_back)
    LinearLayout mBack;
    @InjectView(R.id.recyclerview_activity_try_to_makeup_choice_color)
    RecyclerView mChoiceColorRecyclerView;
    @InjectView(R.id.recyclerview_activity_try_to_makeup_choice_drawing)
    RecyclerView mChoiceDrawingRecyclerView;
    @InjectView(R.id.recyclerview_activity_try_to_makeup_choice_more_color)
    RecyclerView mChoiceFatherColorRecyclerView;
    @InjectView(R.id.color_num_tv)
    TextView colorNumTV;// 当前色号
    @InjectView(R.id.vertical_seekBar)
    VerticalSeekBar verticalSeekBar;
    @InjectView(R.id.iv_activity_try_to_makeup_change_drawing)
    ImageView currentMethodIV;// 当前选定的方案图标
    @InjectView(R.id.draw_name)
    TextView currentMethodNameTv;
    @InjectView(R.id.under_showcolor_layout)
    LinearLayout mUnderShowcolorLayout;
    private DisplayImageOptions imageOptions;
    @InjectView(R.id.brand_name_title)
    TextView brandNameTitle;

    @InjectView(R.id.static_avatar)
    ImageView staticAvatarIV;
    @InjectView(R.id.layout_static_avatar)
    LinearLayout layoutStaticAvatar;

    /**
     * changeCamera increments this first and then passes cameraIndex % 2. Starting from 1, the
     * first switch passes 0, the next passes 1, and so on alternately.
     */
    int cameraIndex = 1;

    // 方案选择入口
    @InjectView(R.id.draw_fatherlayout)
    LinearLayout drawFatherlayout;
    // 系列彩妆
    @InjectView(R.id.father_color_layout)
    LinearLayout colorFatherLayout;
    @InjectView(R.id.father_color_img)
    PieChartView fatherColorImg;// 系列彩妆圆形图
    @InjectView(R.id.img_pre_create_change_photo)
    ImageView imgreChangePhoto;
    @InjectView(R.id.mdj_camera)
    MdjCameraView cameraView;
    @InjectView(R.id.blur_layout)
    View blurLayout;

    Bitmap thumbnail;
    Bitmap previewBitmap;

    private UserInfoEntry userInfo;
    private int screenWidth;
    private int screenHeight;
    /**
     * Pixel sizes converted from dp in initViews for the current screen density.
     */
    private int size50, size90, size150, size40, size20, size80;
    // 彩妆
    MakeupNewListEntry makeupListEntry;
    // 系列彩妆
    ColorSelectAdapter colorAdapter;
    // 传人参数
    private String userId;
    private String cosmeticId;
    CosmeticsOfSeries currentCosmetic;

    WeakReference<TryToMakeUpActivity> activityRef = new WeakReference<TryToMakeUpActivity>(
            this);
    private boolean colorListShown = true;
    // 彩妆图层适配
    private DrawingAdapter drawingAdapter;
    SeriesColorAdapter fatherColorAdapter;
    private int currentMethodIndex;
    private String cosmeticTitle;
    /**
     * Masks of type 0 in the current method. They are rebuilt on every method tap, and
     * zeroTypeMaskCount always equals their number.
     */
    LinkedList<MaskEntry> zeroTypeMasks;
    int zeroTypeMaskCount;
    MdjCameraFilterGroup filterGroup;
    MethodListEntry currentMethod;

    // 人脸数据管理器
    private FaceDataManager faceDataManager;
    // 系列点击位置
    int currentCosmeticIndex;
    String makeupSessionId;
    int makeupMode;
    /**
     * Stays true until the first onPause. This makes onResume skip restarting the camera or photo
     * rendering on the very first resume, and restart only after a real pause.
     */
    private boolean firstResume = true;
    private String triangulationData;
    /**
     * Masks waiting to be drawn on the still photo. startMakeupTask replaces the list with a new
     * empty one before its loader starts, and applyMakeup reads it.
     */
    LinkedList<MaskEntry> pendingMasks;
    private Bitmap makeupBitmap;
    private Bitmap originalBitmap;
    /**
     * False by default, so the activity opens in camera mode. onEventMainThread sets it, and the
     * change-photo button clears it.
     */
    boolean isStaticMode;
    public static Bitmap sharedBitmap;
    Handler handler = new PreviewHandler(this);

    MdjAlphaColorFilter alphaFilter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is visible, so the preview does not dim during a
        // try-on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.avtivity_makeup_bags_try_to_makeup);
        // Must run right after setContentView, because every @InjectView field is null until the
        // injector has run.
        Views.inject(this);
        // Receives CroppedPhotoSavedEvent. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        context = this;
        DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Mixed_Pageview_ID", null);
        // The detector has to be initialised before applyFaceBitmap calls FaceDetector.detect.
        FaceDetector.init(this);
        this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        this.userId = ShareSaveUtil.doGetUserID(this);
        this.userInfo = ConstantUtil.userInfoEntry;
        // Falls back to the stored user record when the in-memory copy has not been filled.
        if (this.userInfo == null) {
            this.userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
        }
        // Created here so that applyMakeup and startMakeupTask never see a null list.
        pendingMasks = new LinkedList<>();
        // isStaticMode is still false at this point, so the avatar starts hidden and the camera
        // view starts visible. onResume repeats the same rule.
        layoutStaticAvatar.setVisibility(isStaticMode ? View.VISIBLE : View.INVISIBLE);
        cameraView.setVisibility(isStaticMode ? View.GONE : View.VISIBLE);
        initViews();
    }

    // 静态图片人脸检测并生成三角剖分数据
    private void applyFaceBitmap(Bitmap bitmap) {
        // The avatar view's layout params are reset to wrap content on every call, even when
        // bitmap is null.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        staticAvatarIV.setLayoutParams(layoutParams);
        // A null bitmap leaves originalBitmap and triangulationData as they were, so the previous
        // photo and its mesh stay in use.
        if (bitmap != null) {
            staticAvatarIV.setVisibility(View.VISIBLE);
            originalBitmap = bitmap;
            FaceDetector.detect(bitmap);
            // Only face 0 is read. If no points come back, an empty list is still passed to the
            // triangulation.
            ArrayList<PointF> points = FaceInfo.getFacePoints(0);
            ArrayList<DoublePointEntity> des = new ArrayList<DoublePointEntity>();
            if (points != null && points.size() > 0) {
                for (int i = 0; i < points.size(); i++) {
                    des.add(new DoublePointEntity(points.get(i).x, points.get(i).y));
                }
            }
            // The mesh is stored as a string and later passed to makeupFunForChange in applyMakeup
            // together with originalBitmap.
            triangulationData = DoublePointUtil.triangleToString(MeituTriangulationUtil.generateTriangulation(des));
        }
    }

    private void initViews() {
        size150 = DeviceUtil.Dp2Px(context, 150);
        size90 = DeviceUtil.Dp2Px(context, 90);
        size80 = DeviceUtil.Dp2Px(context, 80);
        size50 = DeviceUtil.Dp2Px(context, 50);
        size40 = DeviceUtil.Dp2Px(context, 40);
        size20 = DeviceUtil.Dp2Px(context, 20);
        loadingDialog = new LoadingDialog(context, R.mipmap.loadingw);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // 获取传递的参数
        Bundle bundle = getIntent().getExtras();
        // The extras are read with unchecked casts. When the cosmetic extra is absent, everything
        // below is skipped: no adapters, no seek bar listener and no network request.
        this.cosmeticId = (String) bundle.get(ConstantUtil.currentCosmeticId);
        this.cosmeticTitle = (String) bundle.get(ConstantUtil.currentCosmeticTitle);
        currentCosmetic = (CosmeticsOfSeries) bundle.get(ConstantUtil.currentCosmetic);
        if (currentCosmetic != null) {

            // Titles longer than 8 characters are cut. For example, "ABCDEFGHIJ" becomes
            // "ABCDEFGH...", while an empty or null title is set as it is.
            if (!TextUtils.isEmpty(cosmeticTitle) && cosmeticTitle.length() > 8) {
                brandNameTitle.setText(cosmeticTitle.substring(0, 8) + "...");
            } else {
                brandNameTitle.setText(cosmeticTitle);
            }
            // 颜色选择
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mChoiceColorRecyclerView.setLayoutManager(linearLayoutManager);
            mChoiceColorRecyclerView.setHasFixedSize(true);
            // All three adapters start with empty lists and are filled later through setColors,
            // setEntries and setSeries.
            this.colorAdapter = new ColorSelectAdapter(context, new LinkedList<ItemColor>());
            this.colorAdapter.setListener(this);
            mChoiceColorRecyclerView.setAdapter(this.colorAdapter);
            // 方案（彩妆上部分）
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
            linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
            mChoiceDrawingRecyclerView.setLayoutManager(linearLayoutManager2);
            drawingAdapter = new DrawingAdapter(context, new ArrayList<MethodListEntry>());
            drawingAdapter.setListener(this);
            mChoiceDrawingRecyclerView.setAdapter(drawingAdapter);
            // 系列彩妆选择
            LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
            linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
            mChoiceFatherColorRecyclerView.setLayoutManager(linearLayoutManager3);
            this.fatherColorAdapter = new SeriesColorAdapter(context, new ArrayList<CosmeticsOfSeries>());
            this.fatherColorAdapter.setListener(this);
            mChoiceFatherColorRecyclerView.setAdapter(this.fatherColorAdapter);
            faceDataManager = new FaceDataManager();
            cameraView.setFaceDistinguishFrequency(10);
            // The camera view and every filter group built in startCamera share this one manager,
            // so they read the same face data.
            cameraView.setFaceDataManager(faceDataManager);
            this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            this.screenHeight = DeviceUtil.doGetScreenHeight(this);
            // Alpha values are kept on a 0–100 scale and divided by 100 before they reach the
            // filter. 50 is also the fallback alpha in CleanTouchListener.
            verticalSeekBar.setProgress(50);
            verticalSeekBar.setOnProgressChangedListener(new TryToMakeUpAlphaChangeListener(this));
            colorNumTV.setText(currentCosmetic.colorName);
            showFatherColors(currentCosmetic);
            // Without a network only a toast is shown: the loading dialog never opens and the
            // lists stay empty.
            if (HttpUtil.isNetWorking(context)) {
                this.requestMakeupData();
            } else {
                PrintUtil.showTextToast(context, this.getString(R.string.text_load_error_title));
            }
            TryToMakeUpActivity.CleanTouchListener cleanTouchListener = new TryToMakeUpActivity.CleanTouchListener();
            findViewById(R.id.clean_makeup_tv).setOnTouchListener(cleanTouchListener);
        }
    }

    /**
     * A new group replaces filterGroup before the loader thread starts, so the filters of any
     * earlier group are dropped. The in-place recolor paths cast filter 0 of this group, so they
     * depend on the group having been filled by then.
     */
    void startCamera(boolean needLut) {
        filterGroup= new MdjCameraFilterGroup();
        filterGroup.setFaceDataManager(faceDataManager);
        LoadMakeupFilterThread thread = new LoadMakeupFilterThread(this, needLut);
        thread.start();
    }

    public void changeCamera(View v) {
        cameraIndex++;
        cameraView.startPreview(filterGroup, this, cameraIndex % 2);
    }

    private void showFatherColors(CosmeticsOfSeries currentCosmetic) {
        // The pie chart and the series entry are shown only for more than one color. For example,
        // colors {red, pink, coral} shows three slices, while one color or a null array hides the
        // layout.
        if (currentCosmetic != null && currentCosmetic.colors != null && currentCosmetic.colors.length > 1) {
            colorFatherLayout.setVisibility(View.VISIBLE);
            fatherColorImg.init(context, 50, 50);
            fatherColorImg.setColors(currentCosmetic.colors);
        } else {
            colorFatherLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        layoutStaticAvatar.setVisibility(isStaticMode ? View.VISIBLE : View.INVISIBLE);
        cameraView.setVisibility(isStaticMode ? View.GONE : View.VISIBLE);
        // Photo mode re-renders the current method, and camera mode rebuilds the filters with the
        // LUT.
        if (!firstResume) {
            if (isStaticMode) {
                startMakeupTask(currentMethod);
            } else {
                startCamera(true);
            }
        }
    }

    @Override
    protected void onPause() {

        cameraView.pause();
        // Only the first pause flips the flag; later pauses leave it false.
        if (firstResume) {
            firstResume = false;
        }
        super.onPause();
    }

    /**
     * index points into methodList. An empty or null list changes nothing, and the icon loads only
     * when its image URL is non-empty.
     */
    void showMethod(int index) {
        if (makeupListEntry.methodList != null && makeupListEntry.methodList.size() > 0) {
            if (!TextUtils.isEmpty(makeupListEntry.methodList.get(index).image.image)) {
                ImageLoader.getInstance().displayImage(makeupListEntry.methodList.get(index).image.image,
                        currentMethodIV);
            }
            currentMethodNameTv.setText(makeupListEntry.methodList.get(index).name);
        }
    }

    boolean colorChanged;
    boolean methodChanged;

    @Override
    public void onSeriesItemClick(View view, int position) {
        // colorChanged records whether a different series item was tapped. Only then are the old
        // shade selections cleared below.
        if (currentCosmeticIndex != position) {
            colorChanged = true;
        } else {
            colorChanged = false;
        }
        currentCosmeticIndex = position;
        // 当前系列彩妆的颜色
        if (makeupListEntry.cosmeticsList != null && makeupListEntry.cosmeticsList.size() > 0) {
            currentCosmetic = makeupListEntry.cosmeticsList.get(position);
            if (currentCosmetic.itemColors != null && currentCosmetic.itemColors.size() > 0) {
                if (colorChanged) {
                    // Clears any selection left from an earlier visit to this series item, so no
                    // shade is marked selected after the switch.
                    for (ItemColor entry : currentCosmetic.itemColors) {
                        entry.isSelect = false;
                    }
                }
            } else {
                // When no ItemColor list exists yet, one is built with one entry per int in
                // colors, in the same order.
                currentCosmetic.itemColors = new LinkedList<>();
                for (int color : currentCosmetic.colors) {
                    currentCosmetic.itemColors.add(new ItemColor(color));
                }
            }
        }
        // With several shades the shade list is shown so the user picks one first. With a single
        // color it is applied at once.
        if (currentCosmetic.colors.length > 1) {
            // 当前系列彩妆有多种颜色就显示这个界面
            showFatherColors(currentCosmetic);
            this.colorAdapter.setColors(currentCosmetic.itemColors);
            mChoiceFatherColorRecyclerView.setVisibility(View.GONE);
            mUnderShowcolorLayout.setVisibility(View.VISIBLE);
            mChoiceColorRecyclerView.setVisibility(View.VISIBLE);
            mChoiceDrawingRecyclerView.setVisibility(View.GONE);
            colorListShown = true;
        } else {
            // 显示系列彩妆
            verticalSeekBar.setVisibility(View.VISIBLE);
            // Only the entry whose Id equals the current cosmetic's Id is marked selected.
            for (int i = 0; i < makeupListEntry.cosmeticsList.size(); i++) {
                if (currentCosmetic.Id.equals(makeupListEntry.cosmeticsList.get(i).Id)) {
                    makeupListEntry.cosmeticsList.get(i).isSelect = true;
                } else {
                    makeupListEntry.cosmeticsList.get(i).isSelect = false;
                }
            }
            colorNumTV.setText(makeupListEntry.cosmeticsList.get(position).colorName);
            fatherColorAdapter.setSeries(makeupListEntry.cosmeticsList);
            int color = makeupListEntry.cosmeticsList.get(position).colors[0];
            // 拆分出RGB分量
            int r = (color & 0xFF0000) >> 16;
            int g = (color & 0x00FF00) >> 8;
            int b = color & 0x0000FF;
            loadingDialog.show();
            verticalSeekBar.setProgress(makeupListEntry.cosmeticsList.get(currentCosmeticIndex).itemColors.get(0).alpha);
            // Writing into mask 0 of the current method means later photo renders and camera
            // restarts use the new color as well.
            currentMethod.masks.get(0).color = color;
            // In photo mode the dialog stays up until applyMakeup dismisses it. The camera branch
            // dismisses it right after recoloring.
            if (isStaticMode) {
                startMakeupTask(currentMethod);
            } else {
                ((MdjAlphaColorFilter) filterGroup.getFilters().get(0))
                        .setColor(r / 255.0f, g / 255.0f, b / 255.0f, 1.0f);
                ((MdjAlphaColorFilter) filterGroup.getFilters().get(0))
                        .setAlpha(makeupListEntry.cosmeticsList.get(currentCosmeticIndex).itemColors.get(0).alpha
                                / 100.0f);
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * position indexes both the series item's itemColors and currentCosmetic.colors, so the two
     * must be in the same order and have the same length. The multi-shade branch also shows the
     * color name and the seek bar.
     */
    @Override
    public void onColorItemClick(View view, int position) {
        // 多色彩妆
        if (currentCosmetic.colors.length > 1) {
            colorNumTV.setText(currentCosmetic.colorName);
            verticalSeekBar.setVisibility(View.VISIBLE);
            for (int i = 0; i < makeupListEntry.cosmeticsList.get(currentCosmeticIndex).itemColors.size(); i++) {
                if (i == position) {
                    makeupListEntry.cosmeticsList.get(currentCosmeticIndex).itemColors.get(i).isSelect = true;
                } else {
                    makeupListEntry.cosmeticsList.get(currentCosmeticIndex).itemColors.get(i).isSelect = false;
                }
            }
            verticalSeekBar.setProgress(makeupListEntry.cosmeticsList.get(currentCosmeticIndex).itemColors.get(position).alpha);
        }
        // 单色彩妆
        else {
            for (int i = 0; i < makeupListEntry.cosmeticsList.get(currentCosmeticIndex).itemColors.size(); i++) {
                if (i == position) {
                    makeupListEntry.cosmeticsList.get(currentCosmeticIndex).itemColors.get(i).isSelect = true;
                } else {
                    makeupListEntry.cosmeticsList.get(currentCosmeticIndex).itemColors.get(i).isSelect = false;
                }
            }
            verticalSeekBar.setProgress(makeupListEntry.cosmeticsList.get(currentCosmeticIndex).itemColors.get(position).alpha);
        }
        this.colorAdapter.setColors(makeupListEntry.cosmeticsList.get(currentCosmeticIndex).itemColors);
        int color = currentCosmetic.colors[position];
        int r = (color & 0xFF0000) >> 16;
        int g = (color & 0x00FF00) >> 8;
        int b = color & 0x0000FF;
        // Remembered so CleanTouchListener can restore this shade's alpha when the finger lifts.
        selectedColorIndex = position;
        currentMethod.masks.get(0).color = color;
        loadingDialog.show();
        if (isStaticMode) {
            startMakeupTask(currentMethod);
        } else {
            // methodChanged comes from the last method tap. A new method needs a rebuilt filter
            // group, so the existing filter is not just recolored.
            if (methodChanged) {
                cameraView.pause();
                startCamera(true);
            } else {
                ((MdjAlphaColorFilter) filterGroup.getFilters().get(0))
                        .setColor(r / 255.0f, g / 255.0f, b / 255.0f, 1.0f);
                ((MdjAlphaColorFilter) filterGroup.getFilters().get(0))
                        .setAlpha(makeupListEntry.cosmeticsList.get(currentCosmeticIndex).itemColors.get(position).alpha
                                / 100.0f);
                loadingDialog.dismiss();
            }
        }

    }

    /**
     * Rebuilds the type-0 mask list and marks only the tapped method as selected. When the method
     * changed, it carries over a color already chosen and reapplies it. The lists are then
     * switched back to show the shade list.
     */
    @Override
    public void onDrawingItemClick(View view, int position) {
        if (currentMethodIndex != position) {
            methodChanged = true;
        } else {
            methodChanged = false;
        }
        currentMethodIndex = position;
        zeroTypeMasks = new LinkedList<>();
        currentMethod = makeupListEntry.methodList.get(this.currentMethodIndex);
        zeroTypeMaskCount = 0;
        for (int i = 0; i < makeupListEntry.methodList.get(this.currentMethodIndex).masks.size(); i++) {
            MaskEntry maskEntry = makeupListEntry.methodList.get(this.currentMethodIndex).masks.get(i);
            if (maskEntry.type == 0) {
                zeroTypeMasks.add(maskEntry);
                zeroTypeMaskCount++;
            }
        }
        for (int i = 0; i < makeupListEntry.methodList.size(); i++) {
            if (makeupListEntry.methodList.get(i).Id.equals(currentMethod.Id)) {
                makeupListEntry.methodList.get(i).isSelect = true;
            } else {
                makeupListEntry.methodList.get(i).isSelect = false;
            }
        }
        if (methodChanged) {
            // 沿用第一个已设置颜色的方案的颜色，没有则不重新上妆
            boolean colorFound = false;
            // A mask-0 color other than -1 counts as set. For example, with methods A(-1) and
            // B(0xFFCC3366), whichever method is tapped takes B's color and alpha. If every color
            // is -1, the makeup is not reapplied.
            for (MethodListEntry entry : makeupListEntry.methodList) {
                if (entry.masks.get(0).color != -1) {
                    currentMethod.masks.get(0).color = entry.masks.get(0).color;
                    currentMethod.masks.get(0).alpha = entry.masks.get(0).alpha;
                    colorFound = true;
                    break;
                }
            }
            if (colorFound) {
                loadingDialog.show();
                int color = currentMethod.masks.get(0).color;
                int r = (color & 0xFF0000) >> 16;
                int g = (color & 0x00FF00) >> 8;
                int b = color & 0x0000FF;
                if (isStaticMode) {
                    startMakeupTask(currentMethod);
                } else {
                    if (methodChanged) {
                        cameraView.pause();
                        startCamera(true);
                    } else {
                        ((MdjAlphaColorFilter) filterGroup.getFilters().get(0))
                                .setColor(r / 255.0f, g / 255.0f, b / 255.0f, 1.0f);
                        ((MdjAlphaColorFilter) filterGroup.getFilters().get(0))
                                .setAlpha(makeupListEntry.cosmeticsList.get(currentCosmeticIndex).itemColors.get(position).alpha
                                        / 100.0f);
                        loadingDialog.dismiss();
                    }
                }
            }
        }
        // After a choice the method list is hidden and the shade list and the two entry layouts
        // are shown.
        drawingAdapter.setEntries(makeupListEntry.methodList);
        colorFatherLayout.setVisibility(View.VISIBLE);
        drawFatherlayout.setVisibility(View.VISIBLE);
        mChoiceDrawingRecyclerView.setVisibility(View.GONE);
        mChoiceColorRecyclerView.setVisibility(View.VISIBLE);
        showMethod(position);
        showFatherColors(currentCosmetic);
    }


    /**
     * Shows the loading dialog and sends the request with this activity handed to
     * MakeupListResponseHandler. Nothing in this method dismisses the dialog.
     */
    private void requestMakeupData() {
        loadingDialog.show();
        MakeupNewListRequest makeupRequest = new MakeupNewListRequest(cosmeticId, userId);
        NetworkManager.getInstance(context).sendRequest(makeupRequest, new MakeupListResponseHandler(this));
    }

    /**
     * pendingMasks is reset before the loader thread starts, so masks from an earlier run are not
     * rendered again.
     */
    void startMakeupTask(MethodListEntry method) {
        this.pendingMasks = new LinkedList<>();
        MethodMasksLoadThread loader = new MethodMasksLoadThread(this, method);
        loader.start();
    }


    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. A bitmap
     * that fails to decode leaves the mode unchanged.
     */
    public void onEventMainThread(CroppedPhotoSavedEvent event) {
        if (event != null) {
            Bitmap bitmap = BitmapUtil.decodeToBitmap(this, ConstantUtil.TAKE_BAGS_FILE_LOCATION);
            applyFaceBitmap(bitmap);
            if (bitmap != null) {
                // The mode flips only after applyFaceBitmap has stored originalBitmap and the
                // mesh, so a later onResume renders on the new photo.
                isStaticMode = true;
                imgreChangePhoto.setBackground(getResources().getDrawable(R.mipmap.icon_dynamics));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops cropped-photo events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Cleans up the files under the image path. Any exception is swallowed so that destruction
        // still completes.
        try {
            File f = new File(BitmapUtil.mSDCardImagePath);
            FileUtils.deleteFilesInfo(f);
        } catch (Exception e) {
        }
        System.gc();
    }

    @Override
    @OnClick({R.id.iv_pre_create_back, R.id.img_pre_create_change_photo, R.id.father_color_layout, R.id.draw_fatherlayout})
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回键
            case R.id.iv_pre_create_back:
                finish();
                break;
            // 动态或静态切换
            case R.id.img_pre_create_change_photo:
                // Going from photo to camera: for multi-shade items the LUT is requested only when
                // a filter group with filters already exists. For single-color items mask 0 first
                // takes colors[0].
                if (isStaticMode) {
                    isStaticMode = false;
                    imgreChangePhoto.setBackground(getResources().getDrawable(R.mipmap.icon_static));
                    layoutStaticAvatar.setVisibility(View.INVISIBLE);
                    cameraView.setVisibility(View.VISIBLE);
                    if (currentCosmetic != null && currentCosmetic.colors != null && currentCosmetic.colors.length > 1) {
                        if (filterGroup == null || filterGroup.getFilters().size() <= 0) {
                            startCamera(false);
                        } else {
                            startCamera(true);
                        }
                    } else {
                        if (currentCosmetic != null && currentCosmetic.colors != null && currentCosmetic.colors.length > 0) {
                            currentMethod.masks.get(0).color = currentCosmetic.colors[0];
                        }
                        startCamera(true);
                    }
                } else {
                    // Going from camera to photo only pauses the camera and opens the picker.
                    // Photo mode starts later, when CroppedPhotoSavedEvent arrives.
                    cameraView.pause();
                    ImageActivityLauncher launcher = new ImageActivityLauncher();
                    launcher.startMirrorPhotoAssets(this);
                }
                break;
            // 显示方案列表
            case R.id.draw_fatherlayout:
                drawFatherlayout.setVisibility(View.GONE);
                showFatherColors(currentCosmetic);
                mChoiceColorRecyclerView.setVisibility(View.GONE);
                mChoiceFatherColorRecyclerView.setVisibility(View.GONE);
                drawingAdapter.setEntries(makeupListEntry.methodList);
                mChoiceDrawingRecyclerView.setVisibility(View.VISIBLE);
                break;
            // 显示系列彩妆列表
            case R.id.father_color_layout:
                // The first branch swaps the method list back to the shade list; otherwise the
                // series list is shown in place of the other lists.
                if (mChoiceDrawingRecyclerView.getVisibility() == View.VISIBLE) {
                    mChoiceDrawingRecyclerView.setVisibility(View.GONE);
                    mChoiceColorRecyclerView.setVisibility(View.VISIBLE);
                    mChoiceFatherColorRecyclerView.setVisibility(View.GONE);
                } else {
                    colorFatherLayout.setVisibility(View.GONE);
                    mChoiceFatherColorRecyclerView.setVisibility(View.VISIBLE);
                    mChoiceColorRecyclerView.setVisibility(View.GONE);
                    mChoiceDrawingRecyclerView.setVisibility(View.GONE);
                    fatherColorAdapter.setSeries(makeupListEntry.cosmeticsList);
                }
                // The method entry is offered only when there is more than one method to choose
                // from.
                if (makeupListEntry.methodList.size() > 1) {
                    drawFatherlayout.setVisibility(View.VISIBLE);

                } else {
                    drawFatherlayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    // 保存圖片文件
    public File saveTempBitmap(Bitmap bitmap) {
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/temporary.png";
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                out.flush();
                out.close();
                return file;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is always closed here, on success and on failure.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a visible loading dialog, and only finishes when none is showing. The
        // event is still passed to super in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismissLoading();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Press and hold to compare with the bare face. ACTION_DOWN shows originalBitmap, or sets the
     * filter alpha to 0. ACTION_UP restores makeupBitmap, or the selected shade's alpha. Every
     * event is consumed by returning true.
     */
    public class CleanTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // In camera mode, touches before the list data or filter group exist are consumed
            // without doing anything.
            if (!isStaticMode && (makeupListEntry == null || filterGroup == null)) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isStaticMode) {
                    if (makeupBitmap != null)
                        staticAvatarIV.setImageBitmap(makeupBitmap);
                } else {
                    // 50 is used when selectedColorIndex is outside the list. For example, with
                    // index 2 and alphas [30, 60, 80], the filter gets 0.8.
                    int alpha = 50;
                    for (int i = 0; i < makeupListEntry.cosmeticsList.get(currentCosmeticIndex).itemColors.size(); i++) {
                        if (i == selectedColorIndex) {
                            alpha = makeupListEntry.cosmeticsList.get(currentCosmeticIndex).itemColors.get(i).alpha;
                        }
                    }
                    ((MdjAlphaColorFilter) filterGroup.getFilters().get(0))
                            .setAlpha(alpha / 100.0f);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (isStaticMode) {
                    staticAvatarIV.setImageBitmap(originalBitmap);
                } else {
                    ((MdjAlphaColorFilter) filterGroup.getFilters().get(0))
                            .setAlpha(0.0f);
                }
            }
            return true;
        }
    }

    /**
     * Starts at 0 and is updated only by onColorItemClick.
     */
    int selectedColorIndex = 0;

    /**
     * Draws every queued mask onto originalBitmap using triangulationData, the session id and
     * makeupMode, then shows the result. With an empty or null queue it only dismisses the loading
     * dialog, and the old makeupBitmap stays.
     */
    final void applyMakeup() {
        if (pendingMasks == null || pendingMasks.size() <= 0) {
            loadingDialog.dismissLoading();
            return;
        }
        if (pendingMasks != null && pendingMasks.size() > 0) {
            makeupBitmap = MakeUpUtil.getInstance().makeupFunForChange(context, makeupSessionId, triangulationData,
                    originalBitmap, pendingMasks, makeupMode, true);
            staticAvatarIV.setImageBitmap(makeupBitmap);
        }
        loadingDialog.dismissLoading();
    }

}
