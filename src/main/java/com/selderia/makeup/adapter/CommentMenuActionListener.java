/*
 * Carries out the action chosen from one comment's menu dialog. Each action logs a statistics
 * event keyed by the current makeUpItemID and then calls back into the adapter to like or unlike,
 * open a reply input, show the share dialog, copy the text, or delete or report. Like, reply and
 * delete/report need checkLogin to pass, while share and copy do not.
 */
package com.selderia.makeup.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.CommentActivity;
import com.selderia.makeup.activity.MakeUpDetailNewActivity;
import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.dialog.CommentMenuDialog;
import com.selderia.makeup.dialog.ReportDialog;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;

import java.util.HashMap;

class CommentMenuActionListener implements CommentMenuDialog.CommentMenuListener {
	final CommentEntity comment;
	final CommentSectionAdapter adapter;
	/**
	 * Fixed at construction, this decides whether deleteOrReport asks to delete the comment or
	 * opens the report dialog.
	 */
	final boolean canDelete;
	
	CommentMenuActionListener(CommentSectionAdapter adapter, CommentEntity comment, boolean canDelete) {
		this.adapter = adapter;
		this.comment = comment;
		this.canDelete = canDelete;
	}

	@Override
	public void like() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("makeUpItemID", ConstantUtil.makeUpItemID);
		DataUtil.getInstance().doStatistic(adapter.context, "Event_Comment_Like_ID", map);
		if(!adapter.checkLogin()){
			return;
		}
		if(comment == null){
			return;
		}
		if(TextUtils.isEmpty(comment.getId())) {
			return;
		}
		// A liked value above 0 means the comment is already liked, so the action undoes it; 0 or
		// less sends a new like.
		if(comment.getLiked() > 0){
			adapter.cancelLike(comment);
		} else {
			adapter.likeComment(comment);
		}
	}

	@Override
	public void reply() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("makeUpItemID", ConstantUtil.makeUpItemID);
		DataUtil.getInstance().doStatistic(adapter.context, "Event_Comment_Reply_ID", map);
		if(adapter.checkLogin()){
			// An empty replyAction picks CommentActivity as the host; any other value picks
			// MakeUpDetailNewActivity, and each cast requires the context to be that activity.
			if(TextUtils.isEmpty(adapter.replyAction)) {
				((CommentActivity) adapter.context).setInputMode(comment, true);
			} else {
				((MakeUpDetailNewActivity) adapter.context).toggleCommentInput(comment, true);
			}
		}
	}

	@Override
	public void share() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("makeUpItemID", ConstantUtil.makeUpItemID);
		DataUtil.getInstance().doStatistic(adapter.context, "Event_Comment_Share_ID", map);
		adapter.shareDialog.show();
		adapter.sharedComment = comment;
	}

	@Override
	public void copy() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("makeUpItemID", ConstantUtil.makeUpItemID);
		DataUtil.getInstance().doStatistic(adapter.context, "Event_Comment_Copy_ID", map);
		ClipboardManager cmb = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
		// trim() only decides whether the comment is blank. Content such as "  hi " is copied
		// untrimmed, while a blank comment copies the hint_emputy_content string instead.
		cmb.setText(TextUtils.isEmpty(comment.getContent().trim()) ? adapter.context.getString(R.string.hint_emputy_content) : comment.getContent());
	}

	@Override
	public void deleteOrReport() {
		if(!adapter.checkLogin()){
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("makeUpItemID", ConstantUtil.makeUpItemID);
		if (canDelete) {
			DataUtil.getInstance().doStatistic(adapter.context, "Event_Comment_Delete_ID", map);
			adapter.confirmDelete(comment);
		} else {
			DataUtil.getInstance().doStatistic(adapter.context, "Event_Comment_Report_ID", map);
			ReportDialog dialog = new ReportDialog(adapter.context, R.style.CommonDialog);
			// ReportReasonListener keeps this listener so it can read its adapter and comment when
			// a reason is picked.
			dialog.setOnReasonSelectedListener(new ReportReasonListener(this));
		}
	}
	
}
