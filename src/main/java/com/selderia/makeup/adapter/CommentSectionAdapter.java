/*
 * Backs a pinned-section ListView of comments in which each entry is either a comment row or a
 * section header, chosen by comparing its type field with commentType. getView binds each
 * comment's author, time, likes, text, image and optional quoted comment. It attaches listener
 * objects built with this adapter, which call back into its package-private methods such as
 * checkLogin, likeComment, cancelLike and shareComment. Like, unlike, report, delete and state
 * requests go through NetworkManager with callback objects that also hold the adapter. Sharing
 * uses a bottom dialog built in each constructor; its buttons share sharedComment, which must be
 * set first.
 */
package com.selderia.makeup.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.beans.MImage;
import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.dialog.CommentMenuDialog;
import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.api.comment.CancelLikeRequest;
import com.selderia.makeup.network.api.comment.DeleteCommentRequest;
import com.selderia.makeup.network.api.comment.LikeCommentRequest;
import com.selderia.makeup.network.api.comment.LikedAndReportedRequest;
import com.selderia.makeup.network.api.comment.ReportCommentRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.ImageUtil;
import com.selderia.makeup.util.MFinishListener;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.StringUtils;
import com.selderia.makeup.util.WeiXinUtil;
import com.selderia.makeup.view.PinnedSectionListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CommentSectionAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListener {
	/**
	 * Backing list, null until setComments gets a non-null list; the adapter keeps the caller's
	 * list, and updateLikeState edits its entries in place.
	 */
	private List<CommentEntity> comments;
	Context context;
	/**
	 * Holder of the row being bound, reassigned on every getView call, so it is only meaningful
	 * inside that call.
	 */
	private CommentViewHolder viewHolder;
    /**
     * Values compared with CommentEntity.type: a match with commentType means a comment row, and
     * any other value means a section header.
     */
    public int commentType = 0;
    public int sectionType = 1;
    /**
     * Keeps the last delete confirmation built by confirmDelete; each call replaces it.
     */
    private ConfirmDialog deleteDialog;

    String shareImageUrl;
    /**
     * Only tested for emptiness here: a null or empty value hides every row's reply icon.
     */
    String replyAction;
    String shareDesc;
    private View dialogView;
    Dialog shareDialog;
    private int sourceType;
	
	/**
	 * Three-argument form: builds the share dialog and wires its two buttons to
	 * ShareFriendListener and ShareCircleListener; replyAction stays null, so reply icons are
	 * hidden.
	 */
	public CommentSectionAdapter(Context context, int sourceType, String imageUrl) {
		this.context = context;
        this.sourceType = sourceType;
        this.shareImageUrl = imageUrl;
		dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
		shareDialog = DialogUtil.doCreateDialog(context, dialogView, Gravity.BOTTOM, 0, 0);
		dialogView.findViewById(R.id.share_to_friend).setOnClickListener(new ShareFriendListener(this));
		dialogView.findViewById(R.id.share_to_circle).setOnClickListener(new ShareCircleListener(this));
	}

	/**
	 * Same setup as the shorter constructor, but also keeps shareDesc and replyAction and wires
	 * the dialog buttons to the Desc listener variants instead.
	 */
	public CommentSectionAdapter(Context context, int sourceType, String imageUrl, String shareDesc, String replyAction){
		this.context = context ;
		this.sourceType = sourceType;
		this.shareImageUrl = imageUrl;
		this.replyAction = replyAction;
		this.shareDesc = shareDesc;
		dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
		shareDialog = DialogUtil.doCreateDialog(context, dialogView, Gravity.BOTTOM, 0, 0);
		dialogView.findViewById(R.id.share_to_friend).setOnClickListener(new DescShareFriendListener(this));
		dialogView.findViewById(R.id.share_to_circle).setOnClickListener(new DescShareCircleListener(this));
	}
 
	
	/**
	 * Returns true when the saved LoginStatus flag is set; otherwise starts LoginActivity for a
	 * result with isNeedReturn set and returns false, so the caller drops its action. The context
	 * must be an Activity for the cast.
	 */
	final boolean checkLogin(){
		boolean loginStatus = ShareSaveUtil.doGetBoolean(context, "LoginStatus", false);
		if(!loginStatus) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("isNeedReturn", true);
			((Activity)context).startActivityForResult(intent, 1101);
			return false;
		}
		return true;
	}

	/**
	 * For a comment with an id, builds the comment menu and tells its action listener whether the
	 * comment belongs to the current user; an id-less comment shows the deleted-comment toast
	 * instead.
	 */
	public void showCommentMenu(final CommentEntity comment) {
		if(comment != null && !TextUtils.isEmpty(comment.getId())){
			String currentUserID = ShareSaveUtil.doGetUserID(context);
			String commentUserID = comment.getUserId();
			// equals is called on the stored user id, so that id must not be null; a null
			// commentUserID simply gives false.
			final boolean isSelf = currentUserID.equals(commentUserID);

			CommentMenuDialog commentMenuDialog = new CommentMenuDialog(context, comment, R.style.CommonDialog);
			commentMenuDialog.setOnMenuClickListener(new CommentMenuActionListener(this, comment, isSelf));
		}else{
			PrintUtil.showTextToast(context , context.getResources().getString(R.string.error_comment_isdeleted));
		}
	}
	
	/**
	 * Deletion goes through a confirmation first; the user's choice reaches DeleteChoiceListener
	 * together with this adapter and the comment.
	 */
	void confirmDelete(final CommentEntity comment){
		deleteDialog = new ConfirmDialog(context, context.getResources().getString(R.string.delete_comment_content), 
				new DeleteChoiceListener(this, comment));
		deleteDialog.show();
	}
	
	void reportComment(CommentEntity comment, String reportType){
		String commentId = comment.getId();
		ReportCommentRequest request = new ReportCommentRequest(commentId, reportType);
		NetworkManager.getInstance(context).sendRequest(request, new ReportResultCallback(this));
	}
	
	void deleteComment(CommentEntity comments){
		String commentId = comments.getId();
		DeleteCommentRequest request = new DeleteCommentRequest(commentId);
		NetworkManager.getInstance(context).sendRequest(request, new CommentDeleteCallback(this, comments));
	}
	
	
	/**
	 * A non-null list replaces the current one and triggers a redraw; a null list leaves the
	 * current data as it is.
	 */
	public void setComments(List<CommentEntity> comments){
		if(null != comments){
			this.comments = comments;
			notifyDataSetChanged();
		}else{
			new ArrayList<CommentEntity>();
		}
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so the list does not ask for views or items before data
		// arrives.
		return null == comments ? 0 : comments.size();
	}
	@Override
	public Object getItem(int position) {
		return getComment(position);
	}
	
	public CommentEntity getComment(int position){
		// No bounds or null check: the position must be below getCount.
		return this.comments.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentEntity comment = getComment(position);
		// The list recycles convertView only among rows of the same view type from
		// getItemViewType, so the tag's holder matches the layout chosen here.
		if(convertView == null){
			if(commentType == comment.type){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.comment_section, null);
			}
			viewHolder = new CommentViewHolder();
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (CommentViewHolder) convertView.getTag();
		}
		// Views are looked up again on every bind, not only on inflation, so the holder fields
		// always point into this convertView.
		if(commentType == comment.type) {
			viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.user_nickname);
			viewHolder.level = (TextView) convertView.findViewById(R.id.user_level);

			viewHolder.time = (TextView) convertView.findViewById(R.id.comment_time);

			viewHolder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.comment_praise_layout);
			viewHolder.praiseIcon = (ImageView) convertView.findViewById(R.id.comment_praise);

			viewHolder.replyIcon = (ImageView) convertView.findViewById(R.id.makeupdetail_comment);

			viewHolder.content = (TextView) convertView.findViewById(R.id.comment_context);
			viewHolder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);

			viewHolder.commentImage = (ImageView) convertView.findViewById(R.id.comment_img);
			viewHolder.commentTip = (ImageView) convertView.findViewById(R.id.comment_tip);
			viewHolder.commentImageLayout = (RelativeLayout) convertView.findViewById(R.id.comment_img_layout);
			viewHolder.praiseCount = (TextView) convertView.findViewById(R.id.comment_praise_count);

			viewHolder.quoteLayout = (LinearLayout) convertView.findViewById(R.id.quote_layout);
			viewHolder.quoteImageLayout = (LinearLayout) convertView.findViewById(R.id.quote_img_layout);

			viewHolder.quoteContent = (TextView) convertView.findViewById(R.id.quote_context);
			viewHolder.quoteImage = (ImageView) convertView.findViewById(R.id.quote_img);

			viewHolder.quotePraiseLayout = (LinearLayout) convertView.findViewById(R.id.quote_praise_layout);
			viewHolder.quotePraiseCount = (TextView) convertView.findViewById(R.id.quote_praise_count);
			viewHolder.quotePraiseIcon = (ImageView) convertView.findViewById(R.id.quote_praise);

			viewHolder.footLayout = (LinearLayout) convertView.findViewById(R.id.foot_layout);
		} else {
			viewHolder.sectionTitle = (TextView) convertView.findViewById(R.id.comment_section_title);
			viewHolder.sectionCount = (TextView) convertView.findViewById(R.id.comment_section_count);
			viewHolder.recommendText = (TextView) convertView.findViewById(R.id.recommend_text);
            viewHolder.recommendText.setVisibility(View.GONE);
		}

		if(commentType == comment.type) {
			if (!TextUtils.isEmpty(comment.getUserAvatar()))
				ImageUtil.displayAvatar(viewHolder.avatar, comment.getUserAvatar());
			viewHolder.nickname.setText(StringUtils.subUserName(comment.getUserNickname()));
			viewHolder.level.setText("Lv." + comment.userLevel);

			//赞的数量
			viewHolder.praiseCount.setText(comment.getLikeNum() + "");
			// A zero count is hidden with INVISIBLE, which still reserves its space in the layout.
			viewHolder.praiseCount.setVisibility(comment.getLikeNum() > 0 ? View.VISIBLE : View.INVISIBLE);

			if (comment.getCreateTime() != null) {
				viewHolder.time.setVisibility(View.VISIBLE);
				viewHolder.time.setText(DateUtils.formatCommonTime(0, comment.getCreateTime()));
			} else {
				viewHolder.time.setVisibility(View.GONE);
			}
			// Only a liked value of exactly 1 gets the highlighted icon and the color_ff6622 count
			// colour; any other value is drawn as not liked.
			int praiseIconRes = comment.getLiked() == 1 ? R.mipmap.icon_comment_praise_click : R.mipmap.icon_comment_praise;
			viewHolder.praiseIcon.setBackgroundResource(praiseIconRes);
			if (comment.getLiked() == 1) {
				viewHolder.praiseCount.setTextColor(context.getResources().getColor(R.color.color_ff6622));
			} else {
				viewHolder.praiseCount.setTextColor(context.getResources().getColor(R.color.color_8b));
			}

			//评论内容
			String trimmedContent = comment.getContent().trim();
			// getContent must not be null because it is trimmed above; whitespace-only text shows
			// the empty-content hint, while non-blank text is shown untrimmed.
			if (TextUtils.isEmpty(trimmedContent)) {
				viewHolder.content.setText(this.context.getString(R.string.hint_emputy_content));
			} else {
				viewHolder.content.setText(comment.getContent());
			}

			// With a thumbnail the image block is shown, and tapping it goes to
			// CommentImageClickListener; the tip mark appears only for images that isLongImage
			// accepts. Without a thumbnail the whole block is hidden.
			if (comment.getThumbnail() != null) {
				viewHolder.commentImageLayout.setVisibility(View.VISIBLE);
				ImageUtil.displayAvatar(viewHolder.commentImage, comment.getThumbnail().image);
				viewHolder.commentTip.setVisibility(isLongImage(comment.getThumbnail()) ? View.VISIBLE : View.GONE);
				viewHolder.commentImage.setOnClickListener(new CommentImageClickListener(this, comment));
			} else {
				viewHolder.commentImageLayout.setVisibility(View.GONE);
			}

			// New listeners are created on every bind, so a recycled row acts on the comment it
			// now shows rather than the one it showed before.
			viewHolder.praiseLayout.setOnClickListener(new CommentPraiseListener(this, comment));
			viewHolder.avatar.setOnClickListener(new OpenUserHomeListener(this, comment));
			viewHolder.footLayout.setOnClickListener(new CommentMenuClickListener(this, comment));
			viewHolder.replyIcon.setVisibility(TextUtils.isEmpty(replyAction) ? View.GONE : View.VISIBLE);
			viewHolder.replyIcon.setOnClickListener(new DetailReplyClickListener(this, comment));

			// Three quote states: no quote text hides the block; quote text with a quoted comment
			// shows that comment in full; quote text without one shows the empty-quote hint, with
			// praise and image hidden.
			if (!TextUtils.isEmpty(comment.getQuote())) {
				viewHolder.quoteLayout.setVisibility(View.VISIBLE);
				if (comment.getQuoteComment() != null) {
					CommentEntity quoteComment = comment.getQuoteComment();
					viewHolder.quoteLayout.setVisibility(View.VISIBLE);

					viewHolder.quoteImageLayout.setVisibility(View.VISIBLE);

					String name = StringUtils.subUserName(quoteComment.getUserNickname());
					String content = name + " : " + (TextUtils.isEmpty(quoteComment.getContent().trim()) ?
							this.context.getString(R.string.hint_emputy_content) : quoteComment.getContent());
					SpannableStringBuilder style = new SpannableStringBuilder(content);
					// The name is coloured from 0 to its length and the text from one past it to
					// the end. For name Ann and text hi, the content is "Ann : hi", length 8,
					// giving spans 0 to 3 and 4 to 8, so the space at 3 stays uncoloured. With an
					// empty name the spans are 0 to 0 and 1 to 5.
					style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff6622)),
							0, TextUtils.isEmpty(name) ? 0 : name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2b)),
							TextUtils.isEmpty(name) ? 1 : name.length() + 1, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					viewHolder.quoteContent.setText(style);
					viewHolder.quotePraiseCount.setText(quoteComment.getLikeNum() + "");
					if (quoteComment.getLiked() == 1) {
						viewHolder.quotePraiseCount.setTextColor(context.getResources().getColor(R.color.color_ff6622));
					} else {
						viewHolder.quotePraiseCount.setTextColor(context.getResources().getColor(R.color.color_2b));
					}
					viewHolder.quotePraiseCount.setVisibility(quoteComment.getLikeNum() > 0 ? View.VISIBLE : View.INVISIBLE);
					int quotePraiseRes = quoteComment.getLiked() == 1 ? R.mipmap.icon_comment_praise_click : R.mipmap.icon_comment_praise;
					viewHolder.quotePraiseIcon.setBackgroundResource(quotePraiseRes);
					if (quoteComment.getThumbnail() != null) {
						viewHolder.quoteImageLayout.setVisibility(View.VISIBLE);
						ImageUtil.displayAvatar(viewHolder.quoteImage, quoteComment.getThumbnail().image);
					} else {
						viewHolder.quoteImageLayout.setVisibility(View.GONE);
					}
					viewHolder.quotePraiseLayout.setVisibility(View.VISIBLE);
					// Likes on the quoted comment go through LikeToggleClickListener with the
					// quoted entity, not the outer row.
					viewHolder.quotePraiseLayout.setOnClickListener(new LikeToggleClickListener(this, quoteComment));
					viewHolder.quoteImageLayout.setOnClickListener(new QuoteImageClickListener(this, quoteComment));
				} else {
					viewHolder.quoteContent.setText(this.context.getString(R.string.hint_emputy_quotecontent));
					viewHolder.quotePraiseIcon.setOnClickListener(null);
					viewHolder.quotePraiseLayout.setVisibility(View.GONE);

					viewHolder.quoteImageLayout.setVisibility(View.GONE);
				}
			} else {
				viewHolder.quoteLayout.setVisibility(View.GONE);
			}
		} else {
			// Section header: the title comes from sectionName, and the count is shown in brackets
			// only when above 0, so 12 appears as (12).
			viewHolder.sectionTitle.setText(comment.sectionName);
			viewHolder.sectionCount.setVisibility(comment.sectionCount > 0 ? View.VISIBLE : View.GONE);
			viewHolder.sectionCount.setText("(" + comment.sectionCount + ")");

			viewHolder.recommendText.setVisibility(View.GONE);
			viewHolder.recommendText.setOnClickListener(new OpenCommentPageListener(this));
		}

		return convertView;
	}
	
	/**
	 * True when both sides are non-zero and one is at least twice the other: 300x600 and 600x300
	 * pass, 300x500 fails, and a null image or a zero side always fails.
	 */
	private boolean isLongImage(MImage entryThumb){
		if(null != entryThumb
			&& 0 != entryThumb.height
			&& 0 != entryThumb.width
			&& (entryThumb.height >= 2 * entryThumb.width
				|| entryThumb.width >= 2 * entryThumb.height)){
			return true ;	
		}
		return false ;
	}

