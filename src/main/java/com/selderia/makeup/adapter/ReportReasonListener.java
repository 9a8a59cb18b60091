/*
 * Turns a reason picked in the ReportDialog into a report. Each of the five callbacks looks up its
 * matching report_reason string resource and passes that text, with the menu's comment, to
 * adapter.reportComment.
 */
package com.selderia.makeup.adapter;

import com.selderia.makeup.R;
import com.selderia.makeup.dialog.ReportDialog;

class ReportReasonListener implements ReportDialog.ReportReasonCallback {
	/**
	 * The parent CommentMenuActionListener supplies both the adapter and the comment, so this
	 * listener keeps no state of its own.
	 */
	final CommentMenuActionListener parent;
	
	ReportReasonListener(CommentMenuActionListener parent) {
		this.parent = parent;
	}

	@Override
	public void selectReasonOne() {
		parent.adapter.reportComment(parent.comment, parent.adapter.context.getResources().getString(R.string.report_reason_one));
	}

	@Override
	public void selectReasonTwo() {
		parent.adapter.reportComment(parent.comment, parent.adapter.context.getResources().getString(R.string.report_reason_two));
	}

	@Override
	public void selectReasonThree() {
		parent.adapter
				.reportComment(parent.comment, parent.adapter.context.getResources().getString(R.string.report_reason_three));
	}

	@Override
	public void selectReasonFour() {
		parent.adapter.reportComment(parent.comment, parent.adapter.context.getResources().getString(R.string.report_reason_four));
	}

	@Override
	public void selectReasonFive() {
		parent.adapter.reportComment(parent.comment, parent.adapter.context.getResources().getString(R.string.report_reason_five));
	}
	
}
