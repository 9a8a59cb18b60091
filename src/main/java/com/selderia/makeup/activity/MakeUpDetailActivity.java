/*
 * Shows the detail page of one makeup lesson, whose id arrives as the "MakeupItemId" extra. The
 * page has three tabs (intro, cosmetics, steps), each a fragment hosted in R.id.layout_fragment,
 * plus buttons that open photo makeup, study, comments, the lesson diary and help. onCreate binds
 * views, registers the EventBus subscriber and a refresh broadcast receiver, then requests the
 * lesson sections. onStart requests the steps again each time the page comes to the front, and
 * both network results go to listeners that receive this activity. Tab state is kept in
 * selectedTab, currentIndex and the fragments array, which initFragments must fill before
 * switchFragment can run.
 */
package com.selderia.makeup.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.event.EyePortraitSavedEvent;
import com.selderia.makeup.fragment.MakeupCosmeticFragment;
import com.selderia.makeup.fragment.MakeupProductionFragment;
import com.selderia.makeup.fragment.MakeupStepFragment;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.request.lesson.LessonSectionsRequest;
import com.selderia.makeup.network.request.makeup.MakeupStepRequest;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.MHelp;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 化妆课时详情页
 */
public class MakeUpDetailActivity extends FragmentActivity implements View.OnClickListener {
    // 返回按钮
    private Button returnButton;

    // 简介按钮
    private Button briefIntroButton;

    // 化妆品按钮
    private Button cosmeticButton;

    // 化妆步骤按钮
    private Button stepButton;

    // 图片化妆按钮
    private Button makeupPhotoButton;

    // 视频求助按钮
    private ImageView videoHelpView;
    
    // 开始学习按钮
    private Button startStudyButton;

    // 课程按钮
    private ImageView courseButton;

    // 列表Position
    private int position = 0;

    // 化妆课ID
    private String makeupItemId;

    //    课程名称
    String makeupStepName = "";

    //    课程缩略图
    String makeupThumbnail;

    // FragmentManager
    private FragmentManager fragmentManager;

    // FragmentTransaction
    private FragmentTransaction fragmentTransaction;

    // Fragments
    private Fragment[] fragments;

    // 简介Fragment
    private MakeupProductionFragment productionFragment;

    // 当前显示页FragmentID
    private int currentIndex = 0;

    // 选中的Tab
    private int selectedTab = 0;

    // 自身弱引用
    WeakReference<MakeUpDetailActivity> weakSelf = new WeakReference<MakeUpDetailActivity>(this);

    // 左滑提示布局
    private RelativeLayout slideLayout;

    // 用户个人信息实体
    private UserInfoEntry userInfo;

   // 无五官特征Dialog
    private Dialog noEyesDialog;

    // 无五官特征View
    private View noEyesPortraitView;

    // 无五官特征提示文字
    private TextView promptText;

    // 无五官特征取消按钮
    private Button promptCancelButton;

    // 去设置界面按钮
    private Button toSettingButton;

    private int unused = 0;

    // 从登录界面返回
    private static final int BACK_FROM_LOGIN = 1100;

    // 跳转登录界面的请求码
    private static final int BACK_FROM_MAKEUP_COLLECT = 1101;


    /**
     * Cleared when the swipe hint is tapped away; onDestroy writes isFirstMakeupDetailShow as
     * false only while this is still true.
     */
    boolean firstShow;

    // 评论数目
    TextView commentCountText;

    // 人像提醒弹窗布局
    private View portraitPromptView;

    // 人像提醒弹窗
    private Dialog portraitDialog;

    // 人像提醒文字
    private TextView portraitPromptText;

    // 自拍照按钮
    private Button selfPortraitButton;

    // 模特照按钮
    private Button modelPortraitButton;

    // 人像提醒弹窗取消按钮
    private Button portraitPromptCancelButton;

    // 自定义广播接收器
    private RefreshReceiver refreshReceiver;

    private RelativeLayout commentLayout;
  

