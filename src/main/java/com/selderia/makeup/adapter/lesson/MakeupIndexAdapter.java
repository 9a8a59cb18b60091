/*
 * Binds home-screen entries to one reused row layout in which each row can show a course card, an
 * activity banner and a news card, while only row 0 also shows the customise, recommendation,
 * utility and news-title sections. getView fills a cached ViewHolder and attaches small listener
 * objects that keep this adapter, the entry and, for some, the position; they call back into
 * sendPushMessage, handleFavoriteClick and openLessonDetail. A favorite tap checks the network and
 * login, then sends a favorite or unfavorite request whose callback is given this adapter and the
 * entry, and updateFavoriteState patches matching entries in place and redraws. The header links
 * go to this adapter's own onClick, which reads the static ConstantUtil.isHaveCustomise flag that
 * getView writes from each bound entry.
 */
package com.selderia.makeup.adapter.lesson;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.CustomiseDetailActivity;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.MakeUpDetailNewActivity;
import com.selderia.makeup.activity.V260Activity.WelcomeActivity;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.mainFragment.LessonTag;
import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.beans.mainFragment.MakeupLessonNewEntry;
import com.selderia.makeup.beans.MakeupIndexEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.dialog.FirstTipDialog;
import com.selderia.makeup.event.SizeHolder;
import com.selderia.makeup.imagePicker.CameraLauncher;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.request.lesson.LessonFavoriteRequest;
import com.selderia.makeup.network.request.lesson.LessonUnfavoriteRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.MessageHelper;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 首页化妆课程Adapter
 *
 */
