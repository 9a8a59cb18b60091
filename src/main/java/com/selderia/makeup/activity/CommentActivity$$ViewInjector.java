/*
 * Fills the comment screen's view fields from the layout by resource id, casting each found view
 * to its field's type, and gives eight of those views a click listener object that holds the
 * activity. inject has to run after the activity's content view is set, since every lookup
 * searches paramObject. reset later drops all fifteen field references so the activity no longer
 * points at the views.
 */
package com.selderia.makeup.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import com.selderia.makeup.R;
import com.selderia.makeup.view.PinnedSectionListView;

public class CommentActivity$$ViewInjector
{
	    /**
	     * paramObject is the root the finder searches and paramCommentActivity receives the views;
	     * each cast throws ClassCastException if the layout declares a different widget type for
	     * that id.
	     */
	    public static void inject(Views.Finder paramFinder, CommentActivity paramCommentActivity, Object paramObject)
	    {
      paramCommentActivity.bootLayout = ((FrameLayout)paramFinder.findById(paramObject, R.id.boot_layout));
      paramCommentActivity.swipeRefreshLayout = ((SwipeRefreshLayout)paramFinder.findById(paramObject, R.id.swipeRefreshLayout));
      paramCommentActivity.commentList = ((PinnedSectionListView)paramFinder.findById(paramObject, R.id.comment_list));
      // emptyHint must be assigned first, because the next line casts this same field instead of
      // searching the layout again.
      paramCommentActivity.emptyHint = paramFinder.findById(paramObject, R.id.empty_hint);
      // hintLayout and emptyHint are the same empty_hint view held under two types, so hiding it
      // through either field hides both.
      paramCommentActivity.hintLayout = ((LinearLayout)paramCommentActivity.emptyHint);
      paramCommentActivity.hintText = ((TextView)paramFinder.findById(paramObject, R.id.hint_text));
      paramCommentActivity.commentContextET = ((EditText)paramFinder.findById(paramObject, R.id.comment_context_et));
      paramCommentActivity.commentImg = ((ImageView)paramFinder.findById(paramObject, R.id.comment_img));
      paramCommentActivity.mDeletePictureImage = ((ImageView)paramFinder.findById(paramObject, R.id.result_picture_delete));
      paramCommentActivity.mResultImage = ((ImageView)paramFinder.findById(paramObject, R.id.result_picture_image));
      // The view is kept in a local so that the field and the click listener refer to the one
      // object found for that id.
      View resultLineView = paramFinder.findById(paramObject, R.id.result_line);
      paramCommentActivity.mResultLine = ((RelativeLayout)resultLineView);
      resultLineView.setOnClickListener(new CommentResultLineClickListener(paramCommentActivity));
      View showLayoutView = paramFinder.findById(paramObject, R.id.show_layout);
      paramCommentActivity.showLayout = ((LinearLayout)showLayoutView);
      showLayoutView.setOnClickListener(new CommentShowInputClickListener(paramCommentActivity));
      View inputLayoutView = paramFinder.findById(paramObject, R.id.input_layout);
      paramCommentActivity.inputLayout = ((LinearLayout)inputLayoutView);
      inputLayoutView.setOnClickListener(new CommentInputLayoutClickListener(paramCommentActivity));
      View sendButtonView = paramFinder.findById(paramObject, R.id.comment_send_btn);
      paramCommentActivity.publishComment = ((Button)sendButtonView);
      sendButtonView.setOnClickListener(new CommentSendClickListener(paramCommentActivity));
      View maskView = paramFinder.findById(paramObject, R.id.mengban_layout);
      paramCommentActivity.mengBangView = maskView;
      maskView.setOnClickListener(new CommentMaskClickListener(paramCommentActivity));
      // These three buttons only receive listeners; no field of the activity keeps a reference to
      // them.
      paramFinder.findById(paramObject, R.id.select_picture_imgBtn).setOnClickListener(new CommentSelectPictureClickListener(paramCommentActivity));
      paramFinder.findById(paramObject, R.id.take_picture_imgBtn).setOnClickListener(new CommentTakePictureClickListener(paramCommentActivity));
      paramFinder.findById(paramObject, R.id.back_img_cancel).setOnClickListener(new CommentBackClickListener(paramCommentActivity));
	    }

	    /**
	     * Only the fields are cleared; listeners already set on the views stay attached to them.
	     */
	    public static void reset(CommentActivity paramCommentActivity)
	    {
      paramCommentActivity.bootLayout = null;
      paramCommentActivity.swipeRefreshLayout = null;
      paramCommentActivity.commentList = null;
      paramCommentActivity.emptyHint = null;
      paramCommentActivity.hintLayout = null;
      paramCommentActivity.hintText = null;
      paramCommentActivity.commentContextET = null;
      paramCommentActivity.commentImg = null;
      paramCommentActivity.mDeletePictureImage = null;
      paramCommentActivity.mResultImage = null;
      paramCommentActivity.mResultLine = null;
      paramCommentActivity.showLayout = null;
      paramCommentActivity.inputLayout = null;
      paramCommentActivity.publishComment = null;
      paramCommentActivity.mengBangView = null;
	    }
}