    /**
     * 自定义广播接收器，刷新界面
     */
    private class RefreshReceiver extends BroadcastReceiver {
        /**
         * Any MAKEUP_DETAIL_ACTION broadcast reloads the steps with needFresh true. A receiver
         * registered through registerReceiver without a handler gets onReceive on the main thread,
         * so the UI work it triggers starts there.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            loadMakeupSteps(true);
        }
    }

    ;

    /**
     * 页面创建时
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Order matters: bindViews reads makeupItemId from the intent and registers the receiver,
        // bindListeners needs the bound views, and only then can loadLessonSections send the
        // lesson id.
        super.onCreate(savedInstanceState);

        // 设置页面布局
        setContentView(R.layout.activity_makeup_detail);

        PushAgent.getInstance(this).onAppStart();

        // 注册EventBus
        EventBus.getDefault().register(this);

        // 绑定页面View
        bindViews();

        // 设置监听器
        bindListeners();

        // 联网获取课程信息
        loadLessonSections();
    }

    /**
     * 页面启动时
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, both right after onCreate and on return from any activity opened
        // here, so the step data is fetched again each time with needFresh false.
        loadMakeupSteps(false);
    }

    /**
     * 绑定页面View
     */
    private void bindViews() {
        // 返回按钮
        returnButton = (Button) findViewById(R.id.btn_return);

        // 简介按钮
        briefIntroButton = (Button) findViewById(R.id.btn_brief_introduction);

        // 化妆品按钮
        cosmeticButton = (Button) findViewById(R.id.btn_cosmetic);

        // 化妆步骤按钮
        stepButton = (Button) findViewById(R.id.btn_step);

        // 上传图片按钮
        makeupPhotoButton = (Button) findViewById(R.id.btn_makeup_photo);

        // 视频求助按钮
        videoHelpView = (ImageView) findViewById(R.id.btn_video_help);

        // 开始学习按钮
        startStudyButton = (Button) findViewById(R.id.btn_start_study);
        
        // 评论按钮
        commentLayout = (RelativeLayout) findViewById(R.id.btn_video_comment);
        
        // 评论数目
        commentCountText = (TextView) findViewById(R.id.tv_comment_count);

        // 课程按钮
        courseButton = (ImageView) findViewById(R.id.btn_course);
        // 获取Intent传递过来信息
        Intent intent = getIntent();
        //        Position
        position = intent.getIntExtra("mPosition", 0);
//        Makeup_Item_ID
        makeupItemId = intent.getStringExtra("MakeupItemId");
        
        // 获取用户个人信息
        userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");

        // 无五官特征提示布局
        noEyesPortraitView = LayoutInflater.from(this).inflate(R.layout.dialog_no_eyes_portrait, null);

        // 无五官特征提示Dialog
        noEyesDialog = DialogUtil.doCreateDialog(this, noEyesPortraitView, Gravity.CENTER, Gravity.BOTTOM, 0);

        // 无五官特征提示文字
        promptText = (TextView) noEyesPortraitView.findViewById(R.id.text_prompt);

        // 无五官特征提示取消按钮
        promptCancelButton = (Button) noEyesPortraitView.findViewById(R.id.btn_cancel);

        // 去设置界面按钮
        toSettingButton = (Button) noEyesPortraitView.findViewById(R.id.btn_to_setting);

        // 左滑提示布局
        slideLayout = (RelativeLayout) findViewById(R.id.makeup_slide_layout);
        ImageView slideImage = (ImageView) findViewById(R.id.makeup_slide_img);

        // 人像提醒弹窗
        portraitPromptView = LayoutInflater.from(this).inflate(R.layout.dialog_portrait_prompt, null);

        // 弹窗Dialog
        portraitDialog = DialogUtil.doCreateDialog(this, portraitPromptView, Gravity.CENTER, Gravity.BOTTOM, 0);

        // 人像提示文字
        portraitPromptText = (TextView) portraitPromptView.findViewById(R.id.text_portrait_prompt);

        // 自拍照按钮
        selfPortraitButton = (Button) portraitPromptView.findViewById(R.id.btn_self_portrait);

        // 模特照片按钮
        modelPortraitButton = (Button) portraitPromptView.findViewById(R.id.btn_model_portrait);

        // 关闭按钮
        portraitPromptCancelButton = (Button) portraitPromptView.findViewById(R.id.btn_portrait_prompt_cancel);

        // 注册广播接收器
        registerRefreshReceiver();
    }

