package com.selderia.makeup.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.util.MFinishListener;
import com.selderia.makeup.util.WeiXinUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

/**
 * WeChat hands its answer to a request of WeiXinUtil to this screen (the SDK finds it by its name);
 * the answer goes to the listener WeiXinUtil kept for the request. A log-in's code is made into
 * the user's info at WeChat's sign-in API, handed on as its JSON text; any other answer is handed
 * on with WeChat's code (-2 cancelled, -4 refused) as the NetError code.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/** WeChat's sign-in API (its host is put on makeup.server, see NetworkManager). */
	private static final String SIGN_IN_API = "https://api.weixin.example/sns/";

	/** The app's secret at WeChat, which the sign-in API asks for with the app's id. */
	private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeiXinUtil.getInstance().getWXApi(this).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq request) {
	}

	@Override
	public void onResp(BaseResp response) {
		MFinishListener listener = WeiXinUtil.getInstance().takeListener();
		if (listener == null) {
			return;
		}
		if (response.errCode != BaseResp.ErrCode.ERR_OK) {
			listener.onFinished(false, new NetError(response.errCode, response.errStr), null);
		} else if (response instanceof SendAuth.Resp) {
			requestUserInfo(((SendAuth.Resp) response).code, listener);
		} else {
			listener.onFinished(true, null, null);
		}
	}

	/** Code -> access token and openid -> the user's info. */
	private void requestUserInfo(String code, final MFinishListener listener) {
		final RequestQueue queue = NetworkManager.getInstance(this).getRequestQueue();
		String tokenUrl = SIGN_IN_API + "oauth2/access_token?appid=" + WeiXinUtil.APP_ID + "&secret=" + APP_SECRET
				+ "&code=" + code + "&grant_type=authorization_code";
		queue.add(new SignInAnswer(tokenUrl, listener) {
			@Override
			void onAnswer(JSONObject token) {
				queue.add(new SignInAnswer(SIGN_IN_API + "userinfo?access_token=" + token.optString("access_token")
						+ "&openid=" + token.optString("openid"), listener) {
					@Override
					void onAnswer(JSONObject userInfo) {
						listener.onFinished(true, null, userInfo.toString());
					}
				});
			}
		});
	}

	/** A GET to the sign-in API; an error answer ({"errcode", "errmsg"}) or none fails the listener. */
	private abstract static class SignInAnswer extends JsonObjectRequest {

		private final MFinishListener listener;

		SignInAnswer(String url, final MFinishListener listener) {
			super(Request.Method.GET, NetworkManager.serverUrl(url), (JSONObject) null, null, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					listener.onFinished(false, new NetError(error.networkResponse == null ? NetError.NO_NETWORK
							: error.networkResponse.statusCode, null), null);
				}
			});
			this.listener = listener;
		}

		abstract void onAnswer(JSONObject answer);

		@Override
		protected void deliverResponse(JSONObject answer) {
			if (answer.has("errcode")) {
				listener.onFinished(false, new NetError(answer.optInt("errcode"), answer.optString("errmsg")), null);
			} else {
				onAnswer(answer);
			}
		}
	}
}
