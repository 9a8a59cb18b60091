/*
 * Binds a list of consultation entries to ListView rows. Each row shows either a broadcast
 * question with up to three answerer avatars, or a one-to-one question with one answerer's profile
 * and star rating. Every row also carries price, viewer and satisfaction counts, status and tags.
 * Callers replace the whole list through one of three setters, which also re-read the saved
 * same-card flag and choose the header style before asking the list to redraw. getView inflates a
 * row once and caches its child views in a ConsultViewHolder stored as the view's tag. On each
 * call it sets or clears most of those views for the current entry, and a "more" link on a fixed
 * row position starts TopConsultsActivity through one of two click listeners that read this
 * adapter's context.
 */
package com.selderia.makeup.consult;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.beans.tagEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.ImageUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

/*问诊栏适配器，获得新数据时:填入数据并刷新ListView*/
public class ConsultAdapter extends BaseAdapter {
    /**
     * Whether the user holds a same-consult card, read from the SharedPreferences key
     * "haveSameCard" by each setter; it stays false after construction until a setter runs, and
     * when true the answer label says free instead of showing a price.
     */
    private boolean haveSameCard;
    /**
     * The adapter's own list: constructors and setters clear it and add the caller's elements, so
     * later changes to the caller's list are not seen until a setter is called again.
     */
    private List<ConsultsEntry> consults = new ArrayList<ConsultsEntry>();
    /**
     * Total consultation count from the caller, used only in the "more than 5" test for the "more"
     * link; a setter passing 0 keeps the earlier value.
     */
    private int totalCount;
    private int displayMode = 0; //为1时在第5条显示查看更多
    private int headType = 2; //为2时按条目决定是否显示标题栏
    /**
     * Package-visible so ItemMoreClickListener and ListMoreClickListener can start activities from
     * it.
     */
    Context context;

    /**
     * Holder of the row being bound; getView reassigns it on every call, so it refers to the
     * current row only during that call.
     */
    private ConsultViewHolder holder;

    private boolean compact; //是否是精简样式
    /**
     * Current user's id, read once here; a red unread dot appears only on rows whose entry.userId
     * equals it.
     */
    private String userId;

    /**
     * Uses the default non-compact style; unlike the setters it neither reads the same-card flag
     * nor sets totalCount, so haveSameCard stays false and no "more" link can appear until a
     * setter is called.
     */
    public ConsultAdapter(Context context, List<ConsultsEntry> consultList) {
        this.context = context;
        consults.clear();
        headType = 2;
        consults.addAll(consultList);
        userId = ShareSaveUtil.doGetUserID(context);
    }

    /**
     * Same as the two-argument constructor but lets the caller choose the compact header style,
     * which setDataAndHeadType later switches off.
     */
    public ConsultAdapter(Context context, List<ConsultsEntry> consultList, boolean compact) {
        this.context = context;
        consults.clear();
        this.compact = compact;
        headType = 2;
        consults.addAll(consultList);
        userId = ShareSaveUtil.doGetUserID(context);
    }

    //获取更新数据
    public void setData(List<ConsultsEntry> consultList, int totalCount) {
        if (consultList != null) {
            consults.clear();
            consults.addAll(consultList);
            headType = 2;
            haveSameCard = SharePrefUtil.getBoolean(context, "haveSameCard", false);
            notifyDataSetChanged();
            // A totalCount of 0 keeps the earlier total, so this method cannot set the total back
            // to 0.
            if (totalCount != 0) {
                this.totalCount = totalCount;
            }
        } else {
            new ArrayList<>();
        }
    }

    //获取更新数据和模式
    public void setDataAndMode(List<ConsultsEntry> consultList, int totalCount, int displayMode, int id) {
        if (consultList != null) {
            consults.clear();
            consults.addAll(consultList);
            headType = 2;
            haveSameCard = SharePrefUtil.getBoolean(context, "haveSameCard", false);
            notifyDataSetChanged();
            this.displayMode = displayMode;
            if (totalCount != 0) {
                this.totalCount = totalCount;
            }
        } else {
            new ArrayList<>();
        }
    }