    /**
     * 联网获取界面信息
     */
    private void loadLessonSections() {

        // 联网获取课程标签列表
        LessonSectionsRequest request = new LessonSectionsRequest(
                0, makeupItemId);

        // makeupItemId is sent as read from the intent, null if the extra was missing; the
        // listener receives this activity and the request so it can update this page with the
        // response.
        NetworkManager.getInstance(MakeUpDetailActivity.this).sendRequest(
                request, new MakeupDetailResponseListener(MakeUpDetailActivity.this, request)
        );
    }

    /**
     * 设置View外边距
     */
    public void setMargins(View v, int l, int t, int r, int b) {
        // Margins are applied only when the view's layout params support them; for other params
        // the call changes nothing. requestLayout makes the new margins take effect on the next
        // layout pass.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        // Any fragments from an earlier call are removed in the same transaction that adds the new
        // one, so a single commit swaps the content.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        fragments = null;

        if (null != productionFragment) {
            fragmentTransaction.remove(productionFragment);
            productionFragment = null;
        }
        if (null != cosmeticFragment) {
            fragmentTransaction.remove(cosmeticFragment);
            cosmeticFragment = null;
        }
        if (null != stepFragment) {
            fragmentTransaction.remove(stepFragment);
            stepFragment = null;
        }

        productionFragment = new MakeupProductionFragment();
        cosmeticFragment = new MakeupCosmeticFragment();
        stepFragment = new MakeupStepFragment();

        // Index order 0 intro, 1 cosmetics, 2 steps matches the selectedTab values used by onClick
        // and updateTabColors, so switchFragment can index this array by tab number.
        fragments = new Fragment[]{productionFragment, cosmeticFragment, stepFragment};

        Fragment selectedFragment = productionFragment;

        // Any selectedTab other than 0 or 1 picks the steps fragment; currentIndex is not changed
        // here.
        if (selectedTab == 0) {
            selectedFragment = productionFragment;
        } else if (1 == selectedTab) {
            selectedFragment = cosmeticFragment;
        } else {
            selectedFragment = stepFragment;
        }

        // Only the fragment for the selected tab is added now; the other two are added later by
        // switchFragment when their tabs are chosen.
        fragmentTransaction.add(R.id.layout_fragment, selectedFragment);

        fragmentTransaction.show(selectedFragment).commit();

    }

    /**
     * 设置监听器
     */
    private void bindListeners() {
        returnButton.setOnClickListener(this);
        briefIntroButton.setOnClickListener(this);
        cosmeticButton.setOnClickListener(this);
        stepButton.setOnClickListener(this);
        makeupPhotoButton.setOnClickListener(this);
        startStudyButton.setOnClickListener(this);
        courseButton.setOnClickListener(this);
        promptCancelButton.setOnClickListener(this);
        toSettingButton.setOnClickListener(this);
        videoHelpView.setOnClickListener(this);
        slideLayout.setOnClickListener(this);
        selfPortraitButton.setOnClickListener(this);
        modelPortraitButton.setOnClickListener(this);
        portraitPromptCancelButton.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
    }

    /**
     * 联网获取课程步骤
     *
     * @param needFresh 是否需要刷新
     */
    public void loadMakeupSteps(boolean needFresh) {
         // Each call shows its own new LoadingDialog and hands it, together with needFresh, to
         // MakeupItemResponseListener. Callers such as onStart, the refresh receiver and
         // onActivityResult never hold the dialog themselves.
         final LoadingDialog loadingDialog = new LoadingDialog(this, R.mipmap.loadingw);
         loadingDialog.show();

        MakeupStepRequest request = new MakeupStepRequest(makeupItemId);
        NetworkManager.getInstance(MakeUpDetailActivity.this).sendRequest(
                request, new MakeupItemResponseListener(MakeUpDetailActivity.this, request, needFresh, loadingDialog)
        );
    }

