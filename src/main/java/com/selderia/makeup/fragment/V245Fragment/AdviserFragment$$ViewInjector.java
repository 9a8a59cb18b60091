/*
 * Connects AdviserFragment's view fields to the widgets of an inflated layout and clears them
 * again. inject looks up each widget by resource id through the ButterKnife finder, casts it to
 * the field's declared type, stores it on the fragment and attaches listener objects built with
 * the fragment to the tappable widgets. reset sets the same fields back to null so the fragment no
 * longer holds the old views. inject has to run before the fragment reads any of these fields, and
 * reset only makes sense once those views are no longer in use.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.view.pageindicator.IconPageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

public class AdviserFragment$$ViewInjector {
    /**
     * 绑定ButterKnife的注解
     */
    public static void inject(Views.Finder finder, AdviserFragment fragment, Object source) {
        fragment.loadErrorLayout = (RelativeLayout) finder.findById(source, R.id.layout_load_error);
        // The widget is held in a local View first because the listener is attached to it
        // directly, while the field receives the same object cast to Button; this pattern repeats
        // for every clickable widget below.
        View error_page_reload = finder.findById(source, R.id.error_page_reload);
        fragment.error_page_reload = (Button) error_page_reload;
        error_page_reload.setOnClickListener(new AdviserClickListener(fragment));//重新加载
        // The field is named mSwipeRefreshLayout but is looked up by service_layout_foot; only the
        // id decides which widget is found, so renaming one does not require renaming the other.
        fragment.mSwipeRefreshLayout = (BGARefreshLayout) finder.findById(source, R.id.service_layout_foot);
        fragment.serviceMainlayout = (RelativeLayout) finder.findById(source, R.id.service_mainlayout);
        fragment.servicePager = (ViewPager) finder.findById(source, R.id.service_pager);
        fragment.serviceIndicator = (IconPageIndicator) finder.findById(source, R.id.service_indicator);
        fragment.tvMsgCount = (TextView) finder.findById(source, R.id.tv_msg_count);

        View adviser_iv_one = finder.findById(source, R.id.adviser_iv_one);
        fragment.adviser_iv_one = (ImageView) adviser_iv_one;
        adviser_iv_one.setOnClickListener(new AdviserServiceClickListener(fragment));
        View adviser_iv_two = finder.findById(source, R.id.adviser_iv_two);
        fragment.adviser_iv_two = (ImageView) adviser_iv_two;
        adviser_iv_two.setOnClickListener(new AdviserHotQuestionsClickListener(fragment));

        fragment.has_recommend_makeup_layout = (LinearLayout) finder.findById(source, R.id.has_recommend_makeup_layout);
        // service_recommend_one_layout is stored but gets no listener; for the first
        // recommendation the tap target is the image inside it, while the second and third
        // recommendations take taps on their whole layouts further down.
        fragment.service_recommend_one_layout = (RelativeLayout) finder.findById(source, R.id.service_recommend_one_layout);
        View service_recommend_one_iv = finder.findById(source, R.id.service_recommend_one_iv);
        fragment.serviceRecommendOneIv = (ImageView) service_recommend_one_iv;
        service_recommend_one_iv.setOnClickListener(new AdviserRecommendOneClickListener(fragment));
        fragment.service_recommend_one_name = (TextView) finder.findById(source, R.id.service_recommend_one_name);
        fragment.service_recommend_one_des = (TextView) finder.findById(source, R.id.service_recommend_one_des);
        fragment.service_recommend_one_price = (TextView) finder.findById(source, R.id.service_recommend_one_price);
        fragment.service_recommend_one_goodcomment = (TextView) finder.findById(source, R.id.service_recommend_one_goodcomment);
        fragment.service_recommend_one_order_num = (TextView) finder.findById(source, R.id.service_recommend_one_order_num);
        // The second and third recommendation images are stored without listeners; an ImageView
        // with no listener does not consume taps by default, so taps fall through to the listeners
        // on their enclosing layouts set at the end of this method.
        fragment.serviceRecommendTwoIv = (ImageView) finder.findById(source, R.id.service_recommend_two_iv);
        fragment.service_recommend_two_name = (TextView) finder.findById(source, R.id.service_recommend_two_name);
        fragment.service_recommend_two_des = (TextView) finder.findById(source, R.id.service_recommend_two_des);
        fragment.service_recommend_two_price = (TextView) finder.findById(source, R.id.service_recommend_two_price);
        fragment.service_recommend_two_goodcomment = (TextView) finder.findById(source, R.id.service_recommend_two_goodcomment);
        fragment.service_recommend_two_order_num = (TextView) finder.findById(source, R.id.service_recommend_two_order_num);
        fragment.serviceRecommendThreeIv = (ImageView) finder.findById(source, R.id.service_recommend_three_iv);
        fragment.service_recommend_three_name = (TextView) finder.findById(source, R.id.service_recommend_three_name);
        fragment.service_recommend_three_des = (TextView) finder.findById(source, R.id.service_recommend_three_des);
        fragment.service_recommend_three_price = (TextView) finder.findById(source, R.id.service_recommend_three_price);
        fragment.service_recommend_three_goodcomment = (TextView) finder.findById(source, R.id.service_recommend_three_goodcomment);
        fragment.service_recommend_three_order_num = (TextView) finder.findById(source, R.id.service_recommend_three_order_num);

        // The whole artificer row is the tap target; the avatar, level badge, name and other
        // widgets inside it are stored only so the fragment can fill them.
        View artificer_layout = finder.findById(source, R.id.artificer_layout);
        fragment.artificer_layout = (LinearLayout) artificer_layout;
        artificer_layout.setOnClickListener(new AdviserAvatarClickListener(fragment));
        fragment.service_artificer_avatar = (CircleImageView) finder.findById(source, R.id.service_artificer_avatar);
        fragment.service_artificer_level = (ImageView) finder.findById(source, R.id.service_artificer_level);
        fragment.service_artificer_name = (TextView) finder.findById(source, R.id.service_artificer_name);
        fragment.service_artificer_location = (TextView) finder.findById(source, R.id.service_artificer_location);
        fragment.service_artificer_rating_bar = (RatingBar) finder.findById(source, R.id.service_artificer_rating_bar);
        fragment.service_artificer_rat_result = (TextView) finder.findById(source, R.id.service_artificer_rat_result);
        fragment.service_artificer_des = (TextView) finder.findById(source, R.id.service_artificer_des);

        // The consult section needs both its outer layout and the inner middle-banner row, because
        // the fragment shows or hides each of them separately depending on which server data is
        // present.
        fragment.service_consults_fatherlayout = (LinearLayout) finder.findById(source,R.id.service_consults_fatherlayout);
        fragment.middle_consults_layout = (LinearLayout) finder.findById(source,R.id.middle_consults_layout);

        View service_consults_one_iv = finder.findById(source, R.id.service_consults_one_iv);
        fragment.service_consults_one_iv = (ImageView) service_consults_one_iv;
        service_consults_one_iv.setOnClickListener(new AdviserMiddleBannerOneClickListener(fragment));
        View service_consults_two_iv = finder.findById(source, R.id.service_consults_two_iv);
        fragment.service_consults_two_iv = (ImageView) service_consults_two_iv;
        service_consults_two_iv.setOnClickListener(new AdviserMiddleBannerTwoClickListener(fragment));

        fragment.service_consults_asklist = (LinearLayout) finder.findById(source,R.id.service_consults_asklist);

        fragment.foot_banner_fatherlayout = (LinearLayout) finder.findById(source,R.id.foot_banner_fatherlayout);

        View foot_banner_one = finder.findById(source, R.id.service_foot_banner_one);
        fragment.service_foot_banner_one = (ImageView) foot_banner_one;
        foot_banner_one.setOnClickListener(new AdviserFootBannerOneClickListener(fragment));
        View foot_banner_two = finder.findById(source, R.id.service_foot_banner_two);
        fragment.service_foot_banner_two = (ImageView) foot_banner_two;
        foot_banner_two.setOnClickListener(new AdviserFootBannerTwoClickListener(fragment));
        // These three widgets are looked up only to attach listeners and are never stored on the
        // fragment, which is why reset has nothing to clear for them.
        View service_recommend_two_layout = finder.findById(source, R.id.service_recommend_two_layout);
        service_recommend_two_layout.setOnClickListener(new AdviserRecommendTwoClickListener(fragment));
        View service_recommend_three_layout = finder.findById(source, R.id.service_recommend_three_layout);
        service_recommend_three_layout.setOnClickListener(new AdviserRecommendThreeClickListener(fragment));
        View service_bt = finder.findById(source, R.id.service_bt);
        service_bt.setOnClickListener(new AdviserBookServiceClickListener(fragment));
    }


    /**
     * 重置所有的控件
     */
    public static void reset(AdviserFragment fragment) {
        fragment.loadErrorLayout = null;//未连接网络
        fragment.error_page_reload = null;//重新加载
        fragment.mSwipeRefreshLayout = null;//下拉刷新
        fragment.serviceMainlayout = null;//Banner父布局
        fragment.servicePager = null;//Banner轮播
        fragment.serviceIndicator = null;//Banner轮播指标
        fragment.tvMsgCount = null;//消息数目
        fragment.adviser_iv_one = null;
        fragment.adviser_iv_two = null;

        fragment.has_recommend_makeup_layout = null;
        fragment.service_recommend_one_layout = null;
        fragment.serviceRecommendOneIv = null;
        fragment.service_recommend_one_name = null;
        fragment.service_recommend_one_des = null;
        fragment.service_recommend_one_price = null;
        fragment.service_recommend_one_goodcomment = null;
        fragment.service_recommend_one_order_num = null;
        fragment.serviceRecommendTwoIv = null;
        fragment.service_recommend_two_name = null;
        fragment.service_recommend_two_des = null;
        fragment.service_recommend_two_price = null;
        fragment.service_recommend_two_goodcomment = null;
        fragment.service_recommend_two_order_num = null;
        fragment.serviceRecommendThreeIv = null;
        fragment.service_recommend_three_name = null;
        fragment.service_recommend_three_des = null;
        fragment.service_recommend_three_price = null;
        fragment.service_recommend_three_goodcomment = null;
        fragment.service_recommend_three_order_num = null;

        fragment.artificer_layout = null;
        fragment.service_artificer_avatar = null;
        fragment.service_artificer_level = null;
        fragment.service_artificer_name = null;
        fragment.service_artificer_location = null;
        fragment.service_artificer_rating_bar = null;
        fragment.service_artificer_rat_result = null;
        fragment.service_artificer_des = null;

        fragment.service_consults_fatherlayout = null;
        fragment.middle_consults_layout = null;
        fragment.service_consults_one_iv = null;
        fragment.service_consults_two_iv = null;
        fragment.service_consults_asklist = null;

        fragment.foot_banner_fatherlayout = null;
        fragment.service_foot_banner_one = null;
        fragment.service_foot_banner_two = null;
    }
}
