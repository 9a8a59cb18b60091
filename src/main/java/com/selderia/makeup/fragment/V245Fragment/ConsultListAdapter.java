/*
 * Binds a list of consult entries to rows of the consult question layout for a ListView, showing
 * at most five rows. Callers load data through a constructor or one of the three setConsults
 * methods. Each setter replaces the whole list, rereads the haveSameCard preference and notifies
 * the list so that getView redraws. getView inflates a row once and caches its child views in a
 * ViewHolder kept in the row's tag. It then fills the row by consult type: type 2 shows the
 * question with up to three answerer avatars, and type 1 shows a single answerer's name, intro and
 * star rating. Each non-null entry also gets a look-answer label, a status footer with the time
 * left, its price, onlooker and satisfaction counts, and up to three tags colored against a label
 * set saved in preferences; the two click listeners in this package use the adapter's context to
 * open TopConsultsActivity.
 */
package com.selderia.makeup.fragment.V245Fragment;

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

/**
 * 咨询列表Adapter
 */
class ConsultListAdapter extends BaseAdapter {

    /**
     * When true, the header text gets a one-space title and a 30-pixel height instead of the hot
     * or recommended title; the three-argument constructor sets it and setConsultsWithMode clears
     * it.
     */
    private boolean compact;
    /**
     * The adapter's own list; setters clear and refill it instead of replacing the reference, and
     * the field is never reassigned, so it is never null.
     */
    private List<ConsultsEntry> consults = new ArrayList<ConsultsEntry>();
    /**
     * Set only by setConsultsWithType; a value of 1 makes the row at position 4 attach
     * TopConsultsLinkListenerAlt to the more text when totalCount exceeds 5.
     */
    private int listType = 0;
    Context context;
    /**
     * Starts at 2 and is set to 2 again by every path except setConsultsWithMode, which stores the
     * caller's value.
     */
    private int displayMode = 2;
    /**
     * Current user's id, read once at construction; getView compares it with each entry's userId
     * to decide whether an unread-reply tip is shown.
     */
    private String userId;
    /**
     * Total reported by the caller; a setter given 0 keeps the earlier value, and the more-text
     * listener checks compare it against 5.
     */
    private int totalCount;
    /**
     * Holder of the row currently being bound; getView reassigns it on every call, so it only
     * describes the row of that call.
     */
    private ViewHolder holder;
    /**
     * Whether same-consult answers are shown as free; each setter reloads it from preferences, and
     * it stays false until a setter has run.
     */
    private boolean haveSameCard;

    /**
     * Copies the given entries into the adapter's own list, so later adds or removes on the
     * caller's list do not change what is shown; the argument must be non-null because addAll is
     * called on it.
     */
    public ConsultListAdapter(Context context, List<ConsultsEntry> consults) {
        this.context = context;
        this.consults.clear();
        displayMode = 2;
        this.consults.addAll(consults);
        userId = ShareSaveUtil.doGetUserID(context);
    }

    /**
     * Same as the two-argument constructor, but also sets compact, which only changes the header
     * text's title and height.
     */
    public ConsultListAdapter(Context context, List<ConsultsEntry> consults, boolean compact) {
        this.context = context;
        this.consults.clear();
        this.compact = compact;
        displayMode = 2;
        this.consults.addAll(consults);
        userId = ShareSaveUtil.doGetUserID(context);
    }

    /**
     * Replaces all entries and redraws. A null list leaves the entries, totalCount and
     * haveSameCard as they were. A totalCount of 0 keeps the earlier total: calling with 12 and
     * then with 0 leaves totalCount at 12.
     */
    public void setConsults(List<ConsultsEntry> consults, int totalCount) {
        if (consults != null) {
            this.consults.clear();
            this.consults.addAll(consults);
            displayMode = 2;
            // Read before notifyDataSetChanged so that the redrawn rows use the current card state
            // in their look-answer label.
            haveSameCard = SharePrefUtil.getBoolean(context, "haveSameCard", false);
            notifyDataSetChanged();
            if (totalCount != 0) {
                this.totalCount = totalCount;
            }
        } else {
            consults = new ArrayList<ConsultsEntry>();
        }
    }

