/*
 * Uploads one image file to common/thumb/image/upload as a multipart part and maps the returned
 * data object into a Thumbnail.
 */
package com.selderia.makeup.network.consult;

import com.selderia.makeup.beans.Thumbnail;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.io.File;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题图片上传的网络请求接口,用户可以调用该方法来进行请求并处理返回结果
 * 
 */
public class ThumbnailUploadRequest extends NetResponse<Thumbnail> {
	// 图片上传的参数
	private File image;
	
	/**
	 * @param image 图片
	 */
	public ThumbnailUploadRequest(File image) {
		super("https://consult.example/makeup/", "common/thumb/image/upload");
		this.image = image;
	}

	@Override
	public boolean addFileParts(MultipartEntity part) {
		
		// The part is added only when the entity and file exist and the file has content;
		// File.length gives 0 for a missing file, so that case is skipped too.
		if (part != null && image != null && image.length() > 0) {
			// The part is labeled image/jpeg whatever the file's actual format.
			part.addPart("image", new FileBody(image, "image/jpeg"));
		}
		
		// Returns true even when no part was added.
		return true;
	}

	@Override
	public boolean parseResponse(JSONObject responseJson) throws JSONException {
		JSONObject data = responseJson.getJSONObject("data");
		result = JsonFactory.fromJson(data.toString(), Thumbnail.class);
		return result != null;
	}

}
