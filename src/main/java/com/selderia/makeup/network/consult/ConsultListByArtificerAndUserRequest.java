/*
 * Lists the questions between one technician and one user from ask/consult/listByArtificerAndUser.
 * getParams sends both ids and an optional paging timestamp, and parseResponse reads data as a
 * JSON array, using ConsultListTypeToken so each element becomes a ConsultsEntry.
 */
package com.selderia.makeup.network.consult;

import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求答主与用户之间问题列表的网络请求接口,用户可以调用该方法来进行请求并处理返回结果
 *
 */
public class ConsultListByArtificerAndUserRequest extends NetResponse<ArrayList<ConsultsEntry>> {
    /**
     * 时间戳
     */
    private Long timestamp;
    /**
     * 答主Id
     */
    private String artificerId;
    /**
     * 用户Id
     */
    private String userId;


    /**
     * @param artificerId 答主Id
     * @param userId 用户Id
     * @param timestamp 时间戳
     */
    public ConsultListByArtificerAndUserRequest(String artificerId, String userId, Long timestamp) {
        super("https://consult.example/makeup/", "ask/consult/listByArtificerAndUser");
        this.artificerId = artificerId;
        this.userId = userId;
        this.timestamp = timestamp;
    }

    /**
     * 获取请求参数
     *
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();

        // A null timestamp or one equal to 0 is left out, giving the first page; any other value,
        // negative included, is sent.
        if (timestamp != null && !timestamp.equals(0L))
            params.put("timestamp", String.valueOf(timestamp));

        // Both ids are put on every request, without any empty check.
        params.put("soaArtificerId", artificerId);

        params.put("userId", userId);

        return params;

    }

    /**
     * 解析返回结果 ,true表示解析成功
     *
     */
    @Override
    public boolean parseResponse(JSONObject responseJson) throws JSONException {
        JSONArray data = responseJson.getJSONArray("data");
        // The token supplies the element type that a plain class literal would erase.
        Type list = new ConsultListTypeToken().getType();
        result = JsonFactory.fromJson(data.toString(), list);
        // A missing or non-array data field throws JSONException; a null mapping reports failure.
        return result != null;
    }
}
