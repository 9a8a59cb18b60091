/*
 * Collects a user's gender and birthday and saves them to the server before closing the customise
 * flow. initViews binds the views, reads the stored user info and prepares three wheel pickers,
 * and bindClickListeners then routes every tap into onClick. Confirming the picker writes the
 * chosen date into birthdayMillis. That field stays -1 until then and decides whether the start
 * button submits. The submit sends birthday and gender through NetworkManager. The response
 * listener stores the returned user info, posts the close events for the other customise screens
 * and finishes this one.
 */
package com.selderia.makeup.activity.V260Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.event.CustomiseRefreshEvent;
import com.selderia.makeup.event.FinishEvent;
import com.selderia.makeup.event.CloseCustomiseBrandEvent;
import com.selderia.makeup.event.ClosePointPhotoEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.user.UserInfoUpdateRequest;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DateTimeUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.looperview.LoopView;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class CustomiseDataActivity extends Activity implements View.OnClickListener {

    /**
     * First year offered by the year picker. With initial position 21 the picker starts on 1970 +
     * 21 = 1991, the same year as the fallback text in initViews.
     */
    private static final int START_YEAR = 1970;
    private UserInfoEntry userInfo;
    private Button finishButton;
    private LinearLayout ageLayout; // 年龄布局
    private TextView ageValueText; // 年龄值
    private TextView maleText; // 男
    private TextView femaleText; // 女
    private LinearLayout dayPickerLayout;//选择器布局
    private TextView cancelLooperText; // 取消选择
    private TextView okLooperText; //确定选择
    /**
     * Gender code sent as a string by submitUserInfo: 1 after a tap on male, 2 after a tap on
     * female, and 1 if neither is tapped.
     */
    private  int gender =1 ;
    private LoadingDialog loadingDialog;
    LoopView dayLoop;
    LoopView yearLoop;
    LoopView monthLoop;
    private Button startButton; // 开始
    /**
     * Chosen birthday in epoch milliseconds. -1 means no date has been confirmed yet, and only
     * saveSelectedBirthday changes it.
     */
    private long birthdayMillis = -1;
    private TextView constellationText; // 星座
    private TextView ageTipsText; // textTip

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_customise_data);
        // initViews must run first, because bindClickListeners sets listeners on the fields it
        // assigns.
        initViews();
        bindClickListeners();

    }

    private void initViews() {
        finishButton = (Button) findViewById(R.id.img_finish); // 完成button
        ageLayout = (LinearLayout) findViewById(R.id.layout_age); //年龄划动layout
        ageValueText = (TextView) findViewById(R.id.text_age_value); // 年龄文字
        userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
        constellationText = (TextView) findViewById(R.id.constellation_name);// txt星座名称
        ageTipsText = (TextView) findViewById(R.id.select_age_tips); //年龄提示语
        dayPickerLayout = (LinearLayout) findViewById(R.id.layout_day_looper); //日期选择器布局
        loadingDialog = new LoadingDialog(this, R.mipmap.loadingw); // loading框

        maleText = (TextView) findViewById(R.id.male);
        femaleText = (TextView) findViewById(R.id.female);
        cancelLooperText = (TextView) findViewById(R.id.cancel_looper);
        okLooperText = (TextView) findViewById(R.id.ok_looper);
        startButton = (Button) findViewById(R.id.start_open_customise);
        startButton.setClickable(false); // 按钮不可点击
        /**
         * 生日不为空的时候取出该值
         */
        if (userInfo.birthday!=null && userInfo.birthday !=0) {
            ageValueText.setText(DateTimeUtil.doFormatTimestampToDate(userInfo.birthday, "yyyy-MM-dd"));
        }else {
            ageValueText.setText("1991-01-01");
        }
            /**
         * init loop views
         */
        initLoopViews();

    }

    private void bindClickListeners() {
        finishButton.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        maleText.setOnClickListener(this);
        femaleText.setOnClickListener(this);
        cancelLooperText.setOnClickListener(this);
        okLooperText.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_finish:
                finish();
                break;
            case R.id.male:
                gender =1 ;
                maleText.setTextColor(getResources().getColor(R.color.color_ff6621));
                femaleText.setTextColor(getResources().getColor(R.color.color_8a));
                maleText.setBackgroundResource(R.drawable.background_circle_oval_selected);
                femaleText.setBackgroundResource(R.drawable.background_circle_oval_normal);
                break;
            case R.id.female:
                gender =2 ;
                femaleText.setTextColor(getResources().getColor(R.color.color_ff6621));
                maleText.setTextColor(getResources().getColor(R.color.color_8a));
                femaleText.setBackgroundResource(R.drawable.background_circle_oval_selected);
                maleText.setBackgroundResource(R.drawable.background_circle_oval_normal);
                break;
            case R.id.layout_age: //选择日期显示布局
                dayPickerLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.start_open_customise: //开始体验
                DataUtil.getInstance().doStatistic(this,"Event_Personal_Tailor_Guide_3_ID",null);
                // Every tap logs the statistic, but a tap before a date is confirmed submits
                // nothing because birthdayMillis is still -1.
                if (birthdayMillis != -1) {
                    submitUserInfo();
                }
                break;
            case R.id.cancel_looper:
                dayPickerLayout.setVisibility(View.GONE);
                break;
            case R.id.ok_looper: //点击ok选择日期
                // saveSelectedBirthday must run before getConstellation, since it sets the
                // birthdayMillis that the constellation is computed from.
                String dateText = saveSelectedBirthday();
                String constellation = DataUtil.getConstellation(birthdayMillis);
                constellationText.setText("你好，"+constellation);
                constellationText.setVisibility(View.VISIBLE);
                ageTipsText.setVisibility(View.GONE);
                ageValueText.setText(dateText);
                dayPickerLayout.setVisibility(View.GONE);
                // From here on the start button is styled as active and the next tap can submit.
                startButton.setClickable(true);
                startButton.setBackgroundResource(R.color.title_background);
                break;

        }
    }

    /**
     * init loopViews
     */
    private void initLoopViews() {
        dayLoop = (LoopView) findViewById(R.id.loop_day);
        // The second argument is an item count. Days start as 1..31 for the initial January;
        // LooperDateListener adjusts them to the selected month.
        dayLoop.setItems(DateTimeUtil.numToList(1,31));// 设置原始数据
        dayLoop.setInitPosition(0);//设置初始位置
        dayLoop.initData(); //初始化显示数据

        int currentYear = Calendar.getInstance().get(Calendar.YEAR); // 获取当前年份
        yearLoop = (LoopView) findViewById(R.id.loop_year);
        // The second argument counts years up to and including the current one, so the last item
        // is always the current year.
        yearLoop.setItems(DateTimeUtil.numToList(START_YEAR, currentYear - START_YEAR + 1));
        yearLoop.setInitPosition(21);
        yearLoop.initData();

        monthLoop = (LoopView) findViewById(R.id.loop_month);
        monthLoop.setItems(DateTimeUtil.numToList(1, 12));
        monthLoop.setInitPosition(0);
        monthLoop.initData();

        // One listener serves both the year and month pickers. The day picker gets none, so
        // turning only the day triggers nothing.
        LooperDateListener listener = new LooperDateListener(this);
        yearLoop.setListener(listener);
        monthLoop.setListener(listener);
    }

    private void submitUserInfo() {
        // The dialog stays up until the response listener dismisses it.
        loadingDialog.show();
        // Only birthday and gender carry values; the other arguments are left empty or null.
        UserInfoUpdateRequest request = new UserInfoUpdateRequest("", String.valueOf(birthdayMillis), String.valueOf(gender),
                "", null);
        NetworkManager.getInstance(this).sendRequest(request, new CustomiseDataResponseListener(this));

    }

    private String saveSelectedBirthday() {
        String yearData = yearLoop.getSelectedItem();
        String monthData = monthLoop.getSelectedItem();
        String dayData = dayLoop.getSelectedItem();
        int year = Integer.parseInt(yearData);
        int month = Integer.parseInt(monthData);
        int day = Integer.parseInt(dayData);

        // getInstance starts from the current moment, and set(year, month, day) changes only the
        // date fields. The hour, minute, second and millisecond of the stored birthday therefore
        // come from the time of the tap.
        Calendar calendar = Calendar.getInstance();

        //月份计数从0开始
        calendar.set(year, month - 1, day);
        birthdayMillis = calendar.getTimeInMillis();


        // The label is not zero-padded: year 1991, month 3, day 5 give "1991-3-5", while initViews
        // formats a stored birthday as yyyy-MM-dd.
        return year + "-" + month + "-" + day;
    }
    @Override
    public void onResume() {
        super.onResume();
        // DataUtil's resume and pause hooks are called as a pair with the matching lifecycle
        // callbacks.
        DataUtil.getInstance().doOnResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        DataUtil.getInstance().doOnPause(this);
    }

    /**
     * Static, with a weak reference, so a pending request does not keep a finished activity alive.
     * If the activity is gone when the response arrives, nothing is done.
     */
    private static class CustomiseDataResponseListener implements ResponseListener<Boolean> {

        WeakReference<CustomiseDataActivity> activityRef;

        public CustomiseDataResponseListener(CustomiseDataActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(NetResponse response, Boolean result, NetError error) {
            final CustomiseDataActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            if (result) {
                final UserInfoEntry entry = (UserInfoEntry) response.getResult();
                if (entry != null) {
               // The server's copy replaces the stored user info only when the response carries
               // one. The events below are posted either way.
               KVDao.doSetValue("USERINFOENTITY", entry, "KVDAOID");

                }
              // Posted before finishing so the other screens of the flow close along with this
              // one.
              EventBus.getDefault().post(new ClosePointPhotoEvent());//提交信息 关闭对象
                EventBus.getDefault().post(new CloseCustomiseBrandEvent());
                EventBus.getDefault().post(new FinishEvent());
                EventBus.getDefault().post(new CustomiseRefreshEvent());
                activity.finish();
            } else {

                PrintUtil.showErrorToast(activity, error);
            }
            // Reached on both success and failure, so the dialog shown in submitUserInfo is
            // dismissed whenever the activity still exists.
            activity.loadingDialog.dismissLoading();
        }
    }


}