    /**
     * Like setConsults, but it also records listType. displayMode is set to 2 whatever the
     * displayMode argument holds.
     */
    public void setConsultsWithType(List<ConsultsEntry> consults, int totalCount, int type, int displayMode) {

        if (consults != null) {
            this.consults.clear();
            this.consults.addAll(consults);
            this.displayMode = 2;
            haveSameCard = SharePrefUtil.getBoolean(context, "haveSameCard", false);
            notifyDataSetChanged();
            this.listType = type;
            if (totalCount != 0) {
                this.totalCount = totalCount;
            }
        } else {
            consults = new ArrayList<ConsultsEntry>();
        }
    }

    /**
     * Replaces the entries, stores the caller's displayMode and turns compact off, so rows get the
     * normal hot or recommended title again.
     */
    public void setConsultsWithMode(List<ConsultsEntry> consults, int totalCount, int displayMode) {
        if (consults != null) {
            this.consults.clear();
            this.consults.addAll(consults);
            this.displayMode = displayMode;
            this.compact = false;
            haveSameCard = SharePrefUtil.getBoolean(context, "haveSameCard", false);
            notifyDataSetChanged();
            if (totalCount != 0) {
                this.totalCount = totalCount;
            }
        } else {
            consults = new ArrayList<ConsultsEntry>();
        }
    }

    @Override
    public Object getItem(int position) {
        // The index goes straight to List.get, so a position outside the list throws
        // IndexOutOfBoundsException.
        return (getConsult(position));
    }

    /**
     * Caps the row count at five: eight entries report 5, three entries report 3 and an empty list
     * reports 0, so entries after index 4 are never bound.
     */
    @Override
    public int getCount() {
        if (consults == null || consults.size() <= 5) {
            return consults == null ? 0 : consults.size();
        } else {

            return 5;
        }
    }

