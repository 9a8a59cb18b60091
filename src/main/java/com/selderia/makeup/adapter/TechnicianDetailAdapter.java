/*
 * Builds the rows of a technician's profile list, choosing a layout from each entry's type code: a
 * horizontal strip of work or portrait pictures (0), a service card with price and action button
 * (1), a hot-question card in broadcast or one-to-one form (2), or a "see all answers" footer
 * (99). getView reads the entry at the position, inflates that type's layout, stores a ViewHolder
 * as the row's tag, fills it from the entry and attaches listener objects built from the adapter
 * and the entry. The city name and consult parameters are read from local storage once in the
 * constructor, and setEntries swaps the list and refreshes. openNativeUrl and showAskDialog are
 * package-visible calls that open NativeActivity with a member-tagged URL or show a confirm dialog
 * naming the stored city.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.beans.tagEntry;
import com.selderia.makeup.beans.technician.TechnicianListDetailEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.view.HorizontalListView;
import com.selderia.makeup.util.CheckUpdataHelper;
import com.selderia.makeup.util.ConstantlyUtil;
import com.selderia.makeup.util.ImageUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.SelfSignListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Rows are read straight from the entries reference at each call, so edits to that list appear
 * only after notifyDataSetChanged, which setEntries calls when it swaps lists.
 */
public class TechnicianDetailAdapter extends BaseAdapter {

    /**
     * Each element's type picks the row layout and its subType picks the variant inside that
     * layout; the list must be non-null for getCount and getItemViewType to work.
     */
    private List<TechnicianListDetailEntry> entries;

    Context context;

    String technicianId;

    /**
     * City shown in the ask dialog text, loaded once at construction, so a later change of the
     * saved city is not seen by this adapter.
     */
    String cityName;

    /**
     * Pattern "######0.00" always prints at least one integer digit and exactly two decimals: 19.9
     * becomes "19.90" and 0.05 stays "0.05".
     */
    private DecimalFormat priceFormat;

    HashMap<String, String> cacheMap = new HashMap<>();

    CheckUpdataHelper updateHelper;

    /**
     * Loaded once here under the same keys that getView reads again for every question row.
     */
    ConsultParamEntry consultParam;

    /**
     * Holds only the most recent dialog; each showAskDialog call replaces it.
     */
    private ConfirmDialog askDialog;

    @Override
    public Object getItem(int position) {
        // Same element as getEntry, so a position outside the list throws as List.get does.
        return getEntry(position);
    }

    public TechnicianDetailAdapter(Context context, List<TechnicianListDetailEntry> entries, String technicianId) {
        this.context = context;
        this.entries = entries;
        this.technicianId = technicianId;
        // An empty saved value falls back to the default city string, so cityName is never empty
        // unless that resource is.
        String tempCityName = ShareSaveUtil.doGetString(this.context, "City", "");
        this.cityName = TextUtils.isEmpty(tempCityName) ? this.context.getString(R.string.default_cityname) : tempCityName;
        updateHelper = new CheckUpdataHelper(this.context);
        // May be null if nothing is stored under these keys; the shown code does not dereference
        // this field.
        consultParam = KVDao.doGetConsultParamEntry("CONSULTPARAM", "KVDAOID");
        priceFormat = new DecimalFormat("######0.00");
    }

    /**
     * 数据的总数量
     * @return 要显示的总数量
     */
    @Override
    public int getCount() {
        // Throws if entries is null, because size() is called without a check.
        return entries.size();
    }

    public TechnicianListDetailEntry getEntry(int i) {
        return entries.get(i);
    }