    /**
     * 刷新Tab状态并重建Fragment
     */
    final void resetFragments() {
        // Colors and the fragment switch act on the fragments array as it stands, then
        // initFragments replaces all three fragments and adds the one for selectedTab.
        // switchFragment reads the fragments array, so initFragments must have filled it at least
        // once before this call.
        updateTabColors(selectedTab);
        switchFragment(selectedTab);
        initFragments();
    }

    /**
     * 获取列表Position
     */
    public int getPosition() {
        // Returns the "mPosition" extra read in bindViews, or 0 when the extra was absent.
        return position;
    }

    /**
     * 更改TabButton状态
     *
     * @param selectedItem 选中的Button
     */
    private void updateTabColors(int selectedItem) {
        // The selected tab's text turns black and the others grey; for example, selectedItem 1
        // makes the cosmetics text black and the intro and steps texts grey. A value outside 0 to
        // 2 leaves all three grey.
        briefIntroButton.setTextColor(selectedItem == 0 ? Color.parseColor("#000000")
                : Color.parseColor("#AAAAAA"));
        cosmeticButton.setTextColor(1 == selectedItem ? Color.parseColor("#000000")
                : Color.parseColor("#AAAAAA"));
        stepButton.setTextColor(2 == selectedItem ? Color.parseColor("#000000")
                : Color.parseColor("#AAAAAA"));
    }

    /**
     * 根据选中的Tab显示对应Fragment
     *
     * @param newIndex
     */
    private void switchFragment(int newIndex) {
        // Does nothing when the requested tab is already current. Otherwise the current fragment
        // is removed rather than hidden, so its view is rebuilt when the user comes back. Example:
        // currentIndex 0 and newIndex 2 removes the intro fragment, adds the steps fragment if it
        // is not attached, shows it, commits, and sets currentIndex to 2.
        if (currentIndex != newIndex) {

            fragmentTransaction = fragmentManager.beginTransaction();

            if (null != fragments[currentIndex]) {
                fragmentTransaction.remove(fragments[currentIndex]);
            }

            if (!fragments[newIndex].isAdded()) {
                fragmentTransaction.add(R.id.layout_fragment, fragments[newIndex]);
            }

            fragmentTransaction.show(fragments[newIndex]).commit();

            currentIndex = newIndex;
        }
    }