public class MakeupIndexAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Backing list, held by reference and possibly null; getCount reports null as zero rows, while
     * updateFavoriteState needs it non-null because it edits its items in place.
     */
    private ArrayList<MakeupIndexEntry> entries;
    /**
     * Used to inflate rows, start activities, read preferences and show toasts; it is also the
     * context that onClick passes to openPortraitPage.
     */
    Context context;
    private String userId;
    /**
     * Holds the first-time customise tip dialog most recently created in onClick.
     */
    FirstTipDialog dialog;
    /**
     * One map reused for all banner taps: BannerClickListener overwrites its activityTitle key and
     * then passes the whole map to the statistic call.
     */
    HashMap<String, String> statParams = new HashMap<String, String>();

    /**
     * Built anew at the start of every getView call: the same placeholder drawable for loading, an
     * empty URI and a failed load, with memory and disk caching on.
     */
    private DisplayImageOptions displayOptions;

    /**
     * The user ID is read once from shared preferences here; entries may be null until setEntries
     * supplies a list.
     */
    public MakeupIndexAdapter(Context context, ArrayList<MakeupIndexEntry> entries) {
        this.context = context;
        this.entries = entries;
        this.userId = ShareSaveUtil.doGetUserID(context);
    }

    /**
     * Replaces the list reference and redraws at once; null gives an empty list view because
     * getCount then returns 0.
     */
    public void setEntries(ArrayList<MakeupIndexEntry> entries) {
        this.entries = entries;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries == null ? 0 : entries.size();
    }

    @Override
    public Object getItem(int i) {
        // Expects a non-null list and an index below getCount, which is all the list view asks
        // for.
        return entries.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the ID, so IDs follow row order rather than the entry.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null root, so the layout root's own layout_ attributes are not
            // resolved against a parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_makeup_new, null);
            holder = new ViewHolder();
            holder.customiseLayout = (LinearLayout) convertView.findViewById(R.id.ishavevustomise_layout);
            holder.noCustomiseImage = (ImageView) convertView.findViewById(R.id.nothavecustomise_image);
            holder.hasCustomiseText = (TextView) convertView.findViewById(R.id.ishavevustomise_tv);
            holder.bannerIcon = (ImageView) convertView.findViewById(R.id.img_banner_icon);
            holder.dateText = (TextView) convertView.findViewById(R.id.main_date_tv);
            holder.luckColorText = (TextView) convertView.findViewById(R.id.main_luckcolor);
            holder.mirrorScoreText = (TextView) convertView.findViewById(R.id.main_mirror_score);
            holder.customiseSidingLayout = (LinearLayout) convertView.findViewById(R.id.siding_layout);
            holder.moreMakeupText = (TextView) convertView.findViewById(R.id.getmore_makeup);
            holder.makeupLayout = (RelativeLayout) convertView.findViewById(R.id.makeup_layout);
            holder.makeupIcon = (ImageView) convertView.findViewById(R.id.img_makeup_icon);
            holder.makeupNameText = (TextView) convertView.findViewById(R.id.text_makeup_name);
            holder.makeupEnglishNameText = (TextView) convertView.findViewById(R.id.text_makeup_english_name);
            holder.readCountText = (TextView) convertView.findViewById(R.id.text_read_count);
            holder.commendCountText = (TextView) convertView.findViewById(R.id.text_commend_count);
            holder.commendLayout = (LinearLayout) convertView.findViewById(R.id.commend_layout);
            holder.readLayout = (LinearLayout) convertView.findViewById(R.id.read_layout);
            holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.like_layout);
            holder.likeCountText = (TextView) convertView.findViewById(R.id.text_like_count);
            holder.utilLayout = (LinearLayout) convertView.findViewById(R.id.main_util_layout);
            holder.courseLayout = (LinearLayout) convertView.findViewById(R.id.course_layout);
            holder.newsContainerLayout = (LinearLayout) convertView
                    .findViewById(R.id.news_layout);
            holder.topDivider = convertView.findViewById(R.id.top_item_makeup_view);
            holder.lessonImageOne = (ImageView) convertView.findViewById(R.id.lesson_image_one);
            holder.lessonImageTwo = (ImageView) convertView.findViewById(R.id.lesson_image_two);
            holder.lessonImageThree = (ImageView) convertView.findViewById(R.id.lesson_image_three);
            holder.lessonTagOne = (TextView) convertView.findViewById(R.id.lesson_tag_one);
            holder.lessonTagTwo = (TextView) convertView.findViewById(R.id.lesson_tag_two);
            holder.newsTitleLayout = (LinearLayout) convertView.findViewById(R.id.news_title_layout);
            holder.newsLayout = (RelativeLayout) convertView.findViewById(R.id.news_fatherlayout);
            holder.newsIcon = (ImageView) convertView.findViewById(R.id.img_news_icon);
            holder.newsTitleText = (TextView) convertView.findViewById(R.id.news_title);
            holder.newsTagOne = (TextView) convertView.findViewById(R.id.news_tag_one);
            holder.newsTagTwo = (TextView) convertView.findViewById(R.id.news_tag_two);
            holder.newsLookCountText = (TextView) convertView.findViewById(R.id.news_look_count);
            holder.skillNameText = (TextView) convertView.findViewById(R.id.text_skill_name);
            holder.topicNameText = (TextView) convertView.findViewById(R.id.text_topik_name);
            holder.actionNameText = (TextView) convertView.findViewById(R.id.text_action_name);
            holder.lookMoreNewsText = (TextView) convertView.findViewById(R.id.look_more_news);
            holder.likeButton = (ImageView) convertView.findViewById(R.id.btn_like);
            // 定制推荐区域
            holder.recommendLayout = (LinearLayout) convertView.findViewById(R.id.recommend_layout);
            // The holder rides on the view's tag, so a recycled convertView skips all the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_place_holder) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.bg_place_holder) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.bg_place_holder) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        // 主课程详情item高（正方形）
        int itemHeight = DeviceUtil.doGetScreenWidth(context);
        // 首页Banner高
        int bannerHeight = DeviceUtil.doGetScreenWidth(context) / 2;
        // Three quarters of the screen width, divided first in integer steps: 1080 gives 270 * 3 =
        // 810, while 1079 gives 269 * 3 = 807.
        int newsHeight = DeviceUtil.doGetScreenWidth(context) / 4 * 3;
        // Only row 0 carries the header sections; both branches are needed because a view inflated
        // for row 0 can be recycled into a later row and the reverse.
        if (i > 0) {
            holder.customiseSidingLayout.setVisibility(View.GONE);
            holder.recommendLayout.setVisibility(View.GONE);
            holder.utilLayout.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.GONE);
            holder.newsTitleLayout.setVisibility(View.GONE);
        } else {
            holder.customiseSidingLayout.setVisibility(View.VISIBLE);
            holder.recommendLayout.setVisibility(View.VISIBLE);
            holder.utilLayout.setVisibility(View.VISIBLE);
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.newsTitleLayout.setVisibility(View.VISIBLE);
        }
        // Guards a null or empty list and a null item; such a row gets the header visibility above
        // but none of its content is rebound.
        if (entries != null && entries.size() > 0 && entries.get(i) != null) {
            final MakeupIndexEntry entry = entries.get(i);
            // This static flag is written on every bind, so it ends up holding the value of
            // whichever entry was bound last, and onClick reads it for the customise link.
            ConstantUtil.isHaveCustomise = entry.isHaveCustomise;

            //显示今天的日期
            holder.dateText.setText(entry.today);

            // 定制模块
            if (entry.isHaveCustomise) {
                holder.hasCustomiseText.setText(context.getString(R.string.main_ishavecustomise));
                holder.customiseLayout.setVisibility(View.VISIBLE);
                holder.noCustomiseImage.setVisibility(View.GONE);
                holder.luckColorText.setText("幸运色 " + entry.luckColor);
                // Formats to one decimal place, e.g. a mirrorScore of 7.46 is shown as 7.5
                // followed by the score unit.
                DecimalFormat df = new DecimalFormat("0.0");
                String temp = df.format(entry.mirrorScore);
                holder.mirrorScoreText.setText(temp + "分");
            } else {
                holder.hasCustomiseText.setText(context.getString(R.string.main_nothavecustomise));
                holder.customiseLayout.setVisibility(View.GONE);
                holder.noCustomiseImage.setVisibility(View.VISIBLE);
            }
            // These header views all route to this adapter's onClick, which tells them apart by
            // view ID; they are wired on every bind, even on rows where the header is hidden.
            holder.skillNameText.setOnClickListener(this);
            holder.topicNameText.setOnClickListener(this);
            holder.actionNameText.setOnClickListener(this);
            holder.customiseSidingLayout.setOnClickListener(this);
            holder.moreMakeupText.setOnClickListener(this);
            holder.lookMoreNewsText.setOnClickListener(this);

            if (entry.course != null) {
                // The like icon is a background drawable chosen from the course's isFavorite flag,
                // so it shows the state held in the entry, which updateFavoriteState can change.
                if (entry.course.isFavorite) {
                    holder.likeButton.setBackground(context.getResources().getDrawable(R.mipmap.icon_main_liked));
                } else {
                    holder.likeButton.setBackground(context.getResources().getDrawable(R.mipmap.icon_main_unlike));
                }
                holder.courseLayout.setVisibility(View.VISIBLE);
                holder.readCountText.setText(entry.course.lookNum + "");
                holder.likeCountText.setText(entry.course.favoriteNum + "");
                holder.commendCountText.setText(entry.course.commentNum + "");

                // Forces the course card square by setting its height to the screen width; the
                // cast expects the parent to supply MarginLayoutParams.
                ViewGroup.MarginLayoutParams cardLayoutParams = (ViewGroup.MarginLayoutParams) holder.makeupLayout
                        .getLayoutParams();
                cardLayoutParams.height = itemHeight;
                holder.makeupLayout.setLayoutParams(cardLayoutParams);

                if (entry.course.preview != null
                        && !TextUtils.isEmpty(entry.course.preview.image)) {

                    ImageLoader.getInstance().displayImage(entry.course.preview.image,
                            holder.makeupIcon, displayOptions);
                } else {
                    // Without a preview image the placeholder goes on the background, and passing
                    // a null URI makes the loader show the empty-URI placeholder from
                    // displayOptions on the icon.
                    holder.makeupIcon.setBackgroundResource(R.drawable.bg_place_holder);
                    ImageLoader.getInstance().displayImage(null, holder.makeupIcon, displayOptions);
                }
                // Name and subheading are set only when non-null, so a null field leaves whatever
                // text the view last held.
                if (entry.course.name != null) {
                    holder.makeupNameText.setText(entry.course.name);
                }
                if (entry.course.subheading != null) {
                    holder.makeupEnglishNameText.setText(entry.course.subheading);
                }

                List<LessonTag> lessonImageList = entry.course.tagList;

                if (lessonImageList != null && lessonImageList.size() > 0) {

                    // Indexes 0 to 2 map to the three image views, and later tags are skipped.
                    // All slots are hidden first, and only slots whose tag has an image are
                    // shown again.
                    holder.lessonImageOne.setVisibility(View.GONE);
                    holder.lessonImageTwo.setVisibility(View.GONE);
                    holder.lessonImageThree.setVisibility(View.GONE);
                    // Tags map to slots by list index, so [image, null, image] shows slots one and
                    // three while slot two stays hidden from the reset above.
                    for (int imageIndex = 0; imageIndex < lessonImageList.size(); imageIndex++) {
                        LessonTag tag = lessonImageList.get(imageIndex);

                        if (tag != null && tag.image != null
                                && !TextUtils.isEmpty(tag.image.image)) {

                            if (imageIndex == 0) {
                                holder.lessonImageOne.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(tag.image.image,
                                        holder.lessonImageOne);
                                if (1 == lessonImageList.size()) {
                                    holder.lessonImageTwo.setVisibility(View.GONE);
                                    holder.lessonImageThree.setVisibility(View.GONE);
                                }
                            } else if (imageIndex == 1) {
                                holder.lessonImageTwo.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(tag.image.image,
                                        holder.lessonImageTwo);
                                if (2 == lessonImageList.size()) {
                                    holder.lessonImageThree.setVisibility(View.GONE);
                                }
                            } else if (imageIndex == 2) {
                                holder.lessonImageThree.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(tag.image.image,
                                        holder.lessonImageThree);
                            }
                        }

                    }

                } else {
                    holder.lessonImageOne.setVisibility(View.GONE);
                    holder.lessonImageTwo.setVisibility(View.GONE);
                    holder.lessonImageThree.setVisibility(View.GONE);
                }

                List<LessonTag> lessonTagList = entry.course.labelList;
                // Label names map by index: index 0 to lessonTagOne, index 1 to lessonTagTwo, and
                // labels from index 2 on are ignored.
                if (lessonTagList != null && lessonTagList.size() > 0) {

                    for (int index = 0; index < lessonTagList.size(); index++) {
                        LessonTag tag = lessonTagList.get(index);
                        if (tag != null && !TextUtils.isEmpty(tag.name)) {
                            if (index == 0) {
                                holder.lessonTagOne.setVisibility(View.VISIBLE);
                                holder.lessonTagOne.setText(tag.name);
                                // With a single label the second tag view is hidden, since a
                                // recycled row may have shown it.
                                if (1 == lessonTagList.size()) {
                                    holder.lessonTagTwo.setVisibility(View.GONE);
                                }
                            } else if (index == 1) {
                                holder.lessonTagTwo.setVisibility(View.VISIBLE);
                                holder.lessonTagTwo.setText(tag.name);
                            }
                        }

                    }
                } else {
                    holder.lessonTagOne.setVisibility(View.GONE);
                    holder.lessonTagTwo.setVisibility(View.GONE);
                }

                // New listener objects are made on each bind so each holds this row's entry; like
                // taps go to handleFavoriteClick and the read, card and comment taps to
                // openLessonDetail with position i.
                holder.likeLayout.setOnClickListener(new FavoriteClickListener(this, entry));
                holder.readLayout.setOnClickListener(new ReadClickListener(this, entry, i));
                holder.makeupLayout.setOnClickListener(new MakeupClickListener(this, entry, i));
                holder.commendLayout.setOnClickListener(new CommendClickListener(this, entry, i));
            } else {
                // A null course hides the whole course block, so its counters and listeners are
                // out of view.
                holder.courseLayout.setVisibility(View.GONE);
            }

            if (entry.activity != null) {
                // Banner height is half the screen width, e.g. 540 for a 1080-wide screen; the
                // cast expects MarginLayoutParams from the parent.
                ViewGroup.MarginLayoutParams bannerIconLayoutParams = (ViewGroup.MarginLayoutParams) holder.bannerIcon
                        .getLayoutParams();
                bannerIconLayoutParams.height = bannerHeight;
                holder.bannerIcon.setLayoutParams(bannerIconLayoutParams);
                holder.bannerIcon.setVisibility(View.VISIBLE);
                // Loading a null URI first puts the placeholder up, so a recycled row does not
                // keep an old banner when this activity has no image URL.
                ImageLoader.getInstance().displayImage(null, holder.bannerIcon, displayOptions);
                if (entry.activity.image != null) {

                    if (!TextUtils.isEmpty(entry.activity.image.image)) {
                        ImageLoader.getInstance().displayImage(entry.activity.image.image,
                                holder.bannerIcon, displayOptions);
                    }

                }
                final MainBannerEntity bannerEntity = entry.activity;
                // The entity travels on the view's tag; BannerClickListener reads it back from the
                // clicked view and does nothing if it is absent.
                holder.bannerIcon.setTag(bannerEntity);
                holder.bannerIcon.setOnClickListener(new BannerClickListener(this));

            } else {
                holder.bannerIcon.setVisibility(View.GONE);
            }

            if (entry.news != null) {
                holder.newsContainerLayout.setVisibility(View.VISIBLE);
                holder.newsTitleText.setText(entry.news.title);
                holder.newsLookCountText.setText(entry.news.lookNum + "");

                ViewGroup.MarginLayoutParams newsLayoutParams = (ViewGroup.MarginLayoutParams) holder.newsLayout
                        .getLayoutParams();
                // The news card reuses itemHeight, the same square size as the course card.
                newsLayoutParams.height = itemHeight;
                holder.newsLayout.setLayoutParams(newsLayoutParams);

                if (entry.news.recommendImage != null
                        && !TextUtils.isEmpty(entry.news.recommendImage.image)) {
                    ImageLoader.getInstance().displayImage(entry.news.recommendImage.image,
                            holder.newsIcon, displayOptions);
                } else {
                    holder.newsIcon.setBackgroundResource(R.drawable.bg_place_holder);
                    ImageLoader.getInstance().displayImage(null, holder.newsIcon, displayOptions);
                }

                // Same index rule as the course labels: the first two names go to newsTagOne and
                // newsTagTwo, and later ones are ignored.
                List<LessonTag> lessonTagList = entry.news.tagList;
                if (lessonTagList != null && lessonTagList.size() > 0) {

                    for (int index = 0; index < lessonTagList.size(); index++) {
                        LessonTag tag = lessonTagList.get(index);
                        if (tag != null && !TextUtils.isEmpty(tag.name)) {
                            if (index == 0) {
                                holder.newsTagOne.setVisibility(View.VISIBLE);
                                holder.newsTagOne.setText(tag.name);
                                if (1 == lessonTagList.size()) {
                                    holder.newsTagTwo.setVisibility(View.GONE);
                                }
                            } else if (index == 1) {
                                holder.newsTagTwo.setVisibility(View.VISIBLE);
                                holder.newsTagTwo.setText(tag.name);
                            }
                        }

                    }
                } else {
                    holder.newsTagOne.setVisibility(View.GONE);
                    holder.newsTagTwo.setVisibility(View.GONE);
                }

                // The news listener receives this adapter and the entry bound to this row.
                holder.newsLayout.setOnClickListener(new NewsClickListener(this, entry));
            } else {
                holder.newsContainerLayout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Cached child views of one inflated row, filled once when the row is created and kept as the
     * row's tag.
     */
    static class ViewHolder {
        View topDivider;
        LinearLayout customiseSidingLayout;
        LinearLayout utilLayout;
        LinearLayout courseLayout;
        LinearLayout newsContainerLayout;
        LinearLayout customiseLayout;
        LinearLayout commendLayout;
        LinearLayout readLayout;
        LinearLayout likeLayout;
        LinearLayout newsTitleLayout;
        LinearLayout recommendLayout;
        ImageView bannerIcon;
        ImageView makeupIcon;
        ImageView lessonImageOne;
        ImageView lessonImageTwo;
        ImageView lessonImageThree;
        ImageView newsIcon;
        ImageView noCustomiseImage;
        ImageView likeButton;
        TextView placeholderText;
        TextView dateText;
        TextView luckColorText;
        TextView mirrorScoreText;
        TextView hasCustomiseText;
        TextView moreMakeupText;
        TextView makeupNameText;
        TextView makeupEnglishNameText;
        TextView lessonTagOne;
        TextView lessonTagTwo;
        TextView newsTagOne;
        TextView newsTagTwo;
        TextView newsTitleText;
        TextView newsLookCountText;
        TextView readCountText;
        TextView commendCountText;
        TextView likeCountText;
        TextView skillNameText;
        TextView topicNameText;
        TextView actionNameText;
        TextView lookMoreNewsText;
        RelativeLayout makeupLayout;
        RelativeLayout newsLayout;
    }

    /**
     * Turns a tapped banner into a push-style map and passes it, with the userId and soaId read
     * from preferences, to MessageHelper.handlePush.
     */
    void sendPushMessage(MainBannerEntity entity) {
        String userId = ShareSaveUtil.doGetUserID(context);
        String soaId = ShareSaveUtil.doGetSoaID(context);
        HashMap<String, String> map = new HashMap<String, String>();

        Map<String, String> extraMap = ListUtil.toMap(entity.extra);
        // 点击统计的参数key是push_开头的。
        for (Map.Entry<String, String> entry : extraMap.entrySet()) {
            map.put("push_" + entry.getKey(), entry.getValue());
        }

        // Fixed fields are written after the extras, so they replace any extra with the same key,
        // e.g. an extra named title gives way to entity.title; content and timestamp are sent
        // empty.
        map.put("push_" + "title", entity.title);
        map.put("push_" + "content", "");
        map.put("push_" + "timestamp", "");
        map.put("push_" + "type", String.valueOf(entity.type));
        map.put("push_" + "share_type", String.valueOf(entity.shareType));
        MessageHelper.handlePush(context, map, userId, soaId, true, null);
    }



    /**
     * Requires entry.course to be non-null, which holds because getView attaches
     * FavoriteClickListener only when the course exists. A course with an empty Id returns before
     * any check; offline shows a load-error toast; a logged-out user is sent to login with
     * isNeedReturn and no request is sent.
     */
    void handleFavoriteClick(MakeupIndexEntry entry) {
        // 1、判断网络
        // 2、判断登录
        // 3、如果isFavorite == true ，那么就be removeFavorite，否则就addFavorite

        if (TextUtils.isEmpty(entry.course.Id)) {

            return;
        }
        if (HttpUtil.isNetWorking(context)) {// 判断网络
            // Login state comes from the LoginStatus preference, read as logged out when it is
            // missing.
            if (!ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {// 判断登录

                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("isNeedReturn", true);
                context.startActivity(intent);

            } else {

                if (entry.course.isFavorite) {// 点过赞 取消赞

                    removeFavorite(entry, entry.course.Id);
                } else {// 没赞过 去赞

                    addFavorite(entry, entry.course.Id);
                }
            }

        } else {
            PrintUtil.showTextToast(context, context.getString(R.string.text_load_error_title));
        }

    }




    /**
     * isFavorite is not changed here; any change waits for the callback, which receives this
     * adapter and the entry.
     */
    private void addFavorite(MakeupIndexEntry entry, String courseId) {

        LessonFavoriteRequest neoRequest = new LessonFavoriteRequest(courseId);

        NetworkManager.getInstance(context).sendRequest(neoRequest, new LessonFavoriteCallback(this, entry));

    }



    /**
     * Unfavorite counterpart of addFavorite: isFavorite is left alone here too, and the callback
     * gets this adapter and the entry.
     */
    private void removeFavorite(MakeupIndexEntry entry, String courseId) {

        LessonUnfavoriteRequest neoRequest = new LessonUnfavoriteRequest(courseId);

        NetworkManager.getInstance(context).sendRequest(neoRequest, new LessonUnfavoriteCallback(this, entry));

    }



    /**
     * Patches every entry whose course Id matches, so one course shown in several rows stays in
     * sync without reloading the list. A state above zero sets isFavorite and adds one to
     * favoriteNum, zero or below clears it and subtracts one, e.g. 12 becomes 11; entries must be
     * non-null.
     */
    void updateFavoriteState(MakeupIndexEntry entry, int state) {



        for (int i = 0; i < entries.size(); i++) {// 前端自己改一下状态，省的重新发送请求刷这个列表

            // Entries without a course cannot match and are skipped.
            if (entries.get(i).course == null) {
                continue;
            }
            // Each entry with an empty Id shows its own toast and is skipped, so several such
            // entries give several toasts.
            if (TextUtils.isEmpty(entries.get(i).course.Id)) {
                PrintUtil.showTextToast(context,
                        context.getResources().getString(R.string.error_comment_isdeleted));

                continue;
            }
            if (entries.get(i).course.Id.equals(entry.course.Id)) {
                int favCountThisTime = entries.get(i).course.favoriteNum;
                entries.get(i).course.isFavorite = state > 0 ? true : false;
                entries.get(i).course.favoriteNum = state > 0 ? favCountThisTime + 1
                        : favCountThisTime - 1;

            }

        }

        // One redraw after the loop picks up every patched row, including the like icon and count.
        notifyDataSetChanged();

    }

    /**
     * Returns silently for a null course or Id. The Id and name are copied into static
     * ConstantUtil fields before the detail activity starts, and a view statistic keyed by the
     * course name is logged after the start call.
     */
    void openLessonDetail(MakeupLessonNewEntry entry, int position) {

        if (null == entry || null == entry.Id)
            return;

        ConstantUtil.makeUpItemID = entry.Id;
        ConstantUtil.makeUpItemName = entry.name;
        Intent intent = new Intent(context, MakeUpDetailNewActivity.class);
        // The row position and course Id travel to the detail activity as the mPosition and
        // MakeupItemId extras.
        intent.putExtra("mPosition", position);
        intent.putExtra("MakeupItemId", entry.Id);
        context.startActivity(intent);

        HashMap<String, String> paramDetailSku = new HashMap<String, String>();
        paramDetailSku.put("makeupTitle", entry.name);
        DataUtil.getInstance().doStatistic(context, "Event_Makeup_View_ID", paramDetailSku);
    }

    /**
     * Handles the header links wired in getView, told apart by view ID; any other ID does nothing.
     * Each branch except the more-makeup and more-news links logs a statistic first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.siding_layout:
                DataUtil.getInstance().doStatistic(context, "Event_Home_Personal_Tailor_MakeupPackage_ID", null);
                Intent intent = new Intent();
                // The customise entry needs login; a logged-out user goes to login with
                // isNeedReturn and nothing else happens.
                if (!ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
                    intent.setClass(context, LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    context.startActivity(intent);
                } else {
                    // Reads the static flag last written by getView, so a user with a
                    // customisation goes straight to its detail page.
                    if (ConstantUtil.isHaveCustomise) {
                        intent.setClass(context, CustomiseDetailActivity.class);
                        context.startActivity(intent);
                    } else {

                        //判断是否 弹了第一次引导提示
                        if (ShareSaveUtil.doGetBoolean(context, ConstantUtil.isFirstCustomiseDialog, true)) {
                            // The tip shows only once: the preference flag defaults to true and is
                            // set false as soon as the dialog opens, so later taps go straight to
                            // openPortraitPage; DialogChoiceListener is given this adapter.
                            dialog = new FirstTipDialog(context, "提供您的照片和偏好，将会获得私属美妆推荐", new DialogChoiceListener(this));
                            dialog.show();
                            ShareSaveUtil.doEditBoolean(context, ConstantUtil.isFirstCustomiseDialog, false);
                        } else {
                            openPortraitPage(context);
                        }
                    }

                }
                break;
            case R.id.getmore_makeup:
                // Each link posts a SizeHolder on the default EventBus for its subscribers; the
                // skill link and the more-news link post the same values (1, 1).
                EventBus.getDefault().post(new SizeHolder(0, 1));
                break;
            case R.id.text_skill_name:
                DataUtil.getInstance().doStatistic(context, "Event_Home_Interest_Information_ID", null);
                EventBus.getDefault().post(new SizeHolder(1, 1));
                break;
            case R.id.text_topik_name:
                DataUtil.getInstance().doStatistic(context, "Event_Home_Interest_Topic_ID", null);
                EventBus.getDefault().post(new SizeHolder(2, 1));
                break;
            case R.id.text_action_name:
                DataUtil.getInstance().doStatistic(context, "Event_Home_Interest_Activity_ID", null);
                EventBus.getDefault().post(new SizeHolder(3, 1));
                break;
            case R.id.look_more_news:
                EventBus.getDefault().post(new SizeHolder(1, 1));
                break;
            default:
                break;
        }

    }

    /**
     * 已有睁眼照片时直接进入WelcomeActivity，否则打开选图界面
     */
    void openPortraitPage(Context context) {
        // The cached user info is read under fixed key names; a missing record is treated the same
        // as having no portrait.
        UserInfoEntry userInfoEntry = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
        if (null != userInfoEntry && !TextUtils.isEmpty(userInfoEntry.openEyePortrait)) {
            Intent intent = new Intent(context, WelcomeActivity.class);
            intent.putExtra("isSingleEyes", true);
            context.startActivity(intent);
        } else {
            CameraLauncher imagePicker = new CameraLauncher();
            // This path needs the context to be a WelcomeActivity, since the cast throws
            // ClassCastException for any other context.
            imagePicker.startCapture((WelcomeActivity) context, true);
        }
    }

}
