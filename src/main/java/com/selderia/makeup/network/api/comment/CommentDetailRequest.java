/*
 * Loads one comment by commentId and maps the reply's data object to a CommentEntity, which is
 * stored in result.
 */
package com.selderia.makeup.network.api.comment;

import android.text.TextUtils;

import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论详情
 */
public class CommentDetailRequest extends NetResponse {

	private String commentId;

	public CommentDetailRequest(String commentId) {
		super("https://service.example/makeup/", "comment/commentDetail");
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
		// data is first read as a string so that an empty value returns false before any object
		// parsing. A non-empty data that is not an object makes getJSONObject throw JSONException.
		String content = jsonObject.getString("data");
		if (!TextUtils.isEmpty(content)) {
			result = JsonFactory.fromJson(jsonObject.getJSONObject("data").toString(), CommentEntity.class);
			// Also false when the mapping yields null, although result is then set to null.
			return result != null;
		}
		return false;
	}
}
