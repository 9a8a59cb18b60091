/*
 * Runs a one-to-one video call screen that either places an outgoing call or offers to answer an
 * incoming one, and sends start and finish requests to the server for outgoing calls. onCreate
 * reads the intent and binds the views, then startCall attaches the video surfaces to ECDevice and
 * registers CallListener, whose events all arrive in handleCallEvent. An answered call starts a
 * chronometer and a one-second Timer, a failed call goes through showCallFailure, and a released
 * call either finishes or, for an outgoing call with an order id and a network, calls
 * reportCallFinish. Weakly referenced nested helpers route handler messages, timer ticks and SDK
 * events back to the activity.
 */
package com.selderia.makeup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.VideoHelpFinishEntry;
import com.selderia.makeup.beans.VideoHelpOrderFinishEntry;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.request.videohelp.OrderStatusRequest;
import com.selderia.makeup.network.request.order.VideoHelpStartRequest;
import com.selderia.makeup.network.request.videocall.VideoHelpCallRequest;
import com.selderia.makeup.network.request.videocall.VideoHelpFinishRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DateTimeUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * incomingCall, callTag, callerId, callName and callType are inherited from ECVoIPBaseActivity;
 * this class reads incomingCall and callType and writes callTag, callerId and callName from the
 * intent or from makeCall.
 */
public class VideoActivity extends ECVoIPBaseActivity {
    /**
     * Starts as an empty string, and the released-call branch compares it with equals, so it must
     * not be set to null before a release arrives.
     */
    String orderId = "";
    private ImageView avatarView;
    private TextView wifiHintView;
    private TextView promptView;
    private Chronometer callTimer;
    /**
     * Incremented on the Timer's own thread, not on the main thread, once per second after the
     * call is answered.
     */
    private int elapsedSeconds = 0;
    private TextView kicknameView;
    private ImageView refuseButton;
    private Timer timer;
    private String callNumber;
    private String imageUrl;
    private String kickname;
    /**
     * Read once in onCreate, so the WiFi hint does not change if the network changes during the
     * call.
     */
    private boolean isWifi;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    SurfaceView remoteVideoView;
    ECCaptureView localCaptureView;
    int ringLimit = 15;
    /**
     * Created while the activity is constructed, so it runs on that thread's looper; messages, the
     * delayed hang-up step and the timer ticks are all handled there.
     */
    Handler messageHandler = new ActivityHandler(this);
    /**
     * Removed from messageHandler when the call is released, so a queued hang-up cannot run after
     * the release.
     */
    Runnable hangupRunnable = new HangupTask(this);
    String callTag2;
    TextView priceView;
    ImageView answerButton;

    /**
     * Holds the activity only weakly so that queued messages do not keep a finished activity
     * alive; once it is collected, messages are dropped.
     */
    private static class ActivityHandler extends Handler {

        private WeakReference<VideoActivity> activityRef;

