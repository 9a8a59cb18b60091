/*
 * Decides which ask entry points are shown and opens them behind a login check. A lazily created
 * singleton caches askTrigger on first use, read from the "askVideoTrigger" entry of a map
 * deserialized from the "YmStr" preference; "1" means picture-text only, "2" video only, and any
 * other value enables both. showAsk checks login, then offers a choice dialog when both are
 * enabled or opens the single enabled one directly.
 */
package com.selderia.makeup.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.activity.V270Activity.HotQuestionActivity;

import java.util.HashMap;
import java.util.Map;

public class MHelp {
	// Log调试开关
	public static final boolean isDebug = true;

	// 单例
	private static MHelp mInstance;

	private MHelp() {
	}

	public static MHelp getInstance() {
		if (mInstance == null) {
			mInstance = new MHelp();
		}
		return mInstance;
	}

//	问题设置的参数，1：只有图文；2：只有视频；3：都有
	public static final String ONLYTXTPICASK="1";
	public static final String ONLYVIDEOASK="2";
	public static final String ALLASK="3";

	// 问问业务配置，1：只图文；2：只视频；3：都显示
	private String askTrigger;

	// 读取问问的显示参数，缺省从配置项获取，context为空时只显示视频
	private void readPara(Context context) {
		// The value is read only while askTrigger is empty, so after the first call it is never
		// reloaded; a null context on that first call fixes it at "2" for the life of the
		// singleton.
		if (TextUtils.isEmpty(askTrigger)) {
			if (context == null) {
				askTrigger = "2";
			}
			// 从配制中获取
			if (TextUtils.isEmpty(askTrigger)) {
				askTrigger = this.getConfig(context);
			}
			if (TextUtils.isEmpty(askTrigger)) {
				askTrigger = "2";
			}
		}
	}

	private String getConfig(Context context) {
		// Stays "3" (both) when nothing is stored, the map is empty or the key is missing or
		// empty; otherwise the stored value is used as it is.
		String strBack = "3";
		String strMark = ShareSaveUtil.doGetString(context, "YmStr", null);
		if (!TextUtils.isEmpty(strMark)) {
			Map<String, String> mapData = null;
			mapData = (Map<String, String>) ShareSaveUtil.doObjectDeSerialization(strMark);
			if (mapData != null && mapData.size() > 0) {
				strBack = TextUtils.isEmpty(mapData.get("askVideoTrigger")) ? "" : mapData.get("askVideoTrigger");
				if (TextUtils.isEmpty(strBack)) {
					strBack = "3";
				}
			}
		}
		return strBack;
	}

	// 能否显示图文问答的图标
	public boolean hasTxtPicAsk(Context context) {
		// 读取配制参数
		this.readPara(context);
		// Any value other than "2", including unknown ones, allows picture-text, just as any value
		// other than "1" allows video, so "3" enables both.
		return !ONLYVIDEOASK.equals(this.askTrigger);
	}

	// 能否显示视频问答的图标
	public boolean hasVideoAsk(Context context) {
		// 读取配制参数
		this.readPara(context);
		return !ONLYTXTPICASK.equals(this.askTrigger);
	}

	// 检测是否登录，如果没有登录，则启动登录界面
	private boolean checkLogin(Context context) {
		boolean blnBack = false;
		if (context == null)
			return blnBack;
		// The context must be an Activity; when the user is not logged in, LoginActivity is
		// started for result with request code 1101 and isNeedReturn set, and false is returned so
		// the caller stops.
		Activity activity = (Activity) context;
		boolean LoginStatus = ShareSaveUtil.doGetBoolean(activity, "LoginStatus", false);
		// 未登录跳转至登录界面
		if (!LoginStatus) {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("isNeedReturn", true);
			activity.startActivityForResult(intent, 1101);
		} else {
			blnBack = true;
		}
		return blnBack;
	}

	public void showTxtPicAsk(Context context) {
		String strUserId = ShareSaveUtil.doGetUserID(context);
		if (!checkLogin(context)) {
			return;
		}
		// 拿到base的url mHelp
		String url = "https://h5.example/makeup/makeup/".substring(0, "https://h5.example/makeup/makeup/".length() - 7) + "ask/question/h5/list?userId=" + strUserId;
		Intent intent = new Intent();
		intent.setClass(context, NativeActivity.class);
		intent.putExtra("nativeUrl", url);
		context.startActivity(intent);
	}

	public void showVideoAsk(Context context) {
	}

	public void showAsk(Context context) {
		// Defaults needReturn to false.
		this.showAsk(context, false);
	}

	public void showAsk(final Context context, final boolean needReturn) {
		if (!this.checkLogin(context)) {
			return;
		}
		final String strUserId = ShareSaveUtil.doGetUserID(context);
		// Repeated hasTxtPicAsk and hasVideoAsk calls are cheap because readPara only loads the
		// setting once.
		if (hasTxtPicAsk(context) && hasVideoAsk(context)) {
			MyAlert.showAlert(context, context.getString(R.string.ask_help_title), context.getResources().getStringArray(R.array.ask_help_item), null, new MyAlert.OnAlertSelectId() {
				@Override
				public void onClick(int which) {
					Intent intent = new Intent();
					// 打点标识
					HashMap<String, String> mapParams = new HashMap<String, String>();
					mapParams.put("userId", strUserId);
					// which is the index into R.array.ask_help_item: 0 records a video statistic
					// and calls showVideoAsk, 1 records an ask statistic and opens
					// HotQuestionActivity at item_posion 0.
					switch (which) {
					case 0:
						DataUtil.getInstance().doStatistic(context, "Event_Video_Consultation_ID", mapParams);
						MHelp.this.showVideoAsk(context);
						break;
					case 1:
						DataUtil.getInstance().doStatistic(context, "Event_Ask_Consultation_ID", mapParams);
						intent = new Intent(context, HotQuestionActivity.class);
						intent.putExtra("need_return", needReturn);
						intent.putExtra("item_posion", 0);
						context.startActivity(intent);
						break;
					default:
						break;
					}
				}
			});
		} else if (hasTxtPicAsk(context)) {
			showTxtPicAsk(context);
		} else if (hasVideoAsk(context)) {
			showVideoAsk(context);
		}
	}

}
