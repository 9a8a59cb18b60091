/*
 * Fetches the like and report data for one comment by commentId. The reply's data object is mapped
 * to a LikeAndPraiseEntry in result.
 */
package com.selderia.makeup.network.api.comment;

import com.selderia.makeup.beans.comment.LikeAndPraiseEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取评论的点赞和举报数据
 */
public class LikedAndReportedRequest extends NetResponse {

	private String commentId;//评论id

	public LikedAndReportedRequest(String commentId) {
		super("https://service.example/makeup/", "comment/likedAndReported");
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

		result = JsonFactory.fromJson(jsonObject.getJSONObject("data").toString(), LikeAndPraiseEntry.class);
		// Returns false when the mapping yields null; a missing or non-object data throws
		// JSONException from getJSONObject.
		return result != null;
	}
}
