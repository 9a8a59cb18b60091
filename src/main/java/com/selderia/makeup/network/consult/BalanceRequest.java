/*
 * Reads the user's balance from user/balance as a double.
 */
package com.selderia.makeup.network.consult;

import com.selderia.makeup.network.NetResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求接口,用户可以调用该方法来进行请求并处理返回结果
 * <p/>
 */
public class BalanceRequest extends NetResponse<Double> {
    private String balanceKey;

    public BalanceRequest() {
        super("https://consult.example/makeup/makeup/", "user/balance");
        this.balanceKey = balanceKey;
    }

    @Override
    public boolean parseResponse(JSONObject responseJson) throws JSONException {
        // getDouble throws JSONException if data is missing or not numeric, so a call that returns
        // always reports success.
        result = responseJson.getDouble("data");
        return true;
    }

}
