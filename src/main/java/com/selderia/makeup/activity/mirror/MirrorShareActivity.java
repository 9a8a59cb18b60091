/*
 * Screen where the user types a question and answer about a photo, picks suggested tags from a
 * grid paged six at a time, uploads the question, and shares an image to the com.tencent.mm app.
 * The photo arrives through the static sharedBitmap, which onCreate takes, clears, and compresses
 * to a file used for the upload. ShareListResponseCallback and ShareQuestionCallback receive this
 * activity and can reach its package-visible fields, such as allTags, tagAdapter, questionId and
 * shareFile. createShareBitmap renders a laid-out view, with a QR code for questionId, into a
 * bitmap.
 */
package com.selderia.makeup.activity.mirror;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selderia.makeup.R;
import com.selderia.makeup.adapter.StringListAdapter;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.mirror.MirrorTagRequest;
import com.selderia.makeup.network.mirror.UploadQuestionRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.DimenUtils;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

public class MirrorShareActivity extends Activity implements View.OnClickListener {
	Context context;
	private LinearLayout shareButton;
	private ImageView backImage;
	EditText questionEdit;
	private EditText answerEdit;

	/** 分享题相关界面 */
	RelativeLayout shareParentLayout;
	private RelativeLayout changeLayout;
	GridView tagGrid;

	/** 分享题相关数据 */
	List<String> allTags;
	/**
	 * Holds the tags shown for page tagPage of allTags, at most six.
	 */
	List<String> currentTags;
	StringListAdapter tagAdapter;
	/**
	 * The image attached by both share options. It must be non-null before either option is
	 * tapped, because its path is read unchecked.
	 */
	File shareFile;
	/**
	 * Appended to the QR code URL in createShareBitmap.
	 */
	String questionId;

	private Bitmap qrBitmap;

	private Bitmap snapshotBitmap;
	private File tempFile;
	/**
	 * Hands a bitmap to the next launch of this screen. prepareShareImage reads it and sets it
	 * back to null, so each bitmap is used by one launch.
	 */
	public static Bitmap sharedBitmap;
	private Bitmap tempBitmap;
	String tempImagePath = BitmapUtil.mSDCardImagePath + "mirrorShareTemp.jpg";
	/**
	 * Receives the compressed copy of sharedBitmap, which submitAnswer uploads through tempFile.
	 */
	private String codeImagePath = BitmapUtil.mSDCardImagePath + "codeTemp.jpg";

	/**
	 * Zero-based page index into allTags. The change button advances it and wraps it back to 0.
	 */
	private int tagPage;

	private RelativeLayout mirrorParentLayout;

	private LinearLayout shareToCircleLayout;
	private LinearLayout shareToFriendLayout;
	private LinearLayout shareUtilLayout;

