/*
 * Runs a step-by-step makeup tutorial screen: a pager with one page per makeup method, a scrolling
 * row of step buttons above it, and the current step's color chart, description and brand names.
 * onCreate reads the tutorial id and options from the intent, logs a page view and sends a
 * TutorialInfoRequest behind a loading dialog. buildStepButtons and setupPager turn the returned
 * TutorialInfoEntry into buttons and pages, and both sort the methods the same way. Swipes and
 * button taps meet in onPageSelected, which updates currentPosition, the step info and the
 * highlight. Dragging again on the last page can open MakeupLastPageActivity, and pausing or
 * leaving stops MediaPlayerUtil playback.
 */
package com.selderia.makeup.makeupBags;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selderia.common.util.ListUtil;
import com.selderia.common.util.StringUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.MakeupLastPageActivity;
import com.selderia.makeup.beans.Chapter;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.makeupBag.ColorEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.beans.makeupBag.TutorialInfoEntry;
import com.selderia.makeup.consult.ChoiceQuestionDialog;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.fragment.BaseFragmentAdapter;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.makeupbag.TutorialInfoRequest;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.MediaPlayerUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.PieChartView;
import com.selderia.makeup.view.WrapContentViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 化妆包-背口袋-背口袋教程学习
 */
public class BagsStudyActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    HorizontalScrollView scrollView;
    private ViewGroup stageLayout;
    private WrapContentViewPager viewPager;
    private BaseFragmentAdapter pagerAdapter;
    private PieChartView colorView;
    private TextView descView;

    /**
     * Page selected first when the pager is set up; setupPager also shows its step info directly.
     */
    private int startPosition = 0;
    /**
     * Index of the page whose info is shown; onPageSelected updates it and onPause saves it.
     */
    private int currentPosition = 0;
    /**
     * Index into stepButtons of the highlighted button; it keeps the previous value when no button
     * label matches the page's type name.
     */
    private int selectedStepIndex = 0;
    /**
     * Despite the name, this is false only after a drag begins and true after settling or idling.
     * onPageScrollStateChanged uses it to tell a drag that moved no page from one that did.
     */
    private boolean pageDragging = false;

    private TextView tipView;
    private TextView tipTitleView;

    private List<Chapter> chapters;
    private String userId, tutorialId;

    /**
     * One type name per kept page, in page order, read by highlightStepButton with the page index.
     */
    private List<String> typeNames;
    /**
     * Clickable step buttons in method order, without the two spacer buttons, so index j belongs
     * to method j.
     */
    private List<Button> stepButtons;
    LoadingDialog loadingDialog;

    // 化妆品颜色信息
    private TextView brandNameView, brandColorNameView;

    /**
     * Tutorial map and sample type from the intent; the map goes into the request and the type
     * becomes sampleId for statistics.
     */
    private String presingleMap, singleType;
    /**
     * True when the intent asks for the last page after the final step; it also selects mixed
     * rather than sample statistics events.
     */
    private boolean needLastPage;

    WeakReference<BagsStudyActivity> weakSelf = new WeakReference<BagsStudyActivity>(this);
    /**
     * Shared statistics parameters; sampleId is written before each sample event.
     */
    HashMap<String, String> statisticParams = new HashMap<>();
    TutorialInfoEntry tutorial;
    private UserInfoEntry userInfo;
    /**
     * Non-null methods in sorted order, one per pager page.
     */
    List<MakeupBagsMethodsEntry> methods;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bags_study);
        // initViews must run before the statistics below because it reads singleType and
        // needLastPage from the intent.
        initViews();
        setListeners();
        startLoading();
        statisticParams.put("sampleId", singleType);
        if (needLastPage) {
            DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Mixed_Study_Pageview_ID", null);
        } else {
            DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Sample_Study_Pageview_ID",statisticParams);
        }

    }

    /* 初始化界面个控件，启动加提单条 */
    private void initViews() {
        // Stored user info, later checked for an empty closeEyePortrait to decide whether to show
        // the closed-eye tip.
        userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY","KVDAOID");
        findViewById(R.id.img_finish).setOnClickListener(this);
        findViewById(R.id.img_ask_for_help).setOnClickListener(this);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollView_start_study);
        stageLayout = (ViewGroup) findViewById(R.id.layout_stage);
        viewPager = (WrapContentViewPager) findViewById(R.id.viewPager_start_study);
        colorView = (PieChartView) findViewById(R.id.img_color_view);
        descView = (TextView) findViewById(R.id.text_desc_view);
        tipView = (TextView) findViewById(R.id.tip_tv);
        tipTitleView = (TextView) findViewById(R.id.tip_tv_t);

        userId = ShareSaveUtil.doGetUserID(this);
        tutorialId = getIntent().getStringExtra("tutorialId");
        presingleMap = getIntent().getStringExtra("presinglemap");
        singleType = getIntent().getStringExtra("presingletype");
        needLastPage = getIntent().getBooleanExtra("isNeedLastPage", false);
        chapters = new ArrayList<>();
        methods=new ArrayList<>();
        typeNames=new ArrayList<>();
        stepButtons=new ArrayList<>();
        brandNameView = (TextView) findViewById(R.id.brand_name);
        brandColorNameView = (TextView) findViewById(R.id.brand_color_name);
        // Shown in requestTutorialData and dismissed at the end of setupPager.
        loadingDialog = new LoadingDialog(this, R.mipmap.loadingw);
    }

    /**
     * 修改控件Margin
     * @param view view控件
     * @param left left的值,单位：px
     * @param top top的值,单位：px
     * @param right right的值,单位：px
     * @param bottom bottom的值,单位：px
     */
    public void setViewMargins(View view, int left, int top, int right, int bottom) {
        // Only margin-aware layout params can take margins; for any other kind the call does
        // nothing. requestLayout makes the new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    private void setListeners() {
        colorView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    private void startLoading() {
        requestTutorialData();
    }

    private void requestTutorialData() {
        loadingDialog.show();

        // A Handler on the main looper is passed to TutorialInfoCallback along with this activity
        // and the request.
        final Handler handler = new Handler(Looper.getMainLooper());
        TutorialInfoRequest tutorialInfoRequest = new TutorialInfoRequest(tutorialId, presingleMap);
        NetworkManager.getInstance(this).sendRequest(tutorialInfoRequest, new TutorialInfoCallback(this, tutorialInfoRequest, handler));
    }

    /**
     * 根据数据动态创建上方按钮
     * @param tutorial 教程的内容数据
     */
    void buildStepButtons(TutorialInfoEntry tutorial) {
        // Old buttons are removed so that a rebuild does not stack a second row.
        stageLayout.removeAllViews();
        // Methods are sorted in place before buttons are made, so button order matches
        // setupPager's page order, which sorts with the same comparator.
        Collections.sort(ListUtil.ensureList(tutorial.methods), MakeupBagsMethodsEntry.createComparator);
        if (tutorial.methods != null && tutorial.methods.size() > 0) {
            // 创建按钮之前，为了排版好看，先添加一个空的按钮。
            createStepButton(false, tutorial, -1);

            int methodSize = tutorial.methods.size();
            for (int i = 0; i < methodSize; i++) {
                createStepButton(true, tutorial, i);
            }

            // 创建按钮之后，为了排版好看，再添加一个空的按钮。
            createStepButton(false, tutorial, tutorial.methods.size());
        }
        // The closed-eye tip shows only when the first method is the eye shadow type and the user
        // has no closed-eye portrait; otherwise both tip views are hidden.
        if (tutorial.methods != null && tutorial.methods.size() > 0
                && "眼影".equals(tutorial.methods.get(0).cosmeticsTypeName)&& userInfo!=null &&TextUtils.isEmpty(userInfo.closeEyePortrait)) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText("你还没有上传闭眼照");
            tipTitleView.setVisibility(View.VISIBLE);
            tipTitleView.setText("你还没有上传闭眼照");
        } else {
            tipView.setVisibility(View.GONE);
            tipTitleView.setVisibility(View.GONE);
        }
    }


    /**
     * 根据数据动态创建列表每一项
     * @param tutorial 教程的内容数据
     */
    void setupPager(TutorialInfoEntry tutorial) {
        // Both lists are cleared so a repeated call rebuilds the pages from scratch.
        chapters.clear();
        methods.clear();
        Collections.sort(ListUtil.ensureList(tutorial.methods), MakeupBagsMethodsEntry.createComparator);
        if (tutorial.methods != null && tutorial.methods.size() > 0) {
            if (tutorial.methods != null && tutorial.methods.size() > 0) {
                for (MakeupBagsMethodsEntry method : tutorial.methods) {
                    // Null methods are left out, so page count and showStepInfo indices follow the
                    // filtered list; a method with an empty type name still gets a page and adds
                    // an empty entry to typeNames, so typeNames lines up with pages.
                    if(method!=null){
                        methods.add(method);
                        if(!TextUtils.isEmpty(method.cosmeticsTypeName)){
                            typeNames.add(method.cosmeticsTypeName);
                        } else {
                            typeNames.add("");
                        }
                    }
                }
            }
        }
        // One StartBagsStudyFragment is added per kept method; the provider gets the tutorial to
        // fill each page.
        StudyPairProvider fragmentProvider = new StudyPairProvider(this, tutorial);
        pagerAdapter = new BaseFragmentAdapter(this.getSupportFragmentManager(), this, fragmentProvider);
        pagerAdapter.addFragments(StartBagsStudyFragment.class,methods.size());
        viewPager.setAdapter(pagerAdapter);
        // Setting the item that is already current does not call onPageSelected, so the step info
        // is shown directly here.
        viewPager.setCurrentItem(startPosition);
        showStepInfo(startPosition);
        loadingDialog.dismissLoading();
    }

    /**
     * 上方多个按钮数据创建
     * @param selected
     * @param tutorial 教程的内容数据
     * @param i 第几个数据
     */
    private void createStepButton(boolean selected, TutorialInfoEntry tutorial, int i) {
        Button button = new Button(this);
        // Spacers borrow the first method's name so they take a real button's width.
        String name = selected ? tutorial.methods.get(i).cosmeticsTypeName
                : tutorial.methods.get(0).cosmeticsTypeName;
        button.setText(name);
        // Step 0 starts dark (0xFF372B24) at 16sp, other steps grey (0xFFB7B7B7) at 14sp, and
        // spacers are fully transparent at 14sp so their text never shows.
        int textColorID = selected ? i == 0 ? 0xFF372B24 : 0xFFB7B7B7 : 0x00000000;
        button.setTextColor(textColorID);
        float textSize = selected ? i == 0 ? 16 : 14 : 14;
        button.setTextSize(textSize);
        button.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        button.setLayoutParams(params);
        button.setPadding(40, 10, 40, 10);
        // The tag holds the method index, or -1 for the leading spacer.
        button.setTag(i);
        // Spacers stay out of stepButtons and get no listener, keeping stepButtons indices equal
        // to method indices.
        if (i == -1 || i == tutorial.methods.size()) {
            button.setClickable(false);
        } else {
            button.setClickable(true);
            stepButtons.add(button);
            button.setOnClickListener(new StepClickListener(tutorial, i));
        }
        stageLayout.addView(button);
    }

    private class StepClickListener implements View.OnClickListener {

        private TutorialInfoEntry entry;
        private int index;

        public StepClickListener(TutorialInfoEntry entry, int index) {
            this.entry = entry;
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            // Tapping the current step's button does nothing.
            if (index != currentPosition) {
                DataUtil.getInstance().doStatistic(BagsStudyActivity.this,
                        "Event_MakeupPackage_Mixed_Study_Switch_Steps_ID", null);
                // onPageSelected updates currentPosition, the info and the highlight first; the
                // pager then jumps to that page without a scroll animation.
                onPageSelected(index);
                viewPager.setCurrentItem(currentPosition, false);
            }
        }
    }

    private void showStepInfo(int position) {
        // position indexes methods, the filtered list, so it must be below methods.size(); with no
        // methods nothing changes.
        if(methods!=null&&methods.size()>0){
            MakeupBagsMethodsEntry entry=methods.get(position);
            if(entry!=null){
                if(entry.color!=null&&entry.color.colors!=null){
                    // The pie chart is re-initialised at 90 by 90 only when the step has colors;
                    // otherwise the previous step's chart stays.
                    colorView.init(this, 90, 90);
                    colorView.setColors(entry.color.colors);
                }
                descView.setText(StringUtil.join("\n", new String[]{entry.desc}));
                ColorEntry color = entry.color;
                if (color != null) {
                    // Brand and color names change only when the new value is non-empty, so an
                    // empty one leaves the previous step's text in place.
                    if (!TextUtils.isEmpty(color.brandName)) {
                        brandNameView.setText(color.brandName);
                    }
                    if (!TextUtils.isEmpty(color.name)) {
                        brandColorNameView.setText(color.name);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(tutorialId)) {
            map.put("MakeupItemId", tutorialId);
        }
        map.put("userId", userId);
        switch (view.getId()) {
            case R.id.img_finish:
                finish();
                break;
            // Asking for help logs a mixed or a sample consultation event (the sample one carries
            // sampleId), then opens the question dialog.
            case R.id.img_ask_for_help:
                statisticParams.put("sampleId", singleType);
                if(needLastPage){
                    DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Mixed_Study_Consultation_ID",null);

                }else {
                    DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Sample_Study_Consultation_ID",statisticParams);
                }
                new ChoiceQuestionDialog(BagsStudyActivity.this).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {}

    /**
     * 当前页面选中的变化时，改变按钮的选中状态。
     */
    @Override
    public void onPageSelected(int i) {
        // Called by the pager on swipes and directly by StepClickListener on button taps.
        currentPosition = i;
        showStepInfo(i);
        highlightStepButton(i);
    }

    /**
     * 高亮选中状态的水平Button按钮
     * @param index
     */
    private void highlightStepButton( final int index) {

        // new Handler() binds to the calling thread's looper, which is the main thread here
        // because this runs from UI callbacks.
        final  Handler handler=new Handler();
        if(typeNames!=null&&typeNames.size()>0){
            // index is a page index; setupPager fills typeNames in the same order as the pages.
            final  String typeName= typeNames.get(index);
            if(typeName!=null&&typeName.length()>0){
                int Size=stepButtons.size();
                for(int j=0;j<Size;j++){
                    // A button matches when the type name contains its label; the button at index
                    // wins when it matches, otherwise the last match does.
                    if(typeName.contains(stepButtons.get(j).getText().toString())){
                        selectedStepIndex=j;
                        if(j==index){
                            break;
                        }
                    }
                }
                final Button button=stepButtons.get(selectedStepIndex);
                // The scroll runs 200 ms later through ScrollToButtonTask with the chosen button.
                handler.postDelayed(new ScrollToButtonTask(this, button),200);
                // Unlike buildStepButtons, this checks the current page's type name for the
                // closed-eye tip.
                if(typeName.equals("眼影")&&userInfo!=null&& TextUtils.isEmpty(userInfo.closeEyePortrait)){
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText("你还没有上传闭眼照");
                    tipTitleView.setVisibility(View.VISIBLE);
                    tipTitleView.setText("你还没有上传闭眼照");
                }else {
                    tipView.setVisibility(View.GONE);
                    tipTitleView.setVisibility(View.GONE);
                }
                // The selected button turns dark at 16sp; all others turn grey at 12sp.
                for(int j=0;j<Size;j++){
                    if(j==selectedStepIndex){
                        stepButtons.get(j).setTextColor(0xFF372B24);
                        stepButtons.get(j).setTextSize(16);
                    }else {
                        stepButtons.get(j).setTextColor(0xFF949494);
                        stepButtons.get(j).setTextSize(12);
                    }
                }
            }
        }
    }

    /**
     * 当前页面滑动的某个状态
     */

    @Override
    public void onPageScrollStateChanged(int i) {
        switch (i) {
            case ViewPager.SCROLL_STATE_IDLE:
                // 判断是否最后一项打开点妆视频页。
                if (needLastPage && viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                    if (!pageDragging) {
                        Intent intent = new Intent(BagsStudyActivity.this, MakeupLastPageActivity
                                .class);
                        intent.putExtra("tutorialId", tutorialId);
                        // Request code 1; music stops as the next screen opens.
                        startActivityForResult(intent, 1);
                        stopMusic();
                    }
                }
                // Set back to true after each idle, so the next launch needs a new drag.
                pageDragging = true;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                pageDragging = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                pageDragging = true;
                break;
        }
    }

    public void stopMusic() {
        MediaPlayerUtil.getInstance().doStop();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the activity is torn down.
        stopMusic();
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The current page is saved under mPosition on each pause.
        ShareSaveUtil.doEditInt(this, "mPosition", currentPosition);
        stopMusic();
    }

    /**
     * Writes each method's rank from typeSorts, keyed by type name, into its sort field. Methods
     * with no name or no rank keep their sort, and nothing runs unless tutorial, methods and
     * typeSorts all exist.
     */
    final void sortMethodsByType() {
        if (tutorial != null && tutorial.methods != null && tutorial.typeSorts != null) {
            Map<String, Integer> sort = tutorial.typeSorts;
            for (int i = 0; i < tutorial.methods.size(); i++) {
                MakeupBagsMethodsEntry method = tutorial.methods.get(i);
                if (method != null && !TextUtils.isEmpty(method.cosmeticsTypeName)) {
                    Integer index = sort.get(method.cosmeticsTypeName);
                    if (index != null) {
                        tutorial.methods.get(i).sort = index;
                    }
                }
            }
        }
    }
}
