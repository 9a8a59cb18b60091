/*
 * Probes camera and microphone access by actually opening each device, and shows or hides a hint
 * dialog that explains a missing permission. The static mPermissionDialog holds the most recent
 * dialog. showTip builds a new dialog on each call and replaces the field. cancelTip, or a tap on
 * the dialog's hint text, dismisses whichever dialog the field holds. The probes return true only
 * when the device opened without an exception and, for audio, recording actually started.
 */
package com.selderia.makeup.util;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selderia.makeup.R;

/**
 * 权限检测工具
 */
public class PermissionUtil {

	/**
	 * Last dialog built by createTipDialog; shared by showTip, cancelTip and the click listener.
	 */
	static Dialog mPermissionDialog;

	/**
	 * 创建提示的dialog ;
	 * */
	private static void createTipDialog(final Activity context, String reason) {
		final View mView = LayoutInflater.from(context).inflate(
				R.layout.camera_dialog, null);
		if (mView != null) {

			final TextView mTextKnown = (TextView) mView
					.findViewById(R.id.text_camera_tip);
			final TextView mTextReason = (TextView) mView
					.findViewById(R.id.text_camera_reason);

			mTextReason.setText(reason);

			// Replaces the shared reference, so cancelTip afterwards acts only on this newest
			// dialog.
			mPermissionDialog = DialogUtil.doCreateDialog(context, mView,
					Gravity.CENTER, 160, 0);

			// Tapping the hint text closes the dialog.
			mTextKnown.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
						mPermissionDialog.dismiss();
					}

				}
			});
		}
	}

	/**
	 * 检测相机权限 ;
	 * */
	public static boolean isCameraPermission() {

		// Opening camera 0 is the probe: any exception, such as denied access or the camera being
		// held elsewhere, means it can't be used.
		boolean mCameraIsCanUse = true;
		Camera mCamera = null;
		try {
			mCamera = Camera.open(0);
			mCamera.setDisplayOrientation(90);
		} catch (Exception e) {
			mCameraIsCanUse = false;

		}

		// The camera is released only when it was opened, so the probe leaves it free for later
		// use.
		if (mCameraIsCanUse) {
			mCamera.release();
		}

		return mCameraIsCanUse;
	}

	/**
	 * 录音权限检查 ;
	 */
	@SuppressWarnings("deprecation")
	public static boolean isVoicePermission() {

		// The probe starts a recording at 22050 Hz, mono, 16-bit PCM. A recorder still in the
		// stopped state after startRecording, or any exception, counts as no microphone access.
		boolean isCanUse = false;
		AudioRecord audioRecord = null;

		try {

			final int minBufferSize = AudioRecord
					.getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO,
							AudioFormat.ENCODING_PCM_16BIT);
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
					22050, AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
			audioRecord.startRecording();
			if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {

				audioRecord.release();
				isCanUse = false;

			} else {

				audioRecord.release();
				isCanUse = true;
			}
		} catch (Exception e) {
			// The recorder is released on every path, including after a failure partway through,
			// when the object exists.
			if (audioRecord != null) {
				audioRecord.release();
			}
			isCanUse = false;
		}

		return isCanUse;
	}

	/**
	 * 
	 * 显示权限提示对话框
	 * 
	 * */

	public static void showTip(final Activity context, String reason) {
		// Builds a fresh dialog on each call, then shows it if it is not already showing.
		createTipDialog(context, reason);
		if (mPermissionDialog != null && !mPermissionDialog.isShowing()) {
			mPermissionDialog.show();
		}
	}

	/**
	 * 
	 * 关闭权限提示对话框
	 * 
	 * */
	public static void cancelTip() {

		if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
			mPermissionDialog.dismiss();
		}
	}

	/**
	 * 
	 * 检测相机服务
	 * 
	 * */
	public static boolean checkCameraPermission() {

		// Same probe as isCameraPermission.
		boolean mCameraIsCanUse = true;
		Camera mCamera = null;
		try {
			mCamera = Camera.open(0);
			mCamera.setDisplayOrientation(90);
		} catch (Exception e) {
			mCameraIsCanUse = false;
		}

		if (mCameraIsCanUse) {
			mCamera.release();
		}
		return mCameraIsCanUse;
	}
}
