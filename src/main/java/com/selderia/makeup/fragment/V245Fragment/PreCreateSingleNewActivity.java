package com.selderia.makeup.fragment.V245Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.SaveMakeupRequest;
import com.selderia.makeup.network.lesson.CosmeticsCombinationRequest;
import com.selderia.makeup.network.makeupbag.TutorialDeleteRequest;
import com.selderia.makeup.network.makeupbag.TutorialRenameRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.JsonFactory;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.MoveSeekBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

public class PreCreateSingleNewActivity extends FragmentActivity implements View.OnClickListener, PackTypeAdapter.ItemClickListener, CourseDrawingAdapter.DrawingClickListener, CosmeticAdapter.MakeupClickListener {

    WeakReference<PreCreateSingleNewActivity> selfRef = new WeakReference(this);
    private Bitmap eyeBitmap;
    private RecyclerView colorRecycler;
    DisplayImageOptions imageOptions;
    private File tempFile;
    private TextView saveText;
    private int screenWidth;
    private int faceType;
    private long timestamp;
    boolean drawingMode = true;
    private String myTriangulation;
    private String modelTriangulation;
    private int maskMethod;
    int status;
    private TextView colorTab;
    private TextView drawingTab;
    private RecyclerView drawingRecycler;
    private ImageView moreButton;
    CourseDrawingAdapter drawingAdapter;
    CosmeticAdapter colorAdapter;
    private String allIds;
    String chosenId;
    String tutorialId;
    List<MakeupBagsMethodsEntry> methodList;
    Map<String, MakeupBagsMethodsEntry> methodMap;
    Map<MakeupBagsMethodsEntry, ColorEntry> methodColorMap;
    MakeupBagsMethodsEntry currentMethod;
    Tutorial tutorial;
    String tutorialName;
    private String tempText;
    private boolean showDeleteOption;
    private TextView titleText;
    private ConfirmDialog deleteDialog;
    Context context;
    private LinearLayout backLayout;
    PreCreateNewEntry preCreateEntry;
    PreCreateEntry preCreate;
    /**
     * This starts at 50 to match the initial progress that initViews gives the seek bar.
     */
    int alphaProgress = 50;
    private Button updateButton;
    Map<String, Bitmap> bitmapMap;
    ImageView avatarView;
    private List<Integer> selectedIds;
    private String singleType;
    private String singleMap;
    private Bitmap cachedBitmap;
    Map<String, PreCreateNewReturnEntry> entryMap;
    Map<String, List<Bitmap>> methodBitmapListMap;
    private boolean hasTutorial;
    Bitmap defaultAvatar;
    MoveSeekBar moveSeekBar;
    List<Bitmap> bitmapList;
    TextView percentText;
    SeekBar intensitySeekBar;
    private GPUImageTwoInputFilter filter;
    Bitmap resultBitmap;
    Bitmap saveBitmap;
    TutorialDetailEntry tutorialDetail;
    LoadingDialog loadingDialog;
    Bitmap sourceBitmap;
    private List<ColorEntry> colorList;
    Handler handler = new MessageHandler(this);
    private List<Integer> drawingIds;
    private List<MakeupBagsMethodsEntry> selectedMethods;
    private ColorEntry selectedColor;
    HashMap<String, String> statsParams = new HashMap<>();

