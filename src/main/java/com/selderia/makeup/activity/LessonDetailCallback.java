/*
 * Binds a fetched lesson to the detail screen once the activity is confirmed to still be
 * referenced. It stores the lesson and publishes its id, name and preview image to ConstantUtil
 * and a preference flag, caches it through KVDao and builds a new CommentSectionAdapter. It also
 * assembles three comment lists: commentList holds every row, secondaryCommentList holds the hot
 * block and pendingComments holds the new block. The loading dialog and background are hidden on
 * both paths, but mengcengView is hidden only on success.
 */
package com.selderia.makeup.activity;

import android.text.TextUtils;
import android.view.View;

import com.selderia.makeup.adapter.CommentSectionAdapter;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.lesson.LessonDetailRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import java.util.ArrayList;

/**
 * 课程详情请求的响应回调
 */
class LessonDetailCallback implements ResponseListener {

    private final MakeUpDetailNewActivity activity;
    private final LessonDetailRequest lessonRequest;

    LessonDetailCallback(MakeUpDetailNewActivity activity,
                         LessonDetailRequest lessonRequest) {
        this.activity = activity;
        this.lessonRequest = lessonRequest;
    }

    @Override
    public void onResponse(NetResponse response, Object model, NetError error) {
        Boolean isSuccessful = (Boolean) model;
        bindLessonDetail(response, isSuccessful, error);
    }

    public void bindLessonDetail(NetResponse nr, Boolean isSuccessful, NetError error) {
        MakeUpDetailNewActivity sa = activity.selfRef.get();
        if (sa == null) return;
        // The lesson is assigned before the success check, so a failed reply also replaces
        // activity.lesson with whatever getResult returns.
        activity.lesson = (Lesson) lessonRequest.getResult();
        if (isSuccessful) {
            if (activity.lesson != null) {
                ShareSaveUtil.doEditBoolean(activity.context, "isHaveCustomise", activity.lesson.isCustomise);
                // New lists are made on every reply, so a repeated response replaces the comments
                // instead of appending to them.
                activity.commentList = new ArrayList<>();
                activity.secondaryCommentList = new ArrayList<>();
                activity.pendingComments = new ArrayList<>();

                ConstantUtil.lessonEntry = activity.lesson;

                ConstantUtil.makeUpItemID = activity.lesson.Id;
                ConstantUtil.makeUpItemName = activity.lesson.name;
                activity.makeupName = activity.lesson.name;

                if (activity.lesson.showThumbnail != null) {
                    activity.makeupThumbnail = activity.lesson.showThumbnail.image;
                }

                activity.showLessonDetail();
                // The adapter is built after showLessonDetail and before any comments are set. If
                // showThumbnail is null, makeupThumbnail keeps its earlier value.
                activity.commentAdapter = new CommentSectionAdapter(activity.context, 0, activity.makeupThumbnail, activity.makeupItemId, activity.makeupName);
                activity.detailList.setAdapter(activity.commentAdapter);

                if (activity.lesson.preview != null && !TextUtils.isEmpty(activity.lesson.preview.image)) {
                    ConstantUtil.makeUpItemImage = activity.lesson.preview.image;
                }

                KVDao.doSetValue("LESSONENTITYDAO", activity.lesson, "LESSONENTITYID");

                // With 2 hot and 3 new comments, commentList becomes [hot header, h1, h2, new
                // header, n1, n2, n3], which is 7 rows. secondaryCommentList becomes [hot header,
                // h1, h2] and pendingComments becomes [new header, n1, n2, n3]. loaded is set only
                // when hot comments exist.
                if (activity.lesson.hotCommentList != null && activity.lesson.hotCommentList.size() > 0) {
                    CommentEntity hotSectionHeader = new CommentEntity();
                    hotSectionHeader.type = 1;
                    hotSectionHeader.sectionName = "热门评论";
                    hotSectionHeader.sectionCount = 0;
                    activity.secondaryCommentList.add(0, hotSectionHeader);
                    activity.commentList.add(0, hotSectionHeader);
                    activity.loaded = true;
                }
                // An empty but non-null list adds nothing, so no header is added for it.
                if (activity.lesson.hotCommentList != null) {
                    activity.secondaryCommentList.addAll(activity.lesson.hotCommentList);
                    activity.commentList.addAll(activity.lesson.hotCommentList);
                }

                if (activity.lesson.newCommentList != null && activity.lesson.newCommentList.size() > 0) {
                    CommentEntity newSectionHeader = new CommentEntity();
                    newSectionHeader.type = 1;
                    newSectionHeader.sectionName = "最新评论";
                    newSectionHeader.sectionCount = 0;
                    activity.pendingComments.add(newSectionHeader);
                    activity.commentList.add(newSectionHeader);
                }

                if (activity.lesson.newCommentList != null) {
                    activity.pendingComments.addAll(activity.lesson.newCommentList);
                    activity.commentList.addAll(activity.lesson.newCommentList);
                }

                activity.commentAdapter.setComments(activity.commentList);
            }

            // These run even when the lesson is null, so a successful reply with no lesson still
            // clears the loading UI.
            activity.loadingDialog.dismissLoading();
            activity.loadingBg.setVisibility(View.GONE);
            activity.mengcengView.setVisibility(View.GONE);
        } else {
            // On failure mengcengView keeps its current visibility; only the dialog and loading
            // background are hidden.
            activity.loadingDialog.dismissLoading();
            activity.loadingBg.setVisibility(View.GONE);
            PrintUtil.showErrorToast(activity, error);
        }
    }
}
