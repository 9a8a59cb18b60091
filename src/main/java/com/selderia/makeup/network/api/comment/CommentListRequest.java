/*
 * Fetches a list of comments for the item given by from and fromId. All five constructor values
 * are sent unchanged as string parameters. The reply's data object is mapped to a CommentList and
 * stored in result.
 */
package com.selderia.makeup.network.api.comment;

import com.selderia.makeup.beans.comment.CommentList;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  获取所有评论和查询评论
 */
public class CommentListRequest extends NetResponse{

	private int from ;
	private String fromId ;
	private int queryType ;
	private long timestamp;
	private int count ;//获取的数量

	public CommentListRequest(int from ,String fromId , int queryType, long timestamp, int count) {
		super("https://service.example/makeup/", "comment/list");
		this.from = from ;
		this.fromId = fromId ;
		this.queryType = queryType;
		this.timestamp = timestamp;
		this.count = count;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("from", String.valueOf(from));
		params.put("fromId", fromId);
		params.put("queryType", String.valueOf(queryType));
		// timestamp is a long, so String.valueOf keeps every digit; for example, 1234567890123
		// goes out as "1234567890123".
		params.put("timestamp", String.valueOf(timestamp));
		params.put("count", String.valueOf(count));
		return params;
	}

	@Override
	public boolean parseResponse(JSONObject jsonObject) throws JSONException {
		result = JsonFactory.fromJson(jsonObject.getJSONObject("data").toString(), CommentList.class);
		// True only when the mapping gives a non-null list; a missing data object throws
		// JSONException rather than returning false.
		return result != null;
	}
}
