/*
 * Builds and fills one page that shows a recommended answer. The page holds the author's avatar,
 * name, rating and level, the answer text and a horizontal image strip, plus the question's state,
 * publish time and viewer count. createView inflates the layout and bindViews looks up the
 * widgets. bindData then reads the inherited outlineAnswer, endIndex and startIndex into those
 * widgets, so it must run after createView. Tapping the author header opens that author's detail
 * page.
 */
package com.selderia.makeup.consult;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.ThumbnailAdapter;
import com.selderia.makeup.beans.QuestionDetailOutLineAnswersEntry;
import com.selderia.makeup.beans.Thumbnail;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.ImageUtil;
import com.selderia.makeup.view.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

// 推荐答案详情页视图
public class QuestionDetailPagerFragment extends BaseConsultView implements View.OnClickListener {

    private View rootLayout;    //Item Layout
    //
    private CircleImageView avatarView;     // 推荐答案发表者头像
    private TextView nameText;              // 推荐答案发表者昵称
    private ImageView serviceTypeIcon;      // 推荐答案发表者服务类型
    private ImageView levelIcon;            // 推荐答案发表者等级图标
    private TextView locationText;          // 推荐答案发表者所在城市
    private RatingBar ratingBar;            // 推荐答案发表者星级
    private TextView ratingText;            // 推荐答案发表者分数显示

    private TextView priseText;     //点赞数量
    private TextView noLookText;    //没有查看权限

    private ImageView priseIcon;    // 推荐答案点赞小图标
    private FlowLayout tagLayout;   // 推荐答案标签流式布局

    private LinearLayout priseLayout;   // 推荐答案点赞布局

    private RelativeLayout questionLayout;  // 问题信息布局
    private RelativeLayout stylistLayout;   // 推荐答案发表达人布局

    private TextView titleView2;
    private TextView contentView;
    private TextView answerView;
    private TextView timeView;

    private TextView contentText;       // 推荐答案文字内容
    private TextView overtimeText;      // 问题发布时间
    private TextView lookNumberText;    // 问题查看数量
    private TextView tipView;
    private RelativeLayout answerLayout;  // 推荐答案文字内容布局
    private TextView stateText;         // 问题交付状态
    private RecyclerView recyclerView;      // 推荐答案图片列表
    private StaggeredGridLayoutManager gridLayoutManager;
    private int pageSize = 10;
    // 查看图片列表
    private List<Thumbnail> thumbnails;   // 推荐答案图片列表
    private ItemClickCallback imageListener;   // 图片点击监听
    private ThumbnailAdapter imageAdapter;   // 推荐答案图片适配器
    private boolean firstLoad = true;

    /**
     * count and state go to BaseConsultView unchanged. bindData later reads the inherited
     * startIndex as the viewer count and endIndex as a state code.
     */
    public QuestionDetailPagerFragment(Context context, QuestionDetailOutLineAnswersEntry entry, Integer count, Integer state) {
        super(context, entry, count, state);	// 执行父类BaseConsultView构造函数
    }

    @Override
    public View createView() {
        // View.inflate is called with no parent, so the caller attaches the returned view.
        rootView = View.inflate(context, R.layout.fragment_question_detail_pager, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_fragment_question_pager_recycle);
        // The image strip scrolls horizontally, and bindData sets its adapter later.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setAnimationCacheEnabled(false);
        // The widget lookups need rootView to be assigned first, because bindViews reads from it.
        bindViews();
        return rootView;
    }

    // 绑定视图组件
    private void bindViews() {
        // 获取推荐答案发表者昵称、头像、标签、地理位置、分数
        rootLayout = rootView.findViewById(R.id.root_layout);
        avatarView = (CircleImageView) rootView.findViewById(R.id.avatar);                  // 头像
        nameText = (TextView) rootView.findViewById(R.id.name);                             // 昵称
        serviceTypeIcon = (ImageView) rootView.findViewById(R.id.service_type);             // 服务类型
        levelIcon = (ImageView) rootView.findViewById(R.id.level_type);                     // 服务等级
        locationText = (TextView) rootView.findViewById(R.id.location);                     // 地理位置
        ratingBar = (RatingBar) rootView.findViewById(R.id.rating_bar);                     // 星级
        ratingText = (TextView) rootView.findViewById(R.id.rat_result);                     // 分数显示

        // 点赞相关
        priseText = (TextView) rootView.findViewById(R.id.prise);                           // 点赞数量显示
        noLookText = (TextView) rootView.findViewById(R.id.tv_item_detail_no_one_look);     // 无查看权限提示
        priseIcon = (ImageView) rootView.findViewById(R.id.iv_prise);                       // 点赞小图标

        // 标签相关
        tagLayout = (FlowLayout) rootView.findViewById(R.id.tag);

        // 点赞布局
        priseLayout = (LinearLayout) rootView.findViewById(R.id.layout_prise);

        // 问题信息布局
        questionLayout = (RelativeLayout) rootView.findViewById(R.id.rel_item_question_detail);

        // 达人布局
        stylistLayout = (RelativeLayout) rootView.findViewById(R.id.rel_stylist_head);
        // Both layouts send clicks to onClick, but only the stylist header has a case there, so
        // taps on the question layout do nothing.
        this.stylistLayout.setOnClickListener(this);  // 点击：进入达人主页监听
        this.questionLayout.setOnClickListener(this);

        // 推荐答案文字内容
        contentText = (TextView) rootView.findViewById(R.id.tv_fragment_choice_question_detial_all);

        // 发布时间、查看人数
        overtimeText = (TextView) rootView.findViewById(R.id.ll_item_question_broadcast_overtiam);
        lookNumberText = (TextView) rootView.findViewById(R.id.tv_item_question_look_number);

        // 推荐答案文字内容布局
        answerLayout = (RelativeLayout) rootView.findViewById(R.id.rel_item_question_detail_pager_answer);

        // 问题交付状态
        stateText = (TextView) rootView.findViewById(R.id.tv_pager_question_detail_state);
    }

