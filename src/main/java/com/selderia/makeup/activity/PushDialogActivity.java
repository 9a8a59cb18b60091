/*
 * Shows a push message as a titleless dialog, with its title, content, type, URL and message ID
 * taken from intent extras. Cancel just closes it. OK opens a target chosen by pushType and then
 * closes the dialog. Type 1 opens NativeActivity with a URL that MessageHelper builds from the
 * type, URL and stored ID. Type 2 opens NormalTextActivity with the message ID.
 */
package com.selderia.makeup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.MessageHelper;
import com.selderia.makeup.util.ShareSaveUtil;
import com.umeng.message.PushAgent;

public class PushDialogActivity extends BaseActivity implements View.OnClickListener {

    private TextView contentText, titleText;
    private int pushType;
    private String pushTitle, pushContent, pushUrl, messageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or Android throws once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.msg_notify_dialog);
        PushAgent.getInstance(this).onAppStart();

        initViews();
    }

    private void initViews() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.msg_dialog_title);
        contentText = (TextView) findViewById(R.id.msg_dialog_content);

        pushTitle = getIntent().getStringExtra("pushTitle");
        pushContent = getIntent().getStringExtra("pushContent");
        titleText.setText(pushTitle);
        contentText.setText(pushContent);
        // A missing pushType defaults to 0, which matches neither branch, so OK only closes the
        // dialog.
        pushType = getIntent().getIntExtra("pushType", 0);
        pushUrl = getIntent().getStringExtra("pushUrl");
        messageId = getIntent().getStringExtra("messageId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_ok:
                onConfirm();
                break;
        }
    }

    private void onConfirm() {

        // The ID comes from doGetSoaID even though the variable is named userId.
        String userId = ShareSaveUtil.doGetSoaID(this);
        String fullUrl = MessageHelper.getCompleteUrl(pushType, pushUrl, userId);

        // 跳转到对应的页面
        Intent intent = new Intent();
        if (1 == pushType) {
            intent.putExtra("nativeUrl", fullUrl);
            intent.setClass(this, NativeActivity.class);
            // setFlags replaces all flags with NEW_TASK only.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (2 == pushType) {
            intent.putExtra("messageId", messageId);
            intent.setClass(this, NormalTextActivity.class);
            startActivity(intent);
        }

        // The dialog finishes for every push type, whether or not a screen was opened.
        finish();
    }

    //    更新数据统计
    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause are reported to DataUtil for statistics.
        DataUtil.getInstance().doOnResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataUtil.getInstance().doOnPause(this);
    }
}
