/*
 * Plays one sound file at a time through a single shared MediaPlayer, tracked by the current path
 * and a pause flag. doStartSoundPlaying releases any earlier player, creates a new one and
 * prepares it asynchronously; the prepared callback starts playback only if the path is still
 * current and nothing is paused. doPause pauses or resumes, and resuming before preparation has
 * finished starts preparation again. resetMP releases the player, and doStop also forgets the
 * path; doPlayVibrator is separate and uses the system vibrator.
 */
package com.selderia.makeup.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

public class MediaPlayerUtil {
	private MediaPlayer mMediaPlayer;
	private String curVPath;// 当前路径
	private boolean isPausing;// 是否在暂停中
	private static MediaPlayerUtil mInstance;
	/**
	 * Set only by the prepared callback and cleared by every reset, so pause and start calls skip
	 * the player until it can accept them.
	 */
	boolean hasPrepare=false;
	private MediaPlayerUtil () {}

	public static MediaPlayerUtil getInstance() {
		if (mInstance == null)
			mInstance = new MediaPlayerUtil();
		return mInstance;
	}
	
	public boolean getIsPausing(){
		return isPausing;
	}
	/**
	 * 开始播放
	 * @param path 播放地址
	 */
	public void doStartSoundPlaying(final String path){
		// The path is stored even while paused, so doPause(false) can start it later.
		// A different path releases the paused player, so resuming prepares the new one.
		if(getIsPausing() && path != null && !path.equals(curVPath))
			resetMP();
		curVPath = path;
		PrintUtil.i("================================= IS_PAUSING = "
				+ getIsPausing());
		if(!getIsPausing()){
			if(path != null){
				try {
					resetMP();
					mMediaPlayer = new MediaPlayer();
					mMediaPlayer.setDataSource(path);
					hasPrepare=false;
					mMediaPlayer.prepareAsync();
					mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						
						@Override
						public void onPrepared(MediaPlayer player) {
							hasPrepare=true;
							// startPlay rechecks the path and pause flag, so a pause made during
							// preparation keeps the sound silent until doPause(false) starts the
							// now-prepared player.
							startPlay(path);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
   final void startPlay(String path){
		try{
			if((curVPath!=null)&&(curVPath.equals(path))&&(!getIsPausing())){
				mMediaPlayer.start();
			}
		}catch (Exception e) {
		}
	}
	
	/**
	 * 暂停/继续 播放
	 * @param isPause
	 */
	public void doPause(boolean isPause){
		isPausing = isPause;
		try {
			if(isPause)
				{
				if(mMediaPlayer != null && hasPrepare)
						mMediaPlayer.pause();
				}
			else
			{if(mMediaPlayer != null && hasPrepare)
			{mMediaPlayer.start();}
			else {
				// With no prepared player, resuming prepares curVPath again; when curVPath is null
				// nothing plays.
				doStartSoundPlaying(curVPath);
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 停止播放
	 * @param path 要停止播放的地址
	 */
	public void doStopSoundPlaying(String path){
		// 需要判断执行停止的path与curVPath是否是同一个地址
		if(curVPath != null && curVPath.equals(path)){
			doStop();
		}
	}
	
	/**
	 * 停止播放
	 */
	public void doStop(){
		curVPath = null;
		resetMP();
	}
	
	/**
	 * 销毁播放器
	 */
	private void resetMP(){
		try {
			hasPrepare=false;
			if(mMediaPlayer != null){
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		} catch (Exception e) {
		}
	}
	
	public void doPlayVibrator(Context context, long milliseconds){
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Needs the VIBRATE permission.
		vibrator.vibrate(milliseconds);
	}
}