////////////////////////////////sectionListView/////////////////////////////////////

    @Override
    public boolean isPinnedSection(int position) {
        // Only the row at index 1 is treated as a pinned section, whatever its type.
        return position == 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, item_comment and comment_section, so every entry's type must be 0 or 1,
        // since the list requires view types below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getComment(position).type;
    }

	final void loadLikedAndReported(CommentEntity comment){
		LikedAndReportedRequest request = new LikedAndReportedRequest(comment.getId());
		NetworkManager.getInstance(context).sendRequest(request, new LikeReportCallback(this, request, comment));
	}
	
	/**
	 * Walks every row and updates both the row and its quoted comment when the id matches. A state
	 * above 0 adds one like and anything else removes one, so 5 becomes 6 or 4. Each comment row
	 * with an empty id shows its own deleted toast.
	 */
	void updateLikeState(CommentEntity comment, int state){
		for(int i = 0; i<comments.size(); i++){
			String itemId = comments.get(i).getId();
			// The quoted comment's id is dereferenced, so every attached quoted comment must have
			// a non-null id.
			if(comments.get(i).getQuoteComment() != null && comments.get(i).getQuoteComment().getId().equals(comment.getId())){
				int num = comments.get(i).getQuoteComment().getLikeNum() ;
				comments.get(i).getQuoteComment().setLiked(state);
				comments.get(i).getQuoteComment().setLikeNum(state > 0 ? num + 1 : num - 1);
			}
			if(!TextUtils.isEmpty(itemId)){
				if(itemId.equals(comment.getId())){
					int num = comments.get(i).getLikeNum() ;
					comments.get(i).setLiked(state);
					comments.get(i).setLikeNum(state > 0 ? num + 1 : num - 1);
				}
			}else if(commentType == comments.get(i).type){
				PrintUtil.showTextToast(context, context.getResources().getString(R.string.error_comment_isdeleted));
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Sends a like for this sourceType and the comment's id; LikeSuccessCallback receives the
	 * adapter and the comment for the follow-up.
	 */
	final void likeComment(CommentEntity comment){
		LikeCommentRequest request = new LikeCommentRequest(this.sourceType, comment.getId());
		NetworkManager.getInstance(context).sendRequest(request, new LikeSuccessCallback(this, comment));
	}
	
	final void cancelLike(CommentEntity comment){
		CancelLikeRequest request = new CancelLikeRequest(this.sourceType , comment.getId());
		NetworkManager.getInstance(context).sendRequest(request, new CancelLikeCallback(this, comment));
	}

    /**
     * The comment that the share dialog acts on; shareComment does nothing while it is null.
     */
    CommentEntity sharedComment;
    /**
     * Needs a non-empty avatar URL on sharedComment even when shareImageUrl is set. The page URL
     * carries the comment id, and the picture is fetched asynchronously through ImageLoader before
     * ShareImageListener passes it on with flag.
     */
    void shareComment(int flag ) {
		if (sharedComment != null && !TextUtils.isEmpty(sharedComment.getUserAvatar())) {
			String shareCommentUrl = "https://app.example/makeup/comment/share/view?commentId=" + sharedComment.getId();
			String picURL = shareImageUrl != null ? shareImageUrl : sharedComment.getUserAvatar();
            ImageLoader.getInstance().loadImage(picURL, new ShareImageListener(context, flag, shareCommentUrl));
		}
	}

	/**
	 * Holds the context weakly so a pending image load does not keep it alive; if the context has
	 * been collected by the time the image arrives, nothing is shared.
	 */
	private class ShareImageListener extends SimpleImageLoadingListener {
		WeakReference<Context> contextRef;
		int flag;
		String shareUrl;
		Bitmap sharedBitmap = null;
		public ShareImageListener(Context context, int flag, String shareUrl) {
			contextRef = new WeakReference<>(context);
			this.flag = flag;
			this.shareUrl = shareUrl;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			Context context = contextRef.get();
			if(null != context){
				sharedBitmap = loadedImage;
				if(sharedBitmap != null){
					// Scales the loaded image to a 150 by 150 thumbnail and then recycles the
					// original, so only thumb is used from here on.
					Bitmap thumb = BitmapUtil.zoomBitmap(sharedBitmap, 150, 150);
					sharedBitmap.recycle();
					// Shares a web page with a fixed title and description, the thumbnail and
					// flag; the outcome goes to ShareResultListener.
					WeiXinUtil.getInstance().shareWebPage(context, new ShareResultListener(context), shareUrl,
							"我在「美着呢」发现一条精彩妆容评论，快来看看吧！", "懂美的人，懂你的美", thumb, flag);
				}
			}
		}
	}

	/**
	 * Shows a toast on success and for error codes -4 and -2; any other failure, a null error or a
	 * collected context produces nothing.
	 */
	private class ShareResultListener implements MFinishListener{
		WeakReference<Context> contextRef;
		public ShareResultListener(Context context){
			contextRef = new WeakReference<Context>(context);
		}
		@Override
		public void onFinished(boolean success, NetError error, Object obj) {
			Context context = contextRef.get();
			if(null != context){
				if (success) {
					PrintUtil.showTextToast(context, "分享成功");
				}else {
					if(null != error){
						if(-4 == error.getCode())
							PrintUtil.showTextToast(context, "授权失败");
						else if(-2 == error.getCode())
							PrintUtil.showTextToast(context, "分享取消");
					}
				}
			}
		}
	}

	/**
	 * One holder per recycled row: a comment-row holder fills only the comment fields, and a
	 * section holder only the section fields.
	 */
	static class CommentViewHolder{
		View footLayout;
		CircleImageView avatar;
		TextView level;
		TextView nickname;
		TextView time;
		LinearLayout praiseLayout;
		ImageView praiseIcon;
		ImageView replyIcon;
		LinearLayout commentLayout;
		TextView content ;
		ImageView commentImage;
		ImageView commentTip;
		RelativeLayout commentImageLayout;
		TextView sectionTitle;
		TextView sectionCount;
		TextView praiseCount;
		TextView recommendText;
		LinearLayout quoteLayout;
		LinearLayout quoteImageLayout;
		TextView quoteContent;
		ImageView quoteImage;
		LinearLayout quotePraiseLayout;
		TextView quotePraiseCount;
		ImageView quotePraiseIcon;
	}
}
