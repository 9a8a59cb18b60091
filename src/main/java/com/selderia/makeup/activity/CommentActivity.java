/*
 * Shows the comments on one reviewed item and lets the user post a comment or a reply, with an
 * optional photo. onCreate reads the target from intent extras, binds the views, builds the list
 * and asks for the first page of hot comments; the callback objects handle the responses, and
 * loadMore pages onward by the createTime of the last entry. allComments is the list handed to the
 * adapter, hotComments holds the hot entries, and pendingImageFile plus replyToId carry the draft
 * to sendComment. A photo goes from camera or gallery through CommentPictureActivity to
 * loadCroppedImage before it can be sent, and deletions arrive over EventBus and are removed from
 * both lists.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.crop.CommentPictureActivity;
import com.selderia.makeup.event.CommentRemovedEvent;
import com.selderia.makeup.event.CommentResultHolder;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.api.comment.CommentListRequest;
import com.selderia.makeup.network.api.comment.SaveCommentRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.FileUtils;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.StringUtils;
import com.selderia.makeup.view.PinnedSectionListView;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnRefreshListener so that the pull gesture on swipeRefreshLayout calls onRefresh.
 */
public class CommentActivity extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // 成员变量 constants and members
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    Context context;
    WeakReference<CommentActivity> activityRef = new WeakReference<CommentActivity>(this);

    // 选取本地图片时的requestCode
    private static final int REQUEST_PICK_IMAGE = 1;

    // 拍照时的requestCode
    private static final int REQUEST_TAKE_PHOTO = 0;

    // 裁切时的requestCode
    private static final int REQUEST_CROP_PICKED = 2;

    // 裁切时的requestCode
    private static final int REQUEST_CROP_CAMERA = 3;


    // 临时图片地址
    private static final String TEMP_PICTURE_URI = "file:///" + BitmapUtil.mSDCardImagePath + "/takeTemp.jpg";

    /** the page size for requesting comment list API */
    public static final int PAGE_SIZE = 20;

    /** from type */
    public static final String EXTRA_FROM = "from"; // 来自哪里

    /** make or setup ID */
    public static final String EXTRA_MAKE_OR_SETUP_ID = "make_or_setup_id"; // 点评对象的ID

    /** make or setup name */
    public static final String EXTRA_MAKE_OR_SETUP_NAME = "make_or_setup_name"; // 点评对象的名称

    /** 妆容图片的缩略图 */
    public static final String EXTRA_SHOW_THUMBNAIL = "make_show_thumbnail";

    /**
     * When this extra is present, onCreate takes the target id, name and thumbnail from the entity
     * instead of the separate extras and sets hasPinnedEntity.
     */
    public static final String EXTRA_CURRENT_COMMENT_ENTITY = "current_comment_entity"; // 当前评论的信息

    /** 是否需要显示顶部点评对象 */
    boolean hasPinnedEntity;

    @InjectView(R.id.boot_layout) FrameLayout bootLayout;

    @InjectView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    boolean isRefreshing;

    @InjectView(R.id.comment_list) PinnedSectionListView commentList;
    /**
     * Created in onCreate with from and the thumbnail; removeDeletedComment hands it the updated
     * allComments through setComments.
     */
    com.selderia.makeup.adapter.CommentSectionAdapter commentAdapter; // comment list adapter

    @InjectView(R.id.empty_hint) View emptyHint; // show this layout when no comment is available

    /**
     * Same empty_hint view as emptyHint; updateEmptyState switches its visibility through this
     * field.
     */
    @InjectView(R.id.empty_hint) LinearLayout hintLayout;
    @InjectView(R.id.hint_text) TextView hintText;

    /** 发布评论 */
    @InjectView(R.id.comment_context_et) EditText commentContextET;
    @InjectView(R.id.comment_img) ImageView commentImg;

    @InjectView(R.id.result_picture_delete) ImageView mDeletePictureImage;

    /** 图片 */
    @InjectView(R.id.result_picture_image) ImageView mResultImage;

    /** 操作图片区域 */
    @InjectView(R.id.result_line) RelativeLayout mResultLine;

    private Uri tempUri;

    private Uri cropUri;

    @InjectView(R.id.show_layout) LinearLayout showLayout;

    @InjectView(R.id.input_layout) LinearLayout inputLayout;

    @InjectView(R.id.comment_send_btn) Button publishComment; // 评论按钮

    @InjectView(R.id.mengban_layout) View mengBangView; // 蒙版

    private com.selderia.makeup.view.LoadingDialog loadingDialog;
    private ImageView backButton;

    private TextView titleText;

    private String makeOrSetupId;

    private String makeOrSetupName;

    private String makeShowThumbnail;

    private int from;

    /**
     * cameraTempPath and cameraTempUri point at the file openCamera asks the camera to write;
     * onActivityResult passes the URI on to the crop screen.
     */
    private String cameraTempPath;

    private Uri cameraTempUri;

    private View footerView;

    // Meta data for comment list
    CommentEntity currentCommentEntity;// 顶部点评对象

    /**
     * removeDeletedComment treats index 0 as the pinned entity when one exists. onDestroy sets all
     * three lists to null, which is why the methods below check them for null.
     */
    List<CommentEntity> allComments = new ArrayList<CommentEntity>(); // 全部评论
    /**
     * Its size is used by updateListLikeCount as the index of the allComments entry that follows
     * the hot entries.
     */
    List<CommentEntity> hotComments = new ArrayList<CommentEntity>();
    List<CommentEntity> tempComments = new ArrayList<CommentEntity>();

    /**
     * Decides which request loadMore sends; the methods shown here only read it.
     */
    int listType;
    /**
     * Set by loadCroppedImage and cleared by tapping result_line; while non-null, send stays
     * enabled even with empty text, and sendComment uploads the file.
     */
    File pendingImageFile; // 待上传的图片文件
    /**
     * An empty value means a top-level comment; setInputMode stores the id of the comment being
     * answered and sendComment forwards it.
     */
    private String replyToId = "";

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // override Activity methods
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Must follow setContentView: injection looks up the views in the layout just set, and
        // later lines use swipeRefreshLayout, commentContextET and commentList from it.
        Views.inject(this);
        //开启友盟推送
        PushAgent.getInstance(this).onAppStart();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("makeUpItemID", ConstantUtil.makeUpItemID);
        // Each statistics event carries the current makeup item id from ConstantUtil under the key
        // makeUpItemID.
        DataUtil.getInstance().doStatistic(this, "Event_Comment_Display_ID", map);

        backButton = (ImageView) findViewById(R.id.back_img_cancel);
        titleText = (TextView) findViewById(R.id.common_title);
        titleText.setText(R.string.text_comment);
        backButton.setVisibility(View.VISIBLE);
        context = this;
        // Registration is needed for onEventMainThread to receive deletions; onDestroy undoes it.
        EventBus.getDefault().register(this); // register event bus
        swipeRefreshLayout.setRefreshing(true); // show refresh indicator at the beginning
        swipeRefreshLayout.setOnRefreshListener(this);
        commentContextET.addTextChangedListener(new CommentTextWatcher(this));
        // Inflated without a parent so that updateFooterVisibility can attach and detach it.
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_comment_list, null);
        tempUri = Uri.parse(TEMP_PICTURE_URI);
        from = getIntent().getIntExtra(EXTRA_FROM, 0);
        makeOrSetupId = getIntent().getStringExtra(EXTRA_MAKE_OR_SETUP_ID);
        makeOrSetupName = getIntent().getStringExtra(EXTRA_MAKE_OR_SETUP_NAME);
        makeShowThumbnail = getIntent().getStringExtra(EXTRA_SHOW_THUMBNAIL);
        currentCommentEntity = (CommentEntity) getIntent().getSerializableExtra(EXTRA_CURRENT_COMMENT_ENTITY);
        // A passed entity overrides the three values read above; for example, an entity whose
        // fromId is 42 replaces any make_or_setup_id extra.
        if (currentCommentEntity != null) {
            hasPinnedEntity = true;
            makeOrSetupId = currentCommentEntity.getFromId();
            makeOrSetupName = currentCommentEntity.getFromName();
            makeShowThumbnail = currentCommentEntity.getFromImage();
        }

        // finish does not return from onCreate, so the setup below still runs before the activity
        // closes.
        if (TextUtils.isEmpty(makeOrSetupId)) {
            PrintUtil.showTextToast(context, getResources().getString(R.string.error_comment_isdeleted));
            finish();
        }

        loadingDialog = new com.selderia.makeup.view.LoadingDialog(context,R.mipmap.loadingw);
        commentAdapter = new com.selderia.makeup.adapter.CommentSectionAdapter(this, from, makeShowThumbnail);
        commentList.bindActivity(this);
        // The footer is added before setAdapter, which older ListView versions require for a
        // footer to appear.
        commentList.addFooterView(footerView);
        commentList.setAdapter(commentAdapter);
        commentList.setOnTouchListener(new CommentTouchListener(this));
        commentList.setOnScrollListener(new CommentScrollListener(this));
        footerView.setOnClickListener(new CommentFooterClickListener(this));

        // First page of the hot list: cursor 0 and loadToBottom false.
        loadComments(false, 0);

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from the first hot page, the same request onCreate sends.
        loadComments(false, 0);
    }

    /**
     * Uses the createTime of the last entry as the paging cursor. For example, if the last entry
     * was created at 1500, 1500 is sent; with an empty list the cursor stays 0, as on a first
     * load, but loadToBottom is true.
     */
    public void loadMore() {
        long createTime = 0;
        if (allComments != null && allComments.size() > 0) {
            createTime = allComments.get(allComments.size() - 1).getCreateTime();
        }
        // Positive listType pages the hot list (request type 1); otherwise the latest list (type 0)
        // is paged.
        if (listType > 0) {
            loadComments(true, createTime);
        } else {
            loadLatestComments(true, createTime);
        }
    }

    /**
     * 加载评论列表
     *
     * @param loadToBottom 是否为加载更多
     * @param createTime   评论发布时间
     */
    private void loadComments(boolean loadToBottom, long createTime) {
        // Request type 1 asks for the hot list; HotCommentsCallback receives loadToBottom and the
        // request itself.
        CommentListRequest request = new CommentListRequest(from, makeOrSetupId, 1, createTime, PAGE_SIZE);
        NetworkManager.getInstance(this).sendRequest(request, new HotCommentsCallback(this, loadToBottom, request));
    }

    final void loadLatestComments(boolean loadToBottom, long createTime) {
        // Same as loadComments, but with type 0 and LatestCommentsCallback.
        CommentListRequest request = new CommentListRequest(from, makeOrSetupId, 0, createTime, PAGE_SIZE);
        NetworkManager.getInstance(this).sendRequest(request, new LatestCommentsCallback(this, loadToBottom, request));
    }

    /**
     * A list of exactly PAGE_SIZE entries keeps the footer, and any other size removes it. With 20
     * entries and no footer, it is re-added; with 7 entries it is removed; a null list leaves it
     * as it is.
     */
    void updateFooterVisibility(List<CommentEntity> list) {
        if (list != null) {
            if (list.size() != PAGE_SIZE) {
                if (commentList.getFooterViewsCount() > 0) {
                    commentList.removeFooterView(footerView);
                }
            } else {
                if (commentList.getFooterViewsCount() == 0) {
                    commentList.addFooterView(footerView);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Zero or one entry counts as empty: a single-entry list hides the list area and shows the
     * hint, while two or more show the list.
     */
    final void updateEmptyState() {
        if (allComments == null || allComments.size() == 0 || allComments.size() == 1) {
            bootLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            bootLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens or closes the input bar and the mask together. A non-null commentEntity turns the
     * input into a reply: the hint becomes @ plus the shortened nickname, and replyToId becomes
     * its id. A null entity clears both, so closing from the mask ends any reply.
     */
    public void setInputMode(CommentEntity commentEntity, boolean open) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mengBangView.setVisibility(open ? View.VISIBLE : View.GONE);
        showLayout.setVisibility(open ? View.GONE : View.VISIBLE);
        inputLayout.setVisibility(open ? View.VISIBLE : View.GONE);
        if (open) {
            commentContextET.setFocusable(true);
            commentContextET.setFocusableInTouchMode(true);
            commentContextET.requestFocus();
            // toggleSoftInput flips the keyboard state, so calling it while the keyboard is
            // already shown hides it.
            inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            commentContextET.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(commentContextET.getWindowToken(), 0);
        }
        if (commentEntity != null) {
            commentContextET.setHint("@" + StringUtils.subUserName(commentEntity.getUserNickname()));
            this.replyToId = commentEntity.getId();
        } else {
            commentContextET.setHint("");
            this.replyToId = "";
        }
    }

    /**
     * The map is built before the switch, so every branch that logs statistics sends the same item
     * id.
     */
    @OnClick({R.id.result_line, R.id.show_layout, R.id.input_layout, R.id.mengban_layout, R.id.take_picture_imgBtn, R.id.select_picture_imgBtn, R.id.comment_send_btn, R.id.back_img_cancel})
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("makeUpItemID", ConstantUtil.makeUpItemID);
        switch (v.getId()) {
            case R.id.back_img_cancel:
                this.finish();
                break;
            case R.id.mengban_layout:
                setInputMode(null, false);
                break;
            // Unlike setInputMode with open set to true, this leaves replyToId and the hint
            // unchanged and requests the keyboard with SHOW_FORCED.
            case R.id.show_layout: {
                DataUtil.getInstance().doStatistic(this.context, "Event_Comment_Inputbox_ID", map);

                showLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                commentContextET.setFocusable(true);
                commentContextET.setFocusableInTouchMode(true);
                commentContextET.requestFocus();
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(commentContextET, InputMethodManager.SHOW_FORCED);
                mengBangView.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.select_picture_imgBtn: {


                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(commentContextET.getWindowToken(), 0); //强制隐藏键盘

                DataUtil.getInstance().doStatistic(this.context, "Event_Comment_Album_ID", map);
                Intent intent = new Intent(Intent.ACTION_PICK); // 激活系统图库，选择一张图片
                intent.setType("image/*");
                // The chosen image returns to onActivityResult under REQUEST_PICK_IMAGE and is
                // then sent on to cropping.
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                break;
            }
            case R.id.take_picture_imgBtn: {
                DataUtil.getInstance().doStatistic(this.context, "Event_Comment_Camera_ID", map);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(commentContextET.getWindowToken(), 0); //强制隐藏键盘
                openCamera();
                break;
            }
            case R.id.comment_send_btn: {
                // Without the saved login flag, the login screen opens with request code 1101 and
                // nothing is sent.
                boolean isLogined = ShareSaveUtil.doGetBoolean(this.context, "LoginStatus", false);
                if (!isLogined) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    ((Activity) context).startActivityForResult(intent, 1101);
                } else {
                    // The text is trimmed, so whitespace-only input counts as empty. An image
                    // alone is sent with an empty body; only empty text with no image gives the
                    // toast.
                    String text = commentContextET.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        if (pendingImageFile != null) {
                            sendComment(replyToId, text, pendingImageFile);
                        } else {
                            sendComment(replyToId, text, null);
                        }
                    } else {
                        if (pendingImageFile != null) {
                            sendComment(replyToId, "", pendingImageFile);
                        } else {
                            PrintUtil.showTextToast(this, "请输入内容再发送");
                        }
                    }
                }
                break;
            }
            case R.id.result_line:
                // Dropping the picture disables send again only when the trimmed text is empty,
                // which matches the rule in CommentTextWatcher.
                mResultLine.setVisibility(View.GONE);
                pendingImageFile = null;
                if (commentContextET.getText().toString().trim().length() == 0) {
                    publishComment.setBackgroundResource(R.drawable.message_date_bg);
                    publishComment.setTextColor(getResources().getColor(
                            R.color.text_color_send_btn));// 输入的内容为空，不能点击发表
                    publishComment.setClickable(false);
                }
                break;
        }
    }

    private void openCamera() {
        // Requires mounted external storage; the photo goes to temp.jpg in the app's external
        // pictures directory, so each capture overwrites the previous one.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String photoDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();

            // The leading slash in the child name still resolves inside photoDir.
            File localFile = new File(photoDir, "/temp.jpg");
            cameraTempPath = localFile.getAbsolutePath();
            cameraTempUri = Uri.fromFile(localFile);

            Intent localIntent = new Intent(
                    "android.media.action.IMAGE_CAPTURE");
            // "output" is the MediaStore.EXTRA_OUTPUT key; the camera writes the full image to
            // that URI, from Android 7 given through the app's FileProvider.
            localIntent.putExtra("output", FileUtils.getCameraOutputUri(this, localFile));
            startActivityForResult(localIntent, REQUEST_TAKE_PHOTO);
        } else {
            Toast.makeText(CommentActivity.this, "内存卡不存在！",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The class is static and holds the activity weakly, so the EditText's listener does not keep
     * the activity alive; it keeps the send button's look and clickability in step with the input.
     */
    private static class CommentTextWatcher implements TextWatcher {
        private CharSequence lastText;
        WeakReference<CommentActivity> activityRef;

        public CommentTextWatcher(CommentActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Trimmed copy read by afterTextChanged; input of only spaces gives length 0.
            lastText = s.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable s) {
            final CommentActivity activity = activityRef.get();
            if (activity != null) {
                // Either text or an attached image enables send; for example, empty text with
                // pendingImageFile set still enables it.
                if (lastText.length() > 0 || activity.pendingImageFile != null) {

                    activity.publishComment.setBackgroundResource(R.drawable.feed_back_send_btn_bg);
                    activity.publishComment.setTextColor(activity.getResources().getColor(R.color.white));// 输入的内容不为空，可以点击发表

                    activity.publishComment.setClickable(true);
                } else {
                    activity.publishComment.setBackgroundResource(R.drawable.message_date_bg);
                    activity.publishComment.setTextColor(activity.getResources().getColor(
                            R.color.text_color_send_btn));// 输入的内容为空，不能点击发表
                    activity.publishComment.setClickable(false);
                }
            }
        }

    }

    private void sendComment(String replyToId, String commentBody, File imageFile) {
        // Disabled at once so that repeated taps do not send again while this request is running.
        publishComment.setClickable(false);
        SaveCommentRequest request = new SaveCommentRequest(from, makeOrSetupName, makeOrSetupId, replyToId, commentBody, imageFile);
        NetworkManager.getInstance(this).sendRequest(request, new com.selderia.makeup.activity.CommentPublishCallback(this, request));
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the list and adapter
     * can be changed here directly.
     */
    public void onEventMainThread(CommentResultHolder result) {
        if (result != null) {
            removeDeletedComment(result);
        }
    }

    /**
     * Removes entries whose id matches result.comment from allComments and hotComments. Each
     * allComments match shows a toast and posts CommentRemovedEvent. The method then adjusts the
     * pinned state and section counts and refreshes the adapter.
     */
    private void removeDeletedComment(CommentResultHolder result) {
        if (result != null && result.comment != null) {
            String id = result.comment.getId();
            if (allComments != null && allComments.size() > 0 && !TextUtils.isEmpty(id)) {
                for (int i = 0; i < allComments.size(); i++) {
                    String deleteCommentId = allComments.get(i).getId();

                    if (!TextUtils.isEmpty(deleteCommentId)) {
                        if (!TextUtils.isEmpty(deleteCommentId)) {
                            if (deleteCommentId.equals(id)) {
                                allComments.remove(i);
                                PrintUtil.showTextToast(context, "删除成功");

                                EventBus.getDefault().post(new CommentRemovedEvent());
                            }
                        } else {
                            PrintUtil.showTextToast(context, getResources().getString(R.string.error_comment_isdeleted));
                        }
                    }
                }
            }
            if (hotComments != null && hotComments.size() > 0) {
                if (!TextUtils.isEmpty(id)) {
                    for (int i = 0; i < hotComments.size(); i++) {
                        String deleteCommentId = hotComments.get(i).getId();
                        if (!TextUtils.isEmpty(deleteCommentId)) {
                            if (!TextUtils.isEmpty(deleteCommentId)) {
                                if (deleteCommentId.equals(id)) {
                                    hotComments.remove(i);
                                }
                            }
                        }
                    }
                }
            }
            // Deleting the pinned comment removes index 0, where it sits, and clears
            // hasPinnedEntity so that updateTopLikeCount writes at index 0 from then on.
            if (currentCommentEntity != null && result.comment.getId().equals(currentCommentEntity.getId())) {
                allComments.remove(0);
                hasPinnedEntity = false;
            }
            // 点赞数达到3的评论被删除时，同时更新顶部区域的计数
            if (result.comment.getLikeNum() >= 3) {
                updateTopLikeCount(false);
            }
            // The list count drops on every deletion, unlike the top count, which changes only for
            // comments with at least 3 likes.
            updateListLikeCount(false);
            commentAdapter.setComments(allComments);
        }

    }

    /**
     * Takes the first hot entry, changes its sectionCount by one and writes it to index 2 when a
     * pinned entity is present, otherwise to index 0. For example, a sectionCount of 5 becomes 4
     * on a deletion. The view state is refreshed even when hotComments is empty.
     */
    private void updateTopLikeCount(boolean add) {
        if (allComments != null && hotComments != null && hotComments.size() > 0) {
            CommentEntity hotEntity = hotComments.get(0);
            if (add) {
                hotEntity.sectionCount++;
            } else {
                hotEntity.sectionCount--;
            }
            allComments.set(hasPinnedEntity ? 2 : 0, hotEntity);
        }
        updateEmptyState();
        updateFooterVisibility(allComments);
    }

    /**
     * Adjusts the entry at index hotComments.size(). With 4 hot entries and 10 in allComments,
     * allComments.get(4).sectionCount changes by one; nothing changes unless allComments is longer
     * than hotComments.
     */
    final void updateListLikeCount(boolean add) {
        if (allComments != null && hotComments != null && allComments.size() > hotComments.size()) {
            CommentEntity allEntity = allComments.get(hotComments.size());
            if (add) {
                allEntity.sectionCount++;
            } else {
                allEntity.sectionCount--;
            }
            allComments.set(hotComments.size(), allEntity);
        }
        updateEmptyState();
        updateFooterVisibility(allComments);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera and gallery results both go to CommentPictureActivity, and useChannel tells it
        // which source the picture came from.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                Intent localIntent = new Intent(this, CommentPictureActivity.class);

                // cameraTempUri, set in openCamera, is used here because the camera wrote to that
                // file instead of returning the image in data.
                localIntent.putExtra("mPictureUri", cameraTempUri);
                localIntent.putExtra("useChannel", "camera");
                startActivityForResult(localIntent, REQUEST_CROP_CAMERA);
            } else if (requestCode == REQUEST_PICK_IMAGE) {
                // The gallery returns the URI of the picked image in data.
                Uri imageUri = data.getData();

                Intent intent = new Intent(this, CommentPictureActivity.class);
                intent.putExtra("mPictureUri", imageUri);
                intent.putExtra("useChannel", "pick");
                startActivityForResult(intent, REQUEST_CROP_PICKED);
            }
        }
        // The crop screen answers with resultCode 3 rather than RESULT_OK, and both crop request
        // codes take the same path.
        if (resultCode == 3) {
            if (requestCode == REQUEST_CROP_CAMERA) {
                handleCropResult(data);
            } else if (requestCode == REQUEST_CROP_PICKED) {
                handleCropResult(data);
            }
        }

    }

    /**
     * Handle cropped picture uri
     *
     * @param intent The intent received from the crop activity
     */
    private void handleCropResult(Intent intent) {
        // A null intent, such as one from a crop screen that returns no data, is ignored.
        if (intent != null) {
            Uri handledUri = intent.getParcelableExtra("mUri");
            loadCroppedImage(handledUri);
        }
    }

    /**
     * Load cropped image
     *
     * @param imgUri image uri
     */
    private void loadCroppedImage(Uri imgUri) {
        // Decodes the cropped file, scales a copy for the preview and compresses the original. It
        // saves the compressed image into the system gallery and uses the saved file's path as
        // pendingImageFile. Any exception is printed and swallowed; if it occurs before
        // pendingImageFile is assigned, the earlier attachment state stays.
        if (imgUri != null) {
            try {
                String realFilePath = FileUtils.getRealFilePath(this, imgUri);
                Bitmap srcBitmap = BitmapUtil.decodeBitmap(context, realFilePath);
                Bitmap targetBitmap = BitmapUtil.scaleSingleBitmap(context, srcBitmap);

                /**
                 * 压缩图片
                 */
                Bitmap compressImage = BitmapUtil.compressImage(srcBitmap);
                /**
                 * 保存到系统图库中。
                 */
                String insertImage = MediaStore.Images.Media.insertImage(getContentResolver(), compressImage, null,
                        null);
                String filePath = FileUtils.getRealFilePath(this, Uri.parse(insertImage));

                // Only after this assignment does the preview show and send become enabled.
                pendingImageFile = new File(filePath);
                mResultImage.setImageBitmap(targetBitmap);
                mResultLine.setVisibility(View.VISIBLE);
                publishComment.setBackgroundResource(R.drawable.feed_back_send_btn_bg);
                publishComment.setTextColor(getResources().getColor(R.color.white));// 输入的内容不为空，可以点击发表

                publishComment.setClickable(true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and calling a destroyed activity; the lists are
        // then set to null, which the null checks elsewhere account for.
        EventBus.getDefault().unregister(this);
        allComments = null;
        hotComments = null;
        tempComments = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the loading animation only while the dialog is showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.refreshLoading();
        }
        // doOnResume here and doOnPause in onPause pair the statistics calls with the activity
        // lifecycle.
        DataUtil.getInstance().doOnResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataUtil.getInstance().doOnPause(this);
    }

}
