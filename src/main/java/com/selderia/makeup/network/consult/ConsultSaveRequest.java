/*
 * Creates a new question through ask/consult/save from the text, city, type, open value, optional
 * images, technician and package given to the constructor, and maps the response's data object
 * into a CommintQuestionEntry. getParams turns the image list into one JSON string and decides per
 * field whether to send it.
 */
package com.selderia.makeup.network.consult;

import android.text.TextUtils;

import com.selderia.makeup.beans.CommintQuestionEntry;
import com.selderia.makeup.beans.Thumbnail;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求接口,用户可以调用该方法来进行请求并处理返回结果
 *
 */
public class ConsultSaveRequest extends NetResponse<CommintQuestionEntry> {
	/**
	 * 城市
	 */
	private String city;
	/**
	 * 咨询类型
	 */
	private int consultType;
	/**
	 * 答主id，咨询类型为2时不传
	 */
	private String artificerId;
	/**
	 * 文字描述
	 */
	private String content;
	/**
	 * 图片
	 */
	private List<Thumbnail> images;
	private int open;
	/**
	 * 套餐id
	 */
	private String packageId;

	/**
	 * @param city        城市
	 * @param consultType 咨询类型
	 * @param content     文字描述
	 * @param open        open
	 * @param artificerId 答主id
	 * @param packageId   套餐id
	 * @param images      图片
	 */
	public ConsultSaveRequest(String city, int consultType, String content, int open, String artificerId, String packageId, List<Thumbnail> images) {
		super("https://consult.example/makeup/", "ask/consult/save");
		this.city = city;
		this.consultType = consultType;
		this.content = content;
		this.open = open;
		this.artificerId = artificerId;
		this.packageId = packageId;
		this.images = images;
	}

	/**
	 * 获取请求参数
	 */
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("city", city);
		params.put("consultType", String.valueOf(consultType));
		params.put("content", content);
		// A null or empty image list adds no image key; otherwise the whole list goes out as one
		// JSON text under image.
		if (images != null && images.size() > 0) {
			params.put("image", JsonFactory.toJson(images));
		}
		params.put("open", String.valueOf(open));
		// For every consultType other than 2, soaArtificerId is put without a null check.
		if (consultType != 2) {
			params.put("soaArtificerId", artificerId);
		}

		// packageId is optional and skipped when null or empty.
		if (!TextUtils.isEmpty(packageId)) {
			params.put("packageId", packageId);
		}

		return params;
	}

	/**
	 * 解析返回结果
	 */
	@Override
	public boolean parseResponse(JSONObject responseJson) throws JSONException {
		JSONObject data = responseJson.getJSONObject("data");
		result = JsonFactory.fromJson(data.toString(), CommintQuestionEntry.class);
		// Success is reported even if the mapping returns null; only a missing or non-object data
		// field fails, by throwing JSONException.
		return true;
	}

}
