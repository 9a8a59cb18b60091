/*
 * Publishing screen for a beauty diary entry. It shows the image whose file path arrives in the
 * "publishImage" extra and lets the user type a description. When the user taps publish, it
 * returns the text to the caller as "imageDescription" with result code 1001, but only if the
 * image file still exists. Without a path it closes at once. Analytics are reported on publish,
 * resume and pause.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.HashMap;

/**
 * 发布美妆日记
 */
public class BeautyDiaryPublishActivity extends Activity implements OnClickListener,
		OnItemClickListener {
	private Button closeButton;
	private Button publishButton;
	private String imagePath;
	private File imageFile;
	private TextView titleView;
	EditText contentEdit;
	private ImageView publishImage;
	/**
	 * Attached to the edit box only when an image path is present.
	 */
	TextWatcher textWatcher = new DescriptionWatcher(this);
	TextView sizeView;
    private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diary_publish);
        PushAgent.getInstance(this).onAppStart();
		initViews();
	}

	private void initViews() {
		contentEdit = (EditText) findViewById(R.id.diary_edit_content);
		publishImage = (ImageView) findViewById(R.id.publish_image);
		sizeView = (TextView) findViewById(R.id.tv_size);

		closeButton = (Button) findViewById(R.id.colse_btn_finish);
		closeButton.setOnClickListener(this);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setText(R.string.text_cancel);

		publishButton = (Button) findViewById(R.id.common_right_btn);
		publishButton.setOnClickListener(this);
		publishButton.setVisibility(View.VISIBLE);
		publishButton.setText(R.string.text_publish);

		titleView = (TextView) findViewById(R.id.common_title);
		titleView.setText(R.string.text_publish_diary);

		imagePath = getIntent().getStringExtra("publishImage");
		// An empty or absent path finishes the activity, so the publish handler is only reached
		// with imageFile set.
		if (!TextUtils.isEmpty(imagePath)) {
			imageFile = new File(imagePath);
			contentEdit.addTextChangedListener(textWatcher);
			// Decodes the file at full size straight into the preview.
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			publishImage.setImageBitmap(bitmap);
			// The user ID is read here only to tag the publish statistic.
			userId = ShareSaveUtil.doGetUserID(BeautyDiaryPublishActivity.this);
		} else {
			finish();
		}
	}

	private void returnResult() {
		Intent intent = new Intent();
        DataUtil.getInstance().doStatistic(this, "Event_Makeup_Upload_Image_ID", null);
		intent.putExtra("imageDescription", String.valueOf(contentEdit.getText()));
		// The caller tells this publish result apart by code 1001 and reads the description from
		// the extra; the image path is not sent back, since the caller already has it.
		setResult(1001, intent);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.colse_btn_finish:
			finish();
			break;
		case R.id.common_right_btn:
            HashMap<String, String> uploadDiary = new HashMap<String, String>();
            uploadDiary.put("userId", userId);
            // The statistic is recorded on every publish tap, even when the file check below
            // fails.
            DataUtil.getInstance().doStatistic(BeautyDiaryPublishActivity.this,"Event_User_Center_Makeup_Post_Diary_ID",uploadDiary);
			// The file is checked again at publish time because it can vanish after the screen
			// opened; in that case a toast is shown and the screen stays open.
			if (imageFile.exists()) {
				returnResult();
			} else {
				PrintUtil.toast(this, "文件不存在！");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}


	@Override
	public void onResume() {
		super.onResume();
		DataUtil.getInstance().doOnResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		DataUtil.getInstance().doOnPause(this);
	}

}
