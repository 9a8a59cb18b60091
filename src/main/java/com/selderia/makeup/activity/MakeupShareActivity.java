/*
 * Shows a makeup image handed over through the static pendingBitmap and lets the user save and
 * share a poster built from it. onCreate binds the views, builds the bottom share dialog and takes
 * the pending bitmap. The share button composes the poster, writes it to one fixed JPEG file and
 * registers that file with the media store, then opens the dialog if tempImageFile is set. The
 * dialog's two entries send that file to another app's friend-share or timeline-share screen
 * through an explicit ACTION_SEND intent.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.selderia.makeup.R;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.DimenUtils;
import com.selderia.makeup.util.PrintUtil;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * 美妆分享界面
 * 
 */
public class MakeupShareActivity extends Activity implements View.OnClickListener {
	@InjectView(R.id.back_img_cancel)
	ImageView backImg; //返回键
	@InjectView(R.id.share_image)
	ImageView shareImage; //分享图片
	@InjectView(R.id.common_title)
	TextView commontitle;
	@InjectView(R.id.share_bt)
	TextView share_bt; //分享按钮
	private Dialog shareDialog; // 分享弹出框
	private LinearLayout shareFriendLayout; //分享给好友布局
	private LinearLayout shareCircleLayout; //分享至朋友圈布局
	private View dialogView; // 弹出框视图
	private Bitmap shareBitmap; //预览分享图片bitmap

	/**
	 * Set by saveAndShareImage and read by the dialog's share intents; it is null until a save
	 * runs and is reset to null when the output file cannot be opened.
	 */
	private File tempImageFile; //分享图片文件
	private String previewPath = BitmapUtil.mSDCardImagePath + "previewShareTemp.jpg";
	Context context;
	/**
	 * Static hand-off slot: the caller stores the bitmap here before starting this screen, and
	 * loadPreviewBitmap empties it so a later start does not pick up the same image.
	 */
	public static Bitmap pendingBitmap;
	Random random = new Random();

