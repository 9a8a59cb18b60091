/*
 * Lists every image in external MediaStore storage, newest modified first, as a grid of 80dp
 * thumbnails, and gives each cell a PictureClickListener holding that image's file path. The
 * openEye flag, hint words and photoSelListener from the launching intent are kept in
 * package-visible fields. An ExitPictureReceiver is registered for the EXIT_PICTURE action in
 * onCreate and unregistered in onDestroy, where the grid's cursor is also released. The finish
 * button ends with result 11 and cancel with RESULT_CANCELED, while an OK or cancelled result from
 * a child activity is passed straight back.
 */
package com.selderia.makeup.imagePicker;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.selderia.makeup.R;
import com.selderia.makeup.receiver.AllPictureReceiver;
import com.selderia.makeup.util.ApplicationUtil;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DimenUtils;
import com.selderia.makeup.view.ScaledImageAware;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class MPhotoAssetsActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView cancelView;
	private TextView finishView;
	private GridView gridView;
	boolean openEye;
	String words;
	private boolean pickerEnabled = false;
	private int screenWidth = 0;
	CaptureResultHandler photoSelListener;
	/**
	 * 监听退出图片选择的广播
	 */
	AllPictureReceiver exitReceiver = new ExitPictureReceiver(this);

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		ApplicationUtil.getInstance().doInsertActivity(this);
		setContentView(R.layout.activity_all_picure);

		IntentFilter filter = new IntentFilter(
				"com.android.intent.action.EXIT_PICTURE");
		registerReceiver(exitReceiver, filter);
		this.initViews();
	}

	private void initViews() {
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		finishView = (TextView) findViewById(R.id.all_pic_finish);
		cancelView = (TextView) findViewById(R.id.all_picture_cancel);
		finishView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.grid_picture);
		openEye = this.getIntent().getBooleanExtra("isOpenEye",
				true);
		photoSelListener = (CaptureResultHandler) getIntent()
				.getSerializableExtra("photoSelListener");
		words = this.getIntent().getStringExtra("words");
		// The _ID column is requested because CursorAdapter needs an _id column; DATA is the file
		// path that bindView reads.
		Cursor mCursor = this.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null,
				null, "date_modified DESC ");
		GridAdapter adapter = new GridAdapter(this, mCursor);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.all_pic_finish:
			this.setResult(11);
			finish();
			overridePendingTransition(R.anim.right_out_activity,
					R.anim.left_in_activity);
			break;
		case R.id.all_picture_cancel:
			this.setResult(RESULT_CANCELED);
			finish();
			overridePendingTransition(R.anim.allpicture_bottom_in,
					R.anim.allpicture_bottom_out);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// changeCursor(null) closes the MediaStore cursor the adapter holds, and the receiver is
		// unregistered to match its registration in onCreate.
		super.onDestroy();
		((CursorAdapter) gridView.getAdapter()).changeCursor(null);
		this.unregisterReceiver(exitReceiver);
	}

	class GridAdapter extends CursorAdapter {
		final MPhotoAssetsActivity activity = MPhotoAssetsActivity.this;

		GridAdapter(Context context, Cursor cursor) {
			super(context, cursor);
		}

		@Override
		public View newView(final Context context, Cursor cursor,
				ViewGroup parent) {
			// Each new cell gets a ViewHolder filled by the generated injector and stored as the
			// view tag, so bindView can reuse it for recycled cells.
			View view = LayoutInflater.from(context).inflate(
					R.layout.simple_list_item, null);
			ViewHolder holder = new ViewHolder();
			Views.inject(holder, view);
			view.setTag(holder);
			return view;
		}

		@Override
		public void bindView(View view, final Context context, Cursor cursor) {
			ViewHolder holder = (ViewHolder) view.getTag();
			String path = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.DATA));
			// Thumbnails are requested at 80dp converted to pixels on both sides, so ImageLoader
			// sizes the decode to the cell.
			int len = DimenUtils.dp2px(context, 80);
			ImageLoader.getInstance().displayImage(
					DimenUtils.getUriFromPath(path),
					new ScaledImageAware(holder.picView, new ImageSize(len,
							len)), BitmapUtil.optionsAvatar);
			// The listener is replaced on every bind, because a recycled cell now shows a
			// different path.
			holder.picView.setOnClickListener(new PictureClickListener(
					this, path));
		}

		class ViewHolder {
			@InjectView(R.id.mpicture)
			ImageView picView;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other result codes leave the picker open.
		if (RESULT_OK == resultCode) {
			this.setResult(resultCode);
			finish();
		}
		else if (resultCode == RESULT_CANCELED) {
			this.setResult(resultCode);
			finish();
		}
	}

}
