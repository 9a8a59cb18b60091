/*
 * Opens a comment's attached image full screen when tapped. It first records a statistics event
 * tagged with the current makeUpItemID, then starts ScanPictureActivity with the image path and
 * turns off the transition animation.
 */
package com.selderia.makeup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.ScanPictureActivity;
import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;

import java.util.HashMap;

class CommentImageClickListener implements View.OnClickListener {
	final CommentSectionAdapter adapter;
	final CommentEntity comment;
	
	CommentImageClickListener(CommentSectionAdapter adapter, CommentEntity comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		//展示图片
		//统计数据
		//Comment页面	图片点击评论
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("makeUpItemID", ConstantUtil.makeUpItemID);
		DataUtil.getInstance().doStatistic(adapter.context, "Event_Comment_Image_View_ID", map);
	
		Intent intentImage = new Intent(adapter.context, ScanPictureActivity.class);
		intentImage.putExtra("extraPicturePath", comment.getImage().image);
		// The overridePendingTransition(0, 0) call right after this opens the viewer with no
		// animation, and its cast needs the adapter's context to be an Activity.
		adapter.context.startActivity(intentImage);
		((Activity)adapter.context).overridePendingTransition(0, 0);
		
	}
	
}