    // 数据绑定
    @Override
    public void bindData() {
        // Without an answer entry nothing is bound. Apart from the rating bar and the level icon,
        // no view that this method hides is made visible again by it.
        if(outlineAnswer != null) {
            // 问题状态绑定
            if (endIndex == 0) {
                // endIndex is a state code: 0 awaiting payment, 1 in progress, 3 closed on timeout
                // and refunded, 5 refund. Codes 2 and 4 hide the label, and any other value leaves
                // the layout's text.
                stateText.setText("待支付");
            } else if (endIndex == 1) {   // 进行中
                stateText.setText("进行中");
            } else if (endIndex == 2) {
                stateText.setVisibility(View.GONE);
            } else if (endIndex == 3) {   // 超时关闭已退款
                stateText.setText("超时关闭已退款");
            } else if (endIndex  == 4) {
                stateText.setVisibility(View.GONE);
            }else if (endIndex == 5) {
                stateText.setText("退款");
            }

            // 问题发布时间
            if(outlineAnswer.createTime != null) {
                // formatCommonTime receives 0L along with createTime. When the time is missing,
                // both the time and the viewer count are hidden.
                overtimeText.setText(DateUtils.formatCommonTime(0L, outlineAnswer.createTime));
            } else {
                overtimeText.setVisibility(View.GONE);
                lookNumberText.setVisibility(View.GONE);
            }

            // 查看问题数量
            if(startIndex != null) {
                // A null count shows 0 viewers. If createTime was null, the text is still set but
                // the view stays hidden.
                lookNumberText.setText(startIndex + "人查看答案");
            } else {
                lookNumberText.setText("0" + "人查看答案");
            }

            // 推荐答案照片列表
            if(outlineAnswer.answerDetail != null && outlineAnswer.answerDetail.image != null) {
                // The images are copied into a new list before the adapter gets them; when the
                // detail or its image list is missing, the strip is hidden instead.
                thumbnails = new ArrayList<>();
                thumbnails.addAll(outlineAnswer.answerDetail.image);
                this.imageListener = new ThumbnailGalleryClickListener(this);
                imageAdapter = new ThumbnailAdapter(context, thumbnails);
                recyclerView.setAdapter(imageAdapter);

            } else {
                recyclerView.setVisibility(View.GONE);
            }

            // 推荐答案发表者头像、昵称
            if(outlineAnswer.artificerAvatar != null){
                ImageUtil.displayAvatar(avatarView, outlineAnswer.artificerAvatar);
            } else {
                avatarView.setVisibility(View.GONE);    // 隐藏
            }
            if(outlineAnswer.artificerStageName != null){
                nameText.setText(outlineAnswer.artificerStageName);
            }

            // 推荐答案发表者分数、星级显示
            if (outlineAnswer.artificerScore == 0.0d) {
                // A score of exactly 0 is treated as unrated, so the stars are hidden.
                this.ratingBar.setVisibility(View.GONE);
                this.ratingText.setText(context.getString(R.string.tip_no_resouce));
                this.ratingText.setVisibility(View.GONE);
            } else {
                ratingBar.setVisibility(View.VISIBLE);
                // For example, 4.0 stays 4.0, while 4.3 and 4.8 both become 4.5.
                double v = outlineAnswer.artificerScore % 1.0 == 0.0d ? outlineAnswer.artificerScore : Math.floor(outlineAnswer.artificerScore) + 0.5d;
                // 非整数分时取整后加0.5，按半星显示
                this.ratingBar.setRating((float) v);
                // The score text is set, but the text view stays gone in both branches.
                this.ratingText.setText(outlineAnswer.artificerScore + "分");
                this.ratingText.setVisibility(View.GONE);
            }

            // The level icon is shown only for a non-empty icon value, and it is loaded only in
            // that case.
            levelIcon.setVisibility(!TextUtils.isEmpty(outlineAnswer.icon) ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(outlineAnswer.icon)) {
                ImageUtil.displayLevel(levelIcon, outlineAnswer.icon);
            }

            // 推荐答案文字内容
            if(outlineAnswer.answerDetail != null && outlineAnswer.answerDetail.content != null) {
                contentText.setText(outlineAnswer.answerDetail.content);
            } else {
                // Missing answer text hides the whole answer block instead of leaving it empty.
                answerLayout.setVisibility(View.GONE);
            }

        }

        if (outlineAnswer != null && outlineAnswer.answerDetail == null) {
            // An entry without answer details shows the no-permission hint, together with the
            // hidden image strip and answer block from the steps above.
            noLookText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the stylist header is handled: it logs a statistics event, then opens the author's
        // detail page using soaArtificerId.
        switch (v.getId()) {
            case R.id.rel_stylist_head:
                DataUtil.getInstance().doStatistic(this.context, "Event_Consultation_My_Question_Detail_Click_Stylist_ID", null);
                Intent intent = new Intent(this.context, TechnicianDetailActivity.class);
                intent.putExtra("soaArtificerId", this.outlineAnswer.soaArtificerId);
                this.context.startActivity(intent);
                break;
        }
    }
}
