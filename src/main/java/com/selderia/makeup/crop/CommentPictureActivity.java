/*
 * Previews a picture chosen for a comment and lets the user replace or accept it. The incoming
 * intent supplies the first uri and a channel, and the channel sets the replace button's label.
 * That label later decides whether a replace opens the gallery (request 1) or the camera (request
 * 0). Each shown picture gets a fresh PictureCropView in the container. Accepting returns the
 * current uri with result code 3. The last decoded bitmap is held weakly so onDestroy can recycle
 * it if it is still alive.
 */
package com.selderia.makeup.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.CommentActivity;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class CommentPictureActivity extends Activity implements View.OnClickListener {

    private PictureCropView pictureView;
    private Uri pictureUri;
    private TextView selectButton;
    private String useChannel;
    private String tempPath;
    private LinearLayout container;
    private TextView useButton;
    private WeakReference<Bitmap> bitmapRef;
    private WeakReference<CommentPictureActivity> selfRef = new WeakReference<CommentPictureActivity>(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_picture);
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        selectButton.setOnClickListener(this);
        useButton.setOnClickListener(this);
    }

    private void initViews() {
    	container = (LinearLayout) findViewById(R.id.picture_line);
        selectButton = (TextView) findViewById(R.id.picture_select_tx);
        useButton = (TextView) findViewById(R.id.picture_use_tx);
        Intent intent = getIntent();
        if (intent != null) {
            pictureUri = (Uri) intent.getParcelableExtra("mPictureUri");
            showPicture(pictureUri);
            useChannel = intent.getStringExtra("useChannel");
            // Needs the useChannel extra; any value other than "camera" gives the reselect label
            // and so the gallery path.
            if (useChannel.equals("camera")) {
                selectButton.setText("重拍");
            } else {
                selectButton.setText("重选");
            }
        }

    }


    private void showPicture(Uri mPictureUri) {
        // Clears the previous preview so the container holds one crop view at a time.
        if (container.getChildCount() > 0) {
        	container.removeAllViews();
        }
        pictureView = new PictureCropView(this, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pictureView.setLayoutParams(params);
        container.addView(pictureView);

        // Resolves the uri to a file path before decoding; if decoding yields no bitmap, the
        // activity closes instead of showing an empty preview.
        Bitmap bitmap = BitmapUtil.decodeBitmap(CommentPictureActivity.this, FileUtils.getRealFilePath(this, mPictureUri));

        if (bitmap == null) {
            finish();
        } else {
            // Replaces the earlier reference, so only the most recent bitmap is recycled in
            // onDestroy.
            bitmapRef = new WeakReference<Bitmap>(bitmap);
            BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
            pictureView.setImageDrawable(bd);
            pictureView.postInvalidate();

        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture_select_tx:
                // Clears the preview before the gallery opens; the new uri arrives in
                // onActivityResult under request code 1.
                if (selectButton.getText().equals("重选")) {
                    pictureView.setImageDrawable(null);
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 1);
                } else {
                    launchCamera();
                }

                break;
            case R.id.picture_use_tx:
                Intent intent = new Intent(CommentPictureActivity.this, CommentActivity.class);
                intent.putExtra("mUri", pictureUri);
                // Returns whichever uri is shown now: the original, a gallery pick or the camera
                // file.
                setResult(3, intent);
                finish();
                break;
        }
    }

    private void launchCamera() {

        // The camera path needs mounted external storage; otherwise only a toast appears and
        // nothing launches.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The camera writes to a fixed temp.jpg in the app's pictures folder, so each retake
            // overwrites the last. pictureUri is set before launch because the request 0 result
            // reads it back from this field, not from the result intent. From Android 7 the camera
            // gets the file through the app's FileProvider, as a file uri may not leave the app.
            String sdRoot = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File file = new File(sdRoot, "/temp.jpg");
            tempPath = file.getAbsolutePath();
            pictureUri = Uri.fromFile(file);
            // 调用系统的拍照功能
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getCameraOutputUri(this, file));
            startActivityForResult(intent, 0);
        } else {
            Toast.makeText(this, "内存卡不存在！", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results change nothing, so a cancelled gallery pick leaves the preview cleared by
        // the select tap.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {

                if (data != null) {
                    try {
                        // Any exception while reading or showing the picked uri is only printed,
                        // and the previous pictureUri may already be overwritten.
                        pictureUri = data.getData();
                        showPicture(pictureUri);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (requestCode == 0) {
                showPicture(pictureUri);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleared after recycling so a repeated call finds nothing to free.
        if (bitmapRef != null) {
            Bitmap oldBitmap = bitmapRef.get();
            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }
            bitmapRef = null;
        }

    }

}