    @Override
    public void onClick(View v) {

        // 数据收集 start：
        HashMap<String, String> map = new HashMap<String, String>();
        // Every click builds this analytics map from the stored user id and the lesson id, even
        // for buttons that log no event.
        String userId = ShareSaveUtil.doGetUserID(this);

        map.put("userId", userId);
        map.put("makeUpItemID", makeupItemId);

        switch (v.getId()) {
            case R.id.btn_return:
                // 返回按钮
                finish();
                break;
            case R.id.btn_brief_introduction:
                // 简介
                selectedTab = 0;

                updateTabColors(selectedTab);
                switchFragment(selectedTab);

                break;
            case R.id.btn_cosmetic:
                // 化妆品

                MobclickAgent.onEvent(this, "Event_Makeup_View_Makeup_Products_ID", map);

                selectedTab = 1;
                updateTabColors(selectedTab);
                switchFragment(selectedTab);

                break;
            case R.id.btn_step:
                // 化妆步骤

                MobclickAgent.onEvent(this, "Event_Makeup_View_Makeup_Steps_ID", map);

                selectedTab = 2;
                updateTabColors(selectedTab);
                switchFragment(selectedTab);

                break;
            case R.id.btn_makeup_photo:
                // 上传图片
                MobclickAgent.onEvent(this, "Event_Makeup_View_Takephoto_ID", map);

                // intent is declared in this case; later cases share the switch body's scope and
                // assign it again.
                Intent intent = new Intent();

                // 判断用户是否登录
                if (!ShareSaveUtil.doGetBoolean(this, "LoginStatus", false)) {
                    // 如果未登录
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);

                    // Every login redirect here uses this request code. onActivityResult reloads
                    // user info and steps only when LoginActivity answers with result code
                    // BACK_FROM_LOGIN.
                    startActivityForResult(intent, BACK_FROM_MAKEUP_COLLECT);
                } else {
                    // 如果已经登录
                    intent.setClass(this, MakeUpPhotoActivity.class);
                    // 从化妆课时详情界面
                    intent.putExtra("mFrom", "MakeupDetail");
                    // Request code 0 lets onActivityResult reload the steps with needFresh true
                    // when MakeUpPhotoActivity returns RESULT_OK while the intro tab is visible.
                    startActivityForResult(intent, 0);
                }

                break;

            case R.id.btn_start_study:
                // 开始学习

                MobclickAgent.onEvent(this, "Event_Makeup_View_Starting_Study_ID", map);

                // 判断用户是否登录
                if (!ShareSaveUtil.doGetBoolean(this, "LoginStatus", false)) {
                    intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    startActivityForResult(intent, BACK_FROM_MAKEUP_COLLECT);
                    // Returning here has the same effect as break, since nothing follows the
                    // switch.
                    return;
                }

                intent = new Intent(this, StartStudyActivity.class);

                // The study page always starts at position 0 and gets the lesson id and
                // makeupStepName, which starts as an empty string.
                intent.putExtra("mPosition", 0);
                intent.putExtra("makeupItemId", makeupItemId);
                intent.putExtra("MakeupStepName", makeupStepName);
                startActivity(intent);

                break;
            case R.id.btn_video_help:
                // 视频求助

                MobclickAgent.onEvent(this, "Event_Makeup_View_Consultation_ID", map);

                // 客服咨询
                MHelp.getInstance().showAsk(this);
                break;

            case R.id.btn_video_comment:
                // 留言
                MobclickAgent.onEvent(this, "Event_Makeup_View_Comment_ID", map);
                intent = new Intent(this, CommentActivity.class);

                // The comment page receives the lesson id, name and thumbnail, with "from" set to
                // 0 for this page.
                intent.putExtra("make_or_setup_id", makeupItemId);
                intent.putExtra("make_or_setup_name", makeupStepName);
                intent.putExtra("make_show_thumbnail", makeupThumbnail);
                intent.putExtra("from", 0);

                startActivity(intent);

                break;
            case R.id.btn_course:
                // 课程日志
                MobclickAgent.onEvent(this, "Event_Makeup_View_Makeup_Diary_ID", map);
                intent = new Intent();
                // 判断是否已经登录
                if (!ShareSaveUtil.doGetBoolean(this, "LoginStatus", false)) {
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    startActivityForResult(intent, BACK_FROM_MAKEUP_COLLECT);
                } else {
                    intent.setClass(this, BeautyDiaryActivity.class);
                    intent.putExtra("lessonId", makeupItemId);
                    startActivity(intent);
                }
                break;
            case R.id.makeup_slide_layout:
                // 美妆界面左滑提示
                slideLayout.setVisibility(View.GONE);
                // The hint stays hidden on later visits through the saved preference. Clearing
                // firstShow keeps onDestroy from writing the same value again.
                ShareSaveUtil.doEditBoolean(this, "isFirstMakeupDetailShow", false);
                firstShow = false;
                break;
            case R.id.btn_cancel:
                // 无五官特征弹窗取消
                noEyesDialog.dismiss();
                break;
            case R.id.btn_to_setting:
                // 去设置界面
                startActivity(new Intent(this, MakeUpPhotoActivity.class));
                // MakeUpPhotoActivity is started here without a request code, so its result does
                // not trigger a reload in onActivityResult.
                noEyesDialog.dismiss();
                break;
            case R.id.btn_self_portrait:
                // 去自拍照
                portraitDialog.dismiss();
                intent = new Intent();
                // 判断是否已经登录
                if (!ShareSaveUtil.doGetBoolean(this, "LoginStatus", false)) {
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    startActivityForResult(intent, BACK_FROM_MAKEUP_COLLECT);
                } else {
                    intent.setClass(this, MakeUpPhotoActivity.class);
                    // 从化妆课时详情界面
                    intent.putExtra("mFrom", "MakeupDetail");
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.btn_model_portrait:
                // 去模特照片
                portraitDialog.dismiss();

                // Logs the same study event as btn_start_study, but opens StartStudyActivity
                // without the lesson id or name and without a login check.
                MobclickAgent.onEvent(this, "Event_Makeup_View_Starting_Study_ID", map);
                intent = new Intent(this, StartStudyActivity.class);

                intent.putExtra("mPosition", 0);

                startActivity(intent);
                break;
            case R.id.btn_portrait_prompt_cancel:
                // 人像提醒弹窗关闭
                portraitDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 显示人像提醒弹窗
     */
    private void showPortraitDialog(String text, String btnText) {
        // The same dialog is reused, so both the prompt text and the self-portrait button text are
        // overwritten on each call.
        portraitDialog.show();
        // 人像提示文字
        portraitPromptText.setText(text);
        // 自拍照按钮
        selfPortraitButton.setText(btnText);
    }


    /**
     * Paired with MobclickAgent.onPause below so that Umeng analytics can count the time spent on
     * this page.
     */
    public void onResume() {

        super.onResume();
// 数据收集
        MobclickAgent.onResume(this);
    }

    /**
     * Ends the Umeng page session opened in onResume.
     */
    public void onPause() {

        super.onPause();
// 数据收集
        MobclickAgent.onPause(this);
    }

    /**
     * 从拍照返回和登录页面返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two flows are handled. The photo flow reloads only while the intro fragment is visible.
        // The login flow first reads user info from KVDao again, so the reload uses the newly
        // logged-in account. Any other pair of request and result codes is ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (productionFragment.isVisible()) {
                loadMakeupSteps(true);
            }
        }else if (requestCode == BACK_FROM_MAKEUP_COLLECT && resultCode == BACK_FROM_LOGIN) { //判断请求码，是否是从登陆页面返回
            // 登录后重新获取用户信息
            userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
            loadMakeupSteps(false);
        }
    }

    /**
     * 发送个人定制广播
     */
    private void sendPersonalTailorBroadcast() {
        // Sends an implicit broadcast; any receiver registered for this action string gets it.
        Intent i = new Intent("com.android.intent.action.PERSONAL_TAILOR_ACTION");
        sendBroadcast(i);
    }

    /**
     * 发送个性化广播
     */
    private void sendIndividualBroadcast() {
        // Implicit broadcast with the individual action string, delivered to every receiver that
        // filters on it.
        Intent i = new Intent("com.android.intent.action.INDIVIDUAL_ACTION");
        sendBroadcast(i);
    }

    /**
     * 发送一键美妆产品广播
     */
    final void sendMakeupProductBroadcast() {
        // Package-private and final; it sends the makeup product action as an implicit broadcast.
        Intent i = new Intent("com.android.intent.action.MAKEUP_PRODUCT_ACTION");
        sendBroadcast(i);
    }

    /**
     * 注册刷新界面的广播接收器
     */
    private void registerRefreshReceiver() {
        // Runs from bindViews, so it is registered once per onCreate; onDestroy unregisters this
        // same instance.
        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.intent.action.MAKEUP_DETAIL_ACTION");
        registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * 当收到EventBus发来信息
     */
    public void onEventMainThread(EyePortraitSavedEvent event) {
        //重新请求网络刷新界面
        loadLessonSections();
    }

    /**
     * 页面销毁时
     */
    @Override
    protected void onDestroy() {
        // The hint preference is saved here if the user never tapped the hint away.
        if (firstShow) {
            ShareSaveUtil.doEditBoolean(this, "isFirstMakeupDetailShow", false);
        }
        // Undoes both registrations made in onCreate, so neither the broadcast nor EventBus calls
        // into the destroyed activity.
        unregisterReceiver(refreshReceiver);
        // 去除注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * super is not called, so outState stays empty and neither view nor fragment state is written.
     * A recreated page therefore rebuilds everything from onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Declared here but set and replaced together with productionFragment in initFragments; it
     * stays null until that method runs.
     */
    private MakeupCosmeticFragment cosmeticFragment;
    private MakeupStepFragment stepFragment;

}