    @Override
    public int getItemViewType(int position) {
        // The row layout follows this value: 0 pictures, 1 service, 2 hot question, 99 footer; any
        // other value reaches the default branch of getView and gets no inflated view.
        return entries.get(position).type;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    /**
     * The passed view is not used: each call inflates a fresh row, and attachToRoot is false so
     * the parent ListView adds the row itself.
     */
    private View inflateItem(View view, ViewGroup viewGroup, int itemlayout) {
        return LayoutInflater.from(context).inflate(itemlayout, viewGroup, false);
    }

    /**
     * Returns the tag if one is set, else creates a ViewHolder and stores it as the tag; with
     * freshly inflated rows the tag is always empty, so a new holder is made every time.
     */
    private Object getViewHolder(View convertView) {
        Object holder = convertView.getTag();
        if(holder == null){
            holder = new ViewHolder();
            convertView.setTag(holder);
        }
        return holder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // With a null list or a null entry no switch branch runs and the incoming convertView is
        // returned unchanged, which may be null.
        if (entries != null) {
            final TechnicianListDetailEntry entry = entries.get(position);
            if (entry != null) {
                switch (getItemViewType(position)) {
                    case 0:
                        //TA的作品/形象照
                        convertView = inflateItem(convertView, viewGroup, R.layout.item_horizontal_pics);
                        holder = (ViewHolder) getViewHolder(convertView);
                        holder.typeNameLayout = (RelativeLayout) convertView.findViewById(R.id.item_typename);
                        holder.emptyText = (TextView) convertView.findViewById(R.id.empty_text);
                        holder.headName = (TextView) convertView.findViewById(R.id.item_headname);
                        holder.imageList = (HorizontalListView) convertView.findViewById(R.id.makeup_main_layout); //作品

                        // Only the first row of a section shows the section header; an empty entry
                        // hides the strip and shows the placeholder text instead.
                        holder.typeNameLayout.setVisibility(entry.isFirst ? View.VISIBLE : View.GONE);
                        holder.emptyText.setVisibility(entry.isEmpty ? View.VISIBLE : View.GONE);
                        holder.imageList.setVisibility(entry.isEmpty ? View.GONE : View.VISIBLE);
                        //标题
                        if (entry.subType == 0) {
                            holder.headName.setText(context.getString(R.string.he_productions));
                        } else {
                            holder.headName.setText(context.getString(R.string.he_images));
                        }
                        holder.emptyText.setText(entry.subType == 0 ? "暂无TA的作品" : "暂无TA的形象照");
                        //列表
                        ImageListAdapter imageAdapter = new ImageListAdapter(context, (ArrayList<String>) (entry.imageThumb));
                        holder.imageList.setAdapter(imageAdapter);

                        // The listener receives both the adapter and this row's entry, so a tap
                        // can act on the right picture set.
                        holder.imageList.setOnItemClickListener(new StylistWorksItemClickListener(this, entry));
                        break;
                    case 1:
                        //服务
                        convertView = inflateItem(convertView, viewGroup, R.layout.item_pager_service1);
                        holder = (ViewHolder) getViewHolder(convertView);
                        holder.emptyText = (TextView) convertView.findViewById(R.id.empty_text);
                        holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.foot_layout);
                        holder.typeNameLayout = (RelativeLayout) convertView.findViewById(R.id.item_typename);
                        holder.serviceContent = (SelfSignListView) convertView.findViewById(R.id.service_content);
                        holder.serviceType = (TextView) convertView.findViewById(R.id.service_type);
                        holder.price = (TextView) convertView.findViewById(R.id.text_price);
                        holder.buyCount = (TextView) convertView.findViewById(R.id.buy_count);
                        holder.satisfaction = (TextView) convertView.findViewById(R.id.satisfaction_degree);
                        holder.typeIcon = (ImageView) convertView.findViewById(R.id.img_type);//type的图标
                        holder.askButton = (Button) convertView.findViewById(R.id.ask_btn);//“立即咨询按钮”

                        // For an empty entry only the placeholder is shown; the header, icon and
                        // button are left at their layout defaults because the later block runs
                        // only for non-empty entries.
                        if (entry.isEmpty) {//为空情况
                            holder.emptyText.setVisibility(entry.isEmpty ? View.VISIBLE : View.GONE);
                            holder.contentLayout.setVisibility(View.GONE);
                        } else {//不为空
                            holder.contentLayout.setVisibility(View.VISIBLE);
                            //服务内容按行拆分显示
                            if(TextUtils.isEmpty(entry.content)){
                                holder.serviceContent.setVisibility(View.GONE);
                            }else{
                                holder.serviceContent.setVisibility(View.VISIBLE);
                                // Content is split on newlines and each line becomes one numbered
                                // item; split drops trailing empty pieces, so "Base\nEyes\n"
                                // yields two items.
                                String[] temp = entry.content.split("\\n");
                                List<String> datas = new ArrayList<>();
                                for (String tag : temp) {
                                    datas.add(tag);
                                }
                                //设置listview 的adapter
                                NumberedStringListAdapter adapter2 = new NumberedStringListAdapter(datas, context);
                                holder.serviceContent.setAdapter(adapter2);
                            }
                            //购买量
                            holder.buyCount.setText(context.getString(R.string.subtitle_have_buy_num, entry.count));
                        }

                        // Header, icon, title, price and button text are set only for subType 0, 1
                        // or 2; any other subType keeps the layout defaults but still gets the
                        // click listener below.
                        if (!entry.isEmpty) {
                            // The header and button reuse the same title string so the card and
                            // its action read alike.
                            if (entry.subType == 0) {//这是一对一咨询
                                holder.typeNameLayout.setVisibility(entry.isFirst ? View.VISIBLE : View.GONE);
                                //设置图标
                                holder.typeIcon.setBackground(context.getResources().getDrawable(R.mipmap.onetoone_question_ican));
                                //设置服务类型
                                holder.serviceType.setText(context.getString(R.string.pager_service_title2));
                                //设置价格
                                holder.price.setText(priceFormat.format(entry.price / 100.0) + "元/次");
                                //根据manyi的值获取是否显示 TA的满意度
                                holder.satisfaction.setVisibility(entry.manyi.equals("0") ? View.GONE : View.VISIBLE);
                                // The ratio is scaled to a percent and truncated, not rounded:
                                // "0.5" shows 50% and "0.875" shows 87%.
                                holder.satisfaction.setText(context.getString(R.string.satisfaction_degree,
                                        ((int) (Double.valueOf(entry.manyi) * 100)) + "%"));
                                //设置bt名称
                                holder.askButton.setText(context.getString(R.string.pager_service_title2));
                            } else if (entry.subType == 1) {//普通咨询
                                holder.typeNameLayout.setVisibility(entry.isFirst ? View.VISIBLE : View.GONE);
                                //设置图标
                                holder.typeIcon.setBackground(context.getResources().getDrawable(R.mipmap.broadcast_question_ican));
                                //设置服务类型
                                holder.serviceType.setText(context.getString(R.string.pager_service_title3));
                                //设置价格
                                holder.price.setText(priceFormat.format(entry.price / 100.0) + "元/次");
                                //根据manyi的值获取是否显示 TA的满意度
                                holder.satisfaction.setVisibility(entry.manyi.equals("0") ? View.GONE : View.VISIBLE);
                                holder.satisfaction.setText(context.getString(R.string.satisfaction_degree,
                                        ((int) (Double.valueOf(entry.manyi) * 100)) + "%"));
                                //设置bt名称
                                holder.askButton.setText(context.getString(R.string.pager_service_title3));
                            } else if (entry.subType == 2) { //约妆服务
                                // Booking cards reuse the ordinary consulting icon and never show
                                // satisfaction.
                                holder.typeNameLayout.setVisibility(entry.isFirst ? View.VISIBLE : View.GONE);
                                //设置图标和服务类型
                                holder.typeIcon.setBackground(context.getResources().getDrawable(R.mipmap.broadcast_question_ican));
                                holder.serviceType.setText(context.getString(R.string.pager_service_title4));
                                //设置价格
                                holder.price.setText(priceFormat.format(entry.price / 100.0) + "元/次");
                                //约妆服务不显示 TA的满意度
                                holder.satisfaction.setVisibility(View.GONE);
                                //设置bt名称
                                holder.askButton.setText(context.getString(R.string.bt_title_makeup));
                            }
                            //监听
                            holder.askButton.setOnClickListener(new StylistActionClickListener(this, entry));
                        }
                        break;
                    case 2:
                        //热门问题
                        convertView = inflateItem(convertView, viewGroup, R.layout.item_consult_hotquestion);
                        holder = (ViewHolder) getViewHolder(convertView);
                        holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                        holder.emptyText = (TextView) convertView.findViewById(R.id.empty_text);
                        holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.top_layout);
                        holder.askCount = (TextView) convertView.findViewById(R.id.ask_count);
                        //问答最外部布局(查看问答详细介绍)
                        holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rel_item_hotquestion_root);
                        //广播布局
                        holder.broadcastIconLayout = (RelativeLayout) convertView.findViewById(R.id.tv_item_consult_broadcast_ican);
                        holder.broadcastLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_question_broadcast);
                        holder.broadcastContent = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_broadcast);
                        holder.broadcastAvatar0 = (CircleImageView) convertView.findViewById(R.id.image_item_broadcast_head2);
                        holder.broadcastAvatar1 = (CircleImageView) convertView.findViewById(R.id.image_item_broadcast_head3);
                        holder.broadcastAvatar2 = (CircleImageView) convertView.findViewById(R.id.image_item_broadcast_head4);
                        holder.broadcastAnswerNumber = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_broadcast_answer_number);
                        holder.broadcastLevel0 = (ImageView) convertView.findViewById(R.id.image_broadcast_icon0);
                        holder.broadcastLevel1 = (ImageView) convertView.findViewById(R.id.image_broadcast_icon1);
                        holder.broadcastLevel2 = (ImageView) convertView.findViewById(R.id.image_broadcast_icon2);
                        holder.typeNameLayout = (RelativeLayout) convertView.findViewById(R.id.item_typename);
                        holder.divider = convertView.findViewById(R.id.view_line);
                        // These views are forced visible on each bind, so the header block depends
                        // on topLayout visibility set below.
                        holder.askCount.setVisibility(View.VISIBLE);
                        holder.typeNameLayout.setVisibility(View.VISIBLE);
                        holder.divider.setVisibility(View.VISIBLE);
                        //一对一view布局
                        holder.oneToOneIconLayout = (RelativeLayout) convertView.findViewById(R.id.tv_item_consult_onetoone_ican);
                        holder.oneToOneLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_question_onetoone);
                        holder.oneToOneContent = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_broadcast);
                        holder.artificerAvatar = (CircleImageView) convertView.findViewById(R.id.img_item_onetoone_question_head1);
                        holder.artificerName = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_name);
                        holder.artificerIntro = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_detil);
                        holder.artificerLevel = (ImageView) convertView.findViewById(R.id.img_item_onetoone_question_head1_icon);
                        holder.loadMore = (TextView) convertView.findViewById(R.id.load_more);
                        //问题标签
                        holder.label1 = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_label_1);
                        holder.label2 = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_label_2);
                        holder.label3 = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_label_3);
                        //围观人数和满意人数
                        holder.watchCount = (TextView) convertView.findViewById(R.id.tv_item_consult_question_samenumber);
                        holder.likeCount = (TextView) convertView.findViewById(R.id.tv_item_consult_question_same_agree_number);
                        //查看问题答案和价格
                        holder.lookAnswer = (TextView) convertView.findViewById(R.id.tv_item_question_look_answer);
                        holder.questionPrice = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_value);
                        //评分
                        holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
                        holder.ratingResult = (TextView) convertView.findViewById(R.id.rat_result);

                        if(entry == null){
                            return convertView;
                        }

                        // An empty entry shows the header with a zero answer count and hides the
                        // whole question body; the break skips every later step, including the
                        // click listeners.
                        if (entry.isEmpty) {//空情况
                            holder.emptyText.setVisibility(entry.isEmpty ? View.VISIBLE : View.GONE);
                            holder.topLayout.setVisibility(View.VISIBLE);
                            holder.askCount.setText("TA的回答(0 个)");
                            holder.contentLayout.setVisibility(View.GONE);
                            break;
                        }
                        holder.contentLayout.setVisibility(View.VISIBLE);
                        // Read again on each bind, so a price stored after construction is used
                        // for the answer button.
                        ConsultParamEntry ConsultInfo = KVDao.doGetConsultParamEntry("CONSULTPARAM", "KVDAOID");
                        //设置标签
                        if (entry.tagNames != null && entry.tagNames.size() > 0) {
                            if (entry.tagNames.size() == 1) {
                                holder.label1.setVisibility(View.VISIBLE);
                                holder.label2.setVisibility(View.GONE);
                                holder.label3.setVisibility(View.GONE);
                                holder.label1.setText("#" + entry.tagNames.get(0));
                            } else if (entry.tagNames.size() == 2) {
                                holder.label1.setVisibility(View.VISIBLE);
                                holder.label2.setVisibility(View.VISIBLE);
                                holder.label3.setVisibility(View.GONE);
                                holder.label1.setText("#" + entry.tagNames.get(0));
                                holder.label2.setText("#" + entry.tagNames.get(1));
                            } else if (entry.tagNames.size() == 3) {
                                holder.label1.setVisibility(View.VISIBLE);
                                holder.label2.setVisibility(View.VISIBLE);
                                holder.label3.setVisibility(View.VISIBLE);
                                holder.label1.setText("#" + entry.tagNames.get(0));
                                holder.label2.setText("#" + entry.tagNames.get(1));
                                holder.label3.setText("#" + entry.tagNames.get(2));
                            }
                            // Tags the user has saved under "label" are highlighted; the stored
                            // object must be a LinkedHashSet of tagEntry or this cast throws.
                            LinkedHashSet<tagEntry> labelStringSets = (LinkedHashSet<tagEntry>) SharePrefUtil.getObj(context, "label");
                            if (labelStringSets != null && labelStringSets.size() > 0) {
                                boolean isCheck = false;
                                boolean isCheck1 = false;
                                boolean isCheck2 = false;
                                List<tagEntry> jobs = new LinkedList<tagEntry>(labelStringSets);
                                // Each saved tag is compared by name with each of this question's
                                // tags; a single match anywhere in the saved set marks that label,
                                // and duplicates do not matter.
                                for (int i = 0; i < jobs.size(); i++) {
                                    if (jobs.get(i).name.equals(entry.tagNames.get(0))) {
                                        isCheck = true;
                                    }
                                    if (entry.tagNames.size() > 1) {
                                        if (jobs.get(i).name.equals(entry.tagNames.get(1))) {
                                            isCheck1 = true;
                                        }
                                    }
                                    if (entry.tagNames.size() > 2) {
                                        if (jobs.get(i).name.equals(entry.tagNames.get(2))) {
                                            isCheck2 = true;
                                        }
                                    }
                                }
                                // Matched labels get the highlight colour and all others gray, so
                                // a reused label never keeps a stale colour.
                                if (isCheck) {
                                    holder.label1.setTextColor(context.getResources().getColor(R.color.hotquestion_lookanswer));
                                } else {
                                    holder.label1.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
                                }
                                if (isCheck1) {
                                    holder.label2.setTextColor(context.getResources().getColor(R.color.hotquestion_lookanswer));
                                } else {
                                    holder.label2.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
                                }
                                if (isCheck2) {
                                    holder.label3.setTextColor(context.getResources().getColor(R.color.hotquestion_lookanswer));
                                } else {
                                    holder.label3.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
                                }
                            } else {
                                // With nothing saved every label is gray.
                                holder.label1.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
                                holder.label2.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
                                holder.label3.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
                            }
                        } else {
                            // No tags hides all three labels.
                            holder.label1.setVisibility(View.GONE);
                            holder.label2.setVisibility(View.GONE);
                            holder.label3.setVisibility(View.GONE);
                        }
                        // Broadcast view: the header and total answer count appear only on the
                        // first row, and the one-to-one block is hidden.
                        if (entry.subType == 2) { //广播视角
                            holder.loadMore.setVisibility(View.GONE);
                            holder.topLayout.setVisibility(entry.isFirst ? View.VISIBLE : View.GONE);
                            holder.askCount.setText("TA的回答(" + entry.total + "个)");
                            holder.broadcastIconLayout.setVisibility(View.VISIBLE);
                            holder.broadcastLayout.setVisibility(View.VISIBLE);
                            holder.oneToOneIconLayout.setVisibility(View.GONE);
                            holder.oneToOneLayout.setVisibility(View.GONE);
                            holder.broadcastContent.setText(entry.content);
                            // One, two or three answers fill that many avatars and hide the rest;
                            // a level badge shows only when the answer has a non-empty icon. Lists
                            // larger than three, null or empty leave the avatars at their layout
                            // defaults.
                            if (entry.answers != null && entry.answers.size() > 0) {
                                if (entry.answers.size() == 1) {
                                    ImageUtil.displayAvatar(holder.broadcastAvatar0, entry.answers.get(0).artificerAvatar);
                                    holder.broadcastLevel0.setVisibility(TextUtils.isEmpty(entry.answers.get(0).icon) ? View.GONE : View.VISIBLE);
                                    if (!TextUtils.isEmpty(entry.answers.get(0).icon)) {
                                        ImageUtil.displayLevel(holder.broadcastLevel0, entry.answers.get(0).icon);
                                    }
                                    holder.broadcastAvatar1.setVisibility(View.GONE);
                                    holder.broadcastAvatar2.setVisibility(View.GONE);
                                } else if (entry.answers.size() == 2) {
                                    ImageUtil.displayAvatar(holder.broadcastAvatar0, entry.answers.get(0).artificerAvatar);
                                    ImageUtil.displayAvatar(holder.broadcastAvatar1, entry.answers.get(1).artificerAvatar);
                                    holder.broadcastAvatar1.setVisibility(View.VISIBLE);
                                    holder.broadcastAvatar2.setVisibility(View.GONE);
                                    holder.broadcastLevel0.setVisibility(TextUtils.isEmpty(entry.answers.get(0).icon) ? View.GONE : View.VISIBLE);
                                    if (!TextUtils.isEmpty(entry.answers.get(0).icon)) {
                                        ImageUtil.displayLevel(holder.broadcastLevel0, entry.answers.get(0).icon);
                                    }
                                    holder.broadcastLevel1.setVisibility(TextUtils.isEmpty(entry.answers.get(1).icon) ? View.GONE : View.VISIBLE);
                                    if (!TextUtils.isEmpty(entry.answers.get(1).icon)) {
                                        ImageUtil.displayLevel(holder.broadcastLevel1, entry.answers.get(1).icon);
                                    }
                                } else if (entry.answers.size() == 3) {
                                    ImageUtil.displayAvatar(holder.broadcastAvatar0, entry.answers.get(0).artificerAvatar);
                                    ImageUtil.displayAvatar(holder.broadcastAvatar1, entry.answers.get(1).artificerAvatar);
                                    ImageUtil.displayAvatar(holder.broadcastAvatar2, entry.answers.get(2).artificerAvatar);
                                    holder.broadcastAvatar1.setVisibility(View.VISIBLE);
                                    holder.broadcastAvatar2.setVisibility(View.VISIBLE);
                                    holder.broadcastLevel0.setVisibility(TextUtils.isEmpty(entry.answers.get(0).icon) ? View.GONE : View.VISIBLE);
                                    if (!TextUtils.isEmpty(entry.answers.get(0).icon)) {
                                        ImageUtil.displayLevel(holder.broadcastLevel0, entry.answers.get(0).icon);
                                    }
                                    holder.broadcastLevel1.setVisibility(TextUtils.isEmpty(entry.answers.get(1).icon) ? View.GONE : View.VISIBLE);
                                    if (!TextUtils.isEmpty(entry.answers.get(1).icon)) {
                                        ImageUtil.displayLevel(holder.broadcastLevel1, entry.answers.get(1).icon);
                                    }
                                    holder.broadcastLevel2.setVisibility(TextUtils.isEmpty(entry.answers.get(2).icon) ? View.GONE : View.VISIBLE);
                                    if (!TextUtils.isEmpty(entry.answers.get(2).icon)) {
                                        ImageUtil.displayLevel(holder.broadcastLevel2, entry.answers.get(2).icon);
                                    }
                                }
                            }
                        } else if (entry.subType == 1) { //1v1视角
                            holder.loadMore.setVisibility(View.GONE);
                            holder.topLayout.setVisibility(entry.isFirst ? View.VISIBLE : View.GONE);
                            holder.askCount.setText("TA的回答(" + entry.total + "个)");
                            holder.broadcastIconLayout.setVisibility(View.GONE);
                            holder.broadcastLayout.setVisibility(View.GONE);
                            holder.oneToOneIconLayout.setVisibility(View.VISIBLE);
                            holder.oneToOneLayout.setVisibility(View.VISIBLE);
                            holder.oneToOneContent.setText(entry.content);
                            //化妆师信息
                            ImageUtil.displayAvatar(holder.artificerAvatar, entry.answers.get(0).artificerAvatar);
                            holder.artificerName.setText(entry.answers.get(0).artificerStageName);
                            //化妆师简介
                            holder.artificerIntro.setText(entry.answers.get(0).artificerIntr);
                            holder.artificerLevel.setVisibility(TextUtils.isEmpty(entry.answers.get(0).icon) ? View.GONE : View.VISIBLE);
                            if (!TextUtils.isEmpty(entry.answers.get(0).icon)) {
                                ImageUtil.displayLevel(holder.artificerLevel, entry.answers.get(0).icon);
                            }
                            //评分
                            if (entry.score == 0) {
                                holder.ratingBar.setVisibility(View.GONE);
                                holder.ratingResult.setText(context.getString(R.string.tip_no_resouce));
                                holder.ratingResult.setVisibility(View.GONE);
                            } else {
                                holder.ratingBar.setVisibility(View.VISIBLE);
                                // Whole scores show as they are and any fraction is shown as half
                                // a star above the floor: 4.0 gives 4.0, while 4.2 and 4.8 both
                                // give 4.5.
                                double score = entry.score % 1 == 0 ? entry.score : Math.floor(entry.score) + 0.5;
                                holder.ratingBar.setRating((float) score);
                                holder.ratingResult.setText(entry.score + "分");
                                holder.ratingResult.setVisibility(View.GONE);
                            }
                        }
                        //问题信息
                        DecimalFormat priceFormat = new DecimalFormat("######0.00");
                        // If the user already owns the answer the button just opens it; otherwise
                        // the text depends on the "haveSameCard" flag and the consult type.
                        if (entry.own != 0) {
                            holder.lookAnswer.setText("查看答案内容");
                        } else {
                            // With the card flag set, both consult types 1 and 2 read as free;
                            // other types keep the layout text.
                            if (SharePrefUtil.getBoolean(context, "haveSameCard", false)) {
                                if (entry.consultType == 1) {//广播
                                    holder.lookAnswer.setText("免费看答案");
                                } else if (entry.consultType == 2) {
                                    holder.lookAnswer.setText("免费看答案");
                                }
                            } else {
                                // Without the card, the price comes from the consult parameters;
                                // if they are missing or the price is empty the button keeps its
                                // layout text.
                                if (entry.consultType == 1) {
                                    if (ConsultInfo != null) {
                                        if (!TextUtils.isEmpty(ConsultInfo.sameConsultPrice)) {
                                            holder.lookAnswer.setText(ConsultInfo.sameConsultPrice + "元看答案");
                                        }
                                    }
                                } else if (entry.consultType == 2) {
                                    if (ConsultInfo != null) {
                                        if (!TextUtils.isEmpty(ConsultInfo.sameConsultPrice)) {
                                            holder.lookAnswer.setText(ConsultInfo.sameConsultPrice + "元看答案");
                                        }
                                    }
                                }
                            }
                        }

                        // Same division by 100 as the service price, so 500 displays "¥ 5.00元".
                        holder.questionPrice.setText("¥ " + priceFormat.format(entry.price / 100.0) + "元");
                        // Null counts display as zero rather than the text "null".
                        if (entry.sameConsultNum == null) {
                            holder.watchCount.setText("围观0人");
                        } else {
                            holder.watchCount.setText("围观" + entry.sameConsultNum + "人");
                        }
                        if (entry.sameConsultLikeNum == null) {
                            holder.likeCount.setText("满意0人");
                        } else {
                            holder.likeCount.setText("满意" + entry.sameConsultLikeNum + "人");
                        }
                        // Tapping the row opens this question, and tapping the header goes to the
                        // full answer list.
                        holder.rootLayout.setOnClickListener(new AnswerQuestionClickListener(this, entry));
                        holder.typeNameLayout.setOnClickListener(new AnswersMoreClickListener(this));
                        break;
                    // Footer row: has no holder and only one view to fill; tapping anywhere on it
                    // goes to the full answer list.
                    case 99:
                        holder = null;
                        convertView = inflateItem(convertView, viewGroup, R.layout.footer_comment_list);
                        convertView.setVisibility(View.VISIBLE);
                        TextView tv_more = (TextView) convertView.findViewById(R.id.load_more);
                        tv_more.setText(context.getString(R.string.see_all_answers));
                        convertView.setOnClickListener(new AnswersMoreAltClickListener(this));
                        break;
                    // Unknown types return the incoming convertView untouched, which may be null.
                    default:
                        break;
                }

            }
        }
        return convertView;
    }

    /**
     * Field set for all three row layouts; each branch of getView fills only the fields its layout
     * has, so the rest stay null for that row.
     */
    class ViewHolder {
        RelativeLayout topLayout;
        TextView headName;
        TextView askCount;
        TextView emptyText;
        RelativeLayout typeNameLayout;
        HorizontalListView imageList;

        LinearLayout contentLayout;
        TextView price;
        TextView serviceType;
        TextView buyCount;
        TextView satisfaction;
        SelfSignListView serviceContent;
        ImageView typeIcon;
        Button askButton;

        TextView lookAnswer;
        TextView questionPrice;

        RelativeLayout broadcastIconLayout;
        LinearLayout broadcastLayout;
        TextView broadcastContent;
        TextView broadcastAnswerNumber;
        ImageView broadcastLevel0;
        ImageView broadcastLevel1;
        ImageView broadcastLevel2;

        RelativeLayout oneToOneIconLayout;
        LinearLayout oneToOneLayout;
        TextView artificerIntro;
        TextView oneToOneContent;
        TextView artificerName;
        //星级评分
        TextView ratingResult;
        RatingBar ratingBar;

        CircleImageView artificerAvatar;

        ImageView artificerLevel;

        TextView watchCount;
        TextView likeCount;
        CircleImageView broadcastAvatar0;
        CircleImageView broadcastAvatar1;
        CircleImageView broadcastAvatar2;

        RelativeLayout rootLayout;

        TextView loadMore;
        TextView label1;
        TextView label2;
        TextView label3;

        //线
        View divider;

    }

    /**
     * Does nothing for an empty URL; otherwise it adds the signed-in member id, or the casual
     * member id when none is saved, together with action, tag type and index, and opens
     * NativeActivity with the result as "nativeUrl".
     */
    final void openNativeUrl(String str, String id, String action, String tagType, String index) {
        if (!TextUtils.isEmpty(str)) {
            String mid = ShareSaveUtil.doGetSoaID(context);
            if (TextUtils.isEmpty(mid)) {
                mid = ShareSaveUtil.doGetCasualMemberId(context);
            }
            Intent mIntent = new Intent(context, NativeActivity.class);
            mIntent.putExtra("nativeUrl", ConstantlyUtil.string2Unicode(str, mid, action, tagType, index));
            context.startActivity(mIntent);
        }
    }

    /**
     * Replaces the list and refreshes only when a list is already held; if the current list is
     * null the given list is not used, an empty list is installed and no refresh is requested.
     */
    public void setEntries(List<TechnicianListDetailEntry> details) {
        if (entries != null) {
            entries = details;
            notifyDataSetChanged();
        } else {
            entries = new ArrayList<>();
        }

    }

    /**
     * Builds a new confirm dialog each call whose message includes the stored city and the tip,
     * with "继续" as the confirm text; the listener gets the adapter, id and tip so it can act on
     * confirmation.
     */
    final void showAskDialog(String id, String tip) {
        askDialog = new ConfirmDialog(context, context.getString(R.string.dialog_ask_tip, cityName, tip), "继续",
                new ShareOrderDialogListener(this, id, tip));
        askDialog.show();
    }
}