    public ConsultsEntry getConsult(int index) {
        return consults.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when one is passed and otherwise inflates the row and caches its views.
     * Because rows are recycled, most branches below set visibility both ways so that a row does
     * not keep state from the entry it showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        ConsultsEntry consultsEntry = getConsult(position);
        // Loaded once per row call. A null result, or one without sameConsultPrice, leaves the
        // look-answer label of a non-owned entry with its previous text.
        ConsultParamEntry consultParamEntry = KVDao.doGetConsultParamEntry("CONSULTPARAM", "KVDAOID");


        if (convertView == null) {
            holder = new ViewHolder();
            convertView = RelativeLayout.inflate(context, R.layout.item_consult_hotquestion_new, null);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rel_item_hotquestion_root);
            holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.top_layout);
            holder.headText = (TextView) convertView.findViewById(R.id.head_textview);
            holder.moreText = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_more);
            holder.broadcastIcon = (RelativeLayout) convertView.findViewById(R.id.tv_item_consult_broadcast_ican);
            holder.broadcastLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_question_broadcast);
            holder.broadcastContentText = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_broadcast);
            holder.broadcastHead2 = (CircleImageView) convertView.findViewById(R.id.image_item_broadcast_head2);
            holder.broadcastHead3 = (CircleImageView) convertView.findViewById(R.id.image_item_broadcast_head3);
            holder.broadcastHead4 = (CircleImageView) convertView.findViewById(R.id.image_item_broadcast_head4);
            holder.defaultAnswerHead1 = (RelativeLayout) convertView.findViewById(R.id.rel_default_answer_head1);
            holder.defaultAnswerHead2 = (RelativeLayout) convertView.findViewById(R.id.rel_default_answer_head2);
            holder.defaultAnswerHead3 = (RelativeLayout) convertView.findViewById(R.id.rel_default_answer_head3);

            holder.broadcastIcon0 = (ImageView) convertView.findViewById(R.id.image_broadcast_icon0);
            holder.broadcastIcon1 = (ImageView) convertView.findViewById(R.id.image_broadcast_icon1);
            holder.broadcastIcon2 = (ImageView) convertView.findViewById(R.id.image_broadcast_icon2);

            holder.oneToOneIcanLayout = (RelativeLayout) convertView.findViewById(R.id.tv_item_consult_onetoone_ican);
            holder.oneToOneContainer = (LinearLayout) convertView.findViewById(R.id.ll_item_question_onetoone);
            holder.oneToOneContentText = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_broadcast);
            holder.oneToOneAvatar = (CircleImageView) convertView.findViewById(R.id.img_item_onetoone_question_head1);
            holder.artificerNameText = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_name);
            holder.introText = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_detil);
            holder.oneToOneIcon = (ImageView) convertView.findViewById(R.id.img_item_onetoone_question_head1_icon);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
            holder.ratingText = (TextView) convertView.findViewById(R.id.rat_result);

            holder.lookAnswerText = (TextView) convertView.findViewById(R.id.tv_item_question_look_answer);
            holder.stateLayout = (RelativeLayout) convertView.findViewById(R.id.rel_item_question_state);
            holder.stateText = (TextView) convertView.findViewById(R.id.tv_item_question_state);
            holder.splitLine = (TextView) convertView.findViewById(R.id.tv_item_split_line);

            holder.sameCountText = (TextView) convertView.findViewById(R.id.tv_item_consult_question_samenumber);
            holder.sameLikeText = (TextView) convertView.findViewById(R.id.tv_item_consult_question_same_agree_number);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_value);
            holder.tagText1 = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_label_1);
            holder.tagText2 = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_label_2);
            holder.tagText3 = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_label_3);
            holder.dividerView = convertView.findViewById(R.id.view_line);
            // Shown at inflation, but the binding of each non-null entry hides it again further
            // down.
            holder.dividerView.setVisibility(View.VISIBLE);

            holder.unreadTip = (TextView) convertView.findViewById(R.id.tv_consult_unread_tip);
            holder.oneToOneUnreadTip = (TextView) convertView.findViewById(R.id.tv_consult_one_to_one_unread_tip);


            // Storing the holder as the tag is what lets the else branch skip every findViewById
            // call for recycled rows.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves the row as it was inflated or last bound.
        if (consultsEntry != null) {
            DecimalFormat df1 = new DecimalFormat("######0.00");
            // An entry with a non-null, non-zero own value gets the view-answer-content label.
            // Otherwise types 1 and 2 get either a free label or a price label.
            if (consultsEntry.own !=null && consultsEntry.own != 0) {
                holder.lookAnswerText.setText("查看答案内容");
            } else {
                if (consultsEntry.own !=null&&consultsEntry.consultType == 1) {
                    // sameConsultPrice is printed as stored, followed by 元, without the division
                    // by 100 that is applied to price below; when haveSameCard is true the free
                    // label replaces it.
                    if (consultParamEntry != null&&consultParamEntry.sameConsultPrice!=null) {
                        if (haveSameCard){
                            holder.lookAnswerText.setText("免费看答案");
                        }else {
                            holder.lookAnswerText.setText(consultParamEntry.sameConsultPrice + "元" + "看答案");
                        }
                    }
                } else if (consultsEntry.own !=null&&consultsEntry.consultType == 2) {
                    if (consultParamEntry != null&&consultParamEntry.sameConsultPrice!=null) {
                        if (haveSameCard){
                            holder.lookAnswerText.setText("免费看答案");
                        }else {
                            holder.lookAnswerText.setText(consultParamEntry.sameConsultPrice + "元" + "看答案");
                        }
                    }
                }
            }

            // The status picks the footer. Status 1 shows the time left. Status 2 shows "closed"
            // for type 2 entries and hides the footer for other types. Status 3 shows "closed
            // after timeout". Status 0, 4, null and any other value hide the footer.
            if (consultsEntry.status != null && consultsEntry.status == 0) {
                holder.stateLayout.setVisibility(View.GONE);
            } else if (consultsEntry.status != null && consultsEntry.status == 1) {
                holder.stateLayout.setVisibility(View.VISIBLE);
                holder.splitLine.setVisibility(View.GONE);
                // Both times are formatted by DateUtils and parsed back with the minute-precision
                // pattern below, so the difference is a whole number of minutes. A parse failure
                // prints the stack trace and leaves stateText unchanged.
                String xxx = DateUtils.formatCommonTime(0, consultsEntry.answerStopTime);
                String yyy = DateUtils.formatCommonTime(0, System.currentTimeMillis());
                DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                try {
                    Date date1 = df.parse(xxx);
                    Date date2 = df.parse(yyy);
                    long diff = date1.getTime() - date2.getTime();//这样得到的差值是毫秒级别
                    long days = diff / (1000 * 60 * 60 * 24);
                    // hours is the whole count of hours rather than the remainder after days, and
                    // minutes is what is left over. A diff of 27,000,000 ms gives 7 hours and 30
                    // minutes, and 30 hours left show as 30小时.
                    long hours = diff / (1000 * 60 * 60);
                    long minutes = (diff - hours * (1000 * 60 * 60)) / (1000 * 60);
                    holder.stateText.setText("距关闭还剩" + hours + "小时" + minutes + "分钟");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (consultsEntry.status != null && consultsEntry.status == 2) {
                if (consultsEntry.consultType == 2) {
                    holder.stateLayout.setVisibility(View.VISIBLE);
                    holder.splitLine.setVisibility(View.GONE);
                    holder.stateText.setText("已关闭");
                } else {
                    holder.stateLayout.setVisibility(View.GONE);
                }
            } else if (consultsEntry.status != null && consultsEntry.status == 3) {
                holder.stateLayout.setVisibility(View.VISIBLE);
                holder.splitLine.setVisibility(View.GONE);
                holder.stateText.setText("超时未回答已自动关闭");
            } else if (consultsEntry.status != null && consultsEntry.status == 4) {
                holder.stateLayout.setVisibility(View.GONE);
            } else {
                holder.stateLayout.setVisibility(View.GONE);
            }
            // The header text is hidden for every non-null entry; the compact branch below still
            // sets its text and height.
            holder.headText.setVisibility(View.GONE);
            if (displayMode == 2) {
                holder.topLayout.setVisibility(View.GONE);
            } else {
                holder.topLayout.setVisibility(View.GONE);
            }
            // Compact rows get a one-space title and a 30-pixel height. Other rows get 热门提问 when
            // the entry's type is above 1 and 推荐提问 otherwise.
            if (compact) {
                holder.headText.setVisibility(View.GONE);
                holder.headText.setText(" ");
                holder.headText.setHeight(30);
            } else {
                // 是否显示标题
                holder.headText.setVisibility(View.GONE);
                holder.headText.setText(consultsEntry.type > 1 ? "热门提问" : "推荐提问");
            }
            // ListView下面的更多按钮
            holder.moreText.setVisibility(View.GONE);
            // The two checks attach a listener that opens TopConsultsActivity: one for type-2
            // entries at position 5, and the alternate one for listType 1 at position 4. Both
            // require a total above five, and moreText stays hidden in both cases.
            if (consultsEntry.type == 2 && totalCount > 5 && position == 5) {
                holder.moreText.setVisibility(View.GONE);
                holder.moreText.setOnClickListener(new TopConsultsLinkListener(this));
            }
            if (listType == 1 && totalCount > 5 && position == 4) {
                holder.moreText.setVisibility(View.GONE);
                holder.moreText.setOnClickListener(new TopConsultsLinkListenerAlt(this));
            }
            holder.dividerView.setVisibility(View.GONE);
            // Type 2 entries use the broadcast block and hide the one-to-one block. The unread tip
            // shows only when newReplyMark is true and the entry belongs to the current user.
            if (consultsEntry.consultType != null && consultsEntry.consultType == 2) {
                if (consultsEntry.newReplyMark != null && consultsEntry.newReplyMark) {
                    if (userId.equals(consultsEntry.userId)) {
                        holder.unreadTip.setVisibility(View.VISIBLE);
                    } else {
                        holder.unreadTip.setVisibility(View.GONE);
                    }
                } else {
                    holder.unreadTip.setVisibility(View.GONE);
                }
                holder.broadcastIcon.setVisibility(View.VISIBLE);
                holder.broadcastLayout.setVisibility(View.VISIBLE);
                holder.oneToOneIcanLayout.setVisibility(View.GONE);
                holder.oneToOneContainer.setVisibility(View.GONE);
                holder.broadcastContentText.setText(consultsEntry.content);
                // Up to three answers fill head images 2 to 4 and level icons 0 to 2 in order. A
                // missing avatar falls back to the default head image and a displayAvatar call
                // with null, and unused slots are hidden and cleared so that a recycled row shows
                // no earlier avatars.
                if(consultsEntry.answers != null && consultsEntry.answers.size() > 0){
                    holder.defaultAnswerHead1.setVisibility(View.VISIBLE);
                    if (consultsEntry.answers.size() == 1) {
                        if (consultsEntry.answers.get(0).artificerAvatar != null) {
                            ImageUtil.displayAvatar(holder.broadcastHead2, consultsEntry.answers.get(0).artificerAvatar);
                        } else {
                            holder.broadcastHead2.setImageResource(R.mipmap.img_default_answer_head);
                            ImageUtil.displayAvatar(holder.broadcastHead2, null);
                        }

                        // Icon visibility follows whether the answer has an icon, and an empty
                        // icon also gets displayLevel with null so that an image from a recycled
                        // row is cleared.
                        holder.broadcastIcon0.setVisibility(TextUtils.isEmpty(consultsEntry.answers.get(0).icon)?View.GONE:View.VISIBLE);
                        if (!TextUtils.isEmpty(consultsEntry.answers.get(0).icon)) {

                            ImageUtil.displayLevel(holder.broadcastIcon0, consultsEntry.answers.get(0).icon);
                        } else {
                            ImageUtil.displayLevel(holder.broadcastIcon0, null);
                        }

                        // Only one answer exists, so the second and third slots are cleared and
                        // hidden.
                        ImageUtil.displayAvatar(holder.broadcastHead3, null);
                        ImageUtil.displayAvatar(holder.broadcastHead4, null);
                        ImageUtil.displayLevel(holder.broadcastIcon1, null);
                        ImageUtil.displayLevel(holder.broadcastIcon2, null);
                        holder.broadcastIcon1.setVisibility(View.GONE);
                        holder.broadcastIcon2.setVisibility(View.GONE);
                        holder.defaultAnswerHead2.setVisibility(View.GONE);
                        holder.defaultAnswerHead3.setVisibility(View.GONE);
                    } else if (consultsEntry.answers.size() == 2) {
                        if (consultsEntry.answers.get(0).artificerAvatar != null) {
                            ImageUtil.displayAvatar(holder.broadcastHead2, consultsEntry.answers.get(0).artificerAvatar);
                        } else {
                            holder.broadcastHead2.setImageResource(R.mipmap.img_default_answer_head);
                            ImageUtil.displayAvatar(holder.broadcastHead2, null);
                        }
                        if (consultsEntry.answers.get(1).artificerAvatar != null) {
                            ImageUtil.displayAvatar(holder.broadcastHead3, consultsEntry.answers.get(1).artificerAvatar);
                        } else {
                            holder.broadcastHead3.setImageResource(R.mipmap.img_default_answer_head);
                            ImageUtil.displayAvatar(holder.broadcastHead3, null);
                        }

                        holder.broadcastIcon0.setVisibility(TextUtils.isEmpty(consultsEntry.answers.get(0).icon)?View.GONE:View.VISIBLE);
                        if (!TextUtils.isEmpty(consultsEntry.answers.get(0).icon)) {
                            ImageUtil.displayLevel(holder.broadcastIcon0, consultsEntry.answers.get(0).icon);
                        } else {
                            ImageUtil.displayLevel(holder.broadcastIcon0, null);
                        }
                        holder.broadcastIcon1.setVisibility(TextUtils.isEmpty(consultsEntry.answers.get(1).icon)?View.GONE:View.VISIBLE);
                        if (!TextUtils.isEmpty(consultsEntry.answers.get(1).icon)) {
                            ImageUtil.displayLevel(holder.broadcastIcon1, consultsEntry.answers.get(1).icon);
                        } else {
                            ImageUtil.displayLevel(holder.broadcastIcon1, null);
                        }
                        ImageUtil.displayAvatar(holder.broadcastHead4, null);
                        ImageUtil.displayLevel(holder.broadcastIcon2, null);
                        holder.defaultAnswerHead2.setVisibility(View.VISIBLE);
                        holder.defaultAnswerHead3.setVisibility(View.GONE);
                        holder.broadcastIcon2.setVisibility(View.GONE);
                    } else if (consultsEntry.answers.size() == 3) {
                        // Three answers: all slots are shown. Level icons are loaded only when
                        // non-empty, and empty ones are just hidden.
                        holder.defaultAnswerHead3.setVisibility(View.VISIBLE);
                        holder.defaultAnswerHead2.setVisibility(View.VISIBLE);
                        if (consultsEntry.answers.get(0).artificerAvatar != null) {
                            ImageUtil.displayAvatar(holder.broadcastHead2, consultsEntry.answers.get(0).artificerAvatar);

                        } else {

                            holder.broadcastHead2.setImageResource(R.mipmap.img_default_answer_head);
                            ImageUtil.displayAvatar(holder.broadcastHead2, null);
                        }
                        if (consultsEntry.answers.get(1).artificerAvatar != null) {
                            ImageUtil.displayAvatar(holder.broadcastHead3, consultsEntry.answers.get(1).artificerAvatar);

                        } else {

                            holder.broadcastHead3.setImageResource(R.mipmap.img_default_answer_head);
                            ImageUtil.displayAvatar(holder.broadcastHead3, null);
                        }
                        if (consultsEntry.answers.get(2).artificerAvatar != null) {
                            ImageUtil.displayAvatar(holder.broadcastHead4, consultsEntry.answers.get(2).artificerAvatar);
                        } else {

                            holder.broadcastHead4.setImageResource(R.mipmap.img_default_answer_head);
                            ImageUtil.displayAvatar(holder.broadcastHead4, null);
                        }

                        //消息广播等级icon0~2
                        holder.broadcastIcon0.setVisibility(TextUtils.isEmpty(consultsEntry.answers.get(0).icon)?View.GONE:View.VISIBLE);
                        if (!TextUtils.isEmpty(consultsEntry.answers.get(0).icon)) {

                            ImageUtil.displayLevel(holder.broadcastIcon0, consultsEntry.answers.get(0).icon);
                        }
                        holder.broadcastIcon1.setVisibility(TextUtils.isEmpty(consultsEntry.answers.get(1).icon)?View.GONE:View.VISIBLE);
                        if (!TextUtils.isEmpty(consultsEntry.answers.get(1).icon)) {

                            ImageUtil.displayLevel(holder.broadcastIcon1, consultsEntry.answers.get(1).icon);
                        }
                        holder.broadcastIcon2.setVisibility(TextUtils.isEmpty(consultsEntry.answers.get(2).icon)?View.GONE:View.VISIBLE);
                        if (!TextUtils.isEmpty(consultsEntry.answers.get(2).icon)) {

                            ImageUtil.displayLevel(holder.broadcastIcon2, consultsEntry.answers.get(2).icon);
                        }
                    }
                }else {
                    // No answers: all three avatars go back to the default image, the level icons
                    // are cleared and every slot container is hidden.
                    holder.broadcastHead2.setImageResource(R.mipmap.img_default_answer_head);
                    holder.broadcastHead3.setImageResource(R.mipmap.img_default_answer_head);
                    holder.broadcastHead4.setImageResource(R.mipmap.img_default_answer_head);

                    ImageUtil.displayAvatar(holder.broadcastHead2, null);
                    ImageUtil.displayAvatar(holder.broadcastHead3, null);
                    ImageUtil.displayAvatar(holder.broadcastHead4, null);

                    ImageUtil.displayLevel(holder.broadcastIcon0, null);
                    ImageUtil.displayLevel(holder.broadcastIcon1, null);
                    ImageUtil.displayLevel(holder.broadcastIcon2, null);
                    holder.defaultAnswerHead1.setVisibility(View.GONE);
                    holder.defaultAnswerHead2.setVisibility(View.GONE);
                    holder.defaultAnswerHead3.setVisibility(View.GONE);
                }

            } else if (consultsEntry.consultType == 1) {
                // Type 1 entries show the one-to-one block for the first answer's answerer.
                // answers must hold at least one entry here, because index 0 is read without a
                // size check.
                if (consultsEntry.newReplyMark != null && consultsEntry.newReplyMark) {
                    if (userId.equals(consultsEntry.userId)) {
                        holder.oneToOneUnreadTip.setVisibility(View.VISIBLE);
                    } else {
                        holder.oneToOneUnreadTip.setVisibility(View.GONE);
                    }
                } else {
                    holder.oneToOneUnreadTip.setVisibility(View.GONE);
                }
                holder.broadcastIcon.setVisibility(View.GONE);
                holder.broadcastLayout.setVisibility(View.GONE);
                holder.oneToOneIcanLayout.setVisibility(View.VISIBLE);
                holder.oneToOneContainer.setVisibility(View.VISIBLE);
                holder.oneToOneContentText.setText(consultsEntry.content);

                holder.oneToOneIcon.setVisibility(TextUtils.isEmpty(consultsEntry.answers.get(0).icon)?View.GONE:View.VISIBLE);
                if (!TextUtils.isEmpty(consultsEntry.answers.get(0).icon)) {
                    ImageUtil.displayLevel(holder.oneToOneIcon, consultsEntry.answers.get(0).icon);
                }
                ImageUtil.displayAvatar(holder.oneToOneAvatar, consultsEntry.answers.get(0).artificerAvatar);

                holder.artificerNameText.setText(consultsEntry.answers.get(0).artificerStageName);
                holder.introText.setText(consultsEntry.answers.get(0).artificerIntr);

                // A score of 0 hides the bar. Other scores are rounded down to a half step on the
                // bar: 4.0 stays 4.0, while 4.3 and 4.8 both become 4.5 because the fraction is
                // floored and 0.5 is added. ratingText receives the score but stays hidden.
                if (consultsEntry.answers.get(0).artificerScore == 0) {
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.ratingText.setText(context.getString(R.string.tip_no_resouce));
                    holder.ratingText.setVisibility(View.GONE);
                } else {
                    holder.ratingBar.setVisibility(View.VISIBLE);
                    double score = 0;
                    if (consultsEntry.answers.get(0).artificerScore % 1 == 0) {
                        score = consultsEntry.answers.get(0).artificerScore;
                    } else {
                        score = Math.floor(consultsEntry.answers.get(0).artificerScore) + 0.5;
                    }
                    holder.ratingBar.setRating((float) score);
                    holder.ratingText.setText(consultsEntry.answers.get(0).artificerScore + "分");
                    holder.ratingText.setVisibility(View.GONE);
                }
            } else {
                // Any other consult type clears the one-to-one avatar and hides both unread tips;
                // the broadcast and one-to-one blocks keep the visibility they already had.
                ImageUtil.displayAvatar(holder.oneToOneAvatar, null);
                holder.oneToOneUnreadTip.setVisibility(View.GONE);
                holder.unreadTip.setVisibility(View.GONE);
            }
            DecimalFormat df = new DecimalFormat("######0.00");

            // price is treated as hundredths and must be non-null. intValue truncates, then
            // dividing by 100 and the ######0.00 pattern give two decimals and at least one
            // integer digit: 1990 shows ¥ 19.90元 and 5 shows ¥ 0.05元.
            long tag = consultsEntry.price.intValue();
            holder.priceText.setText("¥ " + df.format(((double) tag) / 100) + "元");

            // A null onlooker count is shown as 0.
            if (consultsEntry.sameConsultNum == null) {
                holder.sameCountText.setText("围观" + "0人");
            } else {
                holder.sameCountText.setText("围观" + consultsEntry.sameConsultNum + "人");
            }

            if (consultsEntry.sameConsultLikeNum == null) {
                holder.sameLikeText.setText("满意0人");
            } else {
                // Below three likes the count itself is shown, for example 2 gives 满意2人. From
                // three likes on, the satisfaction text is shown instead, and when satisfaction is
                // null the label is not set at all.
                if (consultsEntry.sameConsultLikeNum < 3) {
                    holder.sameLikeText.setText("满意" + consultsEntry.sameConsultLikeNum + "人");
                } else {
                    if (consultsEntry.satisfaction != null) {
                        holder.sameLikeText.setText("满意率" + consultsEntry.satisfaction);
                    }
                }
            }

            // One to three tags fill the tag views in order, each prefixed with #, and the views
            // for missing tags are hidden. A null or empty list hides all three.
            if (consultsEntry.tagNames != null && consultsEntry.tagNames.size() > 0) {
                if (consultsEntry.tagNames.size() == 1) {
                    holder.tagText1.setVisibility(View.VISIBLE);
                    holder.tagText2.setVisibility(View.GONE);
                    holder.tagText3.setVisibility(View.GONE);
                    holder.tagText1.setText("#" + consultsEntry.tagNames.get(0));
                } else if (consultsEntry.tagNames.size() == 2) {
                    holder.tagText1.setVisibility(View.VISIBLE);
                    holder.tagText2.setVisibility(View.VISIBLE);
                    holder.tagText3.setVisibility(View.GONE);
                    holder.tagText1.setText("#" + consultsEntry.tagNames.get(0));
                    holder.tagText2.setText("#" + consultsEntry.tagNames.get(1));
                } else if (consultsEntry.tagNames.size() == 3) {
                    holder.tagText1.setVisibility(View.VISIBLE);
                    holder.tagText2.setVisibility(View.VISIBLE);
                    holder.tagText3.setVisibility(View.VISIBLE);
                    holder.tagText1.setText("#" + consultsEntry.tagNames.get(0));
                    holder.tagText2.setText("#" + consultsEntry.tagNames.get(1));
                    holder.tagText3.setText("#" + consultsEntry.tagNames.get(2));
                }
                // The saved label set is read from preferences as a LinkedHashSet of tagEntry.
                // Each saved name is compared with the entry's first three tags. With saved names
                // A and B and tags [B, C], only tagText1 (B) gets the look-answer color and the
                // others are gray.
                LinkedHashSet<tagEntry> entries = (LinkedHashSet<tagEntry>) SharePrefUtil.getObj(context, "label");
                if (entries != null && entries.size() > 0) {
                    // Copied into a LinkedList only so that the loop can access it by index; the
                    // order follows the set's insertion order.
                    LinkedList<tagEntry> list = new LinkedList<>(entries);
                    boolean isChecked1 = false;
                    boolean isChecked2 = false;
                    boolean isChecked3 = false;
                    for (int i = 0; i < list.size(); i++) {
                        // The size checks guard each get call, so an entry with one or two tags
                        // never reads past its list.
                        if (consultsEntry.tagNames != null && consultsEntry.tagNames.size() > 0) {
                            if (list.get(i).name.equals(consultsEntry.tagNames.get(0))) {
                                isChecked1 = true;
                            }

                            if (consultsEntry.tagNames.size() > 1) {
                                if (list.get(i).name.equals(consultsEntry.tagNames.get(1))) {
                                    isChecked2 = true;
                                }
                            }
                            if (consultsEntry.tagNames.size() > 2) {
                                if (list.get(i).name.equals(consultsEntry.tagNames.get(2))) {
                                    isChecked3 = true;
                                }
                            }
                        }
                    }
                    // All three colors are set even when some views are hidden, so a hidden view
                    // also loses any highlight from a previous entry.
                    if (isChecked1) {
                        holder.tagText1.setTextColor(context.getResources().getColor(R.color.hotquestion_lookanswer));
                    } else {
                        holder.tagText1.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
                    }
                    if (isChecked2) {
                        holder.tagText2.setTextColor(context.getResources().getColor(R.color.hotquestion_lookanswer));
                    } else {
                        holder.tagText2.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
                    }
                    if (isChecked3) {
                        holder.tagText3.setTextColor(context.getResources().getColor(R.color.hotquestion_lookanswer));
                    } else {
                        holder.tagText3.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
                    }
                } else {
                    // Without any saved labels, every tag is gray.
                    holder.tagText1.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
                    holder.tagText2.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
                    holder.tagText3.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
                }
            } else {
                holder.tagText1.setVisibility(View.GONE);
                holder.tagText2.setVisibility(View.GONE);
                holder.tagText3.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the child views of one row. They are found once at inflation and then reached again
     * through the row's tag.
     */
    static class ViewHolder {
        RelativeLayout rootLayout;
        RelativeLayout topLayout;
        TextView headText;
        TextView moreText;


        RelativeLayout broadcastIcon;
        LinearLayout broadcastLayout;
        TextView broadcastContentText;
        CircleImageView broadcastHead2;
        CircleImageView broadcastHead3;
        CircleImageView broadcastHead4;
        RelativeLayout defaultAnswerHead1;
        RelativeLayout defaultAnswerHead2;
        RelativeLayout defaultAnswerHead3;
        ImageView broadcastIcon0;
        ImageView broadcastIcon1;
        ImageView broadcastIcon2;

        RelativeLayout oneToOneIcanLayout;
        LinearLayout oneToOneContainer;
        TextView oneToOneContentText;
        ImageView oneToOneIcon;

        CircleImageView oneToOneAvatar;
        TextView artificerNameText;
        TextView introText;
        RatingBar ratingBar;
        TextView ratingText;

        RelativeLayout stateLayout;
        TextView splitLine;
        TextView stateText;
        TextView lookAnswerText;

        TextView sameCountText;
        TextView sameLikeText;
        TextView priceText;
        TextView tagText1;
        TextView tagText2;
        TextView tagText3;
        View dividerView;
        TextView unreadTip;
        TextView oneToOneUnreadTip;

    }

}