        public ActivityHandler(VideoActivity activity) {
            activityRef = new WeakReference<VideoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleWaitMessage(msg);
            }
        }
    }

    /**
     * Runs on the Timer thread, so it only bumps the counter and posts a message instead of
     * touching views directly.
     */
    private static class ElapsedTimerTask extends TimerTask {
        private WeakReference<VideoActivity> activityRef;

        public ElapsedTimerTask(VideoActivity activity) {
            activityRef = new WeakReference<VideoActivity>(activity);
        }

        @Override
        public void run() {
            VideoActivity activity = activityRef.get();
            if (activity != null) {
                activity.elapsedSeconds++;
                Message message = activity.messageHandler.obtainMessage();
                // A what of 2 reaches handleWaitMessage, which acts only on 0 and 1, so a tick
                // changes nothing on screen.
                message.what = 2;
                activity.messageHandler.sendMessage(message);
            }
        }
    }

    /**
     * Registered with the SDK call manager in startCall; a weak reference lets the activity be
     * collected even though the SDK keeps the listener.
     */
    private static class CallListener implements ECVoIPCallManager.OnVoIPListener {
        private WeakReference<VideoActivity> activityRef;

        public CallListener(VideoActivity activity) {
            activityRef = new WeakReference<VideoActivity>(activity);
        }

        @Override
        public void onCallEvents(ECVoIPCallManager.VoIPCall voipCall) {
            VideoActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleCallEvent(voipCall);
            }
        }

        /**
         * This callback and the three after it are empty, so DTMF digits, video ratio changes and
         * media-type switch requests are ignored.
         */
        @Override
        public void onDtmfReceived(String s, char c) {
        }

        @Override
        public void onVideoRatioChanged(VideoRatio videoRatio) {
        }

        @Override
        public void onSwitchCallMediaTypeRequest(String s, ECVoIPCallManager.CallType callType) {
        }

        @Override
        public void onSwitchCallMediaTypeResponse(String s, ECVoIPCallManager.CallType callType) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this window is shown, so the screen does not sleep
        // mid-call.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video);
        PushAgent.getInstance(this).onAppStart();
        // Must run before handleCallIntent, which reads isWifi to choose the hint text.
        isWifi = HttpUtil.isWifi(this);
        // The views are bound here before startCall, which uses answerButton and promptView and
        // passes both video views to the SDK.
        handleCallIntent();
        startCall();
    }

    private void handleCallIntent() {
        // The same extra is read again in startCall as callerId for outgoing calls.
        callNumber = getIntent().getStringExtra("con.yuntongxun.ecdemo.VoIP_CALL_NUMBER");
        imageUrl = getIntent().getStringExtra("image");
        kickname = getIntent().getStringExtra("kickname");
        remoteVideoView = (SurfaceView) findViewById(R.id.surfaceView_video);
        localCaptureView = (ECCaptureView) findViewById(R.id.captureView_video);
        kicknameView = (TextView) findViewById(R.id.art_kickname);
        kicknameView.setText(kickname);
        wifiHintView = (TextView) findViewById(R.id.text_video_iswifi);
        if (isWifi) {
            wifiHintView.setText("您在使用WiFi网络，通话将不会产生流量费用");
        } else {
            wifiHintView.setText("当前为非WiFi网络，将使用少量手机流量");
        }
        avatarView = (ImageView) findViewById(R.id.art_image);
        imageLoader = ImageLoader.getInstance();
        // The share logo stands in while loading, for an empty URL and on failure, and the image
        // is cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.share_logo)
                .showImageForEmptyUri(R.mipmap.share_logo)
                .showImageOnFail(R.mipmap.share_logo).cacheInMemory(true)
                .cacheOnDisc(true).build();
        imageLoader.displayImage(imageUrl, avatarView, imageOptions);
        // Both video views are surfaces, so this puts the local preview above the remote video
        // instead of behind it.
        localCaptureView.setZOrderMediaOverlay(true);
        callTimer = (Chronometer) findViewById(R.id.chronometer_video_help);
        answerButton = (ImageView) findViewById(R.id.img_video_answer);
        priceView = (TextView) findViewById(R.id.text_price);
        answerButton.setOnClickListener(new AnswerClickListener(this));
        refuseButton = (ImageView) findViewById(R.id.img_video_refuse);
        refuseButton.setOnClickListener(new RefuseClickListener(this));
        promptView = (TextView) findViewById(R.id.text_video_prompt);
    }

    final void requestVideoHelp() {
        // Sends the number from the intent; the reply goes to VideoHelpCallback.
        VideoHelpCallRequest request = new VideoHelpCallRequest(callNumber);
        NetworkManager.getInstance(VideoActivity.this).sendRequest(request, new VideoHelpCallback(this));
    }

    private void startCall() {
        // An incoming call takes its id and caller from the intent and shows the answer button; an
        // outgoing call takes name and number from the intent and hides it.
        if (incomingCall) {
            callTag = getIntent().getStringExtra("com.ccp.phone.callId");
            Log.e("TAG", "mCallId:" + callTag);
            callerId = getIntent().getStringExtra("com.ccp.phone.caller");
            answerButton.setVisibility(View.VISIBLE);
        } else {
            callName = getIntent().getStringExtra("con.yuntongxun.ecdemo.VoIP_CALL_NAME");
            callerId = getIntent().getStringExtra("con.yuntongxun.ecdemo.VoIP_CALL_NUMBER");
            answerButton.setVisibility(View.GONE);
        }
        // The surfaces are attached before an outgoing call is placed, and makeCall's return value
        // becomes callTag, used by every later releaseCall.
        ECDevice.getECVoIPSetupManager().setVideoView(remoteVideoView, localCaptureView);
        if (!incomingCall) {
            callTag = ECDevice.getECVoIPCallManager().makeCall(callType, callerId);
            promptView.setText("正在连接美妆顾问...");
        } else {
            promptView.setText("有用户邀请您进行视频聊天...");
        }
        ECDevice.getECVoIPCallManager().setOnVoIPCallListener(new CallListener(this));
    }

    private void handleCallEvent(ECVoIPCallManager.VoIPCall voipCall) {
        // A missing call or call id ends handling with only a weak-network prompt; no state is
        // changed.
        if (voipCall == null || voipCall.callId == null) {
            PrintUtil.i("================================= SDK : 当网络状况差，请检查网络情况...");
            promptView.setText("当网络状况差，请检查网络情况...");
            return;
        }
        ECVoIPCallManager.ECCallState callState = voipCall.callState;
        switch (callState) {
            case ECCALL_PROCEEDING:
                PrintUtil.i("================================= SDK : 已经连接到美妆顾问...");
                promptView.setText("已经连接到美妆顾问...");
                break;
            case ECCALL_ALERTING:
                PrintUtil.i("================================= SDK : 呼叫到达对方客户端，对方正在振铃");
                promptView.setText("呼叫到达对方客户端，对方正在振铃");
                break;
            // Switches to the in-call layout: speaker on, video backgrounds cleared, timer and
            // price shown, caller details and prompts hidden.
            case ECCALL_ANSWERED:
                PrintUtil.i("================================= SDK : 对方接听本次呼叫");
                ECDevice.getECVoIPSetupManager().enableLoudSpeaker(true);
                remoteVideoView.setBackground(null);
                localCaptureView.setBackground(null);
                promptView.setText("对方接听本次呼叫");
                callTimer.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.VISIBLE);
                localCaptureView.setVisibility(View.VISIBLE);
                kicknameView.setVisibility(View.INVISIBLE);
                avatarView.setVisibility(View.INVISIBLE);
                // Setting the base to the current elapsed time makes the chronometer count up from
                // 00:00 at the moment of answer.
                callTimer.setBase(SystemClock.elapsedRealtime());
                callTimer.start();
                promptView.setVisibility(View.INVISIBLE);
                wifiHintView.setVisibility(View.INVISIBLE);

                // Only the calling side sends the start request, so an answered incoming call
                // reports nothing.
                if (!incomingCall) {
                    reportCallAnswered();
                }

                startTimer();
                break;
            // The failure is shown and the call released before the tone thread starts.
            case ECCALL_FAILED:
                PrintUtil.i("================================= SDK : 本次呼叫失败，根据失败原因播放提示音 : reason = " + voipCall.reason);
                showCallFailure(voipCall);
                (new Thread(new FailureToneRunnable(this))).start();
                break;
            case ECCALL_RELEASED:
                PrintUtil.i("================================= SDK : 通话释放[完成一次呼叫]");
                ECDevice.getECVoIPCallManager().releaseCall(callTag);
                callTimer.setVisibility(View.GONE);
                callTimer.stop();
                // Drops any hang-up still pending, since the call is already released.
                messageHandler.removeCallbacks(hangupRunnable);
                // Decision for a release: empty orderId finishes; incoming call finishes; outgoing
                // call with a network sends the finish request; outgoing call without a network
                // finishes at once.
                if (orderId.equals("")) {
                    finish();
                } else {
                    if (incomingCall) {
                        finish();
                    } else {
                        if (HttpUtil.isNetWorking(VideoActivity.this)) {
                            reportCallFinish();
                        } else {
                            finish();
                        }
                    }
                }

                break;
            // Any other state only logs and shows a toast; the call is not released here.
            default:
                PrintUtil.i("================================= SDK : handle call event error , callState " + callState);
                PrintUtil.showTextToast(this, "失败status：" + callState);
                break;
        }
    }

    /**
     * Maps the SDK failure reason to a prompt through a chain of exact matches; a reason not
     * listed falls to the final branch, which asks the user to check the network. The call is
     * released after any branch.
     */
    private void showCallFailure(ECVoIPCallManager.VoIPCall voipCall) {
        Log.e("TAG", "" + voipCall.reason);
        if (voipCall.reason == 100) {
            promptView.setText("正在连接服务器");
        } else if (voipCall.reason == 200) {
            promptView.setText("请求成功");
        } else if (voipCall.reason == 170000) {
            promptView.setText("Android SDK未初始化或者未初始化完成");
        } else if (voipCall.reason == 170001) {
            promptView.setText("内容长度超限");
        } else if (voipCall.reason == 170002) {
            promptView.setText("必选参数为空");
        } else if (voipCall.reason == 170003) {
            promptView.setText("用户未登录");
        } else if (voipCall.reason == 170004) {
            promptView.setText("发送消息失败");
        } else if (voipCall.reason == 170005) {
            promptView.setText("正在录音，当前只能录制一个，请先停止");
        } else if (voipCall.reason == 170006) {
            promptView.setText("录音超时，60秒长度");
        } else if (voipCall.reason == 170007) {
            promptView.setText("录音已经停止，当前未录音调用停止录音");
        } else if (voipCall.reason == 170008) {
            promptView.setText("录音时间过短，不到1秒");
        } else if (voipCall.reason == 170010) {
            promptView.setText("语音录制异常");
        } else if (voipCall.reason == 170011) {
            promptView.setText("文件不存在");
        } else if (voipCall.reason == 170012) {
            promptView.setText("传入的参数类型错误");
        } else if (voipCall.reason == 170013) {
            promptView.setText("SDK接口访问出错或版本不支持");
        } else if (voipCall.reason == 170014) {
            promptView.setText("对方SDK版本不支持");
        } else if (voipCall.reason == 170015) {
            promptView.setText("未生成CallID");
        } else if (voipCall.reason == 170016) {
            promptView.setText("SDK无配置文件");
        } else if (voipCall.reason == 170020) {
            promptView.setText("呼叫太频繁，间隔呼叫大于2000ms");
        } else if (voipCall.reason == 170021) {
            promptView.setText("请求太频繁");
        } else if (voipCall.reason == 170022) {
            promptView.setText("变声语音处理失败");
        } else if (voipCall.reason == 170486) {
            promptView.setText("本地线路被占用");
        } else if (voipCall.reason == 175001) {
            promptView.setText("未响应");
        } else if (voipCall.reason == 175004) {
            promptView.setText("账号在其他地方登陆");
        } else if (voipCall.reason == 175404) {
            promptView.setText("对方不在线");
        } else if (voipCall.reason == 175408) {
            promptView.setText("呼叫超时");
        } else if (voipCall.reason == 175409) {
            promptView.setText("未接通");
        } else if (voipCall.reason == 175410) {
            promptView.setText("离开");
        } else if (voipCall.reason == 175480) {
            promptView.setText("呼叫异常");
        } else if (voipCall.reason == 175486) {
            promptView.setText("对方线路被占用[对方非主观意识拒绝，SDK判断对方正在通话回复该错误码]");
        } else if (voipCall.reason == 175603) {
            promptView.setText("对方线路忙[通话对方拒接]");
            requestVideoHelp();
        } else if (voipCall.reason == 175708) {
            promptView.setText("会议呼叫，密码错误");
        } else if (voipCall.reason == 175709) {
            promptView.setText("会议呼叫，人数已达上限");
        } else if (voipCall.reason == 175710) {
            promptView.setText("无权使用其他应用业务");
        } else if (voipCall.reason == 175711) {
            promptView.setText("应用未开通座席业务");
        } else if (voipCall.reason == 175712) {
            promptView.setText("应用未创建该队列类型");
        } else if (voipCall.reason == 175713) {
            promptView.setText("超出最大pstn呼入并发数");
        } else if (voipCall.reason == 175714) {
            promptView.setText("非预期的IVR呼入");
        } else if (voipCall.reason == 175715) {
            promptView.setText("主被叫相同");
        } else if (voipCall.reason == 175750) {
            promptView.setText("根据IVR接入号获取应用信息失败，内部逻辑错误");
        } else if (voipCall.reason == 175751) {
            promptView.setText("IVR呼入，但接入号未配置或未加载或非预期的接入号");
        } else if (voipCall.reason == 175752) {
            promptView.setText("Voip IVR呼入,但根据主叫前缀未找到应用信息");
        } else if (voipCall.reason == 175753) {
            promptView.setText("IVR呼入，但根据serviceid未找到应用信息");
        } else if (voipCall.reason == 171000) {
            promptView.setText("重复初始化");
        } else if (voipCall.reason == 171001) {
            promptView.setText("无内存");
        } else if (voipCall.reason == 171002) {
            promptView.setText("初始化时传入的回调函数结构体为空");
        } else if (voipCall.reason == 171003) {
            promptView.setText("SDK未初始化");
        } else if (voipCall.reason == 171004) {
            promptView.setText("无网络连接");
        } else if (voipCall.reason == 171030) {
            promptView.setText("必须参数传参为空");
        } else if (voipCall.reason == 171031) {
            promptView.setText("Sdk获取服务器列表文件失败");
        } else if (voipCall.reason == 171032) {
            promptView.setText("重连超过最大允许时间段，强制退出, 需要应用层主动调用login进行登录");
        } else if (voipCall.reason == 171130) {
            promptView.setText("必须参数传参为空");
        } else if (voipCall.reason == 171132) {
            promptView.setText("编解码错误");
        } else if (voipCall.reason == 171137) {
            promptView.setText("请求服务器时RESPONSE返回超时");
        } else if (voipCall.reason == 171139) {
            promptView.setText("SDK请求服务器失败，请检查网络状况");
        } else if (voipCall.reason == 171140) {
            promptView.setText("SDK请求服务器超时，请检查网络状况");
        } else if (voipCall.reason == 171141) {
            promptView.setText("SDK检测到连接中断，并进行了重连");
        } else if (voipCall.reason == 171142) {
            promptView.setText("文本内容压缩或解压缩失败");
        } else if (voipCall.reason == 171143) {
            promptView.setText("SDK重复登陆");
        } else if (voipCall.reason == 171144) {
            promptView.setText("发送请求过于频繁");
        } else if (voipCall.reason == 171146) {
            promptView.setText("用户获取在线状态请求过于频繁");
        } else if (voipCall.reason == 171250) {
            promptView.setText("必须参数传参为空");
        } else if (voipCall.reason == 171251) {
            promptView.setText("上传附件时建立连接失败");
        } else if (voipCall.reason == 171252) {
            promptView.setText("上传附件时返回http标准协议错误");
        } else if (voipCall.reason == 171253) {
            promptView.setText("解析服务器响应错误");
        } else if (voipCall.reason == 171257) {
            promptView.setText("创建或者打开文件错误");
        } else if (voipCall.reason == 171259) {
            promptView.setText("应用层主动取消附件上传或者下载");
        } else if (voipCall.reason == 171260) {
            promptView.setText("网络连接错误");
            requestVideoHelp();
            finish();
        } else if (voipCall.reason == 171261) {
            promptView.setText("发送下载请求失败");
        } else if (voipCall.reason == 171262) {
            promptView.setText("发送下载请求失败");
        } else if (voipCall.reason == 171263) {
            promptView.setText("发送下载请求失败");
        } else if (voipCall.reason == 171264) {
            promptView.setText("下载附件超时");
        } else if (voipCall.reason == 171500) {
            promptView.setText("必须参数传参为空");
        } else if (voipCall.reason == 171504) {
            promptView.setText("本地呼叫会话超时");
        } else if (voipCall.reason == 171505) {
            promptView.setText("本地呼叫会话内部错误");
        } else if (voipCall.reason == 171506) {
            promptView.setText("呼叫请求失败");
        } else {
            promptView.setText("请检查网络");
        }

        // Runs for every reason, so after a failure the call id held in callTag is always
        // released.
        ECDevice.getECVoIPCallManager().releaseCall(callTag);
        Log.e("TAG", "通话已经被释放");
    }

    /**
     * The first tick comes one second after scheduling, then one per second, until onDestroy
     * cancels the timer.
     */
    private void startTimer() {
        timer = new Timer();
        timer.schedule(new ElapsedTimerTask(this), 1000, 1000);
    }

    /**
     * A 0 message shows the hanging-up prompt and queues a 1 message one second later; a 1 message
     * releases the call and finishes. Any other value does nothing.
     */
    private void handleWaitMessage(Message message) {
        if (message.what == 0) {
            promptView.setText("正在挂机...");
            // A fresh Message is used because the one being handled is still owned by the looper.
            Message newMessage = new Message();
            newMessage.what = 1;
            messageHandler.sendMessageDelayed(newMessage, 1000);
        } else if (message.what == 1) {
            // The call is released under its call id.
            ECDevice.getECVoIPCallManager().releaseCall(callTag);
            finish();
        }
    }

    /**
     * Sends the order id with the current time and the constant 1; the reply goes to
     * CallFinishCallback with a weak reference to this activity.
     */
    final void reportCallFinish() {
        WeakReference<VideoActivity> selfRef = new WeakReference<>(this);
        // The time is formatted with a seconds-only pattern and that string is converted to a
        // long, which is what the request receives.
        String endTime = DateTimeUtil.doFormatNowDate("yyyy-MM-dd HH:mm:ss");
        long time = DateTimeUtil.doFormatDateToTimestamp(endTime, "yyyy-MM-dd HH:mm:ss");
        VideoHelpFinishRequest request = new VideoHelpFinishRequest(orderId, time, 1);
        NetworkManager.getInstance(VideoActivity.this).sendRequest(request, new CallFinishCallback(this, selfRef, request));
    }

    /**
     * entry must not be null; a null order inside it leaves the activity open with no navigation.
     */
    void openPayPage(VideoHelpFinishEntry entry) {
        VideoHelpOrderFinishEntry order = entry.order;
        if (order != null) {
            // Passes the order's fee, id, status and total-time text to VideoHelpPayActivity, then
            // finishes so the call screen leaves the back stack.
            Intent payPageIntent = new Intent(VideoActivity.this, VideoHelpPayActivity.class);
            payPageIntent.putExtra("amount", order.total_fee);
            payPageIntent.putExtra("orderId", order.orderId);
            payPageIntent.putExtra("status", order.status);
            payPageIntent.putExtra("totalTimeStr", order.totalTimeStr);
            startActivity(payPageIntent);
            finish();
        }

    }

    /**
     * Sent only for outgoing calls, with the saved user id, the dialled number held in callerId
     * and the answer time in the same format as the finish request.
     */
    private void reportCallAnswered() {
        String userId = ShareSaveUtil.doGetUserID(VideoActivity.this);
        String startTime = DateTimeUtil.doFormatNowDate("yyyy-MM-dd HH:mm:ss");
        long time = DateTimeUtil.doFormatDateToTimestamp(startTime, "yyyy-MM-dd HH:mm:ss");
        VideoHelpStartRequest request = new VideoHelpStartRequest(userId, callerId, time);
        WeakReference<VideoActivity> selfRef = new WeakReference<>(this);
        NetworkManager.getInstance(VideoActivity.this).sendRequest(request, new CallStartCallback(this, selfRef));
    }


    /**
     * Only a null orderId is skipped; the initial empty string still passes the guard and is sent.
     */
    final void queryOrderStatus() {
        if (orderId != null) {
            WeakReference<VideoActivity> selfRef = new WeakReference<>(this);
            OrderStatusRequest request = new OrderStatusRequest(orderId);
            NetworkManager.getInstance(VideoActivity.this).sendRequest(request, new OrderStatusCallback(this, selfRef));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ECDevice.getECVoIPCallManager().releaseCall(callTag);
    }

    @Override
    protected void onResume() {
        // The capture view is resumed only for video calls and only once it has been bound.
        super.onResume();
        if ((callType == ECVoIPCallManager.CallType.VIDEO) && (localCaptureView != null)) {
            localCaptureView.onResume();
        }
        // Paired with the MobclickAgent.onPause call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The shared static flag ConstantUtil.mHandlerVideoCall is cleared on each pause, before
        // the call is released.
        ConstantUtil.mHandlerVideoCall = false;
        // Every pause releases the call under its call id.
        ECDevice.getECVoIPCallManager().releaseCall(callTag);
    }
}
