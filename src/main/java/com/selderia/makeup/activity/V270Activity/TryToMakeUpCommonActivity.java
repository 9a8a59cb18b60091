package com.selderia.makeup.activity.V270Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.selderia.makeup.imagePicker.ImageActivityLauncher;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.request.makeup.MakeupDetailRequest;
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
 * Screen for trying a cosmetic on a face in one of two modes: a live camera preview tinted by a
 * filter group, or a still photo rendered through face triangulation. The static staticMode flag
 * picks the mode and is shared by every instance until onDestroy clears it.
 */
public class TryToMakeUpCommonActivity extends FragmentActivity implements View.OnClickListener, ColorSelectAdapter.ColorItemClickListener, DrawingAdapter.DrawingItemClickListener, SeriesColorAdapter.SeriesItemClickListener {

    WeakReference<TryToMakeUpCommonActivity> weakActivity = new WeakReference<TryToMakeUpCommonActivity>(this);

    public static Bitmap cachedBitmap;
    LinkedList<MaskEntry> typeZeroMasks;
    LinkedList<MaskEntry> makeupMasks;

    String facePath;
    int faceIndex;
    int typeZeroCount;
    private String triangleString;
    private Bitmap originalBitmap;
    private Bitmap makeupBitmap;

    @InjectView(R.id.mdj_camera)
    MdjCameraView cameraView;
    @InjectView(R.id.blur_layout)
    View blurLayout;

    MdjCameraFilterGroup filterGroup;
    private FaceDataManager faceDataManager;
    MdjAlphaColorFilter alphaFilter;
    private int dp20, dp40, dp50, dp80, dp90, dp150;
    Bitmap previewBitmap, tempBitmap;

    private String cosmeticId = "";
    private String seriesId;
    private String brandName;
    CosmeticsOfSeries currentCosmetic;
    private int screenWidth;
    private int screenHeight;
    Context context;
    private String userId;
    private UserInfoEntry userInfo;
    @InjectView(R.id.recyclerview_activity_try_to_makeup_choice_color)
    RecyclerView mChoiceColorRecyclerView;
    @InjectView(R.id.recyclerview_activity_try_to_makeup_choice_drawing)
    RecyclerView mChoiceDrawingRecyclerView;
    @InjectView(R.id.recyclerview_activity_try_to_makeup_choice_more_color)
    RecyclerView mChoiceFatherColorRecyclerView;
    @InjectView(R.id.color_num_tv)
    TextView colorNumTV;
    @InjectView(R.id.vertical_seekBar)
    VerticalSeekBar verticalSeekBar;
    @InjectView(R.id.iv_activity_try_to_makeup_change_drawing)
    ImageView currentMethodIV;
    @InjectView(R.id.draw_name)
    TextView currentMethodNameTv;
    @InjectView(R.id.under_showcolor_layout)
    LinearLayout mUnderShowcolorLayout;
    @InjectView(R.id.brand_name_title)
    TextView brandNameTitle;
    @InjectView(R.id.static_avatar)
    ImageView staticAvatarIV;
    @InjectView(R.id.layout_static_avatar)
    LinearLayout layoutStaticAvatar;
    @InjectView(R.id.draw_fatherlayout)
    LinearLayout drawFatherlayout;
    @InjectView(R.id.father_color_layout)
    LinearLayout colorFatherLayout;
    @InjectView(R.id.father_color_img)
    PieChartView fatherColorImg;
    private DisplayImageOptions displayOptions;
    LoadingDialog loadingDialog;
    MethodListEntry currentMethod;
    MakeupNewListEntry makeupList;
    ColorSelectAdapter colorAdapter;
    SeriesColorAdapter fatherColorAdapter;
    private DrawingAdapter drawingAdapter;
    private int selectedMethodIndex;
    int selectedCosmeticIndex;
    private boolean showColorList = true;
    int selectedColorIndex = 0;
    boolean methodChanged, cosmeticChanged;
    private boolean firstLaunch = true;
    public static boolean staticMode;

