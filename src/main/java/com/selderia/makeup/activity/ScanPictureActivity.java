/*
 * Shows a picture, taken from the "extraPicturePath" intent extra, inside a PictureCropView and
 * starts a ScanPictureLoader on a new thread. The loader and a ScanPictureHandler share this
 * activity. A loading dialog is shown first.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.crop.PictureCropView;
import com.selderia.makeup.view.LoadingDialog;

public class ScanPictureActivity extends Activity {
	
	PictureCropView cropView;
	/**
	 * Created along with the activity, so it exists before initView starts the loader thread.
	 */
	Handler handler = new ScanPictureHandler(this);
	private LinearLayout scanLine;
	String picturePath;
	
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_picture);
		initView();
	}
	
	private void initView(){

		Intent intent = getIntent();

		scanLine = (LinearLayout) findViewById(R.id.picture_scan_line);
		
		loadingDialog = new LoadingDialog(this, com.selderia.makeup.R.mipmap.loadingw);
		// Shown before the intent check, so it is already visible even when no intent is present.
		loadingDialog.show();
		
		// Without an intent, no crop view is added and no loader thread is started.
		if(intent != null){
			picturePath = intent.getStringExtra("extraPicturePath");
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			cropView = new PictureCropView(this, picturePath);
			scanLine.addView(cropView, param);
			new Thread(new ScanPictureLoader(this)).start();
		}
	}

}