    private List<Integer> cosmeticIds;
    private List<MakeupBagsMethodsEntry> filteredMethods;
    private List<Integer> courseIds;
    String currentSeriesId;
    private boolean firstLoad = true;
    private boolean colorPending = false;
    private int selectedPosition;
    boolean needRefresh = false;
    private boolean pendingRefresh = false;
    private UserInfoEntry userInfo;
    LinkedList<MaskEntry> maskList;
    LinkedList<PreCreateNewReturnEntry> returnEntryList;
    private String tutorialid;
    private SeekBarListener listener;
    PackTypeAdapter stepAdapter;
    private RecyclerView stepRecycler;
    private ArrayList<String> idList;
    boolean courseChecked = false;
    boolean resumeFlag = false;
    private boolean pendingSelect = false;
    boolean hasCourse = false;
    boolean hasCosmetic = false;
    private boolean courseSelected = false;
    private boolean cosmeticSelected = false;
    private boolean initialized = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_makeup_bags_precreate);
        context = this;
        selectedIds = new ArrayList<>();
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.img_default_show)
                .showImageForEmptyUri(R.mipmap.img_default_show)
                .showImageOnFail(R.mipmap.img_default_show)
                .cacheInMemory(true).cacheOnDisc(true).build();

        // The starting intent must carry extras, because getExtras() is dereferenced directly.
        // "all_ids" and "chosed_id" are read under exactly these key spellings.
        Bundle extras = getIntent().getExtras();
        allIds = (String) extras.get("all_ids");
        chosenId = (String) extras.get("chosed_id");

        initViews();


        loadData();


        DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Mixed_Pageview_ID", null);
    }


    private void initViews() {
        bitmapMap = new HashMap<>();
        tutorialDetail = new TutorialDetailEntry();
        loadingDialog = new LoadingDialog(context, R.mipmap.loadingw);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        methodMap = new LinkedHashMap<>();
        methodColorMap = new LinkedHashMap<>();
        methodBitmapListMap = new HashMap<>();
        findViewById(R.id.try_to_makeup).setOnClickListener(this);
        tutorialId = getIntent().getStringExtra("tutorialId");
        singleType = getIntent().getStringExtra("presingletype");
        singleMap = getIntent().getStringExtra("presinglemap");
        backLayout = (LinearLayout) findViewById(R.id.iv_pre_create_back);
        backLayout.setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.user_avatar);
        colorTab = (TextView) findViewById(R.id.tv_selector_makeup_color);
        drawingTab = (TextView) findViewById(R.id.tv_selector_makeup_drawing);
        colorTab.setOnClickListener(this);
        moreButton = (ImageView) findViewById(R.id.img_pre_create_more);
        moreButton.setOnClickListener(this);
        colorRecycler = (RecyclerView) findViewById(R.id.recyclerview_activity_selector_make_color_drawing);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(layoutManager);
        colorRecycler.setHasFixedSize(true);
        // preCreateEntry is still null at this point. The adapters receive their data later
        // through setSingleEntry.
        colorAdapter = new CosmeticAdapter(context, preCreateEntry, "底妆");
        colorAdapter.setOnItemClickListener(this);
        colorRecycler.setAdapter(colorAdapter);
        drawingRecycler = (RecyclerView) findViewById(R.id.recyclerview_activity_selector_make_drawing);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        drawingRecycler.setLayoutManager(layoutManager2);
        drawingAdapter = new CourseDrawingAdapter(context, preCreateEntry, "底妆");
        drawingAdapter.setOnItemClickListener(this);
        drawingRecycler.setAdapter(drawingAdapter);
        stepRecycler = (RecyclerView) findViewById(R.id.recyclerview_activity_makeup_step);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        stepRecycler.setLayoutManager(layoutManager1);
        stepRecycler.setVisibility(View.GONE);
        // The step list starts hidden and only its adapter is wired here.
        stepAdapter = new PackTypeAdapter(context, preCreateEntry);
        stepAdapter.setOnItemClickListener(this);
        stepRecycler.setAdapter(stepAdapter);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        percentText = new TextView(this);
        // The label is laid out by hand, because it is added to MoveSeekBar with a fixed 50 px
        // height and moved horizontally in onProgressChanged.
        percentText.layout(0, 20, screenWidth, 80);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, 50);
        moveSeekBar = (MoveSeekBar) findViewById(R.id.move_seekbar);
        moveSeekBar.addView(percentText, params);
        moveSeekBar.setVisibility(View.GONE);
        intensitySeekBar = (SeekBar) findViewById(R.id.seekBar);
        listener = new SeekBarListener();
        intensitySeekBar.setOnSeekBarChangeListener(listener);
        intensitySeekBar.setProgress(50);
        intensitySeekBar.setVisibility(View.GONE);
        saveText = (TextView) findViewById(R.id.img_pre_create_standy);
        saveText.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.top_pre_create_title);
        titleText.setText("组合效果");
        updateButton = (Button)findViewById(R.id.updata_phone);
        updateButton.setOnClickListener(this);
        maskList = new LinkedList();
    }


    @Override
    public void onPackTypeClick(View view, int position) {
        DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Mixed_Switch_Cosmetics_ID", null);
        selectedPosition = position;
        drawingRecycler.setVisibility(View.INVISIBLE);
        colorRecycler.setVisibility(View.VISIBLE);
        drawingMode = true;
        intensitySeekBar.setVisibility(View.GONE);
        moveSeekBar.setVisibility(View.GONE);
        currentSeriesId = stepAdapter.getPackType(position);
        // Old item views are removed before the new selection is bound.
        stepRecycler.removeAllViews();
        stepAdapter.setSelectedPosition(position);
        colorRecycler.removeAllViews();
        // entryMap must already hold an entry for every pack type the step adapter can report,
        // because returnEntry is dereferenced without a check.
        PreCreateNewReturnEntry returnEntry = entryMap.get(currentSeriesId);
        colorAdapter.setSingleEntry(currentSeriesId, returnEntry);
        // If more than one cosmetic is flagged as selected, the last one sets the seek bar
        // progress.
        for (int i = 0; i < returnEntry.cosmeticsList.size(); i++) {
            if (returnEntry.cosmeticsList.get(i).isSelect) {
                intensitySeekBar.setProgress((int) (returnEntry.cosmeticsList.get(i).alpha*100));
                intensitySeekBar.setVisibility(View.VISIBLE);
                moveSeekBar.setVisibility(View.VISIBLE);
            }
        }
        colorRecycler.setVisibility(View.VISIBLE);
        drawingRecycler.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A pending refresh cancels needRefresh as soon as the user picks a cosmetic.
        if (pendingRefresh) {
            needRefresh = false;
        }
        if (position == 0) {
            intensitySeekBar.setVisibility(View.GONE);
            moveSeekBar.setVisibility(View.GONE);
            cosmeticSelected = false;

            // Position 0 clears every cosmetic of the current series before the adapter is
            // redrawn.
            PreCreateNewReturnEntry returnEntry = entryMap.get(currentSeriesId);
            for (CosmeticsOfSeries cosmetics : returnEntry.cosmeticsList) {
                cosmetics.isSelect = false;
            }
            entryMap.put(currentSeriesId, returnEntry);
            colorAdapter.setSingleEntry(currentSeriesId, returnEntry);

            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = 2;
            handler.sendMessage(msg);
        } else {
            intensitySeekBar.setVisibility(View.VISIBLE);
            moveSeekBar.setVisibility(View.VISIBLE);
            PreCreateNewReturnEntry returnEntry = entryMap.get(currentSeriesId);

            for (CosmeticsOfSeries cosmetics : returnEntry.cosmeticsList) {
                cosmetics.isSelect = false;
            }

            // position 0 is the "none" item, so cosmetics start at position 1
            for (int i = 0; i < returnEntry.cosmeticsList.size(); i++) {
                // For example, position 3 selects cosmeticsList index 2. A position past the end
                // of the list leaves every cosmetic unselected, while the seek bars stay visible.
                if (i == position - 1) {
                    returnEntry.cosmeticsList.get(i).isSelect = true;
                    // alpha is stored as a fraction and the seek bar works in percent, so 0.35
                    // becomes 35. The cast truncates instead of rounding.
                    intensitySeekBar.setProgress((int) (returnEntry.cosmeticsList.get(i).alpha*100));
                } else {
                    returnEntry.cosmeticsList.get(i).isSelect = false;
                }
            }
            hasCourse  = false;
            for(MakeUpRecommendCourseListEntry courseListEntry: returnEntry.courseList){
                if(courseListEntry.isSelect){
                    hasCourse = true;
                }
            }
            entryMap.put(currentSeriesId, returnEntry);
            // The colour refresh thread is started before the adapter is updated, so the two run
            // concurrently.
            new Thread(new MakeupBitmapRefreshTask(this)).start();
            colorAdapter.setSingleEntry(currentSeriesId, returnEntry);
        }
    }


    @Override
    public void onDrawingClick(View view, int position) {
        // Selecting a drawing is handled on its own worker thread for each click.
        new Thread(new CourseSelectTask(this, position)).start();
    }

    private void loadData() {
        String userId = ShareSaveUtil.doGetUserID(this);
        // Without a stored user id nothing is requested, the loading dialog is not shown, and
        // entryMap is never filled.
        if (!TextUtils.isEmpty(userId)) {
            loadingDialog.show();
            CosmeticsCombinationRequest combinationRequest = new CosmeticsCombinationRequest(context, allIds, userId);
            // The combination request is built from the ids passed in through "all_ids".
            NetworkManager.getInstance(context).sendRequest(combinationRequest, new PreCreateLoadCallback(this));
        }
    }

    final void refreshData() {
        // The bitmap refresh runs off the main thread.
        new Thread(new MakeupBitmapRefreshTask(this)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bitmaps are released on a worker thread after the activity has finished tearing down.
        new Thread(new BitmapReleaseTask(this)).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pre_create_back:
                finish();
                break;
            case R.id.img_pre_create_more:
                DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Mixed_Inactive_ID", null);
                // The dialog receives false when preCreate already carries a tutorial Id, and true
                // in every other case.
                if (preCreate != null && preCreate.tutorial != null && preCreate.tutorial.Id != null) {
                    showDeleteOption = false;
                } else {
                    showDeleteOption = true;
                }
                PreCreateMoreDialog moreDialog = new PreCreateMoreDialog(context, showDeleteOption, R.style.CommonDialog);
                moreDialog.showDialog(new ActionSheetHandler(this));
                break;
            case R.id.img_pre_create_standy:
                DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Mixed_Save_ID", null);

                // There are three save paths. An existing server tutorial uses its stored name, a
                // local tutorial uses its own name, and with neither the user is asked for a name
                // first. Every path requires at least one method and colour pair.
                if (hasTutorial) {
                    if (saveBitmap != null && preCreate != null && preCreate.tutorial != null) {
                        tutorialName = preCreate.tutorial.name;
                        // The preview is scaled to 360 x 360 before it is written and uploaded.
                        Bitmap bitmapp = BitmapUtil.zoomBitmap(saveBitmap, 360, 360);
                        File file = saveTempBitmap(bitmapp);
                        if (methodColorMap != null && methodColorMap.size() > 0) {
                            uploadFile(file);
                        } else {
                            PrintUtil.toast(context, "亲,请至少选一个手法和化妆品!");
                        }
                    }
                } else {
                    if (saveBitmap != null && preCreate != null && tutorial != null) {
                        tutorialName = tutorial.name;
                        Bitmap bitmapa = BitmapUtil.zoomBitmap(saveBitmap, 360, 360);
                        File file = saveTempBitmap(bitmapa);
                        if (methodColorMap != null && methodColorMap.size() > 0) {
                            uploadFile(file);
                        } else {
                            PrintUtil.toast(context, "亲,请至少选一个手法和化妆品!");
                        }
                    } else {
                        if (methodColorMap != null && methodColorMap.size() > 0) {
                            showNameDialog();
                        } else {
                            PrintUtil.showTextToast(context, "亲,请至少选一个手法和化妆品!");
                        }
                    }
                }
                break;
            case R.id.tv_selector_makeup_color:
                courseSelected = false;
                cosmeticSelected = false;

                PreCreateNewReturnEntry returnEntry = entryMap.get(currentSeriesId);

                for (int i = 0; i < returnEntry.courseList.size(); i++) {
                    if (returnEntry.courseList.get(i).isSelect) {
                        courseSelected = true;
                    }
                }
                // Course bitmaps are loaded only while no course of this series is selected.
                if (!courseSelected) {
                    new Thread(new CourseBitmapLoadTask(this, returnEntry)).start();
                }
                entryMap.put(currentSeriesId, returnEntry);
                drawingAdapter.setSingleEntry(currentSeriesId, returnEntry);

                for (int i = 0; i < returnEntry.cosmeticsList.size(); i++) {
                    if (returnEntry.cosmeticsList.get(i).isSelect) {
                        cosmeticSelected = true;
                    }
                }

                // This is recorded before drawingMode flips below, so the value reflects the list
                // that was showing when the tab was tapped.
                statsParams.put("切换", drawingMode ? "颜色" : "画法");
                DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Mixed_Switch_Tech_Color_ID", statsParams);

                // drawingMode true means the colour list is the one showing. Each tap on the tab
                // swaps the two lists and inverts the flag.
                if (drawingMode) {
                    colorRecycler.setVisibility(View.INVISIBLE);
                    drawingRecycler.setVisibility(View.VISIBLE);
                    Drawable draw = getResources().getDrawable(R.mipmap.icon_make_color);
                    draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                    colorTab.setCompoundDrawables(null, draw, null, null);

                    // The drawing list is shown even without a chosen cosmetic. In that case
                    // colorPending stays set and the user is only prompted to pick a colour first.
                    if (cosmeticSelected) {
                        drawingRecycler.removeAllViews();
                        drawingAdapter.setSingleEntry(currentSeriesId, returnEntry);
                        colorPending = false;
                        cosmeticSelected = false;

                    } else {
                        colorPending = true;
                        drawingRecycler.removeAllViews();
                        drawingAdapter.setSingleEntry(currentSeriesId, returnEntry);
                        PrintUtil.toast(context, "请先选择颜色");
                    }
                    drawingMode = false;
                } else {
                    drawingRecycler.setVisibility(View.INVISIBLE);
                    colorRecycler.setVisibility(View.VISIBLE);
                    Drawable draw = getResources().getDrawable(R.mipmap.icon_make_draw);
                    draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                    colorTab.setCompoundDrawables(null, draw, null, null);
                    drawingMode = true;
                }
                break;
            case R.id.updata_phone:{
                Intent intent = new Intent();
                intent.setClass(context,MakeUpPhotoActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.try_to_makeup:
                // With no sortMap entries the tap does nothing, and no toast is shown.
                if(preCreateEntry != null && preCreateEntry.sortMap != null && preCreateEntry.sortMap.size() > 0){
                    DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Mixed_Manual_ID", null);
                    Set<MakeupBagsMethodsEntry> entrySet = methodColorMap.keySet();
                    List<String> ids = new ArrayList();
                    Set<String> methodKeys = preCreateEntry.sortMap.keySet();
                    List<String> mList = new ArrayList<>(methodKeys);
                    // Series are visited in sortMap key order, and that sets the order of the ids
                    // handed to the study screen.
                    for (int i = 0; i < mList.size(); i++) {
                        PreCreateNewReturnEntry returnEntrya = entryMap.get(mList.get(i));
                        if (returnEntrya != null && returnEntrya.cosmeticsList != null && returnEntrya.cosmeticsList.size() > 0) {
                            for (CosmeticsOfSeries cosmeticsOfSeries : returnEntrya.cosmeticsList) {
                                if (cosmeticsOfSeries.isSelect) {
                                    if (returnEntrya.courseList != null && returnEntrya.courseList.size() > 0) {
                                        for (MakeUpRecommendCourseListEntry courseListEntry : returnEntrya.courseList) {
                                            if (courseListEntry.isSelect) {
                                                // Each id has the form
                                                // "courseId|seriesId|cosmeticId". It is produced for
                                                // every selected cosmetic crossed with every
                                                // selected course of the same series, so one
                                                // cosmetic with two selected courses yields two ids.
                                                ids.add(courseListEntry.Id+"|"+cosmeticsOfSeries.cosmeticsSeries.Id+"|"+cosmeticsOfSeries.Id);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Without any selected cosmetic and course pair, the study screen is not
                    // opened.
                    if(ids != null && ids.size() > 0){
                        Intent intent = new Intent(this, StartStudyActivityNew.class);
                        // The ids travel as one JSON string under "methodLessonIds".
                        intent.putExtra("methodLessonIds", JsonFactory.toJson(ids));
                        intent.putExtra("dontShare", true);
                        intent.putExtra("dontShowFirstTis", true);
                        startActivity(intent);
                    }else {
                        PrintUtil.showTextToast(context, "亲,请至少选一个手法和化妆品!");
                    }
                }
                break;
        }
    }

    final void showDeleteDialog() {
        deleteDialog = new ConfirmDialog(this, getString(R.string.dialog_delmakeup_title), getString(R.string.dialog_out_cancle), "确认", new DeleteConfirmListener(this));
        deleteDialog.show();
    }

    private void showNameDialog() {
        // The name field opens prefilled with a single space, and touching outside the dialog does
        // not close it.
        EditNameDialog nameDialog = new EditNameDialog(context, "妆容名称", " ", false, new NameInputListener(this));
        if (!nameDialog.isShowing()) {
            nameDialog.show();
            nameDialog.setCanceledOnTouchOutside(false);
        }
    }

    void updateTutorialName(String itemTitle) {
        // The rename is sent for tutorialId as read from the intent extras.
        TutorialRenameRequest renameRequest = new TutorialRenameRequest(tutorialId, itemTitle);
        NetworkManager.getInstance(this).sendRequest(renameRequest, new RenameCallback(this));
    }

    final void deleteTutorial() {
        // The delete request targets the same tutorialId that is used for saving and renaming.
        TutorialDeleteRequest deleteRequest = new TutorialDeleteRequest(tutorialId);
        NetworkManager.getInstance(this).sendRequest(deleteRequest, new DeleteCallback(this));
    }


    /**
     * 将图片保存到SD卡
     *
     * @param bitmap
     * @return 保存后的文件，失败时返回 null
     */
    //保存单张图片
    public File saveTempBitmap(Bitmap bitmap) {
        // Every save writes the same fixed path on external storage. Any earlier image at that
        // path is removed first, so only the latest preview survives.
        File dirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "temporary" + ".png");
        if (dirFile.exists()) {
            //删除旧图片
            dirFile.delete();
        }

        try {
            //保存新图片
            FileOutputStream out = new FileOutputStream(dirFile);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            try {
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                    out.flush();
                }
            } finally {
                out.close();
            }
            // The file is returned even when compress reports failure. Only an exception leads to
            // null.
            return dirFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    void uploadFile(File file) {
        Map<String, Object> map = new LinkedHashMap();
        if (methodColorMap != null && methodColorMap.size() > 0) {
            // Keys and values are read from the same LinkedHashMap, so both lists follow its
            // insertion order and index i pairs each method with its own colour.
            List<MakeupBagsMethodsEntry> list = new ArrayList(methodColorMap.keySet());
            List<Object> list2 = new ArrayList(methodColorMap.values());
            if (list.size() > 0 && list2.size() > 0 && list.size() == list2.size()) {
                for (int i = 0; i < list.size(); i++) {
                    // The request map is keyed by method Id. Two methods sharing an Id collapse
                    // into one entry, and the later colour wins.
                    map.put(list.get(i).Id, list2.get(i));
                }
            }
        }

        SaveMakeupRequest request = new SaveMakeupRequest(context, tutorialId, map, tutorialName, file);
        NetworkManager.getInstance(context).sendRequest(request, new SaveCallback(this));
    }

    private void showPreCreate(PreCreateEntry entry) {
        // Triangulation and method are taken only when a mask is present. portrait must then
        // contain at least one entry, because index 0 is read directly.
        if (entry.mask != null) {
            // The photo is loaded asynchronously, and PreCreatePortraitLoadListener receives the entry once
            // the image arrives.
            ImageLoader.getInstance().displayImage(entry.portrait.get(0), avatarView, imageOptions, new PreCreatePortraitLoadListener(this, entry));
            myTriangulation = entry.mask.myTriangulation;
            modelTriangulation = entry.mask.modelTriangulation;
            maskMethod = entry.mask.method;
        }
    }

    private void loadMakeupAsync(String method) {
        // The loading dialog is shown here, before the task thread starts.
        loadingDialog.show();
        new LoadMakeupTask(this, method).start();
    }

    private void prepareAsync(String method) {
        new PrepareTask(this, method).start();
    }


    private void removeMethod(String filePath) {
        boolean isMethod = false;
        boolean isColor = false;
        String methodId = null;

        loadingDialog.show();
        MakeupBagsMethodsEntry colorToRemove = new MakeupBagsMethodsEntry();
        String pathToRemove = null;

        // filePath is the key in both methodBitmapListMap and methodMap, so the cached bitmaps for
        // that path are dropped first.
        if (methodBitmapListMap != null && methodBitmapListMap.size() > 0 && methodBitmapListMap.get(filePath) != null) {
            methodBitmapListMap.remove(filePath);

        }
        // Removal is attempted only when both the path-to-method map and the method-to-colour map
        // are non-empty. Otherwise the loading dialog shown above is dismissed at once.
        if (methodColorMap.size() > 0 && methodMap.size() > 0) {
            Set<MakeupBagsMethodsEntry> methodSet = methodColorMap.keySet();

            Set<String> pathSet = methodMap.keySet();
            for (String path : pathSet) {
                if (filePath.equals(path)) {
                    isMethod = true;
                    pathToRemove = path;
                    methodId = methodMap.get(filePath).Id;
                }
            }
            if (isMethod) {
                // The avatar falls back to defaultAvatar before the remaining colours are applied
                // again.
                avatarView.setImageBitmap(defaultAvatar);
                methodMap.remove(pathToRemove);
                for (MakeupBagsMethodsEntry key : methodSet) {
                    // The colour entry is matched by method Id, not by object identity, so a
                    // different instance with the same Id is still found.
                    if (key.Id.equals(methodId)) {
                        isColor = true;
                        colorToRemove = key;
                    }
                }
                if (isColor) {
                    methodColorMap.remove(colorToRemove);
                    applyColors();
                }
            } else {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismissLoading();
                }
            }
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismissLoading();
            }
        }
    }

    final void applyColors() {
        // There are four slots only, so every selected cosmetic must carry at most four colours or
        // the copy loop below runs past the array. When several cosmetics are selected, the last
        // one's colours overwrite the earlier ones.
        int[] colors = new int[4];
        userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
        if (userInfo != null && userInfo.openEyePortrait != null) {
            eyeBitmap = BitmapUtil.doGetBitmap(userInfo.openEyePortrait);
        }
        maskList = new LinkedList<>();
        PreCreateNewReturnEntry returnEntry = entryMap.get(currentSeriesId);
        for (CosmeticsOfSeries cosmeticsOfSeries : returnEntry.cosmeticsList) {
            if (cosmeticsOfSeries.isSelect) {
                float alpha = cosmeticsOfSeries.alpha;
                for (int j = 0; j < cosmeticsOfSeries.colors.length; j++) {
                    colors[j] = cosmeticsOfSeries.colors[j];
                }
            }
        }
        for(MakeUpRecommendCourseListEntry courseListEntry:returnEntry.courseList){
            if (courseListEntry.isSelect){
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While loading, the first back press dismisses the dialog instead of leaving the
            // screen.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismissLoading();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both flags must be set for a resume to clear them, and both are cleared together.
        if (pendingRefresh && resumeFlag) {
            pendingRefresh = false;
            resumeFlag = false;

        }
    }

    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        final PreCreateSingleNewActivity activity = PreCreateSingleNewActivity.this;
        private List<ColorEntry> colorList;

        private SeekBarListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // alphaProgress tracks the bar on every move. The effect is applied only when tracking
            // stops.
            alphaProgress = progress;
            // The integer division runs before the multiply, so the width per percent is
            // truncated. For example, screenWidth 1080 gives 1080 / 100 = 10, times 0.9 = 9.0 px,
            // and progress 50 puts the label's left edge at 450.
            float seekBarWidth = (float) ((screenWidth / 100) * 0.9);
            percentText.setVisibility(View.VISIBLE);
            percentText.layout((int) (seekBarWidth * progress), 20, screenWidth, 80);
            percentText.setText("浓淡" + progress + "%");
            percentText.setTextColor(getResources().getColor(R.color.text_color_tip));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Mixed_Switch_Color_ID", null);
            loadingDialog.show();
            // The work is posted rather than run inline, so the loading dialog shown above can be
            // drawn first. The new Handler binds to the main looper because this listener runs on
            // the UI thread.
            new Handler().postDelayed(new AlphaApplyTask(this), 50);
        }


    }

}
