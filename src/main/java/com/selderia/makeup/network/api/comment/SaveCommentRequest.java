/*
 * Posts a new comment as a multipart request. The text fields come from getParams and the optional
 * image from addFileParts. The created comment in the reply's data object is mapped to a
 * CommentEntity and stored in result.
 */
package com.selderia.makeup.network.api.comment;

import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.io.File;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveCommentRequest extends NetResponse {

	private int from;
	private String fromName; //帖子名称
	private String fromId; //帖子id
	private String quote; //引用评论的评论编号
	private String content; //评论内容
	private File image; //图片文件

	public SaveCommentRequest(int from, String fromName, String fromId, String quote, String content, File image) {
		super("https://service.example/makeup/", "comment/save");
		this.from = from;
		this.fromName = fromName;
		this.fromId = fromId;
		this.quote = quote;
		this.content = content;
		this.image = image;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("from", String.valueOf(from));
		params.put("fromName", fromName);
		params.put("fromId", fromId);
		params.put("content", content);
		params.put("quote", quote);
		return params;
	}

	@Override
	public boolean addFileParts(MultipartEntity entity) {
		if (entity != null) {
			if (image != null && image.length() > 0) {
				// The part is always labelled image/jpeg, whatever the file actually contains.
				FileBody fileBody2 = new FileBody(image, "image/jpeg");
				entity.addPart("image", fileBody2);
			}
		}
		return true;
	}

	@Override
	public boolean parseResponse(JSONObject jsonObject) throws JSONException {
		result = JsonFactory.fromJson(jsonObject.getJSONObject("data").toString(), CommentEntity.class);
		// Returns false when the mapping yields null; a missing data object throws JSONException.
		return result != null;
	}
}
