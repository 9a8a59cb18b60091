/*
 * Shows an avatar image and lets the user either save it or replace it, depending on the edit type
 * passed in the starting intent. With edit type 0 the confirm button starts a background task when
 * a bitmap is held; with a positive type it offers camera or gallery, then sends the picture to
 * the system crop activity. Request codes chain the steps: camera (0) and gallery (1) lead to crop
 * requests 2 and 3, whose results are shown and uploaded together with the cached profile fields.
 * A successful upload caches the returned user info, hands name, portrait and sex back to the
 * caller and finishes.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.user.UserInfoUpdateRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.MyAlert;
import com.selderia.makeup.util.PrintUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/** 修改头像
 *
 */
public class UpdataAvatarActivity extends Activity implements View.OnClickListener {
    /**
     * File sent with the update request; onActivityResult sets it from the crop result before
     * calling uploadAvatar.
     */
    private File avatarFile;
    public static final String EXTRA_EDIT_TYPE = "to_edit_type";

    private Uri tempUri;
    /**
     * Camera output location under BitmapUtil's image directory; the camera writes here, the
     * camera crop overwrites it, and request 2 reads it back as takeTemp.jpg.
     */
    private static String tempImageUri = "file:///" + BitmapUtil.mSDCardImagePath + "/takeTemp.jpg";

    @InjectView(R.id.updata_avatar)
    ImageView updataAvatar;
    @InjectView(R.id.updata_makesure_bt)
    TextView updataMakesureBt;
    @InjectView(R.id.updata_cancel_bt)
    TextView updataCancelBt;
    Context context;
    /**
     * 转圈的
     */
    CircleProgressBar progressBar;

    /**
     * 0 means save mode; any positive value means change mode, which also loads the cached user
     * info that the upload needs.
     */
    private int editType = 0;
    private String imageUrl;
    private String tempFilePath;
    private Uri tempFileUri;