    Handler uiHandler = new UiHandler(this);
    @InjectView(R.id.iv_pre_create_back)
    LinearLayout mBack;
    @InjectView(R.id.img_pre_create_change_photo)
    ImageView imgreChangePhoto;
    /**
     * Alternates the camera facing value: changeCamera passes cameraFacing % 2, so starting from 1
     * the first switch sends 0, the next 1, and so on.
     */
    int cameraFacing = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_tryto_makeup_common);
        Views.inject(this);
        // Required for onEventMainThread to receive CroppedPhotoSavedEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        this.context = this;
        DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Mixed_Pageview_ID", null);
        // Initialised here before handleFaceBitmap calls detect.
        FaceDetector.init(this);
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        userId = ShareSaveUtil.doGetUserID(this);
        userInfo = ConstantUtil.userInfoEntry;
        if (userInfo == null) {
            userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
        }
        makeupMasks = new LinkedList<>();
        // The avatar uses INVISIBLE so it keeps its layout space, while the camera view is removed
        // with GONE.
        layoutStaticAvatar.setVisibility(staticMode ? View.VISIBLE : View.INVISIBLE);
        cameraView.setVisibility(staticMode ? View.GONE : View.VISIBLE);
        initViews();
    }

    /**
     * Finds face landmarks on the chosen photo and stores their triangulation in triangleString
     * for the static render. Only face 0 is used. If no points are found, an empty list is
     * triangulated. Detection then runs again to warn the user unless exactly one face is present.
     */
    final void handleFaceBitmap(Bitmap bitmap) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        staticAvatarIV.setLayoutParams(lp);
        if (bitmap != null) {
            staticAvatarIV.setVisibility(View.VISIBLE);
            originalBitmap = bitmap;
            FaceDetector.detect(bitmap);
            // Landmarks of the first detected face only.
            ArrayList<PointF> points = FaceInfo.getFacePoints(0);
            ArrayList<DoublePointEntity> doublePoints = new ArrayList<>();
            if (points != null && points.size() > 0) {
                for (int i = 0; i < points.size(); i++) {
                    doublePoints.add(new DoublePointEntity(points.get(i).x, points.get(i).y));
                }
            }
            triangleString = DoublePointUtil.triangleToString(MeituTriangulationUtil.generateTriangulation(doublePoints));
        }
        // 这里是提示输入的图片是否含有人脸
        FaceDetector.detect(bitmap);
        int faceCount = FaceInfo.getFaceCount();
        if (faceCount == 0 || faceCount > 1) {
            PrintUtil.showTextToast(context, getString(R.string.dialog_noface_title2));
        }
    }

    /**
     * 初始化数据
     */
    private void initViews() {
        dp150 = DeviceUtil.Dp2Px(context, 150);
        dp90 = DeviceUtil.Dp2Px(context, 90);
        dp80 = DeviceUtil.Dp2Px(context, 80);
        dp50 = DeviceUtil.Dp2Px(context, 50);
        dp40 = DeviceUtil.Dp2Px(context, 40);
        dp20 = DeviceUtil.Dp2Px(context, 20);
        loadingDialog = new LoadingDialog(context, R.mipmap.loadingw);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        // The launching intent supplies the cosmetic id, title, cosmetic object and series id.
        Bundle bundle = this.getIntent().getExtras();
        cosmeticId = (String) bundle.get(ConstantUtil.currentCosmeticId);
        brandName = (String) bundle.get(ConstantUtil.currentCosmeticTitle);
        currentCosmetic = (CosmeticsOfSeries) bundle.get(ConstantUtil.currentCosmetic);
        seriesId = (String) bundle.get("seriesId");
        //品牌名
        if (!TextUtils.isEmpty(brandName) && brandName.length() > 8) {
            brandNameTitle.setText(brandName.substring(0, 8) + "...");
        } else {
            brandNameTitle.setText(brandName);
        }
        //底部底版
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        mChoiceColorRecyclerView.setLayoutManager(layoutManager);
        mChoiceColorRecyclerView.setHasFixedSize(true);
        colorAdapter = new ColorSelectAdapter(context, new LinkedList<ItemColor>());
        colorAdapter.setListener(this);
        mChoiceColorRecyclerView.setAdapter(colorAdapter);
        LinearLayoutManager drawManager = new LinearLayoutManager(this);
        drawManager.setOrientation(OrientationHelper.HORIZONTAL);
        mChoiceDrawingRecyclerView.setLayoutManager(drawManager);
        drawingAdapter = new DrawingAdapter(context, new ArrayList<MethodListEntry>());
        drawingAdapter.setListener(this);
        mChoiceDrawingRecyclerView.setAdapter(drawingAdapter);

        LinearLayoutManager fatherManager = new LinearLayoutManager(this);
        fatherManager.setOrientation(OrientationHelper.HORIZONTAL);
        mChoiceFatherColorRecyclerView.setLayoutManager(fatherManager);
        fatherColorAdapter = new SeriesColorAdapter(context, new ArrayList<CosmeticsOfSeries>());
        fatherColorAdapter.setListener(this);
        mChoiceFatherColorRecyclerView.setAdapter(fatherColorAdapter);
        faceDataManager = new FaceDataManager();
        cameraView.setFaceDistinguishFrequency(10);
        cameraView.setFaceDataManager(faceDataManager);
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = DeviceUtil.doGetScreenHeight(this);
        // Slider progress is the alpha percentage. The filter receives progress / 100, so 50 means
        // 0.5.
        verticalSeekBar.setProgress(50);
        verticalSeekBar.setOnProgressChangedListener(new VerticalSeekListener(this));
        // Without a network the detail request is skipped, and the lists stay empty.
        if (HttpUtil.isNetWorking(context)) {
            requestDetail();
        } else {
            PrintUtil.showTextToast(context, getString(R.string.text_load_error_title));
        }
        CleanMakeupTouchListener cleanTouch = new CleanMakeupTouchListener();
        findViewById(R.id.clean_makeup_tv).setOnTouchListener(cleanTouch);
    }

    /**
     * 对比前后视图触摸监听
     */
    public class CleanMakeupTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!staticMode && (makeupList == null || filterGroup == null)) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (staticMode) {
                    if (makeupBitmap != null) {
                        staticAvatarIV.setImageBitmap(makeupBitmap);
                    }
                } else {
                    // Falls back to 50 if selectedColorIndex is beyond the cosmetic's colour list.
                    // Alpha is stored as a percentage, so 50 becomes 0.5f.
                    int finalAlpha = 50;
                    for (int j = 0; j < makeupList.cosmeticsList.get(selectedCosmeticIndex).itemColors.size(); j++) {
                        if (j == selectedColorIndex) {
                            finalAlpha = makeupList.cosmeticsList.get(selectedCosmeticIndex).itemColors.get(j).alpha;
                        }
                    }
                    ((MdjAlphaColorFilter) filterGroup.getFilters().get(0)).setAlpha(finalAlpha / 100.0f);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (staticMode) {
                    staticAvatarIV.setImageBitmap(originalBitmap);
                } else {
                    ((MdjAlphaColorFilter) filterGroup.getFilters().get(0)).setAlpha(0);
                }
            }
            return true;
        }
    }

    /**
     * start the preview of camera
     */
    void startCamera(boolean changeTex) {
        filterGroup = new MdjCameraFilterGroup();
        filterGroup.setFaceDataManager(faceDataManager);
        new StartCameraThread(this, changeTex).start();
    }

    /**
     * camera转换
     */
    public void changeCamera(View v) {
        // cameraFacing only grows; the % 2 below keeps the passed value at 0 or 1.
        cameraFacing++;
        cameraView.startPreview(filterGroup, this, cameraFacing % 2);
    }

    /**
     * 父颜色
     */
    private void updateFatherColors(CosmeticsOfSeries cosmetic) {
        if (cosmetic == null || cosmetic.colors == null || cosmetic.colors.length <= 1) {
            colorFatherLayout.setVisibility(View.GONE);
            return;
        }
        colorFatherLayout.setVisibility(View.VISIBLE);
        fatherColorImg.init(context, 50, 50);
        fatherColorImg.setColors(cosmetic.colors);
    }

    /**
     * The first resume does nothing extra. After any pause, onPause has stopped the camera, so the
     * static render is reapplied or the camera restarted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        layoutStaticAvatar.setVisibility(staticMode ? View.VISIBLE : View.INVISIBLE);
        cameraView.setVisibility(staticMode ? View.GONE : View.VISIBLE);
        if (!firstLaunch) {
            if (staticMode) {
                applyMethod(currentMethod);
            } else {
                startCamera(true);
            }
        }
    }

    @Override
    protected void onPause() {
        cameraView.pause();
        // Cleared on the first pause so that later resumes rebuild the preview.
        if (firstLaunch) {
            firstLaunch = false;
        }
        super.onPause();
    }

    /**
     * 设置当前drawing
     */
    void showCurrentMethod(int position) {
        // Does nothing when there are no methods; otherwise position must be a valid index.
        if (makeupList.methodList == null || makeupList.methodList.size() <= 0) {
            return;
        }
        if (!TextUtils.isEmpty(makeupList.methodList.get(position).image.image)) {
            ImageLoader.getInstance().displayImage(makeupList.methodList.get(position).image.image, currentMethodIV);
        }
        currentMethodNameTv.setText(makeupList.methodList.get(position).name);
    }

    /**
     * 父颜色点击
     */
    @Override
    public void onSeriesItemClick(View view, int position) {
        if (selectedCosmeticIndex != position) {
            cosmeticChanged = true;
        } else {
            cosmeticChanged = false;
        }
        selectedCosmeticIndex = position;
        if (makeupList.cosmeticsList != null && makeupList.cosmeticsList.size() > 0) {
            currentCosmetic = makeupList.cosmeticsList.get(position);
            //初始化 底版 itemColors
            if (currentCosmetic.itemColors == null || currentCosmetic.itemColors.size() <= 0) {
                currentCosmetic.itemColors = new LinkedList<>();
                for (int color : currentCosmetic.colors) {
                    currentCosmetic.itemColors.add(new ItemColor(color));
                }
            } else if (cosmeticChanged) {
                for (ItemColor itemColor : currentCosmetic.itemColors) {
                    itemColor.isSelect = false;
                }
            }
        }
        //点击后，更新底版，更新滑杆
        if (currentCosmetic.colors.length <= 1) {
            verticalSeekBar.setVisibility(View.VISIBLE);
            for (int j = 0; j < makeupList.cosmeticsList.size(); j++) {
                if (currentCosmetic.Id.equals(makeupList.cosmeticsList.get(j).Id)) {
                    makeupList.cosmeticsList.get(j).isSelect = true;
                } else {
                    makeupList.cosmeticsList.get(j).isSelect = false;
                }
            }
            colorNumTV.setText(makeupList.cosmeticsList.get(position).colorName);
            fatherColorAdapter.setSeries(makeupList.cosmeticsList);
            int color = makeupList.cosmeticsList.get(position).colors[0];
            // Splits the packed colour into 0..255 channels and ignores the top byte. For example,
            // 0xFFAA3366 gives r=170, g=51, b=102, which are later divided by 255 for the filter.
            int r = (color & 0xff0000) >> 16;
            int g = (color & 0x00ff00) >> 8;
            int b = (color & 0x0000ff);
            // The camera branch dismisses the dialog at once. The static branch leaves it open for
            // updateMakeupResult.
            loadingDialog.show();
            //alpha
            verticalSeekBar.setProgress(makeupList.cosmeticsList.get(selectedCosmeticIndex).itemColors.get(0).alpha);
            // The colour is written into the first mask of the current method. The static render
            // and the rebuilt camera filters take their colour from that mask.
            currentMethod.masks.get(0).color = color;
            if (staticMode) {
                applyMethod(currentMethod);
            } else {
                ((MdjAlphaColorFilter) filterGroup.getFilters().get(0)).setColor(r / 255f, g / 255f, b / 255f, 1.0f);
                ((MdjAlphaColorFilter) filterGroup.getFilters().get(0)).setAlpha(makeupList.cosmeticsList.get(selectedCosmeticIndex).itemColors.get(0).alpha / 100.0f);
                loadingDialog.dismiss();
            }
        } else {
            updateFatherColors(currentCosmetic);
            colorAdapter.setColors(currentCosmetic.itemColors);
            mChoiceFatherColorRecyclerView.setVisibility(View.GONE);
            mUnderShowcolorLayout.setVisibility(View.VISIBLE);
            mChoiceColorRecyclerView.setVisibility(View.VISIBLE);
            mChoiceDrawingRecyclerView.setVisibility(View.GONE);
            showColorList = true;
        }
    }

    /**
     * 子颜色点击
     */
    @Override
    public void onColorItemClick(View view, int position) {
        if (currentCosmetic.colors.length > 1) {
            colorNumTV.setText(currentCosmetic.colorName);
            verticalSeekBar.setVisibility(View.VISIBLE);
            for (int j = 0; j < makeupList.cosmeticsList.get(selectedCosmeticIndex).itemColors.size(); j++) {
                if (j == position) {
                    makeupList.cosmeticsList.get(selectedCosmeticIndex).itemColors.get(j).isSelect = true;
                } else {
                    makeupList.cosmeticsList.get(selectedCosmeticIndex).itemColors.get(j).isSelect = false;
                }
            }
            verticalSeekBar.setProgress(makeupList.cosmeticsList.get(selectedCosmeticIndex).itemColors.get(position).alpha);
        } else {
            for (int i = 0; i < makeupList.cosmeticsList.get(selectedCosmeticIndex).itemColors.size(); i++) {
                if (i == position) {
                    makeupList.cosmeticsList.get(selectedCosmeticIndex).itemColors.get(i).isSelect = true;
                } else {
                    makeupList.cosmeticsList.get(selectedCosmeticIndex).itemColors.get(i).isSelect = false;
                }
            }
            verticalSeekBar.setProgress(makeupList.cosmeticsList.get(selectedCosmeticIndex).itemColors.get(position).alpha);
        }
        colorAdapter.setColors(makeupList.cosmeticsList.get(selectedCosmeticIndex).itemColors);
        // The position indexes colors and itemColors alike. They line up because itemColors is
        // built from colors one entry at a time.
        int color = currentCosmetic.colors[position];
        int r = (color & 0xff0000) >> 16;
        int g = (color & 0x00ff00) >> 8;
        int b = (color & 0x0000ff);
        selectedColorIndex = position;
        currentMethod.masks.get(0).color = color;
        loadingDialog.show();
        //change color
        if (staticMode) {
            applyMethod(currentMethod);
        } else {
            // A changed method needs its filters rebuilt, so the camera restarts. Otherwise only
            // the existing filter's colour and alpha are updated.
            if (methodChanged) {
                cameraView.pause();
                startCamera(true);
            } else {
                ((MdjAlphaColorFilter) filterGroup.getFilters().get(0)).setColor(r / 255f, g / 255f, b / 255f, 1.0f);
                ((MdjAlphaColorFilter) filterGroup.getFilters().get(0)).setAlpha(makeupList.cosmeticsList.get(selectedCosmeticIndex).itemColors.get(position).alpha / 100.0f);
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * drawing点击
     */
    @Override
    public void onDrawingItemClick(View view, int position) {
        if (selectedMethodIndex != position) {
            methodChanged = true;
        } else {
            methodChanged = false;
        }
        selectedMethodIndex = position;
        typeZeroMasks = new LinkedList<>();
        currentMethod = makeupList.methodList.get(selectedMethodIndex);
        typeZeroCount = 0;
        for (int i = 0; i < makeupList.methodList.get(selectedMethodIndex).masks.size(); i++) {
            MaskEntry maskEntry = makeupList.methodList.get(selectedMethodIndex).masks.get(i);
            if (maskEntry.type == 0) {
                typeZeroMasks.add(maskEntry);
                typeZeroCount++;
            }
        }
        for (int j = 0; j < makeupList.methodList.size(); j++) {
            if (makeupList.methodList.get(j).Id.equals(currentMethod.Id)) {
                makeupList.methodList.get(j).isSelect = true;
            } else {
                makeupList.methodList.get(j).isSelect = false;
            }
        }
        if (methodChanged) {
            for (MethodListEntry entry : makeupList.methodList) {
                if (entry.masks.get(0).color == -1) {
                    continue;
                }
                currentMethod.masks.get(0).color = entry.masks.get(0).color;
                currentMethod.masks.get(0).alpha = entry.masks.get(0).alpha;
                loadingDialog.show();
                //change method
                int color = currentMethod.masks.get(0).color;
                int r = (color & 0xff0000) >> 16;
                int g = (color & 0x00ff00) >> 8;
                int b = (color & 0x0000ff);
                if (staticMode) {
                    applyMethod(currentMethod);
                } else {
                    if (methodChanged) {
                        cameraView.pause();
                        startCamera(true);
                    } else {
                        ((MdjAlphaColorFilter) filterGroup.getFilters().get(0)).setColor(r / 255f, g / 255f, b / 255f, 1.0f);
                        ((MdjAlphaColorFilter) filterGroup.getFilters().get(0)).setAlpha(makeupList.cosmeticsList.get(selectedCosmeticIndex).itemColors.get(position).alpha / 100.0f);
                        loadingDialog.dismiss();
                    }
                }
                break;
            }
        }
        drawingAdapter.setEntries(makeupList.methodList);
        colorFatherLayout.setVisibility(View.VISIBLE);
        drawFatherlayout.setVisibility(View.VISIBLE);
        mChoiceDrawingRecyclerView.setVisibility(View.GONE);
        mChoiceColorRecyclerView.setVisibility(View.VISIBLE);
        // Runs after selection so the header shows the chosen method's image and name.
        showCurrentMethod(position);
        updateFatherColors(currentCosmetic);
    }

    /**
     * 加载数据
     */
    private void requestDetail() {
        loadingDialog.show();
        MakeupDetailRequest detailRequest = new MakeupDetailRequest(cosmeticId, userId, seriesId);
        NetworkManager.getInstance(this.context).sendRequest(detailRequest, new MakeupDetailCallback(this));
    }

    /**
     * Clears makeupMasks before the worker thread starts, so updateMakeupResult sees only masks
     * from this run.
     */
    void applyMethod(MethodListEntry methodListEntry) {
        makeupMasks = new LinkedList<>();
        new ApplyMethodThread(this, methodListEntry).start();
    }

    /**
     * Renders makeupMasks over originalBitmap using triangleString. The result is kept in
     * makeupBitmap so the compare button can restore it. With no masks, the dialog is closed and
     * the previous image stays.
     */
    final void updateMakeupResult() {
        if (makeupMasks == null || makeupMasks.size() <= 0) {
            loadingDialog.dismissLoading();
            return;
        }
        if (makeupMasks != null && makeupMasks.size() > 0) {
            makeupBitmap = MakeUpUtil.getInstance().makeupFunForChange(context, facePath, triangleString, originalBitmap, makeupMasks, faceIndex, true);
            staticAvatarIV.setImageBitmap(makeupBitmap);
        }
        loadingDialog.dismissLoading();
    }

    /**
     * 接收takephoto返回,接收照片文件
     */
    public void onEventMainThread(com.selderia.makeup.event.CroppedPhotoSavedEvent event) {
        if (event != null) {
            Bitmap bitmap = BitmapUtil.decodeToBitmap(this, ConstantUtil.TAKE_BAGS_FILE_LOCATION);
            handleFaceBitmap(bitmap);
            if (bitmap != null) {
                staticMode = true;
                imgreChangePhoto.setBackground(getResources().getDrawable(R.mipmap.icon_dynamics));
            }
        }
    }

    /**
     * Resets the static flags so the next instance starts in camera mode as a first launch.
     * Failures while deleting cached images are ignored.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        firstLaunch = true;
        staticMode = false;
        super.onDestroy();
        try {
            FileUtils.deleteFilesInfo(new File(BitmapUtil.mSDCardImagePath));
        } catch (Exception e) {
        }
        System.gc();
    }

    /**
     * Handles the drawing-list toggle, the colour-list toggle, back, and switching between photo
     * and camera.
     */
    @Override
    @OnClick({R.id.draw_fatherlayout, R.id.iv_pre_create_back, R.id.img_pre_create_change_photo, R.id.father_color_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.draw_fatherlayout:
                drawFatherlayout.setVisibility(View.GONE);
                updateFatherColors(currentCosmetic);
                mChoiceColorRecyclerView.setVisibility(View.GONE);
                mChoiceFatherColorRecyclerView.setVisibility(View.GONE);
                drawingAdapter.setEntries(makeupList.methodList);
                mChoiceDrawingRecyclerView.setVisibility(View.VISIBLE);
                break;
            case R.id.father_color_layout:
                if (mChoiceDrawingRecyclerView.getVisibility() == View.VISIBLE) {
                    mChoiceDrawingRecyclerView.setVisibility(View.GONE);
                    mChoiceColorRecyclerView.setVisibility(View.VISIBLE);
                    mChoiceFatherColorRecyclerView.setVisibility(View.GONE);
                } else {
                    colorFatherLayout.setVisibility(View.GONE);
                    mChoiceFatherColorRecyclerView.setVisibility(View.VISIBLE);
                    mChoiceColorRecyclerView.setVisibility(View.GONE);
                    mChoiceDrawingRecyclerView.setVisibility(View.GONE);
                    fatherColorAdapter.setSeries(makeupList.cosmeticsList);
                }
                // The drawing selector is shown only when more than one method exists.
                if (makeupList.methodList.size() > 1) {
                    drawFatherlayout.setVisibility(View.VISIBLE);
                } else {
                    drawFatherlayout.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_pre_create_back:
                finish();
                break;
            case R.id.img_pre_create_change_photo:
                // From photo mode this returns to the live camera. From camera mode it pauses the
                // preview and opens the image picker.
                if (staticMode) {
                    staticMode = false;
                    imgreChangePhoto.setBackground(getResources().getDrawable(R.mipmap.icon_static));
                    layoutStaticAvatar.setVisibility(View.INVISIBLE);
                    cameraView.setVisibility(View.VISIBLE);
                    //startCamera
                    if (currentCosmetic == null || currentCosmetic.colors == null || currentCosmetic.colors.length <= 1) {
                        if (currentCosmetic != null && currentCosmetic.colors != null && currentCosmetic.colors.length > 0) {
                            currentMethod.masks.get(0).color = currentCosmetic.colors[0];
                        }
                        startCamera(true);
                    } else {
                        // startCamera(false) is used only when no filter group with filters exists
                        // yet.
                        if (filterGroup == null || filterGroup.getFilters().size() <= 0) {
                            startCamera(false);
                        } else {
                            startCamera(true);
                        }
                    }
                } else {
                    cameraView.pause();
                    ImageActivityLauncher launcher = new ImageActivityLauncher();
                    launcher.startMirrorPhotoAssets(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes the bitmap as temporary.png in external storage root, replacing any earlier file, and
     * returns null when compressing or writing fails. PNG is lossless, so the quality value 90 has
     * no effect.
     */
    public File saveTempBitmap(Bitmap bitmap) {
        File upLoadFile;
        upLoadFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "temporary" + ".png");
        if (upLoadFile.exists()) {
            upLoadFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(upLoadFile);
            try {
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                    out.flush();
                    return upLoadFile;
                }
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back while loading closes the dialog instead of leaving the screen.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismissLoading();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
