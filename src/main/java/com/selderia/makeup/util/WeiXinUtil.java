package com.selderia.makeup.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Random;

/**
 * Sharing, sign-in and payment through the WeChat app. A request the app can't take (it is not
 * installed, or refuses the request) is reported at once to the listener as failed. The listener
 * of the last request is kept: WeChat's answer comes back through wxapi.WXEntryActivity (a payment's
 * through wxapi.WXPayEntryActivity) to it.
 */
public class WeiXinUtil {

	/** The app's id at WeChat, as the payment screen registers it too. */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/** The app's merchant id at WeChat Pay, and the merchant's key that signs a payment. */
	public static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
	private static final String PAY_KEY = "YOUR_WECHAT_PAY_KEY";

	/** Scene 0 shares to a chat, 1 to the moments timeline. */
	public static final int SCENE_FRIEND = 0;

	/** Side of the thumbnail sent with a share. */
	private static final int THUMB_SIZE = 150;

	private static WeiXinUtil instance;

	private IWXAPI api;

	private MFinishListener listener;

	public static synchronized WeiXinUtil getInstance() {
		if (instance == null) {
			instance = new WeiXinUtil();
		}
		return instance;
	}

	public synchronized IWXAPI getWXApi(Context context) {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
			api.registerApp(APP_ID);
		}
		return api;
	}

	public void shareWebPage(Context context, MFinishListener listener, String url, String title,
			String description, Bitmap thumb, int scene) {
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(page);
		message.title = title;
		message.description = description;
		if (thumb != null) {
			message.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
		}
		send(context, shareRequest("webpage", message, scene), listener);
	}

	public void shareImg(Context context, MFinishListener listener, Bitmap bitmap, int scene) {
		WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
		message.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
		send(context, shareRequest("img", message, scene), listener);
	}

	public void login(Context context, MFinishListener listener) {
		SendAuth.Req request = new SendAuth.Req();
		request.scope = "snsapi_userinfo";
		request.state = "login" + System.currentTimeMillis();
		send(context, request, listener);
	}

	public void pay(Context context, String prepayId, MFinishListener listener) {
		PayReq request = new PayReq();
		request.appId = APP_ID;
		request.partnerId = PARTNER_ID;
		request.prepayId = prepayId;
		request.nonceStr = Long.toHexString(new Random().nextLong());
		request.packageValue = "Sign=WXPay";
		request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		request.sign = paySign("appid=" + request.appId + "&noncestr=" + request.nonceStr + "&package="
				+ request.packageValue + "&partnerid=" + request.partnerId + "&prepayid=" + request.prepayId
				+ "&timestamp=" + request.timeStamp + "&key=" + PAY_KEY);
		send(context, request, listener);
	}

	/** WeChat Pay's sign of a request: the MD5 of its fields in name order and the key, upper-case hex. */
	private static String paySign(String fields) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(fields.getBytes("UTF-8"));
			return String.format("%032X", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static SendMessageToWX.Req shareRequest(String type, WXMediaMessage message,
			int scene) {
		SendMessageToWX.Req request = new SendMessageToWX.Req();
		request.transaction = type + System.currentTimeMillis();
		request.message = message;
		request.scene = scene == SCENE_FRIEND ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		return request;
	}

	/** The listener of the last request, handed over once (WXEntryActivity gives it the answer). */
	public synchronized MFinishListener takeListener() {
		MFinishListener taken = listener;
		listener = null;
		return taken;
	}

	private void send(Context context, BaseReq request, MFinishListener listener) {
		this.listener = listener;
		IWXAPI wx = getWXApi(context);
		boolean sent = wx.isWXAppInstalled() && wx.sendReq(request);
		if (!sent && listener != null) {
			listener.onFinished(false, null, null);
		}
	}
}