    /**
     * Name of the picked gallery file, reused for the saved copy and for the crop output of
     * request 3; stays empty until a gallery pick succeeds.
     */
    private String imageName = "";
    private String pendingNothing;
    Bitmap bitmap;
    /**
     * saveImageToGallery posts a message with what 0 to this handler after the file steps.
     */
    private Handler handler = new AvatarSaveHandler(this);
    private UserInfoEntry userInfo;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_avatar);
        // Fills the @InjectView fields through the generated injector and wires the button
        // listeners, so the views are usable from here on.
        Views.inject(this);
        tempUri = Uri.parse(tempImageUri);
        // A missing extra gives 0, which means save mode.
        editType = getIntent().getIntExtra(EXTRA_EDIT_TYPE, 0);
        imageUrl = getIntent().getStringExtra("imgUrl");
        context = this;
        updataMakesureBt.setText(editType > 0 ? "更换":"保存");
        progressBar = (CircleProgressBar) findViewById(R.id.progressBar);
        progressBar.setShowArrow(false);
        progressBar.setCircleBackgroundEnabled(false);
        // Must come after context is set, because it reads the screen width through context.
        cropFromTemp();
        if(editType > 0) {
            // Loaded only in change mode; in save mode userInfo stays null, and uploadAvatar then
            // sends nothing.
            userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
        }
    }

    /**
     * 显示图片
     */
    private void cropFromTemp() {
        // Without a URL nothing is loaded and the image view keeps its layout height.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // 显示图片的配置
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.color.transparent).showImageForEmptyUri(R.color.transparent)
                .showImageOnFail(R.color.transparent).build();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) updataAvatar.getLayoutParams();
        // The height is made equal to the screen width, e.g. 1080 pixels on a 1080-pixel-wide
        // screen.
        params.height = DeviceUtil.doGetScreenWidth(context);
        updataAvatar.setLayoutParams(params);
        // Transparent placeholders are shown while loading, for an empty URI and on failure; load
        // events go to AvatarImageLoadingListener with this activity.
        ImageLoader.getInstance().displayImage(imageUrl, updataAvatar, options, new AvatarImageLoadingListener(this));
    }


    @Override
    @OnClick({R.id.updata_makesure_bt, R.id.updata_cancel_bt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updata_cancel_bt:
                finish();
                break;
            case R.id.updata_makesure_bt:
                //更改头像
                if (editType > 0) {
                    /*选择拍照或相册*/
                    showPhotoChooser();
                } else { //bitmap != null 保存图片到sd卡
                    // In save mode the click does nothing until a bitmap is held; the work is
                    // handed to AvatarSaveRunnable on a new thread, so the click returns at once.
                    if (bitmap != null) {
                        new Thread(new AvatarSaveRunnable(this)).start();
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * 选择拍照或相册
     */
    private void showPhotoChooser() {
        // Item labels come from the take_photo_item array; the chosen item is handled by
        // AvatarAlertClickListener, which receives this activity.
        MyAlert.showAlert(this, getString(R.string.take_photo_title), getResources().getStringArray(R.array.take_photo_item), null, new AvatarAlertClickListener(this));
    }

    /*照相*/
    final void takePhoto() {
        String state = Environment.getExternalStorageState();
        // Capture starts only when external storage is mounted, since the output URI points there.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File file = new File(path, "/temp.jpg");
            tempFilePath = file.getAbsolutePath();
            tempFileUri = Uri.fromFile(file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri); // the file cropImage and request 2 read
            // Request code 0 routes the camera result to the first branch of onActivityResult.
            startActivityForResult(intent, 0);
        } else {
            Toast.makeText(this, "内存卡不存在！", Toast.LENGTH_LONG).show();
        }
    }

    /*打开相册*/
    final void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 routes the picked image to the gallery branch of onActivityResult.
        startActivityForResult(intent, 1);
    }

    /*
    相片回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnintent) {
        super.onActivityResult(requestCode, resultCode, imageReturnintent);
        // Codes 0, 1 and 3 are handled only on RESULT_OK, and so is code 2 below.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                // Back type "0" makes the crop overwrite tempUri and return as request 2.
                cropImage(tempUri, "0");
            }
            if (requestCode == 1) {

                Uri selectedImage = imageReturnintent.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Asks the provider for the file path column of the picked image.
                Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    cursor.moveToFirst();
                    // A missing column or a null path ends handling silently, with no crop
                    // started.
                    String picturePath = columnIndex == -1 ? null : cursor.getString(columnIndex);
                    if (picturePath == null) {
                        return;
                    }
                    int index = picturePath.lastIndexOf("/");
                    // Keeps the name after the last slash, e.g. /storage/DCIM/a.jpg gives a.jpg.
                    imageName = picturePath.substring(index + 1, picturePath.length());
                    // Decodes the picture through BitmapUtil and writes a copy named imageName
                    // into its image directory, the same path the request 3 crop writes to.
                    Bitmap decodeFileForSD = BitmapUtil.doGetBitmap(picturePath, 100);
                    BitmapUtil.doSaveBitmap(decodeFileForSD, BitmapUtil.mSDCardImagePath + imageName);
                    cropImage(imageReturnintent.getData(), "1");
                }

            }
            if (requestCode == 3) {
                // Reads the cropped copy from the path cropImage chose for a gallery pick, shows
                // it and uploads it.
                avatarFile = new File(BitmapUtil.mSDCardImagePath + imageName);
                Bitmap bitmap = BitmapUtil.doGetBitmap(BitmapUtil.mSDCardImagePath + imageName);
                updataAvatar.setImageBitmap(bitmap);
                uploadAvatar();
            }
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // Crop of a camera photo, written back over takeTemp.jpg by the back type "0" branch
            // of cropImage.
            avatarFile = new File(BitmapUtil.mSDCardImagePath + "/takeTemp.jpg");
            Bitmap bitmap = BitmapUtil.doGetBitmap(BitmapUtil.mSDCardImagePath + "/takeTemp.jpg");
            updataAvatar.setImageBitmap(bitmap);
            uploadAvatar();
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatar() {
        // Without cached user info nothing is sent and the spinner stays hidden.
        if (userInfo != null) {
            String mkName = userInfo.nickname;
            int mkSex = userInfo.gender;
            long mkBirthday = userInfo.birthday;


            progressBar.setVisibility(View.VISIBLE);

            // Resends the current nickname, birthday, gender and intro with the new avatar file;
            // birthday and gender go as decimal strings, e.g. gender 1 becomes "1".
            UserInfoUpdateRequest request = new UserInfoUpdateRequest(mkName, String.valueOf(mkBirthday), String.valueOf(mkSex), userInfo.intro, avatarFile);
            NetworkManager.getInstance(this).sendRequest(request, new UpdateAvatarCallback(this));
        }
    }

    /**
     * Static and holding only a weak reference, so a pending request does not keep a closed
     * activity alive; once it is collected the response is ignored.
     */
    private static class UpdateAvatarCallback implements ResponseListener{

        WeakReference<UpdataAvatarActivity> activityRef;

        public UpdateAvatarCallback(UpdataAvatarActivity ac) {
            this.activityRef = new WeakReference<UpdataAvatarActivity>(ac);
        }

        @Override
        public void onResponse(NetResponse response, Object result,	NetError error) {
            this.onAvatarUpdated(response, (Boolean) result, error);
        }

        public void onAvatarUpdated(NetResponse response, Boolean isSuccess, NetError error) {
            UpdataAvatarActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // On failure an error toast is shown and the screen stays open for another try.
            if(!isSuccess){
                PrintUtil.showErrorToast(activity, error);
            }else{
                PrintUtil.showTextToast(activity, "修改成功");
                UserInfoEntry userInfo=(UserInfoEntry) response.getResult();
                // Only a non-null returned profile is cached and sent back; without one the
                // success toast appears but the screen stays open.
                if(userInfo != null){
                    KVDao.doSetValue("USERINFOENTITY", userInfo, "KVDAOID");
                    Intent mIntent = new Intent();
                    Bundle bundle=new Bundle();
                    bundle.putString("mName", userInfo.nickname);
                    // The caller receives the new avatar URL under mPortrait.
                    bundle.putString("mPortrait", userInfo.avatar);
                    bundle.putInt("mSex", userInfo.gender);
                    mIntent.putExtras(bundle);
                    activity.setResult(RESULT_OK, mIntent);
                    activity.finish();
                }
            }
            // The spinner is hidden on every outcome, even after finish has been called.
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 图片剪裁
     *
     * @param imageUri
     * @param backType "0" 拍照, 其他为相册
     */
    private void cropImage(Uri imageUri, String backType) {
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("scale", true);
        // Camera crops overwrite their source URI and return code 2; gallery crops write to the
        // copy named imageName and return code 3.
        if (backType.equals("0")) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file:///" + BitmapUtil.mSDCardImagePath + imageName));
        }
        intent.putExtra("crop", true);
        // A 1:1 aspect with 640 by 640 output gives a square avatar; return-data false makes the
        // crop write to EXTRA_OUTPUT instead of returning a bitmap in the intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 640);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, backType.equals("0") ? 2 : 3);
    }

    /**
     * 保存图片到sd卡
     *
     * @param context 上下文
     * @param bmp     图片bitmap
     */

    void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "image");
        // mkdir creates only this one directory level under external storage.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds plus .jpg, so saves made in different
        // milliseconds get separate files.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // With a null bitmap the stream still creates the file, but it stays empty.
            if (null != bmp) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file cannot be opened, the media store insert, scan broadcast and handler
            // message are all skipped; finally still runs with fos null.
            return;
        } finally {
            if (null != fos) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 其次把文件插入到系统图库
        try {
            // Inserts a copy into the media store; a failure here is only logged and the scan
            // broadcast still goes out.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                + file.getAbsolutePath())));
        // The handler is told with what 0 once the file, insert and broadcast steps are done.
        Message msg = Message.obtain();
        msg.obj = msg;
        msg.what = 0;
        handler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the held bitmap's pixels when the activity is destroyed.
        if (null != bitmap) {
            bitmap.recycle();
        }
        System.gc();
    }


}
