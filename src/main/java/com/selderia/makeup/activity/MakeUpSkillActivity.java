/*
 * Lists the tips users have shared for one makeup step, given by the "sectionId" extra, and lets
 * the user post a new one. onCreate binds views, sets listeners, then calls loadSkills, which
 * empties the skills list behind SkillAdapter and requests entries through
 * SkillListResponseListener. Pull-to-refresh runs the same reload. The send button logs an
 * analytics event and posts the input text through SkillSendResponseListener. Text changes go to
 * SkillInputWatcher and scrolling goes to SkillScrollListener, both built with this activity.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.SkillAdapter;
import com.selderia.makeup.beans.Skill;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.request.makeup.SkillListRequest;
import com.selderia.makeup.network.request.makeup.SkillSendRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 心得界面
 */
public class MakeUpSkillActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, XListView.ListLoadListener {

    // 化妆步骤ID
    String stepId;

    private ListView skillListView;

    /**
     * Backs skillAdapter. loadSkills clears it in place, so the adapter keeps working on the same
     * list object.
     */
    List<Skill> skills = new ArrayList<>();

    SkillAdapter skillAdapter;

    SwipeRefreshLayout refreshLayout;

    // 底部提示view
    private View footerView;

    // 用户填写心得EditText
    EditText skillInput;

    // 用户ID
    private String userId;

    // 提交按钮
    Button sendButton;

    // footer文字提示
    TextView footerText;

    // 字数统计框
    TextView sizeText;

    // 心得输入框文字监听
    TextWatcher textWatcher = new SkillInputWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
// 设置无标题
        setContentView(R.layout.activity_makeup_skill);

        PushAgent.getInstance(this).onAppStart();

        // 绑定页面View
        bindViews();

        // 设置监听器
        bindListeners();

//       加载心得
        loadSkills();

    }

    /**
     * 绑定页面View
     */
    private void bindViews() {
        // The cancel button only closes the page, through onClick.
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        // 心得列表
        skillListView = (ListView) findViewById(R.id.makeup_skill_listview);

        // 设置刷新
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout_personal_tailor);

        // 心得输入框
        skillInput = (EditText) findViewById(R.id.edit_makeup_skill);

        // 发送按钮
        sendButton = (Button) findViewById(R.id.skill_send);

        // skill底部提示界面
        footerView = getLayoutInflater().inflate(R.layout.skill_footer, null);

        // footer提示文字
        footerText = (TextView) footerView.findViewById(R.id.text_skill_footer_view);

        // 字数统计框
        sizeText = (TextView) findViewById(R.id.tv_size);

        // 添加适配器
        skillAdapter = new SkillAdapter(this, skills);
        // The adapter is set before the footer is added; the footer then shows below the list
        // rows.
        skillListView.setAdapter(skillAdapter);

        // 添加底部提示View
        skillListView.addFooterView(footerView);
        // 设置发送按钮监听器
        sendButton.setOnClickListener(this);
// 设置输入验证
        skillInput.addTextChangedListener(textWatcher);

        // 调用友盟埋点接口需要用用户ID
        userId = ShareSaveUtil.doGetUserID(this);

//        从Intent获取步骤ID
        Intent intent = getIntent();
        // Read last in bindViews, but still before onCreate calls loadSkills, which sends it. It
        // is null when the extra is missing.
        stepId = intent.getStringExtra("sectionId");
    }

    /**
     * 设置监听器
     */
    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);

        // 列表滚动监听
        skillListView.setOnScrollListener(new SkillScrollListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.skill_send:
                // 发送心得
                sendSkill();
                break;
        }
    }

    /**
     * 发送心得
     *
     */
    private void sendSkill() {
        // 数据收集 start：
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("makeUpItemStepID", stepId);
        // The lesson id comes from the static ConstantUtil.makeUpItemID, not from this page's
        // intent.
        map.put("makeUpItemID", ConstantUtil.makeUpItemID);

        MobclickAgent.onEvent(this, "Event_Makeup_Steps_Details_Shared_Tips_ID", map);

        // 设置发送按钮不可点
        sendButton.setClickable(false);

        // The button is made unclickable before the request so that repeated taps do not post
        // again. sendSkill itself checks neither the length nor the emptiness of the text.
        SkillSendRequest request = new SkillSendRequest(
                stepId,
                String.valueOf(skillInput.getText()));
        NetworkManager.getInstance(MakeUpSkillActivity.this).sendRequest(
                request, new SkillSendResponseListener(MakeUpSkillActivity.this)
        );
    }

    /**
     * 加载心得列表
     *
     */
    private void loadSkills() {
        // 清空列表
        skills.clear();
        // The list is cleared and the adapter notified before the request, so the old rows
        // disappear at once and a refresh does not keep entries from the previous load.
        skillAdapter.notifyDataSetChanged();

        SkillListRequest request = new SkillListRequest(
                stepId, "");
        NetworkManager.getInstance(MakeUpSkillActivity.this).sendRequest(
                request, new SkillListResponseListener(MakeUpSkillActivity.this)
        );
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads the whole list from the start through the same path as
        // onCreate.
        loadSkills();
    }

    /**
     * Required by XListView.ListLoadListener; nothing is loaded here.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * Paired with the Umeng onPause call below to track this page.
     */
    public void onResume() {
        super.onResume();
// 数据收集
        MobclickAgent.onResume(this);
    }

    /**
     * Ends the Umeng page session started in onResume.
     */
    public void onPause() {
        super.onPause();
// 数据收集
        MobclickAgent.onPause(this);
    }

    /**
     * 页面销毁时
     */
    @Override
    protected void onDestroy() {
        // Only the activity's field is set to null; this does not clear the entries.
        skills = null;

        super.onDestroy();
    }
}