	private View shareDialogView;
	Dialog shareDialog;
	/**
	 * Checked once in onCreate; it is not refreshed if the app is installed later.
	 */
	private boolean weixinInstalled = false;
	Random random = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mirror_share);
		PushAgent.getInstance(this).onAppStart();
		context = this;
		DataUtil.getInstance().doStatistic(context, "Event_Mirror_Masked_Masked_Pageview_ID", null);
		weixinInstalled = DeviceUtil.isWeixinAvilible(this);
		initViews();
		// The tag request is sent here, before loadingDialog exists. This works because the dialog
		// is shown only from submitAnswer, after a user click.
		prepareShareImage();

		loadingDialog = new LoadingDialog(context, R.mipmap.loadingw);

		// Neither back nor an outside touch closes the loading dialog, so only code can dismiss
		// it.
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	private void initViews() {
		mirrorParentLayout = (RelativeLayout) findViewById(R.id.layout_mirror_parent);
		shareUtilLayout = (LinearLayout) findViewById(R.id.share_util_layout);
		backImage = (ImageView) findViewById(R.id.back_img_cancel);
		shareButton = (LinearLayout) findViewById(R.id.mirror_share_bt);
		answerEdit = (EditText) findViewById(R.id.mirror_ansewe_et);
		tagGrid = (GridView) findViewById(R.id.mirror_tag);
		questionEdit = (EditText) findViewById(R.id.mirror_choice_answer);
		shareTextView = (TextView) findViewById(R.id.mirror_choice_answer_share);
		changeLayout = (RelativeLayout) findViewById(R.id.mirror_change);
		shareParentLayout = (RelativeLayout) findViewById(R.id.layout_mirror_share_parent);

		backImage.setVisibility(View.VISIBLE);

		// The bottom share dialog is built once and reused. Its two options route to this
		// activity's onClick.
		shareDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
		shareToFriendLayout = (LinearLayout) shareDialogView.findViewById(R.id.share_to_friend);
		shareToCircleLayout = (LinearLayout) shareDialogView.findViewById(R.id.share_to_circle);
		shareDialog = DialogUtil.doCreateDialog(this, shareDialogView, Gravity.BOTTOM, 0, 0);
		shareButton.setOnClickListener(this);
		shareToFriendLayout.setOnClickListener(this);
		shareToCircleLayout.setOnClickListener(this);
		changeLayout.setOnClickListener(this);
		backImage.setOnClickListener(this);
		tagGrid.setOnItemClickListener(new ShareTemplateItemClickListener(this));
	}

	private void prepareShareImage() {
		// Taking and clearing the static field leaves this activity as the bitmap's only holder.
		tempBitmap = sharedBitmap;
		sharedBitmap = null;
		if (tempBitmap != null) {
			// With no incoming bitmap, tempFile stays null and submitAnswer never uploads.
			BitmapUtil.doSaveBitmap(BitmapUtil.compressImage(tempBitmap, 300), codeImagePath);
			tempFile = new File(codeImagePath);
		}
		requestUserInfo();
	}

	private void requestUserInfo() {
		String userId = ShareSaveUtil.doGetUserID(this);
		// With no stored user id, no tag request is sent, allTags stays null, and the change
		// button only bumps tagPage.
		if (!TextUtils.isEmpty(userId)) {
			MirrorTagRequest request = new MirrorTagRequest(userId);
			NetworkManager.getInstance(this).sendRequest(request, new ShareListResponseCallback(this, request));
		}
	}

	LoadingDialog loadingDialog;

	private void submitAnswer() {
		String userId = ShareSaveUtil.doGetUserID(this);
		// Upload needs both a user id and the saved image. Otherwise the tap does nothing and no
		// loading dialog appears.
		if (!TextUtils.isEmpty(userId) && tempFile != null) {
			loadingDialog.show();
			// The typed text is wrapped between two string resources to form the question. The raw
			// text is also sent on its own as label, and the answer as desc.
			String question = getResources().getString(R.string.mirror_whow) + questionEdit.getText().toString()
					+ getResources().getString(R.string.mirror_whow_2);
			String label = questionEdit.getText().toString();
			String desc = answerEdit.getText().toString();
			UploadQuestionRequest request = new UploadQuestionRequest(tempFile, userId, question, label, desc);
			NetworkManager.getInstance(this).sendRequest(request, new ShareQuestionCallback(MirrorShareActivity.this));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_img_cancel:
				finish();
				break;
			case R.id.mirror_change:
				tagPage++;
				if (allTags != null && allTags.size() > 0) {
					// Pages hold six tags. For 14 tags, page 1 shows indices 6 to 11 (14 > 11) and
					// page 2 shows 12 to 13 (14 > 12 but not > 17). Page 3 wraps to page 0,
					// showing 0 to 5. On a wrap, a list of fewer than six tags is shown whole.
					if (allTags.size() > tagPage * 6 + 5) {
						currentTags = new ArrayList<String>(allTags.subList(tagPage * 6, tagPage * 6 + 6));
					} else if (allTags.size() > tagPage * 6) {
						currentTags = new ArrayList<String>(allTags.subList(tagPage * 6, allTags.size()));
					} else {
						tagPage = 0;
						if (allTags.size() > 5) {
							currentTags = new ArrayList<String>(allTags.subList(0, 6));
						} else {
							currentTags = new ArrayList<String>(allTags.subList(0, allTags.size()));
						}
					}
					if (currentTags.size() > 0) {
						tagAdapter.updateItems(currentTags);
					}
				}
				break;
			case R.id.mirror_share_bt:
				// The statistic is logged on every tap. The checks then run in order: app
				// installed, question non-empty, answer non-empty. Only when all pass does the
				// upload start.
				DataUtil.getInstance().doStatistic(context, "Event_Mirror_Masked_Masked_Share_ID", null);
				if (!weixinInstalled) {
					PrintUtil.showTextToast(context, "没有安装微信");
				} else {
					if (TextUtils.isEmpty(questionEdit.getText().toString())) {
						PrintUtil.showTextToast(context, "问题不能为空");
					} else if (TextUtils.isEmpty(answerEdit.getText().toString())) {
						PrintUtil.showTextToast(context, "答案不能为空");
					} else {
						submitAnswer();
					}
				}
				break;
			case R.id.share_to_friend:
				shareDialog.dismiss();
				Intent wxintent = new Intent();
				wxintent.setAction(Intent.ACTION_SEND);
				// Aims the send intent at the image share screen of com.tencent.mm, passing
				// shareFile as a file URI.
				wxintent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
				wxintent.setType("image/*");
				wxintent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + shareFile.getAbsolutePath()));
				startActivity(wxintent);
				break;
			case R.id.share_to_circle:
				shareDialog.dismiss();
				Intent weixinIntentTL = new Intent();
				weixinIntentTL.setAction(Intent.ACTION_SEND);
				// Same as the friend option, but aimed at the timeline share screen.
				weixinIntentTL.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
				weixinIntentTL.setType("image/*");
				weixinIntentTL.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + shareFile.getAbsolutePath()));
				startActivity(weixinIntentTL);
				break;
		}
	}

	TextView shareTextView;

	/**
	 * Sets the view's QR image to a 60 dp code for questionId, then draws the view into a new
	 * ARGB_8888 bitmap of its current size. The view must be laid out, since a zero width or
	 * height makes createBitmap throw.
	 */
	final Bitmap createShareBitmap(View view) {
		ImageView codeImageView = (ImageView) view.findViewById(R.id.qr_code_iv);
		int imageWidth = DimenUtils.dp2px(context, 60.0F);
		int imageHeight = imageWidth;
		qrBitmap = createQrCode("https://qr.example/makeup/user/loginByWebchat?type=2&questionId=" + questionId,
				imageWidth, imageHeight);
		codeImageView.setImageBitmap(qrBitmap);
		// The snapshot is kept in a field as well as returned.
		snapshotBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas shareCanvas = new Canvas(snapshotBitmap);
		view.draw(shareCanvas);
		return snapshotBitmap;
	}

	public Bitmap createQrCode(String url, int imageWidth, int imageHeight) {
		int width = imageWidth;
		int height = imageHeight;

		// The bitmap is created before encoding. A null or empty url, or a failed encode,
		// therefore returns a transparent width-by-height bitmap instead of null.
		Bitmap startBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		try {
			if (url != null && !"".equals(url) && url.length() >= 1) {
				// 图像数据转换，使用了矩阵转换
				Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
				// The UTF-8 hint makes any non-ASCII characters in the url encode as UTF-8 bytes.
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
				BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
				int[] pixels = new int[width * height];
				// 下面这里按照二维码的算法，逐个生成二维码的图片，
				// 两个for循环是图片横列扫描的结果
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						if (bitMatrix.get(x, y)) {
							// Set cells become opaque black and the rest opaque white, stored row
							// by row at y*width+x. For width 120, pixel (3, 2) lands at index 243.
							pixels[y * width + x] = 0xff000000;
						} else {
							pixels[y * width + x] = 0xffffffff;
						}
					}
				}
				// 生成二维码图片的格式，使用ARGB_8888
				startBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return startBitmap;

	}

}
