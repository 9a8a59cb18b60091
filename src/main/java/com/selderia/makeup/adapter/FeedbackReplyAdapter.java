/*
 * Binds a chat list of feedback replies, using one of two layouts depending on whether the reply
 * came from the user. Each row's look is chosen by send status (sending, sent, sent_fail) and by
 * feedbackType: text, image, or a card with a title, label image and recommend row. Binding
 * rewrites an empty status to sent on the shared Reply, which the click listeners rely on. Click
 * handling is split between listeners shared by all rows, which find their reply through a
 * position tag, and per-row image and resend listeners that hold the reply directly. The user's
 * avatar loads asynchronously and triggers a rebind of all rows when it arrives.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.beans.Reply;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.consult.TechnicianDetailActivity;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.MessageHelper;
import com.selderia.makeup.view.ChatImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class FeedbackReplyAdapter extends BaseAdapter {

    /**
     * The list is owned by the caller and indexed directly by getView and showTimeLabel. The
     * status fields of its replies are rewritten during binding.
     */
    private List<Reply> replies;
    // 用户头像
    Bitmap avatarBitmap;
    /**
     * Read once in the constructor. It supplies the avatar URL to compare against and the ids
     * passed on when a card is clicked.
     */
    private UserInfoEntry userInfo;
    Context context;
    // 聊天消息列表分为两种，一个是接收方Item，一个是发送方Item
    private final int viewTypeCount = 2;
    /**
     * Values must stay within 0..viewTypeCount-1 for BaseAdapter recycling. A reply with from set
     * uses the user layout; every other reply uses the dev layout.
     */
    private final int viewTypeUser = 0;
    private final int viewTypeDev = 1;
    /**
     * These listeners are shared by all rows. Each one either reads the row position from the
     * clicked view's tag or needs no row data.
     */
    private PushClickListener pushClickListener;
    private TechnicianClickListener technicianClickListener;
    private HelperClickListener helperClickListener;

    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    static final long SAME_TIME_GAP_MS = 5 * 60 * 1000;// 小于5分钟的聊天信息，间隔时间不会显示。

    @Override
    public Object getItem(int position) {
        return getReply(position);
    }

    public FeedbackReplyAdapter(Context context, List<Reply> replies) {
        this.context = context;
        this.replies = replies;
        // Loads cached user info and starts fetching the avatar. User rows get no avatar bitmap
        // until avatarLoadingListener receives it.
        userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
        if (userInfo != null && userInfo.avatar != null)
            ImageLoader.getInstance().loadImage(userInfo.avatar, avatarLoadingListener);
        pushClickListener = new PushClickListener();
        technicianClickListener = new TechnicianClickListener();
        helperClickListener = new HelperClickListener();
    }

    /**
     * Replaces the list reference, so the adapter then reads whatever list the caller passes.
     */
    public void setReplies(List<Reply> replies) {
        this.replies = replies;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return replies == null ? 0 : replies.size();
    }

    public Reply getReply(int i) {
        return this.replies.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change when replies are inserted or removed.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int i) {
        // Must match the layout choice in getView, so a recycled convertView always has the layout
        // of the reply it is rebound to.
        return replies.get(i).from ? viewTypeUser : viewTypeDev;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup paramViewGroup) {
        ReplyViewHolder viewHolder;
        final Reply reply = replies.get(position);
        // Card views are looked up only for the dev layout. They stay null in user holders, which
        // is why every use of them below is inside a !reply.from check.
        if (convertView == null) {
            viewHolder = new ReplyViewHolder();
            if (reply.from) {
                convertView = LayoutInflater.from(context).inflate(R.layout.feedback_user_reply, paramViewGroup, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.feedback_dev_reply, paramViewGroup, false);
                // 卡片类型消息的布局
                viewHolder.commonTypeLayout = (RelativeLayout) convertView.findViewById(R.id.layout_device_common_type);
                viewHolder.type3Layout = (RelativeLayout) convertView.findViewById(R.id.layout_device_type3);
                viewHolder.type3Title = (TextView) convertView.findViewById(R.id.dev_type3_title);
                viewHolder.type3Content = (TextView) convertView.findViewById(R.id.dev_type3_content);
                viewHolder.type3Image = (ImageView) convertView.findViewById(R.id.dev_type3_img);
                viewHolder.type3RecommendImage = (ImageView) convertView.findViewById(R.id.dev_type3_recommend_img);
                viewHolder.type3Recommend = (TextView) convertView.findViewById(R.id.dev_type3_recommend_content);
                viewHolder.type3Bottom = (LinearLayout) convertView.findViewById(R.id.layout_type3_bottom);
            }
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.user_portrait);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.fb_reply_content);
            viewHolder.sendingProgress = (ProgressBar) convertView.findViewById(R.id.fb_reply_progressBar);
            viewHolder.failedIcon = (ImageView) convertView.findViewById(R.id.fb_reply_state_failed);
            viewHolder.imageContent = (ChatImageView) convertView.findViewById(R.id.fb_reply_img);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.msg_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReplyViewHolder) convertView.getTag();
        }
        //判断状态并显示
        reply.status = TextUtils.isEmpty(reply.status) ? "sent" : reply.status;
        // The empty-status rewrite just above changes the Reply itself, not only how it is shown.
        if ("sent_fail".equals(reply.status)) {
            viewHolder.failedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.failedIcon.setVisibility(View.GONE);
        }
        if ("sending".equals(reply.status)) {
            viewHolder.sendingProgress.setVisibility(View.VISIBLE);
        } else {
            viewHolder.sendingProgress.setVisibility(View.GONE);
        }
        //发送失败
        if ("sent_fail".equals(reply.status)) {
            // feedbackType 1 is drawn as an image bubble. A failed image shows localBitmap when
            // localImgPath is set; otherwise it decodes saveImgPath from disk on every bind.
            if (1 == reply.feedbackType) {
                viewHolder.contentText.setVisibility(View.GONE);
                Bitmap bitmap;
                if (reply.localImgPath != null) {
                    viewHolder.imageContent.setImageBitmap(reply.localBitmap);
                } else if (!TextUtils.isEmpty(reply.saveImgPath)) {
                    bitmap = BitmapFactory.decodeFile(reply.saveImgPath);
                    viewHolder.imageContent.setImageBitmap(bitmap);
                }
                viewHolder.imageContent.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imageContent.setVisibility(View.GONE);
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.contentText.setText(reply.content);
            }
            //发送成功
        } else if ("sent".equals(reply.status)) {
            // TechnicianClickListener reads this tag, and it is set only for sent replies.
            viewHolder.avatar.setTag(position);
            //是图片而且有url
            if (1 == reply.feedbackType && (reply.thumbnail != null && !TextUtils.isEmpty(reply.thumbnail.image))) {
                ImageLoader.getInstance().displayImage(reply.thumbnail.image, viewHolder.imageContent);
                viewHolder.contentText.setVisibility(View.GONE);
                viewHolder.imageContent.setVisibility(View.VISIBLE);
                if (!reply.from) {
                    viewHolder.commonTypeLayout.setVisibility(View.VISIBLE);
                    viewHolder.type3Layout.setVisibility(View.GONE);
                    viewHolder.avatar.setOnClickListener(helperClickListener);
                }
            } else if (0 == reply.feedbackType && (!TextUtils.isEmpty(reply.content))) {
                viewHolder.contentText.setText(reply.content);
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.imageContent.setVisibility(View.GONE);
                if (!reply.from) {
                    viewHolder.commonTypeLayout.setVisibility(View.VISIBLE);
                    viewHolder.type3Layout.setVisibility(View.GONE);
                    viewHolder.avatar.setOnClickListener(helperClickListener);
                }
            } else if (2 == reply.feedbackType) {
                // Cards are drawn only for incoming rows. The card layout replaces the common
                // bubble, and the avatar opens the technician page.
                if (!reply.from) {
                    viewHolder.commonTypeLayout.setVisibility(View.GONE);
                    viewHolder.type3Layout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(reply.content)) {
                        viewHolder.type3Content.setText(reply.content);
                    } else {
                        viewHolder.type3Content.setText("");
                    }
                    if (!TextUtils.isEmpty(reply.labelImage)) {
                        viewHolder.type3Image.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(reply.labelImage, viewHolder.type3Image);
                    } else {
                        viewHolder.type3Image.setVisibility(View.GONE);
                    }
                    viewHolder.type3Bottom.setVisibility(View.VISIBLE);
                    //判断消息类别并显示
                    if (21 == reply.messageType) {
                        viewHolder.type3Title.setText("您咨询的问题我已经恢复啦");
                        viewHolder.type3Recommend.setText("提问咨询");
                        viewHolder.type3RecommendImage.setImageResource(R.mipmap.icon_feedback_ask);
                    } else if (31 == reply.messageType && !TextUtils.isEmpty(reply.labelName)) {
                        viewHolder.type3Title.setText(reply.labelName);
                        viewHolder.type3Recommend.setText("每日一妆");
                        viewHolder.type3RecommendImage.setImageResource(R.mipmap.icon_feedback_makeup);
                    } else {
                        viewHolder.type3Title.setText("不支持消息类型，请升级APP查看");
                        viewHolder.type3Bottom.setVisibility(View.GONE);
                    }
                    // The tag lets PushClickListener find the reply when the card is tapped.
                    viewHolder.type3Layout.setTag(position);
                    viewHolder.type3Layout.setOnClickListener(pushClickListener);
                    viewHolder.avatar.setOnClickListener(technicianClickListener);
                }
            } else if (!TextUtils.isEmpty(reply.content)) {
                viewHolder.contentText.setText(reply.content);
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.imageContent.setVisibility(View.GONE);
            }
            //发送中
        } else if ("sending".equals(reply.status)) {
            // While sending, an image row shows the in-memory localBitmap, and only when
            // localImgPath is set.
            if (1 == reply.feedbackType) {
                viewHolder.contentText.setVisibility(View.GONE);
                if (reply.localImgPath != null) {
                    viewHolder.imageContent.setImageBitmap(reply.localBitmap);
                }
                viewHolder.imageContent.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imageContent.setVisibility(View.GONE);
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.contentText.setText(reply.content);
            }
        }

        // Text colour depends only on direction. It is applied after all the branches so every
        // bound row gets it.
        if (reply.from) {
            viewHolder.contentText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.contentText.setTextColor(context.getResources().getColor(R.color.black));
        }
        //绑定监听
        viewHolder.imageContent.setOnClickListener(new FeedImageClickListener(this, reply));
        viewHolder.failedIcon.setOnClickListener(new ResendClickListener(this, reply));

        // User rows use the avatar loaded in the background. Incoming card rows use the technician
        // portrait URL, falling back to the launcher icon, and other incoming rows use the system
        // avatar.
        if (reply.from) {
            if (avatarBitmap != null)
                viewHolder.avatar.setImageBitmap(avatarBitmap);
        } else {
            if (2 == reply.feedbackType) {
                if (!TextUtils.isEmpty(reply.artificerPortrait)) {
                    ImageLoader.getInstance().displayImage(reply.artificerPortrait, viewHolder.avatar);
                } else {
                    viewHolder.avatar.setImageResource(R.mipmap.ic_launcher);
                }
            } else {
                viewHolder.avatar.setImageResource(R.mipmap.icon_sys_avatar);
            }
        }
        // The time label compares this reply with the one before it.
        showTimeLabel(viewHolder.timeText, reply.createTime, position);
        return convertView;
    }

    /**
     * Hides the label first so a reused row never keeps an old time. The first row always shows
     * its time; a later row shows it only when it is more than SAME_TIME_GAP_MS after the previous
     * reply and the formatted text is not empty. For example, previous 1000000 and current 1300000
     * is a gap of exactly 300000, so the label stays hidden, while 1300001 shows it.
     */
    private void showTimeLabel(TextView timeText, long time, int position) {
        timeText.setVisibility(View.GONE);
        if (position == 0) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(DateUtils.formatCommonTime(0, time));
        } else if (time - replies.get(position - 1).createTime
                > SAME_TIME_GAP_MS) {
            String timeStr = DateUtils.formatCommonTime(0, time);
            if (!TextUtils.isEmpty(timeStr)) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(timeStr);
            }
        }
    }

    /**
     * Views are found once per inflated row. The card fields are filled only for the dev layout.
     */
    static class ReplyViewHolder {
        CircleImageView avatar;
        TextView contentText;
        ProgressBar sendingProgress;
        ImageView failedIcon;
        ChatImageView imageContent;
        TextView timeText;
        // 卡片类型消息
        RelativeLayout commonTypeLayout;
        RelativeLayout type3Layout;
        TextView type3Title;
        TextView type3Content;
        TextView type3Recommend;
        ImageView type3Image;
        ImageView type3RecommendImage;
        LinearLayout type3Bottom;
    }

    /**
     * Ignores completions for any URI other than the current avatar. On a match it keeps the
     * bitmap and rebinds all rows so user rows pick it up.
     */
    private ImageLoadingListener avatarLoadingListener = new
            SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);

                    if (userInfo != null && userInfo.avatar != null
                            && userInfo.avatar.equals(imageUri)) {
                        avatarBitmap = loadedImage;
                        notifyDataSetChanged();
                    }
                }
            };

    //美妆技师点击监听
    class TechnicianClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Reads the position tag set in getView; the avatar gets this tag only for sent
            // replies.
            int position = (int) v.getTag();
            Reply reply = replies.get(position);
            // Opens the technician page only when the reply carries a soaArtificerId.
            if (reply != null && !TextUtils.isEmpty(reply.soaArtificerId)) {
                Intent intent = new Intent(context, TechnicianDetailActivity.class);
                intent.putExtra("soaArtificerId", reply.soaArtificerId);
                context.startActivity(intent);
            }
        }
    }

    //帮助监听
    class HelperClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Needs no row data, so this single listener serves every row that sets it.
            Intent intent = new Intent(context, NativeActivity.class);
            intent.putExtra("nativeUrl", "https://app.example/makeup/feedback/helper/homePage");
            context.startActivity(intent);
        }
    }

    // 卡片消息点击后按推送消息处理
    class PushClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            Reply reply = replies.get(position);
            if (reply != null) {
                // push_type is always added, and id, url and pn only when non-empty. The map is
                // then handed to MessageHelper with the user's ids, so the card is handled like a
                // push message.
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("push_type", String.valueOf(reply.messageType));
                if (reply.extra != null) {
                    if (!TextUtils.isEmpty(reply.extra.id))
                        paramMap.put("push_id", String.valueOf(reply.extra.id));
                    if (!TextUtils.isEmpty(reply.extra.url))
                        paramMap.put("push_url", String.valueOf(reply.extra.url));
                    if (!TextUtils.isEmpty(reply.extra.pn))
                        paramMap.put("push_pn", String.valueOf(reply.extra.pn));
                }
                // Uses the userInfo loaded in the constructor.
                MessageHelper.handlePush(context, paramMap, userInfo.Id, userInfo.soaId, true, reply.extra);
                // Only type 31 cards are also recorded as a statistics event.
                if (31 == reply.messageType) {
                    DataUtil.getInstance().doStatistic(context, "Event_Exclusiveconsultant_Click_Dailymakeup_ID", null);
                }
            }
        }
    }
}
