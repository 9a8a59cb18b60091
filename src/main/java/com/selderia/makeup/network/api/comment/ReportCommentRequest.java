/*
 * Reports a comment by sending its commentId and the report text. Success is judged only by the
 * reply's data being a non-empty string.
 */
package com.selderia.makeup.network.api.comment;

import android.text.TextUtils;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报评论
 */
public class ReportCommentRequest extends NetResponse {

	private String commentId;
	private String content ;

	public ReportCommentRequest(String commentId,String content) {
		super("https://service.example/makeup/", "comment/reportSave");
		this.commentId = commentId;
		this.content = content;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("commentId", commentId);
		params.put("content", content);
		return params;
	}

	@Override
	public boolean parseResponse(JSONObject jsonObject) throws JSONException {
		// This local content shadows the field of the same name; it holds the reply's data, not
		// the report text that was sent.
		String content = jsonObject.getString("data");
		return !TextUtils.isEmpty(content);
	}
}
