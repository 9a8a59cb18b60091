/*
 * Deletes one comment by commentId. Success means the reply's data is a non-empty string, and
 * result is left untouched.
 */
package com.selderia.makeup.network.api.comment;

import android.text.TextUtils;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除单条评论
 */
public class DeleteCommentRequest extends NetResponse {

	private String commentId;

	public DeleteCommentRequest(String commentId) {
		super("https://service.example/makeup/", "comment/delComment");
		this.commentId = commentId;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("commentId", commentId);
		return params;
	}

	@Override
	public boolean parseResponse(JSONObject jsonObject) throws JSONException {
		String content = jsonObject.getString("data");
		// An absent data throws JSONException from getString; an empty string returns false.
		return !TextUtils.isEmpty(content);
	}
}
