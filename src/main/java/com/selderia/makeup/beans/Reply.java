/*
 * Models one message in a feedback conversation and sends it. After a Reply is built with the
 * local constructor, sendMsg posts it. On success the server's copy overwrites this object's
 * fields; on failure the status becomes sent_fail and a first-attempt text failure is cached. The
 * cache is a per-user list under the FEEDBACK_FAIL key, appended by saveFailedFeed and pruned by
 * deleteFeed, with entries matched by createTime.
 */
package com.selderia.makeup.beans;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selderia.common.util.ListUtil;
import com.selderia.makeup.adapter.FeedbackReplyAdapter;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.event.ReplyHolder;
import com.selderia.makeup.nativeJs.bean.ExtraBean;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.feedback.FeedbackSaveRequest;
import com.selderia.makeup.util.FileUtils;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Title:Reply</p>
 * <p>Description: 回复实体</p>
 */
public class Reply implements Serializable {

	public static final String TYPE_DEV_REPLY = "dev_reply";
	public static final String TYPE_USER_REPLY = "user_reply";

	public static final String CONTENT_TYPE_TEXT_REPLY = "text_reply";
	public static final String CONTENT_TYPE_IMAGE_REPLY = "image_reply";
	public static final String CONTENT_TYPE_AUDIO_REPLY = "audio_reply";

	public static final String STATUS_SENDING = "sending";
	public static final String STATUS_SENT = "sent";
	public static final String STATUS_NOT_SENT = "sent_fail";
	public static final String STATUS_WILL_SENT = "will_sent";
	
	public String id;
	public MImage image;
	public MImage thumbnail;
	public String userId;
	public String content;
	public int feedbackType; // 0:文本 1：图片
	public boolean from; // true:用户 false:开发
	public long createTime;
	/**
	 * Defaults to sent, so a Reply made by the no-argument constructor counts as delivered unless
	 * set otherwise.
	 */
	public String status = STATUS_SENT; //sending 发送中 sent 发送成功 sent_fail 发送失败
	public String replyUserId;
	public String soaArtificerId;
	public String artificerPortrait;
	public String artificerIcon;
	public int messageType;
	public String saveImgPath; //发送图片临时路径
	public String localImgPath; //本地图片地址
	public Bitmap localBitmap;
	public FeedbackReplyAdapter adapter;
	public Context context;
	public String labelName;
	public String labelImage;
	//截屏拓展情况
	@SerializedName("extra")
    public ExtraBean extra;
	/**
	 * Reloaded from the cache at the start of saveFailedFeed and deleteFeed, so it holds only the
	 * last list read.
	 */
	private List<Reply> saveList;
	private List<Reply> replyList;
	
	public static Comparator<Reply> createComparator = new Comparator<Reply>() {
        @Override
        public int compare(Reply sideBean1, Reply sideBean2) {
            // Orders by createTime ascending; comparing instead of subtracting avoids overflow
            // when longs are narrowed to int.
            return (sideBean1.createTime < sideBean2.createTime) ? -1 : ((sideBean1.createTime == sideBean2.createTime) ? 0 : 1);
        }
	};

    public Reply() {

    }
    
	public Reply(Context context, String content, Bitmap localBitmap, int feedbackType, long createTime, String status, boolean from, String localImgPath, FeedbackReplyAdapter adapter, List<Reply> replyList) {
	    this.context = context;
	    this.content = content;
	    this.localBitmap = localBitmap;
	    this.feedbackType = feedbackType;
	    this.createTime = createTime;
		this.status = status;
		this.from = from;
		this.adapter = adapter;
		this.localImgPath = localImgPath;
		this.replyList = replyList;
		// sendMsg sends nothing while this stays empty, so the adapter is not refreshed either.
		userId = ShareSaveUtil.doGetUserID(context);
    }
	