    //获取数据和标题栏类型
    public void setDataAndHeadType(List<ConsultsEntry> consultList, int totalCount, int headType) {
        if (consultList != null) {
            consults.clear();
            consults.addAll(consultList);
            this.headType = headType;
            this.compact = false;
            haveSameCard = SharePrefUtil.getBoolean(context, "haveSameCard", false);
            notifyDataSetChanged();
            if (totalCount != 0) {
                this.totalCount = totalCount;
            }
        } else {
            new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        // consults is created at construction and never reassigned, so this returns its size.
        return consults == null ? 0 : consults.size();

    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    /**
     * Any index of zero or below returns the first entry; the list must not be empty here, since
     * get(0) on an empty ArrayList throws IndexOutOfBoundsException.
     */
    public ConsultsEntry getEntry(int i) {
        return i > 0 ? consults.get(i) : consults.get(0);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids shift whenever the list is replaced.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ConsultsEntry entry = getEntry(position);
        // Fetched on every bind; it may be null, and then the paid-answer label is not set.
        ConsultParamEntry consultParamEntry = KVDao.doGetConsultParamEntry("CONSULTPARAM", "KVDAOID");
        // Only a new row is inflated and searched with findViewById; the holder is stored as the
        // view's tag so reused rows skip those lookups.
        if (convertView == null) {
            holder = new ConsultViewHolder();
            convertView = RelativeLayout.inflate(context, R.layout.item_consult_hotquestion, null);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rel_item_hotquestion_root);
            holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.top_layout);
            holder.headTextView = (TextView) convertView.findViewById(R.id.head_textview);
            holder.moreText = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_more);

            holder.broadcastIcon = (RelativeLayout) convertView.findViewById(R.id.tv_item_consult_broadcast_ican);
            holder.broadcastLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_question_broadcast);
            holder.broadcastText = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_broadcast);
            holder.broadcastHead2 = (CircleImageView) convertView.findViewById(R.id.image_item_broadcast_head2);
            holder.broadcastHead3 = (CircleImageView) convertView.findViewById(R.id.image_item_broadcast_head3);
            holder.broadcastHead4 = (CircleImageView) convertView.findViewById(R.id.image_item_broadcast_head4);
            holder.defaultHead1Layout = (RelativeLayout) convertView.findViewById(R.id.rel_default_answer_head1);
            holder.defaultHead2Layout = (RelativeLayout) convertView.findViewById(R.id.rel_default_answer_head2);
            holder.defaultHead3Layout = (RelativeLayout) convertView.findViewById(R.id.rel_default_answer_head3);
            holder.broadcastIcon0 = (ImageView) convertView.findViewById(R.id.image_broadcast_icon0);
            holder.broadcastIcon1 = (ImageView) convertView.findViewById(R.id.image_broadcast_icon1);
            holder.broadcastIcon2 = (ImageView) convertView.findViewById(R.id.image_broadcast_icon2);

            holder.oneToOneIcon = (RelativeLayout) convertView.findViewById(R.id.tv_item_consult_onetoone_ican);
            holder.oneToOneLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_question_onetoone);
            holder.oneToOneText = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_broadcast);
            holder.oneToOneHead = (CircleImageView) convertView.findViewById(R.id.img_item_onetoone_question_head1);
            holder.artificerNameText = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_name);
            holder.artificerIntroText = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_detil);
            holder.oneToOneHeadIcon = (ImageView) convertView.findViewById(R.id.img_item_onetoone_question_head1_icon);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
            holder.ratResultText = (TextView) convertView.findViewById(R.id.rat_result);

            holder.lookAnswerText = (TextView) convertView.findViewById(R.id.tv_item_question_look_answer);
            holder.stateLayout = (RelativeLayout) convertView.findViewById(R.id.rel_item_question_state);
            holder.stateText = (TextView) convertView.findViewById(R.id.tv_item_question_state);
            holder.splitLine = (TextView) convertView.findViewById(R.id.tv_item_split_line);
            holder.sameNumberText = (TextView) convertView.findViewById(R.id.tv_item_consult_question_samenumber);
            holder.sameAgreeNumberText = (TextView) convertView.findViewById(R.id.tv_item_consult_question_same_agree_number);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_value);
            holder.label1Text = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_label_1);
            holder.label2Text = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_label_2);
            holder.label3Text = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_label_3);
            holder.lineView = convertView.findViewById(R.id.view_line);
            // The divider starts visible; later in getView it is hidden on rows that show a
            // header.
            holder.lineView.setVisibility(View.VISIBLE);
            holder.unreadTip = (TextView) convertView.findViewById(R.id.tv_consult_unread_tip);
            holder.oneToOneUnreadTip = (TextView) convertView.findViewById(R.id.tv_consult_one_to_one_unread_tip);

            convertView.setTag(holder);
        } else {
            holder = (ConsultViewHolder) convertView.getTag();
        }

        // A null entry leaves the reused row exactly as the previous entry left it.
        if (entry != null) {
            DecimalFormat    df   = new DecimalFormat("######0.00");
            // A non-null, non-zero own means the user can already open the answer. For consultType
            // 1 or 2 with own equal to 0, the label shows the stored same-consult price: a
            // sameConsultPrice of 9 gives 9元看答案, or it says free when haveSameCard is set. A null
            // own, or a missing param entry or price, leaves the label untouched.
            if (entry.own != null && entry.own != 0) {
                holder.lookAnswerText.setText("查看答案内容");
            } else if (entry.own != null && entry.consultType == 1) {
                if (consultParamEntry != null && consultParamEntry.sameConsultPrice != null) {
                    if (haveSameCard) {
                        holder.lookAnswerText.setText("免费看答案");
                    } else {
                        holder.lookAnswerText.setText(consultParamEntry.sameConsultPrice + "元看答案");
                    }
                }
            }  else if (entry.own!=null&&entry.consultType == 2) {
                if (consultParamEntry != null && consultParamEntry.sameConsultPrice != null) {
                    if (haveSameCard) {
                        holder.lookAnswerText.setText("免费看答案");
                    } else {
                        holder.lookAnswerText.setText(consultParamEntry.sameConsultPrice + "元看答案");
                    }
                }
            }
            //status 1：未回答 2：已关闭 3：超时未回答
            if (entry.status != null && entry.status == 0) {
                holder.stateLayout.setVisibility(View.GONE);
            } else if (entry.status != null && entry.status == 1) {
                holder.stateLayout.setVisibility(View.VISIBLE);
                holder.splitLine.setVisibility(View.GONE);  //未回答 显示倒计时

                // Both times go through DateUtils.formatCommonTime and are parsed back with the
                // pattern below, so the difference counts whole minutes only. If the formatted
                // text does not fit the pattern, ParseException is caught and the previous status
                // text stays.
                String time=DateUtils.formatCommonTime(0,entry.answerStopTime);//获得关闭时间
                String time1=DateUtils.formatCommonTime(0,System.currentTimeMillis());//获得当前时间
                DateFormat df1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                try {
                //求出相差的小时数以及分钟
                    java.util.Date d1=df1.parse(time);
                    java.util.Date d2=df1.parse(time1);
                    long diff=d1.getTime()-d2.getTime();
                    long days = diff / (1000 * 60 * 60 * 24);
                    // hours is the total number of hours, not hours within a day, and minutes is
                    // the remainder: a gap of 26 h 5 min (93,900,000 ms) shows as 26小时5分钟. Once
                    // the stop time has passed, both numbers are zero or negative, for example
                    // -1小时-30分钟 for 90 minutes past.
                    long hours = diff/(1000* 60 * 60);
                    long minutes = (diff-hours*(1000* 60 * 60))/(1000* 60);
                    holder.stateText.setText("距关闭还剩" + hours + "小时" + minutes + "分钟");
                }catch (ParseException e){

                    e.printStackTrace();
                }
            } else if (entry.status != null && entry.status == 2) {
                // A closed broadcast shows 已关闭 in the status bar, while a closed one-to-one
                // consult hides the bar.
                if (entry.consultType==2){
                    holder.stateLayout.setVisibility(View.VISIBLE);
                    holder.splitLine.setVisibility(View.GONE);
                    holder.stateText.setText("已关闭");
                }else{
                    holder.stateLayout.setVisibility(View.GONE);
                }
            } else if (entry.status != null && entry.status == 3) {
                holder.stateLayout.setVisibility(View.VISIBLE);
                holder.splitLine.setVisibility(View.GONE);
                holder.stateText.setText("超时未回答已自动关闭");
            }else if(entry.status != null && entry.status == 4){
                holder.stateLayout.setVisibility(View.GONE);
            }else{
                holder.stateLayout.setVisibility(View.GONE);
            }
            holder.headTextView.setVisibility(View.VISIBLE);
            // headType 2 shows the top layout only for entries flagged haveHeadItem; any other
            // headType uses INVISIBLE, which hides it but keeps its space in the row.
            if (headType == 2) {
                holder.topLayout.setVisibility(entry.haveHeadItem ? View.VISIBLE : View.GONE);
            } else {
                holder.topLayout.setVisibility(View.INVISIBLE);
            }
            // Compact mode blanks the heading and sets it to 30 pixels high, since
            // TextView.setHeight takes pixels; otherwise the heading reads 热门提问 for a type above 1
            // and 推荐提问 for the rest.
            if (this.compact) {
                holder.headTextView.setVisibility(View.VISIBLE);
                holder.headTextView.setText(" ");
                holder.headTextView.setHeight(30);
            } else {
                holder.headTextView.setVisibility(View.VISIBLE);
                holder.headTextView.setText( entry.type > 1 ? "热门提问" : "推荐提问");
            }
            //数量超过5条时加入查看更多
            holder.moreText.setVisibility(View.GONE);
            // The link is hidden first so a recycled row does not keep it. It reappears on the
            // sixth row (position 5) for a type 2 entry, or on the fifth row (position 4) in
            // displayMode 1, and in both cases only when totalCount exceeds 5; both listeners open
            // the same screen.
            if (entry.type == 2&&totalCount>5&&position==5) {
                holder.moreText.setVisibility(View.VISIBLE);
                holder.moreText.setOnClickListener(new ItemMoreClickListener(this));
            }
            if (displayMode==1&&totalCount>5&&position==4){
                holder.moreText.setVisibility(View.VISIBLE);
                holder.moreText.setOnClickListener(new ListMoreClickListener(this));
            }
            // Rows that show a header hide the divider line, and the other rows show it.
            holder.lineView.setVisibility(entry.haveHeadItem ? View.GONE : View.VISIBLE);

            //问诊类型，1-一般问诊 2-广播
            if (entry.consultType != null && entry.consultType == 2) {
                //红点显示的逻辑  当自己的问诊中有新回复时显示
                if (entry.newReplyMark!=null&&entry.newReplyMark) {

                    // The red dot shows only when the entry has a new reply and the current user
                    // posted it; in every other case it is hidden, so a recycled row loses it.
                    if (userId.equals(entry.userId)){
                        holder.unreadTip.setVisibility(View.VISIBLE);
                    } else {
                        holder.unreadTip.setVisibility(View.GONE);
                    }
                } else {
                    holder.unreadTip.setVisibility(View.GONE);
                }

                // Broadcast rows show the broadcast block and hide the one-to-one block; the
                // one-to-one branch below does the reverse.
                holder.broadcastIcon.setVisibility(View.VISIBLE);
                holder.broadcastLayout.setVisibility(View.VISIBLE);
                holder.oneToOneIcon.setVisibility(View.GONE);
                holder.oneToOneLayout.setVisibility(View.GONE);
                holder.broadcastText.setText(entry.content);

                // Up to three answerer avatars and level icons are shown. Slots beyond the answer
                // count are cleared and their layouts hidden, so a row reused from an entry with
                // more answers does not keep them. With more than three answers none of the size
                // branches runs, and the avatar views keep their earlier content.
                if (entry.answers != null && entry.answers.size() > 0) {
                    holder.defaultHead1Layout.setVisibility(View.VISIBLE);
                    if (entry.answers.size() == 1) {
                        // A missing avatar URL falls back to the bundled default head image.
                        if (entry.answers.get(0).artificerAvatar != null) {
                            ImageUtil.displayAvatar(holder.broadcastHead2, entry.answers.get(0).artificerAvatar);
                        } else {
                            holder.broadcastHead2.setImageResource(R.mipmap.img_default_answer_head);
                            ImageUtil.displayAvatar(holder.broadcastHead2, null);
                        }
                        // The level badge is hidden when the answer's icon text is empty.
                        holder.broadcastIcon0.setVisibility(TextUtils.isEmpty(entry.answers.get(0).icon)?View.GONE:View.VISIBLE);
                        if (!TextUtils.isEmpty(entry.answers.get(0).icon)) {
                            ImageUtil.displayLevel(holder.broadcastIcon0, entry.answers.get(0).icon);
                        }else{
                            ImageUtil.displayLevel(holder.broadcastIcon0, null);
                        }
                        ImageUtil.displayAvatar(holder.broadcastHead3, null);
                        ImageUtil.displayAvatar(holder.broadcastHead4, null);
                        ImageUtil.displayLevel(holder.broadcastIcon1, null);
                        ImageUtil.displayLevel(holder.broadcastIcon2, null);
                        holder.broadcastIcon1.setVisibility(View.GONE);
                        holder.broadcastIcon2.setVisibility(View.GONE);
                        holder.defaultHead2Layout.setVisibility(View.GONE);
                        holder.defaultHead3Layout.setVisibility(View.GONE);
                    } else if (entry.answers.size() == 2) {
                        if (entry.answers.get(0).artificerAvatar != null) {
                            ImageUtil.displayAvatar(holder.broadcastHead2, entry.answers.get(0).artificerAvatar);
                        } else {
                            holder.broadcastHead2.setImageResource(R.mipmap.img_default_answer_head);
                            ImageUtil.displayAvatar(holder.broadcastHead2, null);
                        }
                        if (entry.answers.get(1).artificerAvatar != null) {
                            ImageUtil.displayAvatar(holder.broadcastHead3, entry.answers.get(1).artificerAvatar);
                        } else {
                            holder.broadcastHead3.setImageResource(R.mipmap.img_default_answer_head);
                            ImageUtil.displayAvatar(holder.broadcastHead3, null);
                        }
                        holder.broadcastIcon0.setVisibility(TextUtils.isEmpty(entry.answers.get(0).icon)?View.GONE:View.VISIBLE);
                        if (!TextUtils.isEmpty(entry.answers.get(0).icon)) {
                            ImageUtil.displayLevel(holder.broadcastIcon0, entry.answers.get(0).icon);
                        }else{
                            ImageUtil.displayLevel(holder.broadcastIcon0, null);
                        }
                        holder.broadcastIcon1.setVisibility(TextUtils.isEmpty(entry.answers.get(1).icon)?View.GONE:View.VISIBLE);
                        if (!TextUtils.isEmpty(entry.answers.get(1).icon)) {
                            ImageUtil.displayLevel(holder.broadcastIcon1, entry.answers.get(1).icon);
                        }else{
                            ImageUtil.displayLevel(holder.broadcastIcon1, null);
                        }
                        ImageUtil.displayAvatar(holder.broadcastHead4, null);
                        ImageUtil.displayLevel(holder.broadcastIcon2, null);
                        holder.defaultHead2Layout.setVisibility(View.VISIBLE);
                        holder.defaultHead3Layout.setVisibility(View.GONE);
                        holder.broadcastIcon2.setVisibility(View.GONE);
                    } else if (entry.answers.size() == 3) {
                        // With three answers every slot is filled; an empty level icon is only
                        // hidden here, not cleared.
                        holder.defaultHead3Layout.setVisibility(View.VISIBLE);
                        holder.defaultHead2Layout.setVisibility(View.VISIBLE);
                        if (entry.answers.get(0).artificerAvatar != null) {
                            ImageUtil.displayAvatar(holder.broadcastHead2, entry.answers.get(0).artificerAvatar);
                        } else {
                            holder.broadcastHead2.setImageResource(R.mipmap.img_default_answer_head);
                            ImageUtil.displayAvatar(holder.broadcastHead2, null);
                        }
                        if (entry.answers.get(1).artificerAvatar != null) {
                            ImageUtil.displayAvatar(holder.broadcastHead3, entry.answers.get(1).artificerAvatar);
                        } else {
                            holder.broadcastHead3.setImageResource(R.mipmap.img_default_answer_head);
                            ImageUtil.displayAvatar(holder.broadcastHead3, null);
                        }
                        if (entry.answers.get(2).artificerAvatar != null) {
                            ImageUtil.displayAvatar(holder.broadcastHead4, entry.answers.get(2).artificerAvatar);
                        } else {
                            holder.broadcastHead4.setImageResource(R.mipmap.img_default_answer_head);
                            ImageUtil.displayAvatar(holder.broadcastHead4, null);
                        }
                        holder.broadcastIcon0.setVisibility(TextUtils.isEmpty(entry.answers.get(0).icon)?View.GONE:View.VISIBLE);
                        if (!TextUtils.isEmpty(entry.answers.get(0).icon)) {
                            ImageUtil.displayLevel(holder.broadcastIcon0, entry.answers.get(0).icon);
                        }
                        holder.broadcastIcon1.setVisibility(TextUtils.isEmpty(entry.answers.get(1).icon)?View.GONE:View.VISIBLE);
                        if (!TextUtils.isEmpty(entry.answers.get(1).icon)) {
                            ImageUtil.displayLevel(holder.broadcastIcon1, entry.answers.get(1).icon);
                        }
                        holder.broadcastIcon2.setVisibility(TextUtils.isEmpty(entry.answers.get(2).icon)?View.GONE:View.VISIBLE);
                        if (!TextUtils.isEmpty(entry.answers.get(2).icon)) {
                            ImageUtil.displayLevel(holder.broadcastIcon2, entry.answers.get(2).icon);
                        }
                    }
                } else {
                    // With no answers, every slot is reset to the default head and all three head
                    // layouts are hidden.
                    holder.broadcastHead2.setImageResource(R.mipmap.img_default_answer_head);
                    holder.broadcastHead3.setImageResource(R.mipmap.img_default_answer_head);
                    holder.broadcastHead4.setImageResource(R.mipmap.img_default_answer_head);
                    ImageUtil.displayAvatar(holder.broadcastHead2, null);
                    ImageUtil.displayAvatar(holder.broadcastHead3, null);
                    ImageUtil.displayAvatar(holder.broadcastHead4, null);
                    ImageUtil.displayLevel(holder.broadcastIcon0, null);
                    ImageUtil.displayLevel(holder.broadcastIcon1, null);
                    ImageUtil.displayLevel(holder.broadcastIcon2, null);
                    holder.defaultHead1Layout.setVisibility(View.GONE);
                    holder.defaultHead2Layout.setVisibility(View.GONE);
                    holder.defaultHead3Layout.setVisibility(View.GONE);
                }
                //一对一问诊
            } else if (entry.consultType == 1) {
                // One-to-one rows use the same unread rule as broadcasts, on their own dot view.
                if (entry.newReplyMark!=null && entry.newReplyMark) {
                    if (userId.equals(entry.userId)){
                        holder.oneToOneUnreadTip.setVisibility(View.VISIBLE);
                    } else {
                        holder.oneToOneUnreadTip.setVisibility(View.GONE);
                    }
                } else {
                    holder.oneToOneUnreadTip.setVisibility(View.GONE);
                }

                // Shows the one-to-one block with the first answer's answerer name, intro, avatar
                // and level. entry.answers must hold at least one answer here, since get(0) is
                // called without a check.
                holder.broadcastIcon.setVisibility(View.GONE);
                holder.broadcastLayout.setVisibility(View.GONE);
                holder.oneToOneIcon.setVisibility(View.VISIBLE);
                holder.oneToOneLayout.setVisibility(View.VISIBLE);
                holder.oneToOneText.setText(entry.content);
                holder.oneToOneHeadIcon.setVisibility(TextUtils.isEmpty(entry.answers.get(0).icon)?View.GONE:View.VISIBLE);
                if (!TextUtils.isEmpty(entry.answers.get(0).icon)) {
                    ImageUtil.displayLevel(holder.oneToOneHeadIcon, entry.answers.get(0).icon);
                }                ImageUtil.displayAvatar(holder.oneToOneHead, entry.answers.get(0).artificerAvatar);
                holder.artificerNameText.setText(entry.answers.get(0).artificerStageName);
                holder.artificerIntroText.setText(entry.answers.get(0).artificerIntr);
                //对于0.0的给予特殊展示
                if (entry.answers.get(0).artificerScore==0.0){
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.ratResultText.setVisibility(View.GONE);
                    holder.ratResultText.setText(context.getString(R.string.tip_no_resouce));
                }else {
                    // The score text is filled in but kept GONE, so only the stars are visible.
                    holder.ratingBar.setVisibility(View.VISIBLE);
                    holder.ratResultText.setVisibility(View.GONE);
                    //非整数的分数按半星显示
                    double score=entry.answers.get(0).artificerScore%1==0.0?entry.answers.get(0).artificerScore:Math.floor(entry.answers.get(0).artificerScore)+0.5;


                    // Whole scores are used as they are; any fraction becomes a half star above
                    // the floor, so 4.2 and 4.9 both show 4.5 stars while 4.0 shows 4.
                    holder.ratingBar.setRating((float) score);
                    holder.ratResultText.setText(entry.answers.get(0).artificerScore + "分");
                }
                //其他类型的显示默认的头像
            } else {
                // Rows of any other consultType get the default avatar and no unread dots.
                ImageUtil.displayAvatar(holder.oneToOneHead, null);
                holder.oneToOneUnreadTip.setVisibility(View.GONE);
                holder.unreadTip.setVisibility(View.GONE);
            }

            DecimalFormat    df1   = new DecimalFormat("######0.00");
            long temp=0;
            // The price is divided by 100 and printed with two decimals, so a price of 1990 shows
            // as ¥ 19.90元.
            temp = entry.price;
            holder.priceText.setText("¥ " + df1.format(temp/100.0)+"元");

            // A null viewer count is shown as 0.
            if (entry.sameConsultNum == null) {
                holder.sameNumberText.setText("围观0人");
            } else {
                holder.sameNumberText.setText("围观" + entry.sameConsultNum + "人");
            }
            // Below three likes the like count is shown; from three on, the satisfaction value is
            // shown instead. For example, 2 gives 满意2人, while 5 gives 满意率 followed by
            // satisfaction. Three or more likes with a null satisfaction leave the old text.
            if (entry.sameConsultLikeNum == null) {
                holder.sameAgreeNumberText.setText("满意0人");
            } else if (entry.sameConsultLikeNum <3){
                holder.sameAgreeNumberText.setText("满意" + entry.sameConsultLikeNum +"人");
            }else if (entry.satisfaction!=null){
                holder.sameAgreeNumberText.setText("满意率" + entry.satisfaction);
            }

            // Up to three tags are shown, each prefixed with #, and unused label views are hidden.
            // With more than three tags no size branch runs, so the labels keep their previous
            // visibility and text.
            if (entry.tagNames != null && entry.tagNames.size() > 0) {
                if (entry.tagNames.size() == 1) {
                    holder.label1Text.setVisibility(View.VISIBLE);
                    holder.label2Text.setVisibility(View.GONE);
                    holder.label3Text.setVisibility(View.GONE);
                    holder.label1Text.setText("#" + entry.tagNames.get(0));
                } else if (entry.tagNames.size() == 2) {
                    holder.label1Text.setVisibility(View.VISIBLE);
                    holder.label2Text.setVisibility(View.VISIBLE);
                    holder.label3Text.setVisibility(View.GONE);
                    holder.label1Text.setText("#" + entry.tagNames.get(0));
                    holder.label2Text.setText("#" + entry.tagNames.get(1));
                } else if (entry.tagNames.size() == 3) {
                    holder.label1Text.setVisibility(View.VISIBLE);
                    holder.label2Text.setVisibility(View.VISIBLE);
                    holder.label3Text.setVisibility(View.VISIBLE);
                    holder.label1Text.setText("#" + entry.tagNames.get(0));
                    holder.label2Text.setText("#" + entry.tagNames.get(1));
                    holder.label3Text.setText("#" + entry.tagNames.get(2));
                }
                //灰色字体改变颜色的方法
                LinkedHashSet<tagEntry> labelSet = (LinkedHashSet<tagEntry>) SharePrefUtil.getObj(context, "label");
                if (labelSet != null && labelSet.size() > 0) {
                    LinkedList<tagEntry> list = new LinkedList<tagEntry>(labelSet);
                    boolean oneChangeColor = false, twoChangeColor = false, threeChangeColor = false;
                    // Each saved tag is compared with up to three of the entry's tag names; once a
                    // flag is set, it stays set for the rest of the loop.
                    for (int j = 0; j < list.size(); j++) {
                        if (entry.tagNames != null && entry.tagNames.size() > 0) {
                            if (list.get(j).name.equals(entry.tagNames.get(0))) {
                                oneChangeColor = true;
                            }
                            if (entry.tagNames.size() > 1 && list.get(j).name.equals(entry.tagNames.get(1))) {
                                twoChangeColor = true;
                            }
                            if (entry.tagNames.size() > 2 && list.get(j).name.equals(entry.tagNames.get(2))) {
                                threeChangeColor = true;
                            }
                        }
                    }
                    if (oneChangeColor) {
                        holder.label1Text.setTextColor(context.getResources().getColor(R.color.hotquestion_lookanswer));
                    } else {
                        holder.label1Text.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
                    }
                    if (twoChangeColor) {
                        holder.label2Text.setTextColor(context.getResources().getColor(R.color.hotquestion_lookanswer));
                    } else {
                        holder.label2Text.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
                    }
                    if (threeChangeColor) {
                        holder.label3Text.setTextColor(context.getResources().getColor(R.color.hotquestion_lookanswer));
                    } else {
                        holder.label3Text.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
                    }
                } else {
                    //没有标签记录的情况下全部变灰色
                    holder.label1Text.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
                    holder.label2Text.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
                    holder.label3Text.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
                }

            } else {
                // With no tags, all three labels are hidden.
                holder.label1Text.setVisibility(View.GONE);
                holder.label2Text.setVisibility(View.GONE);
                holder.label3Text.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Child views of one inflated row, looked up once in getView and kept as that row's tag; the
     * fields are package-visible and filled directly.
     */
    static class ConsultViewHolder {
        RelativeLayout rootLayout;
        RelativeLayout topLayout;
        TextView headTextView;
        TextView moreText;

        RelativeLayout broadcastIcon;
        RatingBar ratingBar;
        TextView ratResultText;
        LinearLayout broadcastLayout;
        TextView broadcastText;
        CircleImageView broadcastHead2;
        CircleImageView broadcastHead3;
        CircleImageView broadcastHead4;
        RelativeLayout defaultHead1Layout;
        RelativeLayout defaultHead2Layout;
        RelativeLayout defaultHead3Layout;
        ImageView broadcastIcon0;
        ImageView broadcastIcon1;
        ImageView broadcastIcon2;
        RelativeLayout oneToOneIcon;
        LinearLayout oneToOneLayout;
        TextView oneToOneText;
        CircleImageView oneToOneHead;
        TextView artificerNameText;
        TextView artificerIntroText;
        ImageView oneToOneHeadIcon;

        TextView lookAnswerText;
        RelativeLayout stateLayout;
        TextView stateText;
        TextView splitLine;
        TextView sameNumberText;
        TextView sameAgreeNumberText;

        TextView priceText;

        TextView label1Text;
        TextView label2Text;
        TextView label3Text;
        View lineView;
        TextView unreadTip;
        TextView oneToOneUnreadTip;
    }
}
