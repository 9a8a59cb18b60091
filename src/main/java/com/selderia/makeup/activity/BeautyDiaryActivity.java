/*
 * Shows one lesson's diary entries in an XListView and publishes new photo entries. Tapping the
 * list header opens a chooser. A camera shot (request 0) or a gallery pick (request 1) goes to the
 * system crop screen (request 2 or 3). The cropped image is beautified with MeiyanFilter, saved
 * back to its file and handed to BeautyDiaryPublishActivity. When that screen returns a
 * description, uploadDiary sends the photo. On success the list reloads. On failure the entry is
 * kept in the local "SAVEIMAGE" list and shown at the top. The steps must run in this order,
 * because photoUri, pickedFileName and photoPath are written by earlier results and read by later
 * ones.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.common.util.CollectionUtil;
import com.selderia.jni.FaceDetector;
import com.selderia.jni.MeiyanFilter;
import com.selderia.makeup.R;
import com.selderia.makeup.adapter.DiaryAdapter;
import com.selderia.makeup.beans.MImage;
import com.selderia.makeup.beans.StudyShow;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.studyshow.StudyShowLessonListRequest;
import com.selderia.makeup.network.studyshow.StudyShowCreateRequest;
import com.selderia.makeup.network.studyshow.StudyShowTimeListRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.MyAlert;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BeautyDiaryActivity extends Activity implements
        View.OnClickListener, XListView.ListLoadListener {

    private ImageView cancelImage;
    private TextView titleText;
    XListView listView;

    DiaryAdapter adapter;

    ArrayList<StudyShow> shows;

    TextView emptyTips;

    private LoadingDialog loadingDialog;
    /**
     * The camera writes its full-size shot to this URI, and the camera-side crop writes its output
     * back to it as well.
     */
    private final static String tempPhotoUri = "file:///"
            + BitmapUtil.mSDCardImagePath + "/takeTemp.jpg";
    private Uri photoUri;
    /**
     * Set only when crop result 2 or 3 arrives. uploadDiary and saveDiaryLocally read it, so both
     * depend on a crop having finished first.
     */
    private String photoPath;
    /**
     * File name of the last gallery pick, for example "a.jpg". It is empty until a gallery result
     * is handled, and it names both the copied file and the crop output.
     */
    private String pickedFileName = "";
    String userId;
    ArrayList<ArrayList<StudyShow>> groupedShows;
    private String lessonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty_diary);
        PushAgent.getInstance(this).onAppStart();
        FaceDetector.init(this);
        initViews();
        // loadDiaryList reads userId and lessonId, which initViews sets, so it must run after
        // initViews.
        loadDiaryList();
    }

    private void initViews() {

        titleText = (TextView) findViewById(R.id.common_title);
        titleText.setText(R.string.text_course);

        cancelImage = (ImageView) findViewById(R.id.back_img_cancel);
        cancelImage.setVisibility(View.VISIBLE);
        cancelImage.setOnClickListener(this);

        View takePhotoHeader = this.getLayoutInflater().inflate(
                R.layout.diary_header, null);

        listView = (XListView) findViewById(R.id.beauty_diary_list);

        takePhotoHeader.findViewById(R.id.diary_take_photo)
                .setOnClickListener(this);

        emptyTips = (TextView) takePhotoHeader.findViewById(R.id.empty_tips);
        listView.setDivider(null);
        // The header holds the take-photo button and the empty tips. It is added before the
        // adapter is set.
        listView.addHeaderView(takePhotoHeader);

        userId = ShareSaveUtil.doGetUserID(BeautyDiaryActivity.this);

        photoUri = Uri.parse(tempPhotoUri);
        listView.setRefreshTime("未更新");
        listView.setListLoadListener(this);
        loadingDialog = new LoadingDialog(this, R.mipmap.loadingw);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        lessonId = getIntent().getStringExtra("lessonId");
        // shows is still unset at this point. The list returned here, cast to ArrayList, is the
        // one the adapter gets and the one that later removals and local inserts change.
        shows = (ArrayList<StudyShow>) CollectionUtil.nonNull(shows);
        adapter = new DiaryAdapter(BeautyDiaryActivity.this, shows, userId,
                loadingDialog, lessonId);
        listView.setAdapter(adapter);
    }

    public void loadDiaryList() {
        // Used for the first load, for pull-to-refresh, for result code 1002 and after a
        // successful upload. The response goes to DiaryListCallback, which receives this activity.
        StudyShowLessonListRequest diaryListRequest = new StudyShowLessonListRequest(userId, lessonId);

        NetworkManager.getInstance(this).sendRequest(diaryListRequest,
                new DiaryListCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_cancel:
                this.finish();
                break;
            case R.id.diary_take_photo:
                showPhotoChooser();
                break;
            default:
                break;
        }
    }

    private void showPhotoChooser() {

        // The chooser lists the take_photo_item strings; the choice is handled by
        // PhotoChooserListener, which gets this activity.
        MyAlert.showAlert(this,
                getString(R.string.take_photo_title),
                getResources().getStringArray(R.array.take_photo_item), null,
                new PhotoChooserListener(this));

    }

    @Override
    public void onRefresh() {

        loadDiaryList();
    }

    @Override
    public void onLoadMore() {
        loadMoreDiaries();
    }

    final void takePhoto() {
        // 调用相机拍照
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // With EXTRA_OUTPUT set, the camera stores the image in photoUri instead of returning it
        // in the intent, so the request 0 branch crops photoUri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 0);
    }

    final void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result intent carries the content URI of the chosen image, which the request 1
        // branch resolves to a file path.
        startActivityForResult(intent, 1); // 取得相册中的图片

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0 to 3 are handled only on RESULT_OK. The custom codes 1001 to 1003 come
        // back from the screens started from here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                cropImage(photoUri, "0");
            }
            if (requestCode == 1) {
                Uri fileUri;
                fileUri = data.getData();
                // The DATA column gives a file path for the content URI. If the column is missing
                // or holds null, the method returns and no crop starts.
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = managedQuery(fileUri, projection, null, null,
                        null);
                if (cursor != null) {
                    int indexOfData = cursor
                            .getColumnIndex(projection[0]);
                    cursor.moveToFirst();
                    String filePath = indexOfData == -1 ? null : cursor.getString(indexOfData);
                    if (filePath == null) {
                        return;
                    }
                    // Keeps only the last path segment: "/sdcard/DCIM/a.jpg" gives "a.jpg".
                    pickedFileName = filePath.substring(filePath.lastIndexOf("/") + 1,
                            filePath.length());
                    Bitmap myBitmap;
                    // A copy is written under mSDCardImagePath with the same name. The crop then
                    // reads the original URI and writes into that copy.
                    myBitmap = BitmapUtil.doGetBitmap(filePath, 100);
                    BitmapUtil.doSaveBitmap(myBitmap,
                            BitmapUtil.mSDCardImagePath + pickedFileName);
                    cropImage(data.getData(), "1");
                }

            }

            // Camera crop finished: the file is decoded, beautified in place with fixed parameters
            // and saved over itself. The bitmap is recycled only after saving, and the publish
            // screen receives the path, not the bitmap.
            if (requestCode == 2) {
                Intent mIntent = new Intent(BeautyDiaryActivity.this,
                        BeautyDiaryPublishActivity.class);
                photoPath = BitmapUtil.mSDCardImagePath + "takeTemp.jpg";
                Bitmap myBitmap = BitmapFactory.decodeFile(photoPath);
                // 美颜
                MeiyanFilter.beautify(myBitmap, 0, 1, 0.2f,
                        1, false);
                BitmapUtil.doSaveBitmap(myBitmap, photoPath);
                mIntent.putExtra("publishImage",
                        BitmapUtil.mSDCardImagePath + "takeTemp.jpg");
                myBitmap.recycle();
                startActivityForResult(mIntent, 1000);

            }
            // Same as the camera branch, but for the gallery copy named by pickedFileName.
            if (requestCode == 3) {
                Intent mIntent = new Intent(BeautyDiaryActivity.this,
                        BeautyDiaryPublishActivity.class);
                photoPath = BitmapUtil.mSDCardImagePath + pickedFileName;
                Bitmap myBitmap = BitmapFactory.decodeFile(photoPath);
                // 美颜
                MeiyanFilter.beautify(myBitmap, 0, 1, 0.2f,
                        1, false);
                BitmapUtil.doSaveBitmap(myBitmap, photoPath);
                mIntent.putExtra("publishImage",
                        BitmapUtil.mSDCardImagePath + pickedFileName);
                myBitmap.recycle();
                startActivityForResult(mIntent, 1000);

            }

        } // 如果用户取消了拍照或选择照片 则什么都不做
        else if (resultCode == 1001) {
            if (requestCode == 1000) {
                // Only result 1001 from request 1000 carries a description, and that description
                // triggers the upload.
                String content = data.getStringExtra("imageDescription");

                uploadDiary(content);
            }
        } else if (resultCode == 1002) {
            loadDiaryList();
        } else if (resultCode == 1003) {
            // Result 1003 deletes an entry by its createTime, which defaults to 0 if the extra is
            // absent. Only the first match is removed.
            final long createTime = data.getLongExtra("diaryItemCreateTime",
                    0);
            boolean hasDelete = false;
            for (StudyShow studyShow : shows) {
                if (studyShow.createTime == createTime) {
                    shows.remove(studyShow);
                    hasDelete = true;
                    // Breaking right after remove stops the for-each iterator before its next
                    // step, which would throw ConcurrentModificationException once the list has
                    // changed.
                    break;
                }
            }
            if (hasDelete) {
                adapter.setData(shows);
            }
        }
    }

    private void uploadDiary(final String content) {
        // The dialog stays up until UploadDiaryCallback dismisses it, which it does on both
        // success and failure while the activity still exists.
        loadingDialog.show();
        StudyShowCreateRequest request = new StudyShowCreateRequest(userId, 0, lessonId,
                new File(photoPath), content);

        NetworkManager.getInstance(this).sendRequest(request, new UploadDiaryCallback(this, content));
    }

    /**
     * Holds the activity through a WeakReference, so a pending upload does not keep a finished
     * activity alive. It keeps the text so the failure path can save the entry locally.
     */
    private static class UploadDiaryCallback implements ResponseListener {

        @Override
        public void onResponse(NetResponse response, Object o, NetError netError) {
            onUploadResult(response, (Boolean) o, netError);
        }

        WeakReference<BeautyDiaryActivity> activityRef;
        String content;

        public UploadDiaryCallback(BeautyDiaryActivity activity, String content) {

            this.activityRef = new WeakReference<BeautyDiaryActivity>(activity);
            this.content = content;
        }

        public void onUploadResult(NetResponse response, Boolean success, NetError netError) {
            BeautyDiaryActivity activity = this.activityRef.get();
            // If the activity was already collected, the response is dropped.
            if (activity != null) {
                if (success) {
                    StudyShow studyShow = (StudyShow) response.getResult();
                    // The analytics event is sent only when a lessonId is present. It carries
                    // userId and the lesson id.
                    if (!TextUtils.isEmpty(activity.lessonId)) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("userId", activity.userId);
                        map.put("MakeupItemId", activity.lessonId);
                        MobclickAgent.onEvent(activity,
                                "Event_Makeup_View_Makeup_Upload_Diary_ID", map);
                    }
                    if (studyShow != null && studyShow.integral != null) {
                        PrintUtil.doShowGoldToast(activity,
                                studyShow.integral);
                    }
                    // A successful upload reloads the whole list from the server instead of
                    // inserting the returned entry.
                    activity.loadDiaryList();
                } else {
                    PrintUtil.showErrorToast(activity, netError);
                    // After an error toast, the entry is kept on the device so it is not lost.
                    activity.saveDiaryLocally(content);
                }
                activity.loadingDialog.dismiss();
            }

        }
    }

    private void saveDiaryLocally(String content) {
        // Reads the user's stored entries under "SAVEIMAGE", puts the new one first and writes the
        // whole list back.
        List<StudyShow> savedShowList = CollectionUtil
                .nonNull(KVDao.doGetSaveDiaryList("SAVEIMAGE", userId));


        StudyShow savedImage = new StudyShow();
        savedImage.content = content;

        MImage mImage = new MImage();

        File originalFile = new File(photoPath);
        // The prefix keeps the trailing slash and the extension keeps its dot. photoPath must
        // contain both "/" and ".", or substring fails on index -1.
        String prefix = photoPath.substring(0, photoPath.lastIndexOf("/") + 1);
        String ext = photoPath.substring(photoPath.lastIndexOf("."),
                photoPath.length());
        savedImage.createTime = System.currentTimeMillis();
        // The image is renamed to its creation time: "/sd/img/a.jpg" created at 12345 becomes
        // "/sd/img/12345.jpg", and the entry points at the new name.
        String savedFilePath = prefix + savedImage.createTime + ext;
        originalFile.renameTo(new File(savedFilePath));
        mImage.image = savedFilePath;

        savedImage.image = mImage;
        savedImage.isService = false;

        savedShowList.add(0, savedImage);

        KVDao.doSetValue("SAVEIMAGE", savedShowList, userId);

        // onDestroy sets shows to null, so this skips the list update when the call comes after
        // destruction.
        if (shows != null) {
            shows.add(0, savedImage);
            this.adapter.setData(shows);
        }
    }

    public void loadMoreDiaries() {
        // The paging cursor is the createTime of the last loaded entry. It stays 0 unless more
        // than one entry is loaded: with 3 entries whose last createTime is 500, the request sends
        // 500.
        long diaryId = 0;
        if (shows.size() > 1) {
            diaryId = shows.get(shows.size() - 1).createTime; 
        }

        StudyShowTimeListRequest moreDiariesRequest = new StudyShowTimeListRequest(diaryId);
        NetworkManager.getInstance(this).sendRequest(moreDiariesRequest, new MoreDiaryCallback(this));
    }

    private void cropImage(Uri uri, String pickType) {

        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("scale", true);

        // Pick type "0" (camera) writes the crop over photoUri, the same file it reads. Any other
        // type writes to the gallery copy.
        if (pickType.equals("0")) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file:///"
                    + BitmapUtil.mSDCardImagePath + pickedFileName));
        }
        intent.putExtra("crop", true);// 可裁剪

        // 宽高比是1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // 裁切区域宽高
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 640);

        // 不返回数据
        intent.putExtra("return-data", false);

        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());

        intent.putExtra("noFaceDetection", true); // no face detection

        // Request code 2 or 3 tells onActivityResult which file path to decode afterwards.
        if (pickType.equals("0")) {
            startActivityForResult(intent, 2);
        } else {
            startActivityForResult(intent, 3);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        // Clearing shows lets saveDiaryLocally detect that the screen is gone.
        this.shows = null;
        super.onDestroy();
    }
}
