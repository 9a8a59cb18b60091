/*
 * Lets the user pick one photo from all external images, shown in a grid with the most recently
 * modified first. initViews reads the intent's listeners and texts, queries the image id and file
 * path columns, and gives the cursor to GridAdapter. GridAdapter creates a ViewHolder for each new
 * cell and, on every bind, loads an 80 dp thumbnail and sets a click listener for that row's path.
 * A receiver registered in onCreate for the exit-picture action is unregistered in onDestroy,
 * where the adapter's cursor is also released. Result codes -1 and 0 from a started activity are
 * passed back to the caller and close this screen.
 */
package com.selderia.makeup.activity.mirror;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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
import com.selderia.makeup.imagePicker.CaptureResultHandler;
import com.selderia.makeup.receiver.AllPictureReceiver;
import com.selderia.makeup.util.ApplicationUtil;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DimenUtils;
import com.selderia.makeup.view.ScaledImageAware;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class MirrorPhotoAssetsActivity extends FragmentActivity implements View.OnClickListener {
    private TextView finishView;
    private GridView gridView;
    private CaptureResultHandler cameraSelListener;
    private boolean initialized = false;
    private int w = 0;
    
    private TextView cancelText;
    private String cameraText;
    
    private TextView titleView;
    
    CaptureResultHandler photoSelListener;
    /**
     * Created when the activity is built, so it exists when onCreate registers it.
     */
    AllPictureReceiver exitReceiver = new PhotoAssetsFinishReceiver(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationUtil.getInstance().doInsertActivity(this);
        setContentView(R.layout.activity_all_picure);
        
        IntentFilter _finishFilter = new IntentFilter("com.android.intent.action.EXIT_PICTURE");
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(exitReceiver, _finishFilter);
        
        initViews();
    }
    
    private void initViews() {
        w = getWindowManager().getDefaultDisplay().getWidth();
        finishView = (TextView) findViewById(R.id.all_pic_finish);
        cancelText = (TextView) findViewById(R.id.all_picture_cancel);
        titleView = (TextView) findViewById(R.id.all_picture_title);
        
        titleView.setText("选择一张照片");
        cancelText.setVisibility(View.GONE);
        
        finishView.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        
        gridView = (GridView) findViewById(R.id.grid_picture);
        
        // isOpenEye defaults to true and is passed on to cameraSelListener when the camera text is
        // tapped.
        isOpenEye = getIntent().getBooleanExtra("isOpenEye", true);
        cameraSelListener = (CaptureResultHandler) getIntent().getSerializableExtra("cameraSelListener");
        photoSelListener = (CaptureResultHandler) getIntent().getSerializableExtra("photoSelListener");
        wordsText = getIntent().getStringExtra("words");
        cameraText = getIntent().getStringExtra("camera");
        
        // The cancel view doubles as the camera entry; it stays hidden unless the intent gives a
        // non-empty camera label.
        if (!TextUtils.isEmpty(cameraText)) {
            cancelText.setVisibility(View.VISIBLE);
            cancelText.setText(cameraText);
        }
        
        // A null selection returns every image, and sorting by DATE_MODIFIED descending puts the
        // newest first.
        String _selection = null;
        String[] _args = null;
        String _orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC ";
        Cursor cursor = getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                        _selection, _args, _orderBy);
        
        gridView.setAdapter(new GridAdapter(this, cursor));
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_pic_finish:
                // Returns the plain result code 11 to the caller, then plays the slide-out
                // animation.
                setResult(11);
                finish();
                overridePendingTransition(R.anim.right_out_activity, R.anim.left_in_activity);
                break;
            case R.id.all_picture_cancel:
                // Sends null results to the camera listener when one was passed in; otherwise the
                // tap does nothing.
                if (cameraSelListener != null)
                    cameraSelListener.onCaptured(this, null, isOpenEye, null);
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        ((CursorAdapter) gridView.getAdapter()).changeCursor(null);
        unregisterReceiver(exitReceiver);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; both are passed to the caller and
        // end this screen, while any other code leaves it open.
        if (-1 == resultCode) {
            setResult(resultCode);
            finish();
        } else if (0 == resultCode) {
            setResult(resultCode);
            finish();
        }
    }
    
    boolean isOpenEye;
    String wordsText;
    
    class GridAdapter extends CursorAdapter {
        final MirrorPhotoAssetsActivity activity = MirrorPhotoAssetsActivity.this;
        GridAdapter(Context context, Cursor c) {
            super(context, c);
        }
        
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            // The holder is made once per new cell and kept in the tag, so bindView can reuse
            // recycled cells without another lookup.
            View view = LayoutInflater.from(context).inflate(R.layout.simple_list_item, null);
            ViewHolder holder = new ViewHolder();
            Views.inject(holder, view);
            view.setTag(holder);
            
            return view;
        }
        
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ViewHolder holder = (ViewHolder) view.getTag();
            // DATA holds the image's file path; it is turned into a URI for the image loader.
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            
            int width = DimenUtils.dp2px(context, 80);
            String uri = DimenUtils.getUriFromPath(path);
            ImageLoader.getInstance()
                    .displayImage(uri, new ScaledImageAware(holder.picView, new ImageSize(width, width)), BitmapUtil.optionsAvatar);
            
            // A new listener is set on each bind, so a recycled cell always opens the photo it is
            // now showing.
            holder.picView.setOnClickListener(new PhotoItemClickListener(this, path));
        }
        
        class ViewHolder {
            /**
             * Filled by Views.inject through the generated injector, which looks up R.id.mpicture.
             */
            @InjectView(R.id.mpicture) ImageView picView;
        }
    }
}
