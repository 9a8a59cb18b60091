/*
 * Turns push payloads and message-list clicks into screen launches by building Intents and
 * starting them on the given Context. handlePush reads string keys such as push_type, push_title,
 * push_id and push_m from the payload map. When push_m is present it first tells the server the
 * message was read, then switches on the numeric type to one handle* method, which picks the
 * target Activity, fills its extras and starts it. Most handlers take isFromPush: when it is
 * false, missing data or a logged-out user usually leads to WelcomeActivity, while when it is true
 * they often open nothing. Login state comes from the stored "LoginStatus" boolean, and the member
 * id added to H5 links comes from ShareSaveUtil; the remaining methods map message types to
 * titles, icons and list layout types.
 */
package com.selderia.makeup.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.selderia.common.util.ListUtil;
import com.selderia.common.util.StringUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.CommentActivity;
import com.selderia.makeup.activity.FeedBackActivity;
import com.selderia.makeup.activity.HomePageActivity;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.MainActivity;
import com.selderia.makeup.activity.MakeUpDetailNewActivity;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.activity.NormalTextActivity;
import com.selderia.makeup.activity.PushDialogActivity;
import com.selderia.makeup.activity.SettingActivity;
import com.selderia.makeup.activity.V250Activity.MakeUpHomeActivity;
import com.selderia.makeup.activity.V260Activity.NewMakeupActivity;
import com.selderia.makeup.activity.V260Activity.WelcomeActivity;
import com.selderia.makeup.activity.mirror.AnswerDetailActivity;
import com.selderia.makeup.activity.mirror.MirrorActivity;
import com.selderia.makeup.beans.UserPage;
import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.beans.makeupBag.MakeupCosmeticsColorEntity;
import com.selderia.makeup.consult.MyCouponActivity;
import com.selderia.makeup.consult.QuestionDetailsActivity;
import com.selderia.makeup.customise.CustomiseFeatureActivity;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.fragment.ConsultActivity;
import com.selderia.makeup.fragment.V245Fragment.CeefaxActivity;
import com.selderia.makeup.fragment.V245Fragment.MakeupNativeJsActivity;
import com.selderia.makeup.makeupBags.PreCreateSingleActivity;
import com.selderia.makeup.nativeJs.bean.ExtraBean;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.comment.CommentDetailRequest;
import com.selderia.makeup.network.user2.UserReadRequest;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MessageHelper {
	/**
	 * Replaced with a new helper on every handlePush call that gets a non-empty payload; only the
	 * default branch of that switch uses it.
	 */
	private static CheckUpdataHelper checkUpdataHelper;

	/**
	 * 处理推送
	 * 
	 * @param putExtra
	 * @param pushContent
	 * @param extraBean
	 */
	public static void handlePush(Context context, Map<String, String> putExtra, String pushContent, String soaId,
			boolean isFromPush, ExtraBean extraBean) {
		// An empty payload does nothing: no read receipt, no screen.
		if (!ListUtil.isEmpty(putExtra)) {
			// Created before the switch so the default branch can call checkUpdate without
			// building one there.
			checkUpdataHelper = new CheckUpdataHelper(context);

			// push_type picks the case below; a value no case matches falls to the default branch.
			int type = StringUtil.toInt(putExtra.get("push_type"));// 推送类型
			String title = putExtra.get("push_title");
			String push_id = putExtra.get("push_id");
			String shareType = putExtra.get("push_share_type");
			String messageId = putExtra.get("push_m");
			// The read receipt is sent before routing and its response is ignored, so a failed
			// request never blocks the screen launch.
			if (!TextUtils.isEmpty(messageId))
				setMsgRead(context, messageId);

			switch (type) {
			// Types 1 and 8 pass push_url through unchanged; getCompleteUrl later adds the member
			// id only for these two types.
			case 1:// 跳转到h5页面，带分享
			case 8: // 跳转到h5页面
				String h5Url = putExtra.get("push_url");
				handleH5(context, type, h5Url, title, true, shareType, isFromPush);
				break;
			case 2:// 显示文本内容
			case 9:// 显示文本内容
				handleText(context, putExtra.get("push_title"), putExtra.get("push_content"),
						push_id, isFromPush, putExtra);
				break;
			case 3:// 优惠券
				// pushContent goes into getH5Url's second parameter and soaId into its third; type
				// 3 builds its link from the third alone.
				String url = getH5Url(3, pushContent, soaId, push_id);
				handleH5(context, type, url, title, false, "", isFromPush);
				break;
			case 4:// 图文咨询卡
				url = getH5Url(4, pushContent, soaId, push_id);
				handleH5(context, type, url, title, true, "", isFromPush);
				break;
			case 5:// 优享咨询卡
				url = getH5Url(5, pushContent, soaId, push_id);
				handleH5(context, type, url, title, true, "", isFromPush);
				break;
			case 10:// 跳转到原生美妆蛋专题页
				String makeupId = putExtra.get("push_id");
				handleNativePage(context, makeupId, isFromPush);
				break;
			case 11:// 跳转到老师回复详情
			case 12:// 跳转到用户评价老师详情
				// Types 11 and 12 both build with 11; an empty push_id yields an empty url, which
				// handleH5 turns into WelcomeActivity unless isFromPush.
				url = getH5Url(11, pushContent, soaId, push_id);
				handleH5(context, type, url, title, true, "", isFromPush);
				break;
			case 13: // 跳转到留言反馈界面
				handleFeedBackPage(context);
				break;
			case 14:// 原生评论详情页 非匿名点赞
			case 15:// 原生评论详情页 非匿名点赞
			case 16:// 原生评论详情页 非飞吻
				// The comment is fetched over the network first; the screen opens later, in
				// CommentDetailRequestListener, only if the request succeeds.
				getCommentDetail(context, push_id);
				break;
			case 17:// 显示文本内容
			case 18:// 显示文本内容
				handleText(context, putExtra.get("push_title"), putExtra.get("push_content"),
						push_id, isFromPush, putExtra);
				break;
			case 20:// 广场二维码扫描显示用户信息
				handleScanH5(context,putExtra,isFromPush);
				break;
			case 21:// 老师在您的提问卡内回复了你的问题消息点击后 进入帖子详情?
			case 22:// 帖子点赞/评论通知
			case 24:// 回复与点赞apns消息
			case 42:// 帖子删除
				handleConsultDetail(context,putExtra,isFromPush);
				break;
			case 23:// H5页面
				handleNativeH5(context,putExtra,isFromPush);
				break;
			case 25:// 提问卡购买成功固定跳转帖子管理页
			case 26:// 图文医帘提问卡
				handleConsultMine(context, isFromPush);
				break;
			case 27:// 优享时间推送
				handleCustomiseDetail(context,extraBean,isFromPush);
				break;
			case 29:// 单品蛋跳入妆包时先创建商品
				handleSinglePreCreate(context,extraBean,isFromPush);
				break;
			case 31:// 整形推送协作
				// For type 31, pushContent also serves as the key for the stored location whose
				// city goes into the link.
				url = getH5Url(31, pushContent, soaId, push_id);
				handleH5(context, type, url, title, true, "", isFromPush);
				break;
			case 32:// 设置页面
				handleSettingActivity(context);
				break;
			case 33:// 妆包列表页
			case 40:// 妆包列表页
				handleMakeupBagsActivity(context, isFromPush);
				break;
			case 34:// 问答首页
				handleConsultPage(context, putExtra, isFromPush);
				break;
			case 35:// 美妆O2O
				// pushContent is passed on as the key for the stored location.
				handleMakeupO2OActivity(context, pushContent, isFromPush);
				break;
			case 38:// 问答详情页
				// 用户存在时才可以转跳到详情
				handleMirrorAnswerActivity(context, push_id, isFromPush);
				break;
			case 39:// 镜答首页
				// 用户存在时才可以转跳
				handleMirrorIndexActivity(context, isFromPush);
				break;
			case 41:// 优享首页
				handleCustomiseIndex(context, isFromPush);
				break;
			case 43:// 热播
				handleHotIndex(context, isFromPush);
				break;
			case 44:// 社群轮播图
				// isFromPush is not passed, so this case opens the same screen for pushes and
				// in-app clicks.
				handleThreeActivity(context, putExtra);
				break;
			case 45:// 图文教程
				handleTxtPicActivity(context, isFromPush);
				break;
			case 46:// 我的
				handleSelfIndex(context, isFromPush);
				break;
			case 47:// 用户个人首页
				handlePersonalHomeActivity(context, push_id, isFromPush);
				break;
			default:
				// Unknown types from a push only call checkUpdate; from an in-app click they open
				// WelcomeActivity.
				if (isFromPush){
					checkUpdataHelper.checkUpdate(false);
				}else {
					Intent it = new Intent(context, WelcomeActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				}
				break;
			}
		}
	}

	/**
	 * Reads a stored location keyed by pushContent (an empty key when it is missing) to pass a
	 * city. A logged-in user gets MakeupNativeJsActivity; otherwise only a non-push call opens
	 * WelcomeActivity, and a push opens nothing.
	 */
	private static void handleMakeupO2OActivity(Context context,String pushContent,boolean isFromPush){
			AMapLocation aMapLocation = KVDao.doGetLocationEntity("LOCATION",
					TextUtils.isEmpty(pushContent) ? "" : pushContent);// 为空直接取默认值
			// An empty city in the stored location is replaced by a fixed default city name built
			// from two literal parts.
			String entity = TextUtils.isEmpty(aMapLocation.getCity()) ? "北京" + "市" : aMapLocation.getCity();
			if (ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
				Intent it = new Intent(context, MakeupNativeJsActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("LOCATION_CITY", entity);
				context.startActivity(it);
			} else {
				if (isFromPush){
				}else {
					Intent intent = new Intent(context, WelcomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
	}

	/**
	 * 处理弹框的推送跳转
	 * 
	 * @param putExtra
	 * @param pushContent
	 */
	public static void handleDialog(Context context, Map<String, String> putExtra, String pushContent, String soaId) {
		if (!ListUtil.isEmpty(putExtra)) {
			// Only types 1 and 2 show a dialog, and type 2 carries no url: its OK opens the message by
			// push_id. Other types do nothing.
			int type = StringUtil.toInt(putExtra.get("push_type"));// 推送类型
			String title = putExtra.get("push_title");
			String content = putExtra.get("push_content");
			String push_id = putExtra.get("push_id");
			Intent intent;
			switch (type) {
			// The two cases send the same extras except pushUrl, and pushType carries the case
			// number to PushDialogActivity.
			case 1:// 弹框跳转到H5页面
				String h5Url = putExtra.get("push_url");
				intent = new Intent();
				intent.putExtra("pushTitle", title);
				intent.putExtra("pushContent", content);
				intent.putExtra("pushUrl", h5Url);
				intent.putExtra("pushType", type);
				intent.putExtra("messageId", push_id);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(context, PushDialogActivity.class);
				context.startActivity(intent);
				break;
			case 2:// 弹框跳转到文本内容页
				intent = new Intent();
				intent.putExtra("pushTitle", title);
				intent.putExtra("pushContent", content);
				intent.putExtra("pushType", type);
				intent.putExtra("messageId", push_id);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(context, PushDialogActivity.class);
				context.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 得到完整的h5链接地址
	 * 
	 * @param type
	 * @param url
	 * @param memberId
	 * @return
	 */
	public static String getCompleteUrl(int type, String url, String memberId) {
		String nativeUrl = url;
		if (TextUtils.isEmpty(url)) {
			nativeUrl = "";
		} else if (1 == type || 8 == type) {
			if (url.startsWith("http")) {
				if (url.contains("?")) {
					if (!TextUtils.isEmpty(memberId)) {
						nativeUrl = url + "&" + "memberId" + "=" + memberId;
					}
				} else {
					if (!TextUtils.isEmpty(memberId)) {
						nativeUrl = url + "?" + "memberId" + "=" + memberId;
					}
				}
			} else {
				if (!TextUtils.isEmpty(memberId)) {
					nativeUrl = "http://" + url + "?" + "memberId" + "=" + memberId;
				} else {
					nativeUrl = "http://" + url;
				}
			}
		}
		return nativeUrl;
	}

	/**
	 * 得到消息标题
	 * 
	 * @param type
	 * @return
	 */
	public static String getMessageTitle(int type) {
		// Only types 3, 4 and 5 give a non-empty title; 4 and 5 share one. Every other type gives
		// "".
		String title = "";
		switch (type) {
		case 1:
			title = "";
			break;
		case 2:
			title = "";
			break;
		case 3:
			title = "优惠券";
			break;
		case 4:
		case 5:
			title = "图文咨询卡";
			break;
		case 6:
			break;
		case 7:
			break;
		default:
			break;
		}
		return title;
	}

	/**
	 * 跳转到文本类的页面
	 * 
	 * @param context
	 * @param title
	 * @param content
	 */
	public static void handleText(Context context, String title, String content, String push_id, boolean isFromPush,
			Map<String, String> pushMap) {
		// There are three outcomes. With a push_id, NormalTextActivity gets the title and
		// messageId but no content. Without a push_id, a push sends title, content and
		// push_timestamp, and an in-app call opens WelcomeActivity. pushMap is read only in the
		// push branch, so it must be non-null there.
		Intent intent = new Intent();
		if (TextUtils.isEmpty(push_id)) {
			if (isFromPush) {
				intent.putExtra("title", title);
				intent.putExtra("content", content);
				intent.putExtra("time", pushMap.get("push_timestamp"));
				intent.setClass(context, NormalTextActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				intent.setClass(context, WelcomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} else {
			intent.putExtra("title", title);
			intent.putExtra("messageId", push_id);
			intent.setClass(context, NormalTextActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 跳转到美妆蛋详情原生页
	 * 
	 * @param context
	 * @param isFromPush
	 */
	public static void handleNativePage(Context context, String makeupId, boolean isFromPush) {
		// An empty id starts nothing, whatever isFromPush is.
		if (TextUtils.isEmpty(makeupId)) {
			return;
		} else {
			Intent intent = new Intent();
			intent.putExtra("MakeupItemId", makeupId);
			intent.setClass(context, MakeUpDetailNewActivity.class);
			// Android requires FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, so
			// callers passing isFromPush true must pass an Activity context; the same holds in
			// handleH5, handleScanH5 and handleNativeH5.
			if (!isFromPush) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * 跳到留言反馈界面
	 * 
	 * @param context
	 */
	public static void handleFeedBackPage(Context context) {
		// Opens without any login or isFromPush check.
		Intent intent = new Intent();
		intent.setClass(context, FeedBackActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 处理H5类型的推送
	 * 
	 * @param context
	 * @param type
	 * @param url
	 * @param title
	 * @param shareType
	 */
	public static void handleH5(Context context, int type, String url, String title, boolean needShare, String shareType,
			boolean isFromPush) {
		// With a url, the member id is added through getCompleteUrl and NativeActivity gets the
		// result as nativeUrl. Without a url, only a non-push call opens WelcomeActivity.
		if (!TextUtils.isEmpty(url)) {
			// When the user is not logged in the stored id is empty, and getCompleteUrl then
			// leaves http urls without a memberId.
			String memberId = ShareSaveUtil.doGetSoaID(context);// 登陆情况下需要传memberId,没有不传
			String nativeUrl = MessageHelper.getCompleteUrl(type, url, memberId);
			Intent intent = new Intent();
			intent.putExtra("nativeUrl", nativeUrl);
			intent.setClass(context, NativeActivity.class);
			if (!isFromPush) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} else if (!isFromPush) {
			Intent intent = new Intent(context, WelcomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 根据推送类型得到消息类型
	 * 
	 * @param page
	 * @return
	 */
	public static int getMessageType(UserPage page) {
		// Both title and content empty gives -1.
		int message_item_type = -1;
		if (TextUtils.isEmpty(page.title) && TextUtils.isEmpty(page.content)) {
			message_item_type = -1;
		} else {
			// This test is false only for a title, no content and a non-empty image, which gives
			// type 2. Example: title "A", content "", image "x.png" gives 2.
			if (TextUtils.isEmpty(page.title) || !TextUtils.isEmpty(page.content) || page.image == null
					|| TextUtils.isEmpty(page.image.image)) {
				// Title, content and image give 3; title and content without an image give 4.
				// Every other mix left here, such as content without a title, stays -1.
				if (!TextUtils.isEmpty(page.title) && !TextUtils.isEmpty(page.content) && page.image != null
						&& !TextUtils.isEmpty(page.image.image)) {
					message_item_type = 3;
				} else if (!TextUtils.isEmpty(page.title) && !TextUtils.isEmpty(page.content)
						&& (page.image == null || TextUtils.isEmpty(page.image.image))) {
					message_item_type = 4;
				}
			} else {
				message_item_type = 2;
			}
		}
		return message_item_type;
	}

	/**
	 * 得到消息的图标
	 * 
	 * @param type
	 * @return
	 */
	public static int getMessageIcon(int type) {
		// Types 1 to 5, 7 and 8 each have their own icon; 6 and any other type keep icon_msg.
		int icon = R.mipmap.icon_msg;
		switch (type) {
		case 1:
			icon = R.mipmap.icon_msg_activity;
			break;
		case 2:
			icon = R.mipmap.img_coupons_choosed;
			break;
		case 3:
			icon = R.mipmap.img_ask_for_help_black;
			break;
		case 4:
			icon = R.mipmap.img_video_normal;
			break;
		case 5:
			icon = R.mipmap.img_order_choosed;
			break;
		case 7:
			icon = R.mipmap.icon_praise_click;
			break;
		case 8:
			icon = R.mipmap.icon_comment_black;
			break;
		default:
			break;
		}
		return icon;
	}

	/**
	 * 得到h5页面链接
	 * 
	 * @param type
	 * @return
	 */
	public static String getH5Url(int type, String memberId, String accountId, String pushId) {
		// Returns "" for types without a case, and for 11 and 12 when pushId is empty. Example:
		// type 11, memberId "m1", pushId "9" gives the question view link ending in
		// "userId=m1&questionId=9".
		String push_url = "";
		switch (type) {
		case 3:
			push_url = "https://mp.example/app/account/passList/" + accountId;
			break;
		case 4:
		case 5:
			push_url = "https://service.example/makeup/ask/ticket/h5/list?userId=" + memberId;
			break;
		case 11:
		case 12:
			push_url = TextUtils.isEmpty(pushId) ? "" : "https://service.example/makeup/ask/question/h5/view?userId="
					+ memberId + "&" + "questionId=" + pushId;
			break;
		case 31:
			// 拼接定制优享第二步页面H5
			AMapLocation aMapLocation = KVDao.doGetLocationEntity("LOCATION",
					TextUtils.isEmpty(memberId) ? "" : memberId);// 为空直接取默认值
			String entity = aMapLocation.getCity();
			push_url = "https://service.example/makeup/customise/h5/second?" + "city=" + entity + "&" + "userId" + "="
					+ memberId + "&" + "lessonShow=false";
			break;
		default:
			break;
		}
		return push_url;
	}

	/**
	 * 获取评论详情
	 * 
	 * @param commentId
	 */
	public static void getCommentDetail(Context context, String commentId) {
		// An empty id sends no request, so nothing opens.
		if (TextUtils.isEmpty(commentId))
			return;
		CommentDetailRequest request = new CommentDetailRequest(commentId);
		// The listener keeps only a weak reference, so the request does not keep the context alive
		// while it waits.
		NetworkManager.getInstance(context).sendRequest(request, new CommentDetailRequestListener(context));
	}

	/**
	 * 根据消息id确实已读
	 * 
	 * @param context
	 */
	public static void setMsgRead(Context context, String messageId) {
		// The response is ignored: a failed read receipt is neither retried nor reported.
		UserReadRequest request = new UserReadRequest("", messageId);
		NetworkManager.getInstance(context).sendRequest(request, new ResponseListener<Boolean>() {

			@Override
			public void onResponse(NetResponse netResponse, Boolean isSuccess, NetError error) {
			}
		});
	}

	/**
	 * Opens the comment screen when the detail request succeeds, or shows a toast when it fails.
	 */
	private static class CommentDetailRequestListener implements ResponseListener<Boolean> {

		WeakReference<Context> weak;

		public CommentDetailRequestListener(Context context) {
			this.weak = new WeakReference<Context>(context);
		}

		@Override
		public void onResponse(NetResponse netResponse, Boolean isSuccess, NetError error) {
			Context context = weak.get();
			// If the context was collected before the response came back, the response is dropped
			// and nothing is shown.
			if (context != null) {
				if (isSuccess) {
					// The result is cast to CommentEntity and put in the Bundle as a Serializable
					// under "current_comment_entity".
					CommentEntity entity = ((CommentEntity) netResponse.getResult());
					Intent intent = new Intent(context, CommentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("current_comment_entity", entity);
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					// Failure shows the error_comment_isdeleted text, whatever the cause of the
					// failure.
					PrintUtil.showTextToast(context, context.getResources().getString(R.string.error_comment_isdeleted));
				}
			}
		}

	}


	/**
	 * 二维码判断
	 * @param context
	 */
	public static void handleScanH5(Context context,Map<String,String> putExtra ,boolean isFromPush){
		// Builds the QR-code view link from push_type as an int and push_id. From handlePush the
		// type is 20, so push_id "55" gives a link ending in "type=20&id=55".
		String push_type = putExtra.get("push_type");
		String pushId = putExtra.get("push_id");
		String url = "https://service.example/makeup/qrcode/view?" + "type=" + StringUtil.toInt(push_type)
				+ "&id=" + pushId;
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent();
			intent.putExtra("nativeUrl", url);
			intent.setClass(context, NativeActivity.class);
			if (!isFromPush) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}else if(!isFromPush){
			Intent intent = new Intent(context, WelcomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}


	/**
	 * 跳转帖子首页
	 * @param context
	 * @param putExtra
	 * @param isFromPush
	 */
	public static void handleConsultPage(Context context, Map<String, String> putExtra, boolean isFromPush) {
		// Starts ConsultActivity without a login check. push_index 0 or 1 sets item_posion; any
		// other value sends no item_posion extra.
		int index = StringUtil.toInt(putExtra.get("push_index"));
		Intent intent = new Intent(context, ConsultActivity.class);
		// need_return is set only for pushes, so other callers leave it unset.
		if (isFromPush) {
			intent.putExtra("need_return",true);
		}
		if (index == 0) {
			intent.putExtra("item_posion", 0);
		} else if (1 == index) {
			intent.putExtra("item_posion", 1);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 问答详情页面
	 * @param context
	 * @param push_id
	 * @param isFromPush
	 */
	public static void handleMirrorAnswerActivity(Context context, String push_id, boolean isFromPush) {
		// A logged-in user gets AnswerDetailActivity with push_id as question_id. Otherwise a push
		// opens nothing and an in-app call opens WelcomeActivity.
		if (ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
			Intent intent = new Intent(context, AnswerDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("question_id", push_id);
			context.startActivity(intent);
		} else {
			if (isFromPush)
				return;
			else {
				Intent intent = new Intent(context, WelcomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * 个人首页
	 * @param context
	 * @param push_id
	 * @param isFromPush
	 */
	public static void handlePersonalHomeActivity(Context context, String push_id, boolean isFromPush) {
		// Follows the same login rule as handleMirrorAnswerActivity, passing push_id as
		// otherUserId to HomePageActivity.
		if (ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
			Intent intent = new Intent(context, HomePageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("otherUserId", push_id);
			context.startActivity(intent);
		} else {
			if (isFromPush)
				return;
			else {
				Intent intent = new Intent(context, WelcomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}


	/**
	 * 镜答首页
	 * @param context
	 * @param isFromPush
	 */
	public static void handleMirrorIndexActivity(Context context, boolean isFromPush) {
		if (ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
			Intent intent = new Intent(context, MirrorActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			if (isFromPush) {// 未登陆时跳到登陆界面
				// A logged-out push goes to LoginActivity with isNeedReturn, without
				// FLAG_ACTIVITY_NEW_TASK, so the context must be an Activity here.
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				intent.putExtra("isNeedReturn", true);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, WelcomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}


	/**
	 * 图文教程 美妆日记
	 * @param context
	 * @param isFromPush
	 */
	public static void handleTxtPicActivity(Context context, boolean isFromPush) {
		// A logged-in user gets CeefaxActivity; otherwise a push opens nothing and an in-app call
		// opens WelcomeActivity.
		if (ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
			// 美妆日志
			Intent intent = new Intent(context, CeefaxActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			if (isFromPush) {
			} else {
				Intent intent = new Intent(context, WelcomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}


	/**
	 * 社群轮播图
	 * @param context
	 * @param putExtra
	 */
	public static void handleThreeActivity(Context context, Map<String, String> putExtra) {
		// Only indexes 0 to 3 set a target class. Any other index opens nothing. This method
		// always sets FLAG_ACTIVITY_NEW_TASK.
		int index = StringUtil.toInt(putExtra.get("push_index"));
		Intent intent = new Intent();
		if (index == 0) {
			intent.setClass(context, NewMakeupActivity.class);
		} else if (index == 1) {
			intent.setClass(context, NativeActivity.class);
			intent.putExtra("nativeUrl", "https://service.example/makeup/makeup/repository/toList");
		} else if (index == 2) {
			intent.setClass(context, NativeActivity.class);
			intent.putExtra("nativeUrl", "https://service.example/makeup/makeup/topic/toList");
		} else if (index == 3) {
			intent.setClass(context, NativeActivity.class);
			intent.putExtra("nativeUrl", "https://service.example/makeup/makeup/activity/toList");
		} else {
			return;
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


	/**
	 * 跳转到优享首页
	 * @param context
	 * @param isFromPush
	 */
	public static void handleCustomiseIndex(Context context, boolean isFromPush) {
		// A push opens nothing; an in-app call opens MainActivity on tab 0.
		if (isFromPush) {
		} else {
			Intent intent = new Intent(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("tabPosition", 0);
			context.startActivity(intent);
		}
	}


	/**
	 * 热播
	 * @param context
	 * @param isFromPush
	 */
	public static void handleHotIndex(Context context, boolean isFromPush) {
		// A push opens nothing; an in-app call opens MainActivity on tab 1.
		if (isFromPush) {
		} else {
			Intent intent = new Intent(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("tabPosition", 1);
			context.startActivity(intent);
		}
	}


	/**
	 * 我的
	 * @param context
	 * @param isFromPush
	 */
	public static void handleSelfIndex(Context context, boolean isFromPush) {
		// A push opens nothing; an in-app call opens MainActivity on tab 3.
		if (isFromPush) {
		} else {
			Intent intent = new Intent(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("tabPosition", 3);
			context.startActivity(intent);
		}
	}

	/**
	 * 妆包列表页
	 * @param context
	 * @param isFromPush
	 */
	public static void handleMakeupBagsActivity(Context context,boolean isFromPush){
		// Types 33 and 40 both end here. When not logged in it follows the same login rule as
		// handleMirrorIndexActivity.
		if (ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
			Intent intent = new Intent(context, MakeUpHomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// isBackToMainActivity is sent only for in-app calls; pushes leave it unset.
			if (!isFromPush)
				intent.putExtra("isBackToMainActivity", true);
			context.startActivity(intent);
		} else {
			if (isFromPush) {
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				intent.putExtra("isNeedReturn", true);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, WelcomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * 跳转资料设置页
	 * @param context
	 */
	public static void handleSettingActivity(Context context){
		// Opens without any login or isFromPush check.
		Intent intent = new Intent(context, SettingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 单品蛋跳入妆包先创建商品
	 * @param context
	 * @param isFromPush
     */
	public static void handleSinglePreCreate(Context context,ExtraBean bean,boolean isFromPush){
		// Both the bean and its bagColorParam must be present; otherwise nothing opens, for pushes
		// and in-app calls alike.
		if (null != bean && null != bean.bagColorParam){
			MakeupCosmeticsColorEntity bagColorParam = bean.bagColorParam;
			Intent intent = new Intent(context, PreCreateSingleActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("isNeedMakeup",true);
			intent.putExtra("CosmeticsColorEntity", bagColorParam);
			context.startActivity(intent);
		}
	}

	/**
	 * 优享推送
	 * @param context
	 * @param bean
	 * @param isFromPush
     */
	public static void handleCustomiseDetail(Context context,ExtraBean bean,boolean isFromPush){
		// A null bean opens nothing, even for an in-app call. feature must be non-empty, but
		// featureType only has to be non-null, so feature "2" with featureType "" still opens
		// CustomiseFeatureActivity.
		if (null != bean){
			String feature = bean.feature;// 大分类id
			String featureType = bean.featureType;// 小分类id
			if (!TextUtils.isEmpty(feature) && null != featureType) {
				Intent intent = new Intent(context, CustomiseFeatureActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("feature", feature);
				intent.putExtra("featureType", featureType);
				context.startActivity(intent);
			}else if (!isFromPush){
				Intent intent = new Intent(context, WelcomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}


	/**
	 * 跳转到推送中的H5页面
	 * @param context
	 * @param putExtra
	 * @param isFromPush
     */
	public static void handleNativeH5(Context context,Map<String, String> putExtra,boolean isFromPush){
		String url = putExtra.get("push_url");
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent();
			intent.putExtra("nativeUrl", url);
			intent.setClass(context, NativeActivity.class);
			if (!isFromPush) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} else if (!isFromPush) {
			Intent intent = new Intent(context, WelcomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}


	/**
	 * 我的提问页面
	 * @param context
	 * @param isFromPush
     */
	public static void handleConsultMine(Context context,boolean isFromPush){
		// Always opens MyCouponActivity, with no login or isFromPush check.
		Intent intent = new Intent(context, MyCouponActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


	/**
	 * 跳转到帖子详情
	 * @param context
	 * @param putExtra
	 * @param isFromPush
     */
	public static void handleConsultDetail(Context context, Map<String, String> putExtra,boolean isFromPush){
		// The post id comes from push_pn, not push_id. A missing id opens nothing for a push and
		// WelcomeActivity otherwise.
		String consultId = putExtra.get("push_pn");
		if (!TextUtils.isEmpty(consultId)) {
			Intent intent = new Intent(context, QuestionDetailsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("consultId",consultId);
			context.startActivity(intent);
		} else if (isFromPush) {
		} else {
			Intent intent = new Intent(context, WelcomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}


}
