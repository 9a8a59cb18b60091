/*
 * Requests another batch of home-page items from homePage/index/more. The caller passes the course
 * and news day values plus the activity flag and sort value, which getParams sends as strings
 * alongside dlib "3". parseResponse reads "data" as a JSON array and converts it into a List of
 * MakeupIndexEntry through HomePageMoreTypeToken.
 */
package com.selderia.makeup.network.lesson;

import android.content.Context;

import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页“更多”数据请求
 */
public class HomePageMoreRequest extends NetResponse{
	
	private String courseDay;
	private String newsDay;
	private boolean hasActivity;
	private long activitySort;
	private Context context;
	
	/**
	 * 构造方法
	 * @param courseDay
	 * @param newsDay
	 * @param hasActivity
	 */
	public HomePageMoreRequest(String courseDay, String newsDay, boolean hasActivity, long activitySort) {
		super("https://api.example/makeup/makeup/", "homePage/index/more");
		this.courseDay = courseDay;
		this.newsDay = newsDay;
		this.hasActivity = hasActivity;
		this.activitySort = activitySort;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("dlib", String.valueOf(3));
		params.put("courseDay", courseDay);
		params.put("newsDay", newsDay);
		// String.valueOf gives "true" or "false" for the flag and decimal text for the long sort,
		// so 12 becomes "12".
		params.put("hasActivity", String.valueOf(hasActivity));
		params.put("activitySort", String.valueOf(activitySort));
		return params;
	}

	@Override
	public boolean parseResponse(JSONObject data) throws JSONException {
		JSONArray items = data.getJSONArray("data");
		// The token subclass keeps the full generic type List<MakeupIndexEntry>, which a plain
		// class literal cannot carry after erasure.
		Type type = new HomePageMoreTypeToken(this).getType();
		result = JsonFactory.fromJson(items.toString(), type);
		return result != null;
	}
	
	
	
}
