/*
 * Shows an image for cropping and, on confirm, shows a loading dialog before handing the result to
 * the location point screen. onCreate decodes the imageUrl extra and places it in a CropView
 * inside the held container. If decoding yields no bitmap, the activity finishes. The
 * CropViewHolder is dropped in onPause and rebuilt by initViews from onResume or onRestart.
 * saveBitmapToFile turns a bitmap into a square PNG file path. openLocationPoint forwards that
 * path with the album and open-eye flags, dismisses the dialog and finishes.
 */
package com.selderia.makeup.crop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.LocationPointPhotoActivity;
import com.selderia.makeup.camera.BitmapCompressor;
import com.selderia.makeup.util.ApplicationUtil;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class CropImageActivity extends Activity implements View.OnClickListener {
    private Dialog loadingDialog;

    protected CropViewHolder views;
    /**
     * Forwarded as isFromAlbum; it starts false and is not changed in this class.
     */
    boolean fromAlbum = false;

    private WeakReference<Bitmap> bitmapRef;
    private String imageUrl;
    private boolean openEye;
    public TextView loadingText;
    /**
     * Chooses the loading message: recognition text while true, upload text otherwise.
     */
    public boolean isRecognizing = true;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationUtil.getInstance().doInsertActivity(CropImageActivity.this);
        setContentView(R.layout.activity_picture_crop);
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            imageUrl = intent.getStringExtra("imageUrl");
            // Defaults to true when the extra is absent.
            openEye = intent.getBooleanExtra("isOpenEye", true);
        }
        // Without imageUrl the screen stays open with an empty container.
        if (imageUrl != null) {
            Bitmap bitmap = BitmapUtil.decodeBitmap(CropImageActivity.this, imageUrl);
            if (bitmap == null) {
                finish();
            } else {
                bitmapRef = new WeakReference<Bitmap>(bitmap);

                BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);

                views.cropView = new CropView(this, bd);
                views.container.addView(views.cropView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Recycles the decoded bitmap before the superclass teardown, but only if it is still
        // referenced and not yet recycled.
        if (bitmapRef != null) {
            Bitmap oldBitmap = bitmapRef.get();
            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }
            bitmapRef = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initViews();
    }

    protected void initViews() {
        // Only a null holder triggers lookups, so the onResume call that follows onCreate is a
        // no-op; a holder rebuilt after onPause finds the container and buttons again, but its
        // cropView starts null.
        if (views == null) {
            views = new CropViewHolder();
            views.container = (LinearLayout) findViewById(R.id.myCropLine);
            views.cancelButton = (TextView) findViewById(R.id.picture_crop_cancel);
            views.cancelButton.setOnClickListener(this);
            views.pickButton = (TextView) findViewById(R.id.picture_crop_pick);
            views.pickButton.setOnClickListener(this);

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Dropped so the next onResume or onRestart rebuilds it through initViews.
        views = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Loads a uri string or plain path; a string with no scheme is treated as a file. It decodes a
     * small copy sampled for a 128*128 pixel budget, then a larger copy compressed to 1080 wide at
     * the screen's ratio. It returns the larger copy, falls back to the small one, and returns
     * null if the uri cannot be opened.
     */
    protected Bitmap loadBitmap(String imagePath) {
        Bitmap bitmap = null;
        InputStream is;
        BitmapFactory.Options bopts;
        Bitmap nmap;
        Uri uri;
        try {
            uri = Uri.parse(imagePath);
            if (uri.getScheme() == null) {
                uri = Uri.fromFile(new File(imagePath));
            }
            is = getContentResolver().openInputStream(uri);

            bopts = new BitmapFactory.Options();
            // Bounds-only decode fills bopts with the image size without allocating pixels, using
            // its own stream.
            bopts.inJustDecodeBounds = true;
            InputStream boundsStream = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(boundsStream, null, bopts);
            boundsStream.close();
            // Sample size comes from BitmapUtil for a budget of 16384 pixels; inJustDecodeBounds
            // is turned off so the next decode returns pixels.
            bopts.inSampleSize = BitmapUtil.computeSampleSize(bopts, -1, 128 * 128);
            bopts.inJustDecodeBounds = false;
            nmap = null;
        } catch (Exception e) {
            return bitmap;
        }
        try {
            InputStream sampledStream = getContentResolver().openInputStream(uri);
            // A failure here leaves nmap null, so the fallback below may also be null.
            nmap = BitmapFactory.decodeStream(sampledStream, null, bopts);
            sampledStream.close();
        } catch (Exception e) {
        }
        try {
            WindowManager wm = this.getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            Log.e("TAG", "屏幕宽度：" + width + "屏幕高度：" + height);
            // Screen height over width, e.g. 1920/1080 ≈ 1.778, so the target height 1080/1.778
            // comes to 607.
            float ddd = (float) height / width;
            try {
                // Scale the streamed image to 1080 px wide, height from the screen ratio
                bopts.inSampleSize = BitmapUtil.computeSampleSize(bopts, -1, 1080 * height);
                bitmap = BitmapCompressor.compressBitmap(BitmapFactory.decodeStream(is, null, bopts),
                        Bitmap.CompressFormat.JPEG, 1080, (int) (1080 / ddd));
            } catch (Exception e) {
            }
            Log.e("TAG", (int) (1080 / ddd) + "");
            if (is != null) {
                is.close();
            }
            // A failed or empty large decode falls back to the small sampled copy.
            if (bitmap == null) {
                bitmap = nmap;
            }
        } catch (Exception e) {
            return nmap;
        }

        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture_crop_pick:


                View view = LayoutInflater.from(CropImageActivity.this).inflate(R.layout.picture_loading, null);
                loadingText = (TextView) view.findViewById(R.id.text_loading);
                // The message depends on isRecognizing, which is true unless changed.
                if(isRecognizing){
                    loadingText.setText("正在五官识别的路上，请耐心等待…");
                }else{
                    loadingText.setText("正在上传，请耐心等待…");
                }
                ImageView myProgressBar = (ImageView) view.findViewById(R.id.myprogressbar);
                loadingDialog = DialogUtil.doCreateDialog(CropImageActivity.this, view, Gravity.CENTER, 160, 0);
                loadingDialog.show();

                RotateAnimation rotateAnimation = new RotateAnimation(0, 360);
                // A 1 ms rotation; the listener set below receives its events once the progress
                // view runs it.
                rotateAnimation.setDuration(1);

                myProgressBar.setAnimation(rotateAnimation);
                rotateAnimation.setAnimationListener(new CropLoadingListener(this));


                break;
            case R.id.picture_crop_cancel:
                finish();
                overridePendingTransition(R.anim.right_out_activity,
                        R.anim.left_in_activity);
                break;
        }
    }

    /**
     * Output edge in pixels for the square PNG; subclasses can override it.
     */
    protected int getOutputSize() {
        return 1080;
    }

    protected String saveBitmapToFile(Bitmap bitmap) {
        int dimen = getOutputSize();
        // Compressed to a dimen x dimen PNG, 1080 by 1080 by default.
        bitmap = BitmapCompressor.compressBitmap(bitmap,
                Bitmap.CompressFormat.PNG, dimen, dimen);

        Uri tempUri = BitmapCompressor.saveBitmap(this, bitmap);
        // The saved file's uri becomes a file path for the next screen.
        String tempFilePath = FileUtils.getRealFilePath(this, tempUri);
        // The compressed bitmap is recycled after saving, so only the returned path stays usable.
        bitmap.recycle();
        return tempFilePath;

    }

    protected void openLocationPoint(String imagePath) {
        Intent resultIntent = new Intent(this, LocationPointPhotoActivity.class);
        resultIntent.putExtra("imagePath", imagePath);
        resultIntent.putExtra("isFromAlbum", fromAlbum); //是来自相册还是拍照
        resultIntent.putExtra("isOpenEye", openEye);
        startActivity(resultIntent);

        // loadingDialog must already exist, as created by the pick tap; it is dismissed only if
        // still showing.
        if(loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Finishes after starting the next screen so back does not return to the crop view.
        finish();
        overridePendingTransition(R.anim.right_in_activity,
                R.anim.left_out_activity);

    }


    /**
     * Holds the views looked up in initViews; cropView is set only in onCreate.
     */
    protected class CropViewHolder {
        LinearLayout container;
        CropView cropView;
        TextView cancelButton, pickButton;


    }

}
