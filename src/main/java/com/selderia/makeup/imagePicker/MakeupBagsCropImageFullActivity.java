/*
 * Shows a photo handed over in the static pendingBitmap, scaled to fit the screen, and lets the
 * user confirm or cancel it. onCreate takes and clears the handoff, finishing with result 11 when
 * nothing was supplied, and scaleBitmapToFit sizes the ImageView and produces croppedBitmap.
 * Confirming saves croppedBitmap to a fixed location, posts CroppedPhotoSavedEvent on EventBus and
 * calls the crop listener once. Cancel and back finish with result 11, onActivityResult maps child
 * results to this screen's result, and onDestroy recycles the displayed bitmap. loadBitmap,
 * saveCroppedBitmap and openLocationPoint load an image from a path or URI, compress and save a
 * bitmap at getOutputSize, and open LocationPointPhotoActivity.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.LocationPointPhotoActivity;
import com.selderia.makeup.camera.BitmapCompressor;
import com.selderia.makeup.event.CroppedPhotoSavedEvent;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.FileUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class MakeupBagsCropImageFullActivity extends Activity implements OnClickListener {

    protected CropViews cropViews;
    /**
     * Weak reference to the bitmap on screen, used only so onDestroy can recycle it if it is still
     * reachable.
     */
    private WeakReference<Bitmap> bitmapRef;
    public TextView titleView;
    private boolean openEye;
    private String promptWords;
    private CaptureResultHandler cropListener;
    private CaptureResultHandler albumListener;
    private boolean fromAlbum = false;
    public boolean cropEnabled = true;

    private int screenWidth;
    private int screenHeight;
    private Bitmap sourceBitmap;
    private Bitmap croppedBitmap;
    /**
     * Static handoff slot that must hold the bitmap before this activity starts; onCreate reads it
     * once and clears it.
     */
    static Bitmap pendingBitmap;

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_makeup_bags_picture_crop_full);
        DataUtil.getInstance().doStatistic(this, "Event_Mirror_Masked_Selected_Pageview_ID", null);

        this.initViews();

        Intent intent = getIntent();
        // openEye defaults to true here when the extra is missing.
        openEye = intent.getBooleanExtra("isOpenEye", true);
        promptWords = intent.getStringExtra("words");
        cropListener = (CaptureResultHandler) getIntent().getSerializableExtra("cropConListener");
        albumListener = (CaptureResultHandler) getIntent().getSerializableExtra("clickAlbumListener");
       screenWidth = DeviceUtil.doGetScreenWidth(this);
        screenHeight = DeviceUtil.doGetScreenHeight(this);
        sourceBitmap = pendingBitmap;
        // Clearing the static slot means the bitmap is consumed once and not retained after this
        // screen.
        pendingBitmap = null;
        if (sourceBitmap == null) {
            this.setResult(11);
            finish();
        } else {
            croppedBitmap = this.scaleBitmapToFit(sourceBitmap);
            // A null result means the image was shorter than the screen and shown as is, so the
            // source itself becomes croppedBitmap and is set on the view again.
            if (croppedBitmap == null) {
                croppedBitmap = sourceBitmap;
                cropViews.cropLine.setImageBitmap(croppedBitmap);
            }
            bitmapRef = new WeakReference<Bitmap>(croppedBitmap);
        }
    }

    /**
     * Returns the scaled bitmap when the source is at least screen height, otherwise null after
     * showing the source unscaled. With a 1080x1920 screen, 1500x3000 scales by 1920/3000 = 0.64
     * to 960x1920 and the view takes full height; 4000x3000 scales by 1080/4000 = 0.27 to 1080x810
     * and the view takes full width.
     */
    private Bitmap scaleBitmapToFit(Bitmap source) {
        Bitmap scaledBitmap;
        if (source != null) {
            int srcWidth = source.getWidth();
            int srcHeight = source.getHeight();
            if (srcHeight >= screenHeight) {
                // The condition holds whenever srcHeight >= srcWidth, so tall and square images
                // are fitted to the screen height.
                if (srcHeight >= srcWidth * 2 || srcHeight >= srcWidth) {
                    float ratio = screenHeight * 1.0f / srcHeight;
                    int targetHeight = screenHeight;
                    int targetWidth = (int) (srcWidth * ratio);
                    scaledBitmap = BitmapUtil.zoomBitmap(source, targetWidth, targetHeight);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    cropViews.cropLine.setLayoutParams(params);
                    cropViews.cropLine.setImageBitmap(scaledBitmap);
                    return scaledBitmap;
                }
                if (srcHeight * 2 < srcWidth || srcHeight < srcWidth) {
                    float ratio = screenWidth * 1.0f / srcWidth;
                    int width = screenWidth;
                    int height = (int) (srcHeight * ratio);
                    scaledBitmap = BitmapUtil.zoomBitmap(source, width, height);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    cropViews.cropLine.setLayoutParams(params);
                    cropViews.cropLine.setImageBitmap(scaledBitmap);
                    return scaledBitmap;
                }
            } else {
                // 图片比屏幕矮时原样显示，不生成缩放图
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cropViews.cropLine.setLayoutParams(params);
                cropViews.cropLine.setImageBitmap(source);
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled and OK child results both finish this screen as cancelled; 11 passes through,
        // 7 becomes 17, and other codes leave the screen open.
        if (resultCode == RESULT_CANCELED) {
            this.setResult(RESULT_CANCELED);
            finish();
        } else if (RESULT_OK == resultCode) {
            this.setResult(RESULT_CANCELED);
            finish();
        } else if (11 == resultCode) {
            this.setResult(11);
            finish();
        } else if (7 == resultCode) {
            this.setResult(17);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // croppedBitmap may be the original source bitmap when no scaling took place, and that
        // bitmap is recycled here too.
        if (bitmapRef != null) {
            Bitmap bitmap = bitmapRef.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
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

        // reload views
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPause clears cropViews, so this call builds a new holder and attaches the click
        // listeners again.
        initViews();
    }

    protected void initViews() {
        if (cropViews == null) {
            cropViews = new CropViews();
            cropViews.cropLine = (ImageView) findViewById(R.id.myCropLine);
            cropViews.cancelButton = (ImageView)findViewById(R.id.crop_cancel);
            cropViews.cancelButton.setOnClickListener(this);
            cropViews.pickButton = (ImageView)findViewById(R.id.picture_crop_pick);
            cropViews.pickButton.setOnClickListener(this);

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
        // Cleared so the next onResume rebuilds the holder through initViews.
        cropViews = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * A bounds-only pass fills outWidth and outHeight without allocating pixels, so the sample
     * size is known before the real decode. The stream decode passed to BitmapCompressor with
     * bounds 1080 and the display height is preferred. The sampled decode is the fallback,
     * and null is returned when both fail.
     */
    @SuppressWarnings("deprecation")
    protected Bitmap loadBitmap(String imagePath) {
        Bitmap result = null;
        Bitmap loadedBitmap = null;
        InputStream is = null;
        BitmapFactory.Options options = null;
        try {

            // A string with no scheme is treated as a plain file path and turned into a file URI.
            Uri uri = Uri.parse(imagePath);
            if (uri.getScheme() == null) {
                uri = Uri.fromFile(new File(imagePath));
            }
            is = getContentResolver().openInputStream(uri);

            options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            // The bounds pass uses its own stream because decoding consumes it; the first stream,
            // is, is kept for the later decode.
            InputStream boundsStream = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(boundsStream, null, options);
            boundsStream.close();
            // Sample size from the measured bounds, used for the fallback decode below.
            options.inSampleSize = BitmapUtil.computeSampleSize(options, -1, 128 * 128);
            options.inJustDecodeBounds = false;

            // 调整图片大小，使图片完全显示
            loadedBitmap = null;
            try {
                InputStream sampledStream = getContentResolver().openInputStream(uri);
                loadedBitmap = BitmapFactory.decodeStream(sampledStream, null, options);
                sampledStream.close();
            } catch (Exception exception) {
            }

            // Display size from the default display; height is used as the second bound passed to
            // BitmapCompressor.
            WindowManager wm = this.getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();

            float scale = height / width;

            // 压缩到1080*h大小
            try {

                // The sample size is recomputed from the same bounds before decoding the first
                // stream for the compressed result.
                options.inSampleSize = BitmapUtil.computeSampleSize(options, -1, 1080 * height);
                Bitmap tmp = BitmapFactory.decodeStream(is, null, options);
                result = BitmapCompressor.compress(tmp, CompressFormat.JPEG,
                        1080, height);

            } catch (Exception e2) {
                result = null;
            }

            // 释放
            if (is != null) {
                is.close();
                is = null;
            }

            // The compressed bitmap is preferred; the sampled decode is used when compression
            // produced null or threw.
            result = (result != null) ? result : loadedBitmap;

        } catch (Exception e1) {
            // Any earlier failure, such as an unopenable URI, returns whatever the sampled decode
            // produced, which may be null.
            result = loadedBitmap;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crop_cancel:
                this.setResult(11);
                finish();
                // Called right after finish so the slide animation applies to this screen's exit.
                this.overridePendingTransition(R.anim.right_out_activity, R.anim.left_in_activity);
                break;
            case R.id.picture_crop_pick:

                DataUtil.getInstance().doStatistic(this, "Event_Mirror_Masked_Masked_ID", null);

                // Saves the bitmap on screen, then notifies through EventBus and the listener.
                // Clearing cropListener makes later taps skip the callback, but they still save
                // and post the event again.
                Bitmap cropBit = croppedBitmap;
                BitmapUtil.doSaveBitmap(cropBit, ConstantUtil.TAKE_BAGS_FILE_LOCATION);
                EventBus.getDefault().post(new CroppedPhotoSavedEvent());
                if (cropListener != null) {
                    cropListener.onCaptured(this, cropBit, openEye, promptWords);
                    cropListener = null;
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Back on key-down ends the screen like the cancel button, result 11 and the same slide;
        // the event still goes on to super.onKeyDown.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
            this.setResult(11);
            finish();
            this.overridePendingTransition(R.anim.right_out_activity, R.anim.left_in_activity);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Output bound in pixels, used as both width and height in saveCroppedBitmap; subclasses may
     * return another size.
     */
    protected int getOutputSize() {

        return  1080;
    }

    protected String saveCroppedBitmap(Bitmap src) {
        int size = getOutputSize();
        // Compresses to PNG within size by size, saves it through BitmapCompressor, and turns the
        // returned URI into a file path; the compressed bitmap is recycled once saved.
        Bitmap infermsBitmap = BitmapCompressor.compress(src, CompressFormat.PNG, size,
                size);

        Uri fileUri = BitmapCompressor.saveBitmap(this, infermsBitmap);
        String path = FileUtils.getRealFilePath(this, fileUri);
        infermsBitmap.recycle();
        return path;
    }

    protected void openLocationPoint(String imagePath) {
        // Passes the image path and the album and eye flags to the next screen, dismisses a
        // showing dialog before this activity finishes, and slides in the new screen.
        Intent intent = new Intent(this, LocationPointPhotoActivity.class);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("isFromAlbum", fromAlbum);
        intent.putExtra("isOpenEye", openEye);
        startActivity(intent);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        this.finish();
        overridePendingTransition(R.anim.right_in_activity,
                R.anim.left_out_activity);
    }

    /**
     * Plain holder for the crop screen's views, rebuilt by initViews after each pause.
     */
    protected class CropViews {
        ImageView cropLine;
        ImageView cancelButton;
        ImageView pickButton;
    }
}
