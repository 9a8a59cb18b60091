/*
 * Runs UI updates for the study screen on the handler's thread, chosen by message code. Code 0
 * syncs the seek bar and elapsed-time text with the media player. Codes 1 and 2 show or hide the
 * face and region tips, and code 3 writes the current clock time. The handler reads and sets
 * fields on the study activity directly, including replacing its media player.
 */
package com.selderia.makeup.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selderia.makeup.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class StartStudyHandler extends Handler {

    final StartStudyActivityNew activity;

    StartStudyHandler(StartStudyActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            /** 计时器开始,开始播放,进度条增加,显示播放时长刷新 */
            case 0:
                // A missing player is replaced by a fresh idle one, so this tick shows no
                // progress.
                if (activity.mediaPlayer == null) {
                    activity.isPlayingFlag = false;
                    activity.mediaPlayer = new MediaPlayer();
                }
                boolean isPlaying = false;
                // isPlaying throws IllegalStateException when the player is in a bad state; the
                // player is then swapped for a new one and isPlaying stays false.
                try {
                    isPlaying = activity.mediaPlayer.isPlaying();
                } catch (IllegalStateException e) {
                    activity.mediaPlayer = null;
                    activity.mediaPlayer = new MediaPlayer();
                }
                if (activity.mediaPlayer == null) {
                    activity.isPlayingFlag = false;
                    break;
                }
                if ((activity.mediaPlayer != null) && isPlaying) {
                    activity.isPlayingFlag = true;
                    int mCurrentPosition = activity.mediaPlayer.getCurrentPosition();// 当前播放的时间
                    int mMax = activity.mediaPlayer.getDuration();// 音频的最大时间
                    int mSeekBarMax = activity.seekBar.getMax();
                    if (mMax == 0) {
                        //音视频无数据
                    }
                    else {
                        // Scales the position to the bar's range. Example: a max of 100 with 30000
                        // ms played of 120000 ms gives 100 * 30000 / 120000 = 25.
                        activity.seekBar.setProgress(mSeekBarMax * mCurrentPosition / mMax);
                    }
                    // Shows the position plus one millisecond, formatted by
                    // DateUtils.formatCommonTime with 0 as the first argument.
                    activity.nowTime.setText(DateUtils.formatCommonTime(0, mCurrentPosition+1));//正在播放的时间
                }
                break;
            case 1:
                //动态
                if (activity.dynamicsButton.getText().equals("动态")){
                    activity.noFaceTips.setVisibility(View.VISIBLE);
                    //非区域处理
                    if (activity.isSpecialTip == true){
                        activity.sectionNoRegionsTips.setVisibility(View.GONE);
                    }else {
                        activity.sectionNoRegionsTips.setVisibility(View.VISIBLE);
                    }

                }
                break;
            // Unlike code 1, the face tip is hidden whatever the button says, while the region tip
            // follows the same isSpecialTip rule.
            case 2:
                //隐藏提示头
                activity.noFaceTips.setVisibility(View.GONE);
                //非区域处理
                if (activity.isSpecialTip == true){
                    activity.sectionNoRegionsTips.setVisibility(View.GONE);
                }else {
                    activity.sectionNoRegionsTips.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                long date_ = System.currentTimeMillis();
                Calendar myc = Calendar.getInstance();
                myc.setTimeInMillis(date_);
                String amPmString = null;
                // AM_PM is 0 before noon and 1 after, and the pattern is 12-hour. At 15:30 the
                // text reads "03:30 PM".
                if (myc.get(Calendar.AM_PM) > 0) {
                    amPmString = " PM";
                } else {
                    amPmString = " AM";
                }
                // hh gives hours 01 to 12 in the default locale; the AM or PM suffix is added by
                // hand.
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
                activity.timeTv.setText(sdf.format(new Date())+amPmString);
                break;
            default:
                break;
        }
    }
}
