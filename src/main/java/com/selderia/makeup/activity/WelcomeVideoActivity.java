/*
 * Plays the welcome video with the screen kept on and the back key blocked. The skip button stays
 * locked for five seconds by a countdown, then opens WelcomeActivity and closes this screen.
 * Pausing stores the playback position and resuming seeks back to it and plays. Destroying the
 * screen clears the first-launch flag for the running app version and stops playback.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.V260Activity.WelcomeActivity;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.CustomVideoView;
import com.umeng.message.PushAgent;

public class WelcomeVideoActivity extends Activity implements View.OnClickListener {
    private CustomVideoView videoView;
    private Button skipButton;
    private SkipCountDownTimer skipTimer;
    private int savedPosition;
    private Uri videoUri;
    private String versionName;
    boolean videoPrepared, videoEnded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_welcome_videp);
        PushAgent.getInstance(this).onAppStart();

        versionName = DeviceUtil.doGetVersionName(this);
        // Opened from settings to watch again: closes at the end instead of moving on.
        videoEnded = getIntent().getBooleanExtra(ConstantUtil.isCloseShow, false);

        initViews();
    }

    private void initViews() {
        videoView = (CustomVideoView) findViewById(R.id.welcome_video);
        skipButton = (Button) findViewById(R.id.img_close_welcome_video);
        skipButton.setOnClickListener(this);

        videoView.setVideo(this,videoUri);
        // Prepared and error handling live in separate listener objects that receive this
        // activity.
        videoView.setOnPreparedListener(new WelcomeVideoPreparedListener(this));
        videoView.setOnErrorListener(new WelcomeVideoErrorListener(this));

        // 开始5秒倒计时
        skipTimer = new SkipCountDownTimer(5000, 1000);
        // Ticks each second for 5000 ms; e.g. with 3200 ms left the label reads 可在3秒后跳过.
        skipTimer.start();
    }

    /**
     * Finishing right after starting the target means going back from it does not return to the
     * video.
     */
    final void openActivity(Class activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        DataUtil.getInstance().doOnResume(this);

        // savedPosition is 0 until the first pause, so the first resume neither seeks nor starts
        // playback here.
        if (savedPosition > 0) {
            videoView.seekTo(savedPosition);
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DataUtil.getInstance().doOnPause(this);

        videoView.pause();
        // Read after pausing, so the stored position is where playback stopped.
        savedPosition = videoView.getCurrentPosition();
    }

    @Override
    protected void onDestroy() {
        // The preference key joins the version name with ConstantUtil.isFirstIn, so only the
        // running version's flag is cleared.
        clearFirstInFlag();
        setContentView(R.layout.activity_null);

        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
        System.gc();
    }

    private void clearFirstInFlag() {
        ShareSaveUtil.doEditBoolean(this, versionName + ConstantUtil.isFirstIn,
                false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close_welcome_video:
                openActivity(WelcomeActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning without calling super for the back key skips the framework's default handling,
        // so back does not close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 屏蔽掉返回键
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    class SkipCountDownTimer extends CountDownTimer {
        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            skipButton.setText("跳过");
            skipButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Locked on every tick, since setOnClickListener in initViews left the button
            // clickable; onFinish unlocks it and shows the skip label.
            skipButton.setClickable(false);
            skipButton.setText("可在" + millisUntilFinished / 1000 + "秒后跳过");
        }
    }
}
