/*
 * Shows every image that the media store lists on external storage in a grid, most recently
 * modified first, under a title bar whose close button ends the screen. onCreate registers the
 * activity with the app-wide helper, sets the layout and runs loadPictures. loadPictures queries
 * only the id and file-path columns and hands the cursor to GridAdapter. The adapter inflates one
 * cell per row and fills its ImageView through the injector. On each bind it loads an 80dp square
 * thumbnail of that path and attaches a click listener. onDestroy swaps the adapter's cursor for
 * null so the query cursor is closed.
 */
package com.selderia.makeup.activity.dinosaur;

import android.content.Context;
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
import com.selderia.makeup.util.ApplicationUtil;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DimenUtils;
import com.selderia.makeup.view.ScaledImageAware;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * 所有图册
 * 
 */
public class PhotoAssetsActivity extends FragmentActivity implements View.OnClickListener{
	private GridView gridView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().doInsertActivity(this);
		setContentView(R.layout.activity_all_picure);
		loadPictures();
	}

	@Override
	protected void onDestroy() {
		((CursorAdapter) gridView.getAdapter()).changeCursor(null);
		super.onDestroy();
	}
	
	private void loadPictures() {
		ImageView backBtn = (ImageView) findViewById(R.id.back_img_cancel);
		((TextView) findViewById(R.id.common_title)).setText(R.string.all_albums);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setImageResource(R.mipmap.icon_close);
		backBtn.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.grid_picture);
		// _ID is needed by CursorAdapter and DATA is the file path read in bindView; the null
		// selection takes all rows.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {  MediaStore.Images.Media._ID , MediaStore.Images.Media.DATA },null,null, "date_modified DESC ");
		gridView.setAdapter(new GridAdapter(this,cursor));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img_cancel:
			finish();
			overridePendingTransition(R.anim.right_out_activity,R.anim.left_in_activity);
			break;
		default:
			break;
		}
	}
	
	class GridAdapter extends CursorAdapter {
		final PhotoAssetsActivity activity = PhotoAssetsActivity.this;

		@SuppressWarnings("deprecation")
		GridAdapter(Context context, Cursor c) {
			super(context, c);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.simple_list_item, null);
			ViewHolder viewHolder = new ViewHolder();
			Views.inject(viewHolder, view);
			view.setTag(viewHolder);
			return view;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			// 80dp becomes pixels for the screen density, e.g. 240 px at density 3.0, and the
			// thumbnail is decoded at px by px.
			int px = DimenUtils.dp2px(context, 80.0F);
			ImageLoader.getInstance().displayImage(DimenUtils.getUriFromPath(imgPath),new ScaledImageAware(viewHolder.picView,
					new ImageSize(px, px)), BitmapUtil.optionsAvatar);
			// The listener is replaced on every bind, so a reused cell opens the path of its
			// current row.
			viewHolder.picView.setOnClickListener(new PhotoClickListener(this,imgPath));
		}

		class ViewHolder {
			@InjectView(R.id.mpicture)
			ImageView picView;
		}
	}
}