	/**
	 * 发送对话信息
	 * 
	 * @param content 文本信息
	 * @param file 图片资源
	 * @param type 信息类型
	 * @param adapter 发送完成后刷新的列表适配器
     */
	public void sendMsg(final Context context, final String content, File file, final int type, final FeedbackReplyAdapter adapter) {
		if (!TextUtils.isEmpty(userId)) {
			final FeedbackSaveRequest saveRequest = new FeedbackSaveRequest(content, file, userId);
			NetworkManager.getInstance(context).sendRequest(saveRequest, new ResponseListener<Boolean>() {
				@Override
				public void onResponse(NetResponse response, Boolean result, NetError error) {
					if (context != null) {
						if (result) {
							// type 1 marks a resend; its cache entry is matched on the old
							// createTime, so this must run before createTime is replaced below.
							if (type == 1) {
								deleteFeed();
							}
							Reply localReply = (Reply) saveRequest.getResult();
							if (type == 1) {
								// Posts the old createTime with the server reply, again before the
								// overwrite, so listeners can locate the local row.
								EventBus.getDefault().post(new ReplyHolder(createTime, localReply));
							}
							userId = localReply.userId;
							Reply.this.content = localReply.content;
							image = localReply.image;
							thumbnail = localReply.thumbnail;
							feedbackType = localReply.feedbackType;
							from = localReply.from;
							replyUserId = localReply.replyUserId;
							createTime = localReply.createTime;
							id = localReply.id;
							localBitmap = null;
							status = STATUS_SENT;
						}
						else{
							//首次发送失败的文本消息存入失败缓存
							if(("sending".equals(Reply.this.status)) && TextUtils.isEmpty(saveImgPath) && 1 != type){
								saveFailedFeed(content);
							}
							status = STATUS_NOT_SENT;
							Reply.this.content = content;
							PrintUtil.showErrorToast(context, error);
						}
						// Runs on both outcomes so the list shows the new status.
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	}
	
	/** 保存发送失败信息到缓存*/
	final void saveFailedFeed(String content) {
		// Appends a sent_fail copy keyed by this reply's createTime to the user's cached list and
		// writes the whole list back.
		String userId = ShareSaveUtil.doGetUserID(context);
		List<Reply> resultSave = KVDao.doGetSaveFeedBackList("FEEDBACK_FAIL", userId);
		saveList = ListUtil.parseList(resultSave);
		Reply saveReply = new Reply();
		saveReply.from = true;
		saveReply.status = STATUS_NOT_SENT;
		saveReply.createTime = createTime;
		// Any feedbackType other than 0 or 1 adds an entry with neither content nor image path.
		if (feedbackType == 0) {
			saveReply.content = content;
			saveReply.feedbackType = 0;
		}
		else if(1 == feedbackType){
			File file = new File(localImgPath);
			// For /a/b/x.jpg with createTime 1500, filePath is /a/b/, fileFormat is .jpg, and the
			// image moves to /a/b/1500.jpg; a path with no dot makes substring throw.
			String filePath = localImgPath.substring(0,localImgPath.lastIndexOf("/")+1);
			String fileFormat = localImgPath.substring(localImgPath.lastIndexOf("."),localImgPath.length());
			String saveImgPath = filePath + saveReply.createTime + fileFormat;
			// When the rename fails the image stays where it was, and that path is recorded.
			if (!file.renameTo(new File(saveImgPath))) {
				saveImgPath = localImgPath;
			}
			saveReply.saveImgPath = saveImgPath;
			saveReply.feedbackType = 1;
			// Kept on this reply too, since sendMsg's failure check and deleteFeed both read it.
			Reply.this.saveImgPath = saveImgPath;
		}
		saveList.add(saveReply);
		KVDao.doSetValue("FEEDBACK_FAIL", saveList,userId);
	}
	
	/** 删除失败信息 */
	final void deleteFeed() {
		// Removes the first cached entry whose createTime equals this reply's and deletes the
		// saved image for image replies. It rewrites the list even when nothing matched.
		String userId = ShareSaveUtil.doGetUserID(context);
		List<Reply> resultSave = KVDao.doGetSaveFeedBackList("FEEDBACK_FAIL", userId);
		saveList = ListUtil.parseList(resultSave);
		//将之前发送消息是发送失败的在缓存中去除
		boolean isDelete = false;
		for(Iterator it = saveList.iterator();it.hasNext();){
			if(((Reply)it.next()).createTime == createTime){
				it.remove();
				isDelete = true;
				break;
			}
		}
		if(isDelete && 1 == feedbackType){
			FileUtils.deleteFile(saveImgPath);
		}
		KVDao.doSetValue("FEEDBACK_FAIL", saveList,userId);
	}
}
