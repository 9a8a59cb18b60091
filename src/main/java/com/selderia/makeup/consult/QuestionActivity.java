/*
 * Screen for writing and submitting a consultation question, either one-to-one with a stylist or
 * as a reward question. It reads the card type and any preselected stylist from the launching
 * intent, and builds the title bar from cached consult prices and card flags. It listens on
 * EventBus for a stylist picked on ChoiceStylistActivity and for a ConsultPaidEvent that closes
 * it. Photos go from the camera or gallery to CommentPictureActivity for cropping, then are
 * compressed, inserted into the gallery and uploaded, with the local path handed to the upload
 * handler. submitQuestion sends the text, privacy state, stylist id and collected thumbnails in
 * one save request.
 */
package com.selderia.makeup.consult;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.ChoiceQuestionCardEntry;
import com.selderia.makeup.beans.Thumbnail;
import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.beans.technician.ArtificerInfoEntry;
import com.selderia.makeup.crop.CommentPictureActivity;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.ConsultParamRequest;
import com.selderia.makeup.network.consult.ConsultSaveRequest;
import com.selderia.makeup.network.consult.ThumbnailUploadRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.FileUtils;
import com.selderia.makeup.util.ImageUtil;
import com.selderia.makeup.util.MyAlert;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.TitleUtils;
import com.selderia.makeup.view.MultiImageView;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class QuestionActivity extends FragmentActivity implements View.OnClickListener,
        MultiImageView.OnImageActionListener {
    /**
     * Preference key for the public/private switch, used as a key and not as a flag: a stored true
     * means public and gives privacyState 0, and a stored false means private and gives 1.
     */
    public static final String PRIVACY_PREF_KEY = "true";
    /**
     * Preference keys for the picked stylist and question card; onDestroy overwrites both with
     * empty entries.
     */
    public static final String STYLIST_CHOOSE_KEY = "stylist_choose";
    public static final String QUESTION_CARD_CHOOSE_KEY = "question_card_choose";

    /**
     * Request codes 0 and 1 start the camera and the gallery, and codes 2 and 3 start the crop
     * screen for a gallery or camera image, so onActivityResult can tell which step finished.
     */
    private static final int REQUEST_TAKE_PHOTO = 0;
    private static final int REQUEST_PICK_PHOTO = 1;
    private static final int REQUEST_CROP_PICK = 2;
    private static final int REQUEST_CROP_CAMERA = 3;
    /**
     * File URI in the SD-card image folder; refreshStylistInfo parses it into takePhotoUri on
     * every call.
     */
    private static String TAKE_TEMP_URI = "file:///" + BitmapUtil.mSDCardImagePath + "/" + "takeTemp.jpg"; //照相缓存,压缩后的文件

    String stylistNickName;
    /**
     * 0 is one-to-one and 1 is one-to-many, as the statistics labels in onClick show; onCreate
     * sets questionType to cardType + 1.
     */
    int cardType;
    int questionType;
    String titleText;
    private String stylistId;
    private String stylistHead;
    private String stylistName;
    Context context;
    /**
     * Free one-to-one questions left, taken from the intent with a default of 0; a non-zero count
     * puts "(免费N次)" into the title.
     */
    private Integer freeOneToOneCount;

    MultiImageView imageGrid;
    EditText questionEdit;

    private Uri takePhotoUri; // 拍照照片URI
    /**
     * Set only in launchCameraToFile, and handed to the crop screen after a camera result.
     */
    private Uri cameraPhotoUri; //用于接收拍照回调的URI
    private String photoPath;
    private TextView privacyView;

    private CircleImageView stylistAvatarView;
    private TextView stylistNameView;
    private TextView stylistChoiceView;
    private RelativeLayout choiceStylistLayout;
    private ImageView helpIcon;
    /**
     * 0 is public and 1 is private; it is sent with the question and kept in step with the
     * PRIVACY_PREF_KEY preference.
     */
    private int privacyState;

    // 本地图片地址与上传后返回的图片信息一一对应
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * submitQuestion sends this list as it is; index i belongs to the path at index i in
     * imagePaths.
     */
    ArrayList<Thumbnail> thumbnails = new ArrayList<>();
    private String pendingText = "";
    WeakReference<QuestionActivity> weakSelf = new WeakReference<>(this);
    private String sourceTag;
    /**
     * One map is shared by all statistics events, so keys put for one event (askQuestionType,
     * askQuestionStatus, chooseStylistStatus) stay in it and are sent with later events too.
     */
    HashMap<String, String> statisticsParams = new HashMap<>();

    /**
     * 按了左上角的返回按钮，触发的动作
     */
    View.OnClickListener backListener = new QuestionBackClickListener(this);

    /**
     * 按了右上角的提交按钮，触发的动作
     */
    View.OnClickListener submitListener = new QuestionSubmitClickListener(this);

    boolean isSubmitting = false;
    boolean isLoading = false;

    /**
     * Reached from the hardware back key through onKeyDown; what confirming does is up to
     * QuestionExitDialogListener.
     */
    final void showDiscardDialog() {
        // 弹出放弃提问对话框
        ConfirmDialog dialog = new ConfirmDialog(context, "放弃提问后正在编辑的内容将不会被保存，确认放弃吗？",
                new QuestionExitDialogListener(this));
        dialog.show();
    }


    /**
     * Checks run in order and stop at the first failure, so only one dialog appears. An empty or
     * whitespace-only description fails first, then a missing stylist id unless questionType is 2.
     * For example, a one-to-one question with text but no stylist shows error_tips_one and returns
     * false.
     */
    final boolean validateInput() {
        boolean isValid = false;
        // 信息校验
        if (TextUtils.isEmpty(questionEdit.getText().toString().trim())) {
            // 问题描述不能为空，对用户进行提示
            new ConfirmDialog(context, getString(R.string.error_tips_three), true,
                    new QuestionEmptyDialogListener(this)).show();
        } else if (questionType != 2 && TextUtils.isEmpty(stylistId)) {
            // 悬赏提问可以不需要匠人Id
            new ConfirmDialog(context, getString(R.string.error_tips_one), true,
                    new QuestionPayDialogListener(this)).show();
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Falls back to 北京市 when no city is saved; the result of the save request goes to
     * CommitQuestionResponseHandler.
     */
    final void submitQuestion() {
        String city = ShareSaveUtil.doGetString(context, "City", "");
        if (city.equals("")) {
            city = "北京市";
        }
        String detail = questionEdit.getText().toString().trim();
        ConsultSaveRequest request = new ConsultSaveRequest(city, questionType, detail, privacyState,
                stylistId, sourceTag, thumbnails);
        NetworkManager.getInstance(context).sendRequest(request, new CommitQuestionResponseHandler(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_consult_ontoone_question);
        // Must be set before loadConsultConfig, which passes it to NetworkManager.
        context = this;
        // The request is asynchronous; the title below reads the entry stored in KVDao, not this
        // response, and when that entry is null TitleUtils.initTitle is skipped.
        loadConsultConfig();
        cardType = getIntent().getIntExtra("cardType", 0);
        stylistId = getIntent().getStringExtra("soaArtificerId");
        stylistHead = getIntent().getStringExtra("soaArtificerHead");
        stylistName = getIntent().getStringExtra("soaArtificerName");
        stylistNickName = getIntent().getStringExtra("soaArtificerNickName");
        freeOneToOneCount = getIntent().getIntExtra("oneToOneNumber", 0);
        // cardType 0 becomes question type 1 (one-to-one) and 1 becomes type 2 (reward);
        // validateInput and the title logic below both branch on this value.
        questionType = cardType + 1;
        ConsultParamEntry paramEntry = KVDao.doGetConsultParamEntry("CONSULTPARAM", "KVDAOID");
        if (paramEntry != null) {
            // 设置navibar的标题
            if (questionType == 1) {
                // With a one-to-one card, a non-zero free count goes into the title: nickname X
                // and count 3 give 向X提问(免费3次), and a count of 0 falls back to the priced title.
                if (SharePrefUtil.getBoolean(context, "haveOneToOneCard", false)) {
                    if (stylistNickName != null && freeOneToOneCount != 0) {
                        titleText = "向" + stylistNickName + "提问" + "(免费" + freeOneToOneCount + "次)";
                    } else if (stylistNickName == null && freeOneToOneCount != 0) {
                        titleText = "1对1提问" + "(免费" + freeOneToOneCount + "次)";
                    } else {
                        titleText = getString(R.string.askprice_one_to_one, paramEntry.oneToOnePrice);
                    }
                } else {
                    // Without a card the title shows the price, and a named stylist gets the 向…提问
                    // prefix only for cardType 0.
                    if (stylistNickName != null) {
                        if (cardType == 0) {
                            titleText = "向" + stylistNickName + "提问" + getString(R.string.askprice_one_to_one_new, paramEntry.oneToOnePrice);
                        } else {
                            titleText = getString(R.string.askprice_broadcaset, paramEntry.oneToManyPrice);
                        }
                    } else {
                        titleText = cardType == 0 ? getString(R.string.askprice_one_to_one, paramEntry.oneToOnePrice) : getString(R.string.askprice_broadcaset, paramEntry.oneToManyPrice);
                    }

                }
            } else if (questionType == 2) {
                // Reward questions show as free for a limited time while the haveOneToMoreCard
                // flag is set.
                if (SharePrefUtil.getBoolean(context, "haveOneToMoreCard", false)) {
                    titleText = "悬赏提问(限时免费)";
                } else {
                    titleText = cardType == 0 ? getString(R.string.askprice_one_to_one, paramEntry.oneToOnePrice)
                            : getString(R.string.askprice_broadcaset, paramEntry.oneToManyPrice);
                }
            }
            TitleUtils.initTitle(findViewById(R.id.include_title_onetoone_up), "", titleText, "提交", backListener, submitListener);
        }

        // Subscribes to ArtificerInfoHolder and ConsultPaidEvent events. onDestroy unregisters.
        EventBus.getDefault().register(context);

        // 初始化页面元素
        initViews();
        // Must run after initViews, because it writes into the stylist views found there.
        refreshStylistInfo();
    }

    private void initViews() {
        choiceStylistLayout = (RelativeLayout) findViewById(R.id.rel_onetoone_choice_stylist);
        // The stylist picker row shows only for one-to-one questions opened without a stylist id.
        choiceStylistLayout.setVisibility((cardType == 0 && TextUtils.isEmpty(stylistId)) ? View.VISIBLE
                : View.GONE);
        imageGrid = (MultiImageView) findViewById(R.id.feed_img);
        questionEdit = (EditText) findViewById(R.id.et_onetoone_question_detial);
        privacyView = (TextView) findViewById(R.id.open_check);
        privacyView.setOnClickListener(this);
        // The preference defaults to true, so a first-time user starts public with privacyState 0.
        privacyState = SharePrefUtil.getBoolean(context, PRIVACY_PREF_KEY, true) ? 0 : 1;
        refreshPrivacyIcon();
        helpIcon = (ImageView) findViewById(R.id.img_fragment_question_help);
        stylistAvatarView = (CircleImageView) findViewById(R.id.image_item_onetoone_queation_head);
        stylistNameView = (TextView) findViewById(R.id.textView4);
        stylistChoiceView = (TextView) findViewById(R.id.tv_fragment_question_choice_stylist);
        String hint = null;
        // Card types other than 0 and 1 leave the hint null.
        switch (cardType) {
            case 0:
                hint = getString(R.string.ask_tip_onetoone);
                break;
            case 1:
                hint = getString(R.string.ask_tip_broadcaset);
                break;
            default:
                break;
        }
        questionEdit.setHint(hint);
        helpIcon.setOnClickListener(this);
        findViewById(R.id.take_photo).setOnClickListener(this);
        choiceStylistLayout.setOnClickListener(new ChooseStylistClickListener(this));
        questionEdit.setOnKeyListener(new QuestionBackspaceKeyListener(this));
    }

    /**
     * Hides the soft keyboard before leaving. The chosen stylist comes back as an
     * ArtificerInfoHolder event handled in onEventMainThread, not as an activity result.
     */
    final void chooseStylist() {
        // 选择匠人隐藏键盘.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(questionEdit.getWindowToken(), 0);
        // Records whether a stylist was already chosen at the moment the picker opens.
        statisticsParams.put("chooseStylistStatus", TextUtils.isEmpty(stylistId) ? "未选中" : "已选中");
        DataUtil.getInstance().doStatistic(context, "Event_Consultation_Edit_Question_Choose_Stylist_ID", statisticsParams);
        // 选择匠人
        startActivity(new Intent(context, ChoiceStylistActivity.class));
    }

    /**
     * The stylist block runs only when an id is known, and it uses the avatar and nickname read
     * from the intent.
     */
    public void refreshStylistInfo() {
        takePhotoUri = Uri.parse(TAKE_TEMP_URI);
        if (stylistId != null) {
            ImageUtil.displayAvatar(stylistAvatarView, stylistHead);
            stylistNameView.setText(stylistNickName);
            stylistChoiceView.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        // Label for the statistics event; it stays empty for card types other than 0 and 1.
        String askQuestionType = "";
        if (cardType == 0) {
            askQuestionType = "1对1";
        } else if (cardType == 1) {
            askQuestionType = "1对多";
        }

        Drawable checkOn;
        Drawable checkOff;
        switch (view.getId()) {
            case R.id.img_fragment_question_help:
                // 弹出帮助页面
                AskHelpFragment.newInstance(1).showDialog(getSupportFragmentManager());
                break;
            case R.id.take_photo:
                // 点击选择图片
                showPhotoChooser();
                break;

            case R.id.open_check:
                // Flips the stored preference: a stored false becomes true (public, state 0) and a
                // stored true becomes false (private, state 1). The icon chosen here matches
                // refreshPrivacyIcon, which sets it again after the switch.
                boolean checkState = SharePrefUtil.getBoolean(context, PRIVACY_PREF_KEY, true);
                checkOn = getResources().getDrawable(R.mipmap.icon_switch_no_new);
                checkOff = getResources().getDrawable(R.mipmap.icon_switch_off_new);
                checkOn.setBounds(0, 0, checkOn.getMinimumWidth(), checkOn.getMinimumHeight());
                checkOff.setBounds(0, 0, checkOff.getMinimumWidth(), checkOff.getMinimumHeight());
                statisticsParams.put("askQuestionType", askQuestionType);
                if (!checkState) {
                    SharePrefUtil.saveBoolean(context, PRIVACY_PREF_KEY, true);
                    privacyView.setCompoundDrawables(null, null, checkOff, null);
                    privacyState = 0;
                    statisticsParams.put("askQuestionStatus", "切换为公开");
                } else {
                    SharePrefUtil.saveBoolean(context, PRIVACY_PREF_KEY, false);
                    privacyView.setCompoundDrawables(null, null, checkOn, null);
                    privacyState = 1;
                    statisticsParams.put("askQuestionStatus", "切换为非公开");
                }
                DataUtil.getInstance().doStatistic(context, "Event_Consultation_Edit_Question_Choose_Privacy_ID", statisticsParams);
                // 刷新界面元素
                refreshPrivacyIcon();
                break;
        }
    }

    private void showPhotoChooser() {
        // 弹出照片选择框
        String title = getString(R.string.take_photo_title);
        String[] takePhotoItems = getResources().getStringArray(R.array.take_photo_item);
        MyAlert.showAlert(context, title, takePhotoItems, null, new QuestionAlertSelectListener(this));
    }

    private void launchCamera() {
        // 启动照相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    final void launchCameraToFile() {
        // 照相到文件
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String tempPath = context.getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File tempFile = new File(tempPath, "/temp.jpg");
            photoPath = tempFile.getAbsolutePath();
            cameraPhotoUri = Uri.fromFile(tempFile);
            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getCameraOutputUri(context, tempFile));
            startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);
        } else {
            // No camera starts when external storage is not mounted.
            Toast.makeText(context, "内存卡不存在！", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * onActivityResult reads the picked image's URI from data.getData().
     */
    final void pickImageFromGallery() {
        // 从图库选择图片
        startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Works in two stages: RESULT_OK from the camera or gallery opens CommentPictureActivity
        // for cropping, and the crop screen reports back with custom result codes. Code 3 means a
        // cropped image is ready; code 4 is passed on to this screen's caller before it finishes.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PHOTO) {// 照相获取图片
                Intent intent = new Intent(context, CommentPictureActivity.class);
                intent.putExtra("mPictureUri", cameraPhotoUri);
                intent.putExtra("useChannel", "camera");
                startActivityForResult(intent, REQUEST_CROP_CAMERA);
            } else if (requestCode == REQUEST_PICK_PHOTO) {// 本地相册获取图片
                Uri photoUri = data.getData();
                Intent intent = new Intent(context, CommentPictureActivity.class);
                intent.putExtra("mPictureUri", photoUri);
                intent.putExtra("useChannel", "pick");
                startActivityForResult(intent, REQUEST_CROP_PICK);
            }
        } else if (resultCode == 3) {
            // 裁剪完成
            if (requestCode == REQUEST_CROP_CAMERA) {
                onCropResult(data);
            } else if (requestCode == REQUEST_CROP_PICK) {
                onCropResult(data);
            }
        } else if (resultCode == 4) {
            setResult(4);
            finish();
        }
    }

    /**
     * The crop screen returns the image URI under the mUri extra; a null intent or null URI adds
     * nothing.
     */
    private void onCropResult(Intent result) {
        if (result != null) {
            Uri cropResultUri = result.getParcelableExtra("mUri");
            compressAndUpload(cropResultUri);
        }
    }

    private void compressAndUpload(Uri uri) {
        if (uri != null) {
            try {
                // Decodes the file behind the URI, compresses it, inserts the result into the
                // device gallery, resolves that new entry back to a file path and uploads that
                // file. Any exception is only printed, so the image is not added and the user sees
                // no message.
                Bitmap originBitmap = BitmapUtil.decodeBitmap(context, FileUtils.getRealFilePath(context, uri));
                Bitmap bitmap = BitmapUtil.compressImage(originBitmap);

                Uri cropUri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null));
                String path = FileUtils.getRealFilePath(context, cropUri);

                File file = new File(path);
                if (file != null) {
                    uploadImage(file, path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The handler receives the compressed file's path along with this activity, which keeps
     * imagePaths and thumbnails paired one-to-one.
     */
    private void uploadImage(File file, String path) {
        ThumbnailUploadRequest request = new ThumbnailUploadRequest(file);
        NetworkManager.getInstance(context).sendRequest(request, new ThumbnailUploadResponseHandler(this, path));
    }

    @Override
    public void onItemRemoved(int position) {
        // position must index an existing path: with 2 paths, position 2 fails because 2 < 3, and
        // nothing is removed.
        if (imagePaths == null || imagePaths.size() < position + 1) {
            return;
        }
        // Removes only while both lists have the same length, so each path stays paired with its
        // thumbnail; the grid is then rebuilt from the shorter path list.
        if (imagePaths.size() == thumbnails.size()) {
            imagePaths.remove(position);
            thumbnails.remove(position);
            imageGrid.setImagePaths(imagePaths, true, true, this);
        }
    }

    @Override
    public void onAddClicked() {
        // The grid's add tile opens the same photo chooser as the camera button.
        showPhotoChooser();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister(this) matches register(context), since context is this activity.
        EventBus.getDefault().unregister(this);
        // 用完立即清空保存的匠人选择数据和问题卡选择数据
        SharePrefUtil.saveObj(context, STYLIST_CHOOSE_KEY, new ArtificerInfoEntry());
        SharePrefUtil.saveObj(context, QUESTION_CARD_CHOOSE_KEY, new ChoiceQuestionCardEntry());
    }

    /**
     * Receives the stylist posted by StylistItemClickListener. The new id replaces any id from the
     * intent and is the one validateInput checks and submitQuestion sends.
     */
    public void onEventMainThread(ArtificerInfoHolder entry) {
        if (entry != null) {
            ImageUtil.displayAvatar(stylistAvatarView, entry.getPortrait());
            stylistNameView.setText(entry.getStageName());
            stylistId = entry.getArtificerId();
            stylistChoiceView.setText("");
        }
    }

    /**
     * Any non-null ConsultPaidEvent closes this screen.
     */
    public void onEventMainThread(ConsultPaidEvent event) {
        if (event != null) {
            finish();
        }
    }


    /**
     * A stored true (public) shows icon_switch_off_new and false shows icon_switch_no_new. Bounds
     * are set because setCompoundDrawables draws nothing without them.
     */
    private void refreshPrivacyIcon() {
        boolean checkState = SharePrefUtil.getBoolean(context, PRIVACY_PREF_KEY, true);
        Drawable checkOn = getResources().getDrawable(R.mipmap.icon_switch_no_new);
        Drawable checkOff = getResources().getDrawable(R.mipmap.icon_switch_off_new);
        checkOn.setBounds(0, 0, checkOn.getMinimumWidth(), checkOn.getMinimumHeight());
        checkOff.setBounds(0, 0, checkOff.getMinimumWidth(), checkOff.getMinimumHeight());
        if (checkState) {
            privacyView.setCompoundDrawables(null, null, checkOff, null);
        } else {
            privacyView.setCompoundDrawables(null, null, checkOn, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back-key press goes through the discard dialog instead of closing the screen;
        // other keys keep the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showDiscardDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadConsultConfig() {
        ConsultParamRequest request = new ConsultParamRequest();
        // The response goes to ConsultParamResponseHandler; onCreate does not wait for it.
        NetworkManager.getInstance(context).sendRequest(request, new ConsultParamResponseHandler(this));
    }
}
