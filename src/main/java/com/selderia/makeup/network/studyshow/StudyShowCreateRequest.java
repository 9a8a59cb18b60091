/*
 * Creates a study-show record through a multipart post to study/show/create. The constructor
 * stores the user, source, lesson, image file and text; getParams sends the lesson and user ids
 * only when non-empty and always sends from and content, and addFileParts attaches the image as a
 * JPEG part when it has content. The created record comes back as a StudyShow.
 */
package com.selderia.makeup.network.studyshow;

import android.text.TextUtils;

import com.selderia.makeup.beans.StudyShow;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.io.File;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建记录请求封装类
 * @description  实现创建记录的网络请求
 *
 */
public class StudyShowCreateRequest extends NetResponse {
	private String lessonId;
	private File image;
	private String content;
	private String userId;
	private int from;
	
	/**
	 * 创建记录 请求构造方法
	 */
	public StudyShowCreateRequest(String userId, int from, String lessonId, File image,
			String content) {
		super("https://api.example/makeup/makeup/", "study/show/create");
		this.from=from;
		this.lessonId = lessonId;
		this.image = image;
		this.content = content;
		this.userId=userId;
	}

	/**
	 * 获取参数列表
	 */
	@Override
	public Map<String, String> getParams() {
		Map<String,String> params = super.getParams();
		if(!TextUtils.isEmpty(lessonId)){
			params.put("lessonId", lessonId);
		}
		if (!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		// from is an int and is always sent as decimal text, so 1 becomes "1".
		params.put("from", String.valueOf(from));
		params.put("content", content);
		return params;
	}

	/**
	 * 添加文件列表
	 */
	@Override
	public boolean addFileParts(MultipartEntity mEntity) {
		// A null entity, a null file or a zero-length file skips the part without failing the
		// request.
		if(mEntity != null && image != null && image.length() > 0) {
			mEntity.addPart("image", new FileBody(image, "image/jpeg"));
		}	
		return true;
	}

	/**
	 * 解析数据
	 */
	@Override
	public boolean parseResponse(JSONObject data) throws JSONException {
		result = JsonFactory.fromJson(data.getJSONObject("data").toString(),StudyShow.class);
		return result != null;
	}

}
