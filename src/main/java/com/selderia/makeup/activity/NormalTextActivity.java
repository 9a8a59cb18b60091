/*
 * Displays one text push message. The title, time and content come from the launching intent's
 * extras, and a missing extra is shown as an empty string. When a messageId extra is present, a
 * UserPageRequest for it is sent with a NormalTextResponseListener that receives this activity and
 * the request. onCreate also reports app start to the Umeng push agent, and onResume and onPause
 * are forwarded to DataUtil.
 */
package com.selderia.makeup.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.user2.UserPageRequest;
import com.selderia.makeup.util.DataUtil;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;

/**
 * 常规推送文字类型页面
 */
public class NormalTextActivity extends BaseActivity implements View.OnClickListener {
    WeakReference<NormalTextActivity> selfRef = new WeakReference<>(this);

    TextView timeText;
    TextView contentText;
    TextView titleText;

    private String messageId;
    private String title;
    private String time;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_text);
        PushAgent.getInstance(this).onAppStart();
        initViews();
    }

    private void initViews() {
        timeText = (TextView) findViewById(R.id.normal_content_time);
        contentText = (TextView) findViewById(R.id.normal_content);
        titleText = (TextView) findViewById(R.id.normal_text_title);

        title = getIntent().getStringExtra("title");
        time = getIntent().getStringExtra("time");
        messageId = getIntent().getStringExtra("messageId");
        content = getIntent().getStringExtra("content");

        // Missing extras become empty strings, so setText below never gets null. An absent
        // messageId then fails the TextUtils.isEmpty check and skips loadMessage.
        title = title == null ? "" : title;
        time = time == null ? "" : time;
        messageId = messageId == null ? "" : messageId;
        content = content == null ? "" : content;

        timeText.setText(time);
        contentText.setText(content);
        titleText.setText(title);

        // The close image is the only click source; onClick finishes the activity for it and
        // ignores any other id.
        findViewById(R.id.img_finish).setOnClickListener(this);
        if (!TextUtils.isEmpty(messageId)) {
            loadMessage();
        }

    }

    /**
     * 按消息id发起请求
     */
    private void loadMessage() {
        // The request is built from the non-empty messageId; the listener gets the request as well
        // as this activity.
        UserPageRequest messageRequest = new UserPageRequest(messageId);
        NetworkManager.getInstance(this).sendRequest(messageRequest, new NormalTextResponseListener(this, messageRequest));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_finish: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DataUtil.getInstance().doOnResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataUtil.getInstance().doOnPause(this);
    }
}
