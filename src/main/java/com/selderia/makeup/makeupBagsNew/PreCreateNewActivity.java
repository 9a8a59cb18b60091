/*
 * Runs the makeup combination screen. It reads a tutorial id from the launching intent and
 * requests combination data for the stored user, then lets the user pick one cosmetic shade with
 * an opacity, plus drawing courses, for each makeup step. Per-step choices live in returnEntryMap
 * under the step key held in currentKey; clicking a step changes currentKey and rebinds the shade
 * and drawing lists from that map. Heavier work such as loading method material, saving a
 * selection or recycling bitmaps runs as task objects on new threads. The try-on button turns
 * selected course and shade pairs into id strings for the study screen, and the save button writes
 * a scaled photo to a temporary file and uploads it with the chosen colors. initViews must run
 * before requestPreCreate, because the request uses the loading dialog and tutorial id that
 * initViews sets up.
 */
package com.selderia.makeup.makeupBagsNew;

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
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.SaveMakeupRequest;
import com.selderia.makeup.network.request.CourseCombinationRequest;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * 合成效果规划页面
 */
public class PreCreateNewActivity extends FragmentActivity implements View.OnClickListener, PackTypeAdapter.ItemClickListener,
        CourseDrawingAdapter.DrawingClickListener, CosmeticAdapter.MakeupClickListener {

    WeakReference<PreCreateNewActivity> activityRef = new WeakReference<PreCreateNewActivity>(this);
    Context context;
    /**
     * handler对象
     */
    Handler uiHandler = new PreCreateHandler(this);
    /**
     * 返回按钮
     */
    private LinearLayout backLayout;
    /**
     * 更多按钮
     */
    private ImageView moreImage;
    /**
     * 保存按钮
     */
    private TextView saveText;
    /**
     * 头部标题
     */
    private TextView titleText;
    /**
     * 选择色彩
     */
    private TextView colorTab;
    /**
     * 选择画法
     */
    private TextView drawingTab;
    /**
     * SeekBar
     */
    SeekBar seekBar;
    /**
     * Holds progressText, which onProgressChanged moves sideways; it is shown and hidden together
     * with seekBar.
     */
    MoveSeekBar moveSeekBar;
    /**
     * Created in code rather than taken from the layout, then added to moveSeekBar in initViews
     * with a full-screen-width, 50-pixel-high layout.
     */
    TextView progressText;

    /**
     * 色彩、画法、步骤适配器
     */
    CosmeticAdapter colorAdapter;
    CourseDrawingAdapter drawingAdapter;
    PackTypeAdapter stepAdapter;
    /**
     * 色彩实体类
     */
    private List<ColorEntry> colorEntries;
    /**
     * 色彩、画法、步骤Recycler列表
     */
    private RecyclerView colorRecycler, drawingRecycler, stepRecycler;
    /**
     * 组合数据
     */
    PreCreateNewEntry preCreateEntry;

    /**
     * 存放方法素材Map
     */
    Map<String, MakeupBagsMethodsEntry> methodMap;
    List<Bitmap> bitmapList;
    /**
     * 加载进度框
     */
    LoadingDialog loadingDialog;
    /**
     * 默认图片加载
     */
    DisplayImageOptions displayOptions;
    Bitmap thumbBitmap, sourceBitmap;
    /**
     * 保存时使用的图片Bitmap,默认头像Bitmap
     */
    Bitmap photoBitmap, defaultBitmap;
    private File tempFile;
    /**
     * Mask数据
     */
    LinkedList<MaskEntry> maskEntries;
    LinkedList<PreCreateNewReturnEntry> returnEntries;
    private List<Integer> sourceIds;
    private List<Integer> tempIds;
    /**
     * 存放方法素材Bitmap
     */
    Map<String, Bitmap> bitmapMap;
    /**
     * 素材图片集合
     */
    Map<String, List<Bitmap>> bitmapListMap;
    /**
     * 教程Id
     */
    String tutorialId;
    /**
     * 保存时使用的教程名称
     */
    String tutorialName;
    int lastIndex;
    /**
     * 已选择的色彩map
     */
    Map<MakeupBagsMethodsEntry, ColorEntry> selectedColors;
    private int currentIndex;
    /**
     * 上传照片按钮
     */
    private Button uploadButton;
    /**
     * 用户信息实体类
     */
    private UserInfoEntry userInfo;
    /**
     * 是编辑教程
     */
    private boolean isTutorialMode;
    /**
     * 更多弹出框使用的标记
     */
    private boolean hasTutorial;

    /**
     * 教程实体类
     */
    Tutorial tutorial;
    /**
     * Created empty in initViews.
     */
    TutorialDetailEntry tutorialDetail;
    /**
     * Checked for a tutorial id in the more-menu handler and for a tutorial in the save handler; a
     * null value sends the save path to the name dialog or a toast.
     */
    PreCreateEntry preCreateInfo;
    /**
     * 删除弹出框
     */
    private ConfirmDialog deleteDialog;

    /**
     * Filled from mask.method in applyPreCreateEntry, and only when the mask is non-null.
     */
    private int methodType;
    private ColorEntry colorEntry;
    private List<Integer> pendingIds;
    /**
     * Cleared by onItemClick whenever isPendingState is set.
     */
    boolean isPendingReset = false;
    private String pendingTitle;
    /**
     * Decoded from the stored user's open-eye portrait in prepareColors; it stays unchanged when
     * the user info or portrait is absent.
     */
    private Bitmap openEyeBitmap;
    /**
     * 我的形状数据
     */
    private String myTriangulationData;
    /**
     * 模特形状数据
     */
    private String modelTriangulationData;
    /**
     * Cleared in onResume, but only when isPendingResume is also set; both flags are then reset
     * together.
     */
    private boolean isPendingState = false;
    /**
     * 用户头像
     */
    ImageView avatarView;
    boolean isSelecting = false;
    /**
     * 统计参数
     */
    HashMap<String, String> statisticParams = new HashMap<String, String>();

    /**
     * 从Intent传入的信息
     */
    private String singleMap, singleType;
    boolean isPendingResume = false;
    boolean isLocked = false;

    /**
     * Recomputed in onItemClick for a non-zero position: true if any course in the current step's
     * entry is selected.
     */
    boolean hasSelectedCourse = false;

    MakeupBagsMethodsEntry methodsEntry;

    List<MakeupBagsMethodsEntry> methodList;
    /**
     * 色彩和画法切换标记，为true代表显示色彩列表，为false代表显示画法列表
     */
    boolean isDrawingMode = true;
    /**
     * SeekBar初始值
     */
    int alphaProgress = 50;
    private boolean isReady = true;
    /**
     * Set true when the user switches to the drawing list while no shade is selected for the
     * current step, and false when one is.
     */
    private boolean needColorTip = false;
    private List<MakeupBagsMethodsEntry> selectedMethods;
    private List<MakeupBagsMethodsEntry> cachedMethods;
    /**
     * 保存手法和色彩Map集合
     */
    Map<String, PreCreateNewReturnEntry> returnEntryMap;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 当前课程Key
     */
    String currentKey;
    private ArrayList<String> pathList;
    /**
     * Index of the step last clicked in the step list.
     */
    private int selectedPosition;
    private ColorSeekListener progressListener;
    private boolean courseSelected = false;
    /**
     * colorSelected is reused as a scratch flag in the color-tab handler, where it is recomputed
     * on every click and reset once used.
     */
    private boolean colorSelected = false, colorFlag = false;
    /**
     * Created in onCreate, before initViews runs.
     */
    private List<Integer> selectedColorIds;
    private boolean isFirstOpen = true;
    /**
     * cv滤镜
     */
    private GPUImageTwoInputFilter gpuFilter;

    private long startTime;
    private String selectedName;
    private Bitmap compositeBitmap;

    /**
     * Order matters here: displayOptions must exist before applyPreCreateEntry loads the portrait,
     * and initViews must run before requestPreCreate, which shows loadingDialog and sends
     * tutorialId, both set in initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_makeup_bags_precreate);
        context = this;
        //存放色彩id
        selectedColorIds = new ArrayList<Integer>();
        // 初始化默认图片
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.img_default_show).showImageForEmptyUri(R.mipmap.img_default_show)
                .showImageOnFail(R.mipmap.img_default_show).cacheInMemory(true).cacheOnDisc(true)
                .build();
        // 初始化View
        initViews();
        // 获取数据
        requestPreCreate();

        //统计埋点
        DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Mixed_Pageview_ID", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both pending flags are reset only when both are set; a lone isPendingState survives the
        // resume.
        if (isPendingState && isPendingResume) {
            isPendingState = false;
            isPendingResume = false;
        }
    }

    /**
     * 异步加载Method对应素材
     */
    private void loadMethodAsync(final String currentKey) {
        // The dialog is shown on the calling thread before the task thread starts, so it is
        // already visible while the material loads.
        loadingDialog.show();
        new LoadMethodTask(PreCreateNewActivity.this, currentKey).start();
    }

    /**
     * 异步处理该方法素材
     */
    private void updateMethodAsync(String currentKey) {
        // Unlike loadMethodAsync, this shows no loading dialog before starting its task.
        new UpdateMethodTask(PreCreateNewActivity.this, currentKey).start();
    }

    /**
     * 异步删除该方法素材
     */
    private void removeMethod(String currentKey) {
        // Every branch below dismisses the dialog if it is still showing, so the method never
        // leaves it open.
        loadingDialog.show();
        MakeupBagsMethodsEntry m = new MakeupBagsMethodsEntry();
        String mId = null;
        //存在Bitmap的bitmap集合，就删除该Bitmap
        if (bitmapListMap != null) {
            // Cached material bitmaps for this step are dropped even when no method or color is
            // recorded for it.
            if (bitmapListMap.size() > 0 && bitmapListMap.get(currentKey) != null) {
                bitmapListMap.remove(currentKey);
            }
        }
        // Matching is attempted only when both maps hold entries; otherwise only the dialog is
        // dismissed.
        if (selectedColors.size() > 0 && methodMap.size() > 0) {
            //获取加载的数据
            final Set<MakeupBagsMethodsEntry> keys = selectedColors.keySet();

            Iterator iter = methodMap.keySet().iterator();

            boolean flag = false;
            String theKey = null;
            // Walks every key instead of doing a single lookup; on a match it records the key and
            // the Id of that method entry. With methodMap {"眼影" → entry with Id "7"} and
            // currentKey "眼影", flag becomes true and mId becomes "7".
            while (iter.hasNext()) {
                String key = (String) iter.next();
                if (currentKey.equals(key)) {
                    flag = true;
                    theKey = currentKey;
                    mId = methodMap.get(currentKey).Id;
                }
            }
            //查询是否有该方法
            if (flag) {
                //恢复默认头像
                avatarView.setImageBitmap(defaultBitmap);
                //删除方法Map集合中该方法实体
                methodMap.remove(theKey);
                boolean isRemove = false;
                // Finds the selectedColors key whose Id equals mId; if several match, the last one
                // in iteration order is kept.
                for (MakeupBagsMethodsEntry key : keys) {
                    if (key.Id.equals(mId)) {
                        m = key;
                        isRemove = true;
                    }
                }
                // The colors are rebuilt only when a chosen color was actually removed for this
                // method.
                if (isRemove) {
                    //删除所选择的色彩实体
                    selectedColors.remove(m);
                    prepareColors();
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismissLoading();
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

    /**
     * 准备数据
     */
    final void prepareColors() {
        // Sized for four color channels; the copy below fills it from whichever series is
        // selected.
        int[] color = new int[4];
        // User info is read again from KVDao on each call, so the open-eye portrait reflects the
        // latest stored value.
        userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
        //获取睁眼头像
        if (userInfo != null) {
            if (userInfo.openEyePortrait != null) {
                openEyeBitmap = BitmapUtil.doGetBitmap(userInfo.openEyePortrait);
            }
        }
        //实体类集合
        maskEntries = new LinkedList<>();
        // currentKey must have an entry in returnEntryMap, because ent is dereferenced without a
        // null check.
        PreCreateNewReturnEntry ent = returnEntryMap.get(currentKey);
        //获取颜色
        for (CosmeticsOfSeries cosmeticsOfSeries : ent.cosmeticsList) {
            if (cosmeticsOfSeries.isSelect) {
                float alpha = cosmeticsOfSeries.alpha;
                // A selected series must carry at most four color values, or the copy runs past
                // the array. If several series are selected, the later one overwrites the earlier
                // values.
                for (int k = 0; k < cosmeticsOfSeries.colors.length; k++) {
                    color[k] = cosmeticsOfSeries.colors[k];
                }
            }
        }
        //进行courselist遍历
        for (MakeUpRecommendCourseListEntry course : ent.courseList) {
            if (course.isSelect) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Bitmaps are recycled on a separate thread after super.onDestroy, so the main thread does
        // not wait on them.
        super.onDestroy();
        //在子线程中回收位图
        new Thread(new BitmapRecycleTask(this)).start();
    }

    @Override
    public void onPackTypeClick(View view, int pos) {
        DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Mixed_Switch_Cosmetics_ID", null);
        this.selectedPosition = pos;
        drawingRecycler.setVisibility(View.INVISIBLE);
        colorRecycler.setVisibility(View.VISIBLE);
        isDrawingMode = true;
        seekBar.setVisibility(View.GONE);
        moveSeekBar.setVisibility(View.GONE);
        // currentKey changes here, and every later handler reads and writes returnEntryMap through
        // it.
        currentKey = stepAdapter.getPackType(pos);
        // Existing rows are cleared before the shade adapter is rebound to the new step's entry.
        stepRecycler.removeAllViews();

        //adapter中保存当前选择项
        stepAdapter.setSelectedPosition(pos);
        colorRecycler.removeAllViews();
        // Each step key from the adapter must have an entry in returnEntryMap; entry is used
        // without a null check.
        final PreCreateNewReturnEntry entry = returnEntryMap.get(currentKey);
        colorAdapter.setSingleEntry(currentKey, entry);
        for (CosmeticsOfSeries series : entry.cosmeticsList) {
            if (series.isSelect) {
                seekBar.setProgress((int) (series.alpha * 100));
                seekBar.setVisibility(View.VISIBLE);
                moveSeekBar.setVisibility(View.VISIBLE);
            }
        }
        //默认显示色彩
        colorRecycler.setVisibility(View.VISIBLE);
        drawingRecycler.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick(View view, int pos) {
        if (isPendingState) {
            isPendingReset = false;
        }
        //pos == 0代表取消选择
        if (pos == 0) {
            seekBar.setVisibility(View.GONE);
            moveSeekBar.setVisibility(View.GONE);

            colorSelected = false;
            PreCreateNewReturnEntry entry = returnEntryMap.get(currentKey);
            for (CosmeticsOfSeries series : entry.cosmeticsList) {
                series.isSelect = false;
            }
            // The same entry object is stored back; the selection changes above already live in
            // that object.
            returnEntryMap.put(currentKey, entry);
            colorAdapter.setSingleEntry(currentKey, entry);
            // Message with what 1 and arg1 2 goes to uiHandler after every shade in the step has
            // been cleared.
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = 2;
            uiHandler.sendMessage(msg);
        } else {
            seekBar.setVisibility(View.VISIBLE);
            moveSeekBar.setVisibility(View.VISIBLE);

            PreCreateNewReturnEntry entry = returnEntryMap.get(currentKey);
            for (CosmeticsOfSeries series : entry.cosmeticsList) {
                series.isSelect = false;
            }
            for (int i = 0; i < entry.cosmeticsList.size(); i++) {
                if (i == pos - 1) {
                    entry.cosmeticsList.get(i).isSelect = true;
                    // The seek bar takes the chosen shade's stored alpha, so each shade keeps its
                    // own opacity.
                    seekBar.setProgress((int) (entry.cosmeticsList.get(i).alpha * 100));
                } else {
                    entry.cosmeticsList.get(i).isSelect = false;
                }
            }

            hasSelectedCourse = false;
            for (MakeUpRecommendCourseListEntry course : entry.courseList) {
                if (course.isSelect) {
                    hasSelectedCourse = true;
                }
            }
            returnEntryMap.put(currentKey, entry);
            // The save task starts only after the map holds the updated entry, so it sees the new
            // selection.
            new Thread(new SelectionSaveTask(this)).start();
            colorAdapter.setSingleEntry(currentKey, entry);
        }

    }

    @Override
    public void onDrawingClick(View view, int pos) {
        // The drawing position is passed to a task on its own thread; the list itself is not
        // touched here.
        new Thread(new MethodSelectTask(this, pos)).start();
    }

    /**
     * 试妆、返回箭头、色彩画法切换、更多、保存按钮
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.try_to_makeup://试妆
                // Does nothing unless combination data with a non-empty sortMap has arrived.
                if (preCreateEntry != null && preCreateEntry.sortMap != null && preCreateEntry.sortMap.size() > 0) {
                    DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Mixed_Manual_ID", null);
                    Set<MakeupBagsMethodsEntry> keys = selectedColors.keySet();
                    //手法id|系列id|化妆品id的拼接
                    List<String> cosmeticsIdsAndColorsAndRational = new ArrayList<String>();
                    Set<String> sortKeys = preCreateEntry.sortMap.keySet();
                    ArrayList<String> keylist = new ArrayList<String>(sortKeys);
                    // Steps are visited in sortMap key order. For each step, every selected shade
                    // is paired with every selected course as "courseId|seriesId|cosmeticId"; one
                    // shade from series "3" with item "40" and courses "12" and "15" gives
                    // "12|3|40" and "15|3|40".
                    for (int i = 0; i < keylist.size(); i++) {
                        PreCreateNewReturnEntry ent = returnEntryMap.get(keylist.get(i));
                        if (ent != null && ent.cosmeticsList != null && ent.cosmeticsList.size() > 0) {
                            for (CosmeticsOfSeries series : ent.cosmeticsList) {
                                if (series.isSelect && ent.courseList != null && ent.courseList.size() > 0) {
                                    for (MakeUpRecommendCourseListEntry course : ent.courseList) {
                                        if (course.isSelect) {
                                            cosmeticsIdsAndColorsAndRational.add(course.Id + "|" + series.cosmeticsSeries.Id + "|" + series.Id);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (cosmeticsIdsAndColorsAndRational != null && cosmeticsIdsAndColorsAndRational.size() > 0) {
                        Intent intent = new Intent(this, StartStudyActivityNew.class);
                        // The list travels to the study screen as one JSON string.
                        intent.putExtra("methodLessonIds", JsonFactory.toJson(cosmeticsIdsAndColorsAndRational));
                        intent.putExtra("dontShare", true);
                        //不展示提示
                        intent.putExtra("dontShowFirstTis", true);
                        startActivity(intent);
                    } else {
                        // Reached when no step has both a selected shade and a selected course.
                        PrintUtil.showTextToast(context, "亲,请至少选一个手法和化妆品!");
                    }
                }
                break;
            case R.id.updata_phone:
                Intent photo = new Intent();
                photo.setClass(context, MakeUpPhotoActivity.class);
                startActivity(photo);
                break;
            case R.id.tv_selector_makeup_color://点击 色彩 TextView的切换
                // Both flags are recomputed from the current step on each tab click.
                courseSelected = false;
                colorSelected = false;
                PreCreateNewReturnEntry entry1 = returnEntryMap.get(currentKey);
                for (int i = 0; i < entry1.courseList.size(); i++) {
                    if (entry1.courseList.get(i).isSelect) {
                        courseSelected = true;
                    }
                }

                // Mask bitmaps are loaded on a new thread only when no course is selected for this
                // step.
                if (!courseSelected) {
                    new Thread(new MaskBitmapLoader(this, entry1)).start();
                }
                returnEntryMap.put(currentKey, entry1);
                drawingAdapter.setSingleEntry(currentKey, entry1);


                //切换按钮使用
                for (int i = 0; i < entry1.cosmeticsList.size(); i++) {
                    if (entry1.cosmeticsList.get(i).isSelect) {
                        colorSelected = true;
                    }
                }

                // Records which list the user is switching to: "颜色" while the shade list is
                // showing (isDrawingMode true), "画法" otherwise.
                statisticParams.put("切换", isDrawingMode ? "颜色" : "画法");
                DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Mixed_Switch_Tech_Color_ID", statisticParams);

                // Toggles between the two lists; only colorTab's top icon changes, and drawingTab
                // is left as it is.
                if (isDrawingMode) {
                    //显示画法列表
                    colorRecycler.setVisibility(View.INVISIBLE);
                    drawingRecycler.setVisibility(View.VISIBLE);
                    //底部textview色彩和绘画的图标变化
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_make_color);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    colorTab.setCompoundDrawables(null, drawable, null, null);

                    // With no shade selected the drawing list is still shown, but a toast asks the
                    // user to pick a color first.
                    if (colorSelected) {
                        drawingRecycler.removeAllViews();
                        drawingAdapter.setSingleEntry(currentKey, entry1);
                        needColorTip = false;
                        colorSelected = false;
                    } else {
                        needColorTip = true;
                        drawingRecycler.removeAllViews();
                        drawingAdapter.setSingleEntry(currentKey, entry1);
                        PrintUtil.toast(context, "请先选择颜色");
                    }
                    isDrawingMode = false;
                } else {
                    //显示色彩列表
                    drawingRecycler.setVisibility(View.INVISIBLE);
                    colorRecycler.setVisibility(View.VISIBLE);
                    //底部textview色彩和绘画的图标变化
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_make_draw);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    colorTab.setCompoundDrawables(null, drawable, null, null);
                    isDrawingMode = true;
                }
                break;
            case R.id.iv_pre_create_back://返回
                finish();
                break;
            case R.id.img_pre_create_more://弹出更多
                DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Mixed_Inactive_ID", null);
                // hasTutorial is set false when the loaded info already has a tutorial id and true
                // otherwise; this value is handed to the more-menu dialog.
                if (preCreateInfo != null && preCreateInfo.tutorial != null && preCreateInfo.tutorial.Id != null) {
                    hasTutorial = false;
                } else {
                    hasTutorial = true;
                }
                //弹出会话框
                new PreCreateMoreDialog(context, hasTutorial, R.style.CommonDialog).showDialog(new ActionSheetListener(this));
                break;
            case R.id.img_pre_create_standy: //保存
                DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Mixed_Save_ID", null);
                // In tutorial mode the name comes from preCreateInfo.tutorial, and nothing at all
                // happens without a photo. Otherwise the tutorial field is used, and without it
                // the user is asked for a name or shown a toast.
                if (isTutorialMode) {
                    //判断是否可以保存
                    if (photoBitmap != null && preCreateInfo != null && preCreateInfo.tutorial != null) {
                        tutorialName = preCreateInfo.tutorial.name;
                        // The photo is scaled to 360 × 360 and written to the temporary file
                        // before the selection check, so the file is written even when the upload
                        // is refused.
                        File file = saveTempBitmap(BitmapUtil.zoomBitmap(photoBitmap, 360, 360));
                        if (selectedColors != null && selectedColors.size() > 0) {
                            uploadSaveImage(file);
                        } else {
                            PrintUtil.toast(context, "亲,请至少选一个手法和化妆品!");
                        }
                    }
                } else {
                    if (photoBitmap != null && preCreateInfo != null && tutorial != null) {
                        tutorialName = tutorial.name;
                        File file = saveTempBitmap(BitmapUtil.zoomBitmap(photoBitmap, 360, 360));
                        if (selectedColors != null && selectedColors.size() > 0) {
                            uploadSaveImage(file);
                        } else {
                            PrintUtil.toast(context, "亲,请至少选一个手法和化妆品!");
                        }
                    } else if (selectedColors != null && selectedColors.size() > 0) {
                        //弹出名称输入框
                        showNameDialog();
                    } else {
                        PrintUtil.showTextToast(context, "亲,请至少选一个手法和化妆品!");
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * 删除确认弹出框
     */
    final void showDeleteDialog() {
        // Confirmation is handled by ConfirmDialogListener, which is built around this activity.
        deleteDialog = new ConfirmDialog(this, getString(R.string.dialog_delmakeup_title), getString(R.string.dialog_out_cancle), "确认", new ConfirmDialogListener(this));

        deleteDialog.show();
    }

    /**
     * 妆容名称输入框
     */
    private void showNameDialog() {
        // Opens with a single space as its starting text and without the last flag set;
        // SaveNameListener receives the entered name.
        EditNameDialog nameDialog = new EditNameDialog(context, "妆容名称", " ", false, new SaveNameListener(this));
        if (!nameDialog.isShowing()) {
            nameDialog.show();
            // Set after show, so outside taps cannot dismiss the dialog before a name is given.
            nameDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 按名称提交当前教程
     *
     * @param name
     */
    void updateTutorialName(String name) {
        // Renames the tutorial identified by tutorialId, the id read from the launching intent.
        TutorialRenameRequest request = new TutorialRenameRequest(tutorialId, name);
        NetworkManager.getInstance(this).sendRequest(request,
               new UpdateResponseListener(this));
    }

    /**
     * 按教程Id发送请求
     */
    final void deleteTutorial() {
        // The delete request uses the same intent-supplied tutorialId; DeleteResponseListener
        // handles the reply.
        TutorialDeleteRequest request = new TutorialDeleteRequest(tutorialId);
        NetworkManager.getInstance(this).sendRequest(request,
                new DeleteResponseListener(this));
    }


    /**
     * 存放临时文件
     *
     * @param p
     * @return 保存失败时为null
     */
    public File saveTempBitmap(Bitmap p) {
        // Always the same path at the external storage root, so each call overwrites the previous
        // temporary image.
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/temporary.png");
        if (f.exists()) {
            // Any earlier file is removed before a new stream is opened on that path.
            f.delete();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);

            try {
                // PNG is lossless, so the quality value has no effect. The stream is flushed only
                // when compress reports success, yet the file is returned either way.
                if (p.compress(Bitmap.CompressFormat.PNG, 90, fOut)) {
                    fOut.flush();
                }
            } finally {
                // The stream is closed in finally, so a failed write does not leave it open; the
                // close error itself is caught below.
                fOut.close();
            }
            return f;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when opening, writing or closing the file threw.
        return null;
    }

    /**
     * 上传保存
     */
    @SuppressWarnings("rawtypes")
    void uploadSaveImage(File file) {
        // Maps method Id to chosen color by pairing keySet and values by position. Both come from
        // the same LinkedHashMap, so their orders match and their sizes are always equal. Methods
        // sharing an Id keep only the last color.
        Map<String, ColorEntry> colors = new LinkedHashMap<String, ColorEntry>();
        if (selectedColors != null && selectedColors.size() > 0) {
            List<MakeupBagsMethodsEntry> methods = new ArrayList<MakeupBagsMethodsEntry>(selectedColors.keySet());
            List<ColorEntry> col = new ArrayList<ColorEntry>(selectedColors.values());

            if (methods.size() > 0 && col.size() > 0) {
                if (methods.size() == col.size()) {
                    for (int i = 0; i < methods.size(); i++) {
                        colors.put(methods.get(i).Id, col.get(i));
                    }
                }
            }
        }
        // When no colors are selected, the request is still built, with an empty color map.
        SaveMakeupRequest request = new SaveMakeupRequest(context, tutorialId, colors, tutorialName, file);
        NetworkManager.getInstance(context).sendRequest(request,
                new SaveTutorialResponseListener(this));
    }

    /**
     * 使用PreCreateEntry
     *
     * @param creates 头像、mask等数据
     */
    private void applyPreCreateEntry(PreCreateEntry creates) {
        //展示用户头像
        if (creates.mask != null) {
            // Runs only when a mask is present, and then the portrait list must hold at least one
            // URL, since element 0 is read directly.
            ImageLoader.getInstance().displayImage(creates.portrait.get(0), avatarView, displayOptions, new PortraitLoadListener(this, creates));

            myTriangulationData = creates.mask.myTriangulation;
            modelTriangulationData = creates.mask.modelTriangulation;
            methodType = creates.mask.method;
        }
    }

    /**
     * 请求组合数据
     */
    private void requestPreCreate() {
        //获取用户Id
        String userId = ShareSaveUtil.doGetUserID(this);
        //是否存在userId
        if (!TextUtils.isEmpty(userId)) {
            // 显示等待
            loadingDialog.show();
            // 获取准备数据信息
            CourseCombinationRequest request = new CourseCombinationRequest(context, tutorialId, userId);
            // The reply goes to CourseResponseListener. When the stored user id is empty, no
            // request is sent and the loading dialog is never shown.
            NetworkManager.getInstance(context).sendRequest(request,
                    new CourseResponseListener(this));
        }
    }

    /**
     * Creates the shared maps and the loading dialog, reads the intent extras, and wires the three
     * horizontal lists, the seek bars and the buttons to this activity.
     */
    private void initViews() {
        // 创建对象
        bitmapMap = new HashMap<>();
        tutorialDetail = new TutorialDetailEntry();

        loadingDialog = new LoadingDialog(context, R.mipmap.loadingw);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        methodMap = new LinkedHashMap<>();
        // Insertion order matters, because uploadSaveImage pairs this map's keys and values by
        // position.
        selectedColors = new LinkedHashMap<>();

        bitmapListMap = new HashMap<>();
        // 监听
        findViewById(R.id.try_to_makeup).setOnClickListener(this);
        // 教程ID
        tutorialId = getIntent().getStringExtra("tutorialId");
        singleType = getIntent().getStringExtra("presingletype");
        singleMap = getIntent().getStringExtra("presinglemap");

        //返回按钮
        backLayout = (LinearLayout) findViewById(R.id.iv_pre_create_back);
        backLayout.setOnClickListener(this);
        // 用户头像
        avatarView = (ImageView) findViewById(R.id.user_avatar);
        colorTab = (TextView) this.findViewById(R.id.tv_selector_makeup_color);
        drawingTab = (TextView) this.findViewById(R.id.tv_selector_makeup_drawing);

        colorTab.setOnClickListener(this);
        //更多按钮
        moreImage = (ImageView) findViewById(R.id.img_pre_create_more);
        moreImage.setOnClickListener(this);
        //色彩列表
        colorRecycler = (RecyclerView) findViewById(R.id.recyclerview_activity_selector_make_color_drawing);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置横向滚动
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(manager);
        // setHasFixedSize is set only on the shade list, not on the other two lists.
        colorRecycler.setHasFixedSize(true);
        // preCreateEntry is still null here; the adapters get step data later through
        // setSingleEntry.
        colorAdapter = new CosmeticAdapter(context, preCreateEntry, "底妆");
        colorAdapter.setOnItemClickListener(this);
        colorRecycler.setAdapter(colorAdapter);

        //画法列表
        drawingRecycler = (RecyclerView) findViewById(R.id.recyclerview_activity_selector_make_drawing);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        //设置横向滚动
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        drawingRecycler.setLayoutManager(manager2);

        drawingAdapter = new CourseDrawingAdapter(context, preCreateEntry, "底妆");
        drawingAdapter.setOnItemClickListener(this);
        drawingRecycler.setAdapter(drawingAdapter);

        //化妆步骤
        stepRecycler = (RecyclerView) findViewById(R.id.recyclerview_activity_makeup_step);
        LinearLayoutManager manager3 = new LinearLayoutManager(this);
        //设置横向滚动
        manager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        stepRecycler.setLayoutManager(manager3);
        stepAdapter = new PackTypeAdapter(context, preCreateEntry);
        stepAdapter.setOnItemClickListener(this);
        stepRecycler.setAdapter(stepAdapter);

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        progressText = new TextView(this);
        // Starting bounds for the progress label; onProgressChanged later moves its left edge and
        // keeps the top at 20 and the bottom at 80.
        progressText.layout(0, 20, screenWidth, 80);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, 50);
        moveSeekBar = (MoveSeekBar) findViewById(R.id.move_seekbar);
        moveSeekBar.addView(progressText, params);
        moveSeekBar.setVisibility(View.GONE);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        progressListener = new ColorSeekListener();
        seekBar.setOnSeekBarChangeListener(progressListener);
        // The listener is attached first, so this change from 0 to 50 already runs
        // onProgressChanged and sets alphaProgress and the label before the bar is hidden.
        seekBar.setProgress(50);
        seekBar.setVisibility(View.GONE);
        //保存按钮
        saveText = (TextView) findViewById(R.id.img_pre_create_standy);
        saveText.setOnClickListener(this);
        //title
        titleText = (TextView) findViewById(R.id.top_pre_create_title);
        titleText.setText("组合效果");
        //上传相片按钮
        uploadButton = (Button) findViewById(R.id.updata_phone);
        uploadButton.setOnClickListener(this);
        // MASK数组
        maskEntries = new LinkedList<>();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the loading dialog if it is showing and finishes the screen otherwise; in
        // both cases the key is still passed to super.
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
     * 滑动条-监听
     */
    class ColorSeekListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * 色彩实体类集合
         */
        private List<ColorEntry> colorList;

        /**
         * Reference to the enclosing activity instance, fixed when the listener is created.
         */
        final PreCreateNewActivity activity = PreCreateNewActivity.this;

        /**
         * Private, so only the enclosing activity creates it, which it does once in initViews.
         */
        private ColorSeekListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Keeps the raw 0–100 value for later use by the alpha update.
            alphaProgress = progress;
            // screenWidth / 100 is integer division before scaling by 0.9. With a width of 1080
            // the step is 9.0 pixels, so progress 50 puts the label's left edge at 450; a width of
            // 1079 gives the same step.
            float stepWidth = (float) (screenWidth / 100 * 0.9);
            progressText.setVisibility(View.VISIBLE);

            //moveSeekBar里的TextView需要移动位置
            progressText.layout((int) (stepWidth * progress), 20, screenWidth, 80);
            progressText.setText("浓淡" + progress + "%");
            progressText.setTextColor(getResources().getColor(R.color.text_color_tip));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            //SeekBar结束变动，延迟更新alpha值
            DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Mixed_Switch_Color_ID", null);
            // The dialog is shown first. The alpha update is posted 50 ms later on a Handler tied
            // to the calling thread, and it receives this listener rather than the activity.
            loadingDialog.show();
            new Handler().postDelayed(new AlphaUpdateTask(this), 50L);
        }
    }

}
