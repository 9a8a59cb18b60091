/*
 * Tutorial-completion page that offers taking a photo or opening a consultation dialog, and logs a
 * statistics event for the page view and for each of these actions. Views.inject fills the
 * annotated fields, so it must follow setContentView and precede initViews, which dereferences
 * them. The photo button starts the full capture activity only when camera permission is present,
 * otherwise it shows the reason tip. tutorialId comes from the "tutorialId" extra and is what
 * loadTutorial sends with its study request.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.selderia.makeup.R;
import com.selderia.makeup.consult.ChoiceQuestionDialog;
import com.selderia.makeup.imagePicker.ImageActivityLauncher;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.makeupbag.TutorialStudyRequest;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.PermissionUtil;

/**
 * description: 教程学习完毕页
 */
public class MakeupLastPageActivity extends Activity implements View.OnClickListener {

    private String tutorialId;// 教程ID
    @InjectView(R.id.back_img_cancel)
    ImageView backImg;//返回
    @InjectView(R.id.common_right_img)
    ImageView zixunImageView;//右边的咨询图标
    @InjectView(R.id.common_title)
    TextView commontitle;//标题
    @InjectView(R.id.takephone_bt)
    TextView takePhoneBt;//拍照
    Context ownerContext;//上下文


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makeup_lastpage);
        ownerContext = this;
        // Finds the annotated views in the layout set above and wires their clicks to onClick.
        Views.inject(this);
        initViews();

        // 统计
        DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Accomplish_Study_Pageview_ID", null);
    }

    /**
     * 加载视图
     */
    private void initViews() {
        tutorialId = getIntent().getStringExtra("tutorialId");

        backImg.setImageResource(R.mipmap.img_little_close);
        backImg.setVisibility(View.VISIBLE);
        zixunImageView.setVisibility(View.VISIBLE);
        // The help icon is set as a background drawable, not as the image resource.
        zixunImageView.setBackground(getResources().getDrawable(R.mipmap.img_ask_for_help_black));
    }

    /**
     * 教程学习请求
     */
    private void loadTutorial() {
        TutorialStudyRequest request = new TutorialStudyRequest(tutorialId);
        NetworkManager.getInstance(ownerContext).sendRequest(request, new LastPageResponseHandler(this));
    }


    @Override
    @OnClick({
            R.id.back_img_cancel,
            R.id.takephone_bt,
            R.id.common_right_img
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img_cancel:
                finish();
                break;
            case R.id.takephone_bt:
                // 统计
                DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Accomplish_Study_Takephoto_ID", null);
                // Without camera permission only the reason tip is shown, and no capture starts.
                if (PermissionUtil.isCameraPermission()) {
                    new ImageActivityLauncher().startCaptureFullActivity(this);
                } else {
                    PermissionUtil.showTip(this, getResources().getString(R.string.text_camera_reason));
                }
                break;
            case R.id.common_right_img:
                // The consultation dialog opens before its statistics event is logged.
                ChoiceQuestionDialog choiceQuestionDialog = new ChoiceQuestionDialog(this);
                choiceQuestionDialog.show();
                // 统计
                DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Accomplish_Study_Consultation_ID", null);
                break;
            default:
                break;
        }
    }
}
