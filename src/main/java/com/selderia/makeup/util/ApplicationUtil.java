package com.selderia.makeup.util;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class ApplicationUtil {
	
	
	private static ApplicationUtil mInstance;
	private static MediaPlayer mMediaPlayer;

	
	private List<Activity> mActivities = new LinkedList<Activity>();
	

	/**
	 * 创建一个共用的播放器对象
	 */
	public static MediaPlayer doGetMediaPlayer(Context mContext,String url){
		// The player is created only once and shared by all callers. Later calls ignore url and
		// return the same player. If setDataSource throws, that player is released and null is returned.
		if (mMediaPlayer == null) {
			try {
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setDataSource(mContext, Uri.fromFile(new File(url)));
			} catch (IOException e) {
				e.printStackTrace();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		}
		return mMediaPlayer;
	}
	public static ApplicationUtil getInstance() {
		if (mInstance == null) {
			mInstance = new ApplicationUtil();
		}
		return mInstance;
	}

	public void doInsertActivity(Activity mActivity){
		mActivities.add(mActivity);
	}

	public void removeActivity(Activity mActivity){
		mActivities.remove(mActivity);
	}

	public void doExit(){
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel for non-negative values. For
		// example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}


}