	Handler handler = new ImageSavedHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_makeup_share);
		PushAgent.getInstance(this).onAppStart();
		context = this;
		// Injection must come before initViews, which dereferences backImg and commontitle.
		Views.inject(this);
		initViews();
		loadPreviewBitmap();
		DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Accomplish_Study_Poster_Pageview_ID", null);
	}

	private void initViews() {
		backImg.setVisibility(View.VISIBLE);
		commontitle.setVisibility(View.GONE);
		dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
		shareFriendLayout = (LinearLayout) dialogView.findViewById(R.id.share_to_friend);
		shareCircleLayout = (LinearLayout) dialogView.findViewById(R.id.share_to_circle);
		shareDialog = DialogUtil.doCreateDialog(this, dialogView, Gravity.BOTTOM, 0, 0);
		shareFriendLayout.setOnClickListener(this);
		shareCircleLayout.setOnClickListener(this);
	}

	/**
	 * Without a pending bitmap, nothing is shown and no preview file is written. shareBitmap then
	 * stays null, and buildPosterBitmap returns null.
	 */
	private void loadPreviewBitmap() {
		shareBitmap = pendingBitmap;
		pendingBitmap = null;
		if (shareBitmap != null) {
			BitmapUtil.doSaveBitmap(shareBitmap, previewPath);
			shareImage.setImageBitmap(shareBitmap);
		}
	}

	@Override
	@OnClick({ R.id.back_img_cancel, R.id.share_bt })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img_cancel:
			finish();
			break;

		case R.id.share_to_friend:
			shareDialog.dismiss();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
			intent.setType("image/*");
			// tempImageFile is non-null here because the dialog that holds this entry is shown
			// only when it was set.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + tempImageFile.getAbsolutePath()));
			startActivity(intent);
			break;

		case R.id.share_to_circle:
			shareDialog.dismiss();
			Intent intent1 = new Intent();
			intent1.setAction(Intent.ACTION_SEND);
			intent1.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
			intent1.setType("image/*");
			intent1.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + tempImageFile.getAbsolutePath()));
			startActivity(intent1);
			break;

		case R.id.share_bt:
			DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Accomplish_Study_Save_Share_ID", null);
			saveAndShareImage(context, buildPosterBitmap(), false);
			// An output file that cannot be opened resets tempImageFile to null, so the dialog
			// stays hidden after that failure.
			if (tempImageFile != null) {
				shareDialog.show();
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 保存照片到本地
	 * 
	 * @param context
	 * 
	 * @param bitmap
	 * 
	 * @param flag
	 */
	@SuppressWarnings("deprecation")
	private void saveAndShareImage(Context context, Bitmap bitmap, boolean flag) {

		// A null bitmap arrives when no pending image was loaded; only a toast is shown, and
		// tempImageFile keeps its previous value.
		if (bitmap == null) {
			PrintUtil.toast(context, "图片保存失败");
			return;
		}

		File appDir = new File(Environment.getExternalStorageDirectory(), "image");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// The name is fixed, so each save overwrites the previous poster in the same external
		// image folder.
		String fileName = "takeTemp.jpg";
		tempImageFile = new File(appDir, fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(tempImageFile);
			if (null != fos) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Clearing the field here is what keeps the share dialog from opening after a failed
			// save.
			tempImageFile = null;
			PrintUtil.toast(context, "图片保存失败");
			return;
		} finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// Also inserts a copy into the media store under the same title; a failure here is
			// only logged and does not stop the share.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), tempImageFile.getAbsolutePath(), "takeTemp.jpg", null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 最后通知图库更新
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + tempImageFile.getAbsolutePath())));

		// The one call in this activity passes false, so the handler message path is not taken
		// from here.
		if (flag) {
			Message msg = Message.obtain();
			msg.obj = msg;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 创建分享图片
	 */
	private Bitmap buildPosterBitmap() {
		if (shareBitmap == null) {
			return null;
		}
		Bitmap poster = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_share1);
		Bitmap privateTip = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_share_tip);
		Bitmap privateCode = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_private_qr_code_release);

		// nextInt(3) yields 0, 1 or 2, so one case always replaces the icon_share1 decoded above,
		// and default never runs.
		int num = random.nextInt(3);
		switch (num) {
		case 0:
			poster = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_share1);
			break;
		case 1:
			poster = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_share2);
			break;

		case 2:
			poster = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_share3);
			break;
		default:
			break;
		}

		int width = DeviceUtil.doGetScreenWidth(this);
		// The canvas is the screen width W wide and W plus 100dp tall: a W by W square for the
		// image above a 100dp strip. On a 1080px-wide screen at 3x density that gives 1080 by
		// 1380.
		int height = DeviceUtil.doGetScreenWidth(this) + DimenUtils.dp2px(this, 100);
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);

		Rect sourceRect = new Rect(0, 0, shareBitmap.getWidth(), shareBitmap.getHeight());
		Rect targetRect = new Rect(0, 0, DeviceUtil.doGetScreenWidth(this), DeviceUtil.doGetScreenWidth(this));
		// The source image is scaled to fill the top square whatever its own size, so a non-square
		// image is stretched.
		canvas.drawBitmap(shareBitmap, sourceRect, targetRect, null);
		// The overlay is drawn at the origin with an identity matrix, so it keeps its own pixel
		// size and is not scaled to the canvas.
		canvas.drawBitmap(poster, new Matrix(), paint);

		// The tip fills the strip inset by 5dp at top, bottom and left, and runs from x=5dp to the
		// QR code's width. With 5dp=15px and W=1080, its top is at 1095 and its bottom at 1365.
		canvas.drawBitmap(privateTip, new Rect(0, 0, privateTip.getWidth(), privateTip.getHeight()),
				new Rect(DimenUtils.dp2px(this, 5), DeviceUtil.doGetScreenWidth(this) + DimenUtils.dp2px(this, 5), privateCode.getWidth(),
						result.getHeight() - DimenUtils.dp2px(this, 5)),
				null);
		// The QR code starts at the tip's width and ends 5dp from the right edge, sharing the
		// tip's vertical band, so both images are stretched to fit the strip.
		canvas.drawBitmap(privateCode, new Rect(0, 0, privateCode.getWidth(), privateCode.getHeight()),
				new Rect(privateTip.getWidth(), DeviceUtil.doGetScreenWidth(this) + DimenUtils.dp2px(this, 5),
						result.getWidth() - DimenUtils.dp2px(this, 5), result.getHeight() - DimenUtils.dp2px(this, 5)),
				null);

		return result;
	}
}
