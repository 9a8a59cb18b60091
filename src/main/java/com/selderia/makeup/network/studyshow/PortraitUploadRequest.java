/*
 * Uploads a portrait photo as a multipart request. getParams supplies the open-eyes flag, the mark
 * data and, if present, the user id, while addFileParts attaches the image file as a JPEG part
 * named portraitFile. parseResponse converts the returned "data" object into a PortraitEntry.
 */
package com.selderia.makeup.network.studyshow;

import android.text.TextUtils;

import com.selderia.makeup.beans.PortraitEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.io.File;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 肖像上传请求封装类
 * @description  实现肖像上传的网络请求
 *
 */
public class PortraitUploadRequest extends NetResponse {

	private File portraitFile;
	private String markData;
	private boolean isOpenEyes;
	private String userId;
	
	/**
	 * 肖像上传请求构造方法
	 */
	public PortraitUploadRequest(boolean isOpenEyes, File portraitFile, 
			String markData, String userId) {
		super("https://api.example/makeup/makeup/", "portrait/uploafirm");
		this.portraitFile = portraitFile;
		this.markData = markData;
		this.isOpenEyes = isOpenEyes;
		this.userId = userId;
	}
	
	/**
	 * 获取参数列表
	 */
	@Override
	public Map<String, String> getParams() {
		Map<String,String> params = super.getParams();
		// The boolean is sent as the text "true" or "false".
		params.put("isOpenEyes", String.valueOf(isOpenEyes));
		params.put("markData", markData);
		// A null or empty user id leaves the field out rather than sending an empty value.
		if (!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		return params;
	}

	/**
	 * 添加文件列表
	 */
	@Override
	public boolean addFileParts(MultipartEntity mEntity) {
		// File.length() is 0 for a missing or empty file, so such a file adds no part; the method
		// still returns true and the text parameters go out on their own.
		if(mEntity != null && portraitFile != null && portraitFile.length() > 0) {
			mEntity.addPart("portraitFile", new FileBody(portraitFile, "image/jpeg"));
		}	
		return true;
	}

	/**
	 * 解析数据
	 */
	@Override
	public boolean parseResponse(JSONObject data) throws JSONException {
		result = JsonFactory.fromJson(data.getJSONObject("data").toString(),
				PortraitEntry.class);
		return result != null;
	}

}
