/*
 * Likes a comment, sending from and commentId. The request succeeds when the reply's data is a
 * non-empty string, and nothing is written to result.
 */
package com.selderia.makeup.network.api.comment;

import android.text.TextUtils;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeCommentRequest extends NetResponse {

	private int from;
	private String commentId;

	public LikeCommentRequest(int from, String commentId) {
		super("https://service.example/makeup/", "comment/like");
		this.from = from;
		this.commentId = commentId;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("from", String.valueOf(from));
		params.put("commentId", commentId);
		return params;
	}

	@Override
	public boolean parseResponse(JSONObject jsonObject) throws JSONException {
		String content = jsonObject.getString("data");
		// A missing data field throws JSONException instead of returning false.
		return !TextUtils.isEmpty(content);
	}
}
