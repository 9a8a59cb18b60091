/*
 * Handles the reply to a stylist request for the pager. On success it stores the returned entry in
 * the pager, fills the profile views, wires the profile and ask-button listeners, and updates the
 * consult list: a refresh replaces the list and a load-more appends to it. On failure it shows an
 * error toast. Every reply, good or bad, then ends the pager's refresh or load-more state, picked
 * by the flag given at construction. The click listeners created here read the pager's fields
 * later, at tap time.
 */
package com.selderia.makeup.fragment;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.beans.v260Beans.ArtificerAndUserEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.ImageUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.view.FlowLayout;

import java.util.ArrayList;

class ArtificerResponseCallback implements ResponseListener {
	
    final MyNewStylistPager pager;
    /**
     * True when this reply answers a load-more request. It decides whether consults are appended
     * or replaced, and which end call the refresh layout gets.
     */
    final boolean loadMore;
    
    ArtificerResponseCallback(MyNewStylistPager pager, boolean loadMore) {
        this.pager = pager;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        // The data argument carries the success flag as a Boolean, so it is cast and handed on
        // with the response and error.
        handleResponse(response, (Boolean) data, error);
    }
   
    public void handleResponse(NetResponse response, Boolean success, NetError error) {

        if (success) {
            final ArtificerAndUserEntry stylist = (ArtificerAndUserEntry) response.getResult();
            // Stored before the null check, so a null result also clears the pager's stylist. The
            // listeners wired below read this field when tapped, so they see whichever reply was
            // stored last.
            this.pager.stylist = stylist;
            
            if (stylist != null){
            
                // Any non-zero card count sets the preference flag to true; nothing here sets it
                // back when the count is zero.
                if (stylist.consultCardNum != 0) {
                    SharePrefUtil.saveBoolean(this.pager.context, "haveOneToOneCard", true);
                }
                
                if (stylist.artificer.portrait != null) {
                    ImageUtil.displayAvatar(this.pager.portraitView, stylist.artificer.portrait);
                    this.pager.portraitView.setVisibility(View.VISIBLE);
                }else{
                    this.pager.portraitView.setVisibility(View.GONE);
                }
                
                this.pager.stageNameView.setText(stylist.artificer.stageName);
                this.pager.cityView.setText(stylist.artificer.city);
                
                // A zero score hides the rating bar rather than showing zero stars.
                if (stylist.artificer.score == 0) {
                    this.pager.scoreRatingBar.setVisibility(View.GONE);
                    this.pager.scoreText.setVisibility(View.GONE);
                    this.pager.scoreText.setText(this.pager.context.getString(R.string.tip_no_resouce));
                }else {
                    this.pager.scoreRatingBar.setVisibility(View.VISIBLE);
                    // fractional scores are shown as a half star
                    double score = stylist.artificer.score % 1 == 0 ? stylist.artificer.score
                            : Math.floor(stylist.artificer.score) + 0.5;
                    // For example, 4.3 is not whole, so it becomes floor(4.3) + 0.5 = 4.5 stars. A
                    // score of 4.9 also gives 4.5, and 4.0 stays 4.0.
                    this.pager.scoreRatingBar.setRating((float) score);
                    this.pager.scoreText.setVisibility(View.GONE);
                    this.pager.scoreText.setText(stylist.artificer.score + "分");
                }
                    
                this.pager.artificerLayout.setOnClickListener(new TechnicianDetailClickListener(this));
                    
                if (stylist.artificer.isFavorite) {
                    // 收藏状态
                    this.pager.favoriteText.setText(this.pager.context.getString(R.string.prise_p));
                }else {
                    // 未收藏状态
                    this.pager.favoriteText.setText("");
                }

                // The icon view is shown, and the image loaded, only for a non-empty icon string.
                this.pager.iconView.setVisibility(!TextUtils.isEmpty(stylist.artificer.icon) ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(stylist.artificer.icon)) {
                    ImageUtil.displayAvatar(this.pager.iconView, stylist.artificer.icon);
                }
                    
                if (!TextUtils.isEmpty(stylist.artificer.intr)) {
                    this.pager.introText.setVisibility(View.VISIBLE);
                    this.pager.introText.setText(stylist.artificer.intr);
                }else{
                    this.pager.introText.setVisibility(View.GONE);
                }

                // 是否是服务机构
                if (stylist.artificer.isService) {
                    this.pager.serviceView.setVisibility(View.VISIBLE);
                }else {
                    this.pager.serviceView.setVisibility(View.GONE);
                }
                
                // Old tag views are removed first, so a second reply does not add the same tags
                // again next to the old ones.
                this.pager.tagLayout.removeAllViews();
                if (stylist.artificer.tags != null && stylist.artificer.tags.size() > 0) {

                    for (String tag : stylist.artificer.tags) {

                        // Each tag gets its own params, with the pager's tagMargin on all four
                        // sides.
                        FlowLayout.LayoutParams lp2 = new FlowLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp2.setMargins(this.pager.tagMargin, this.pager.tagMargin, this.pager.tagMargin, this.pager.tagMargin);

                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(100,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        TextView tv = new TextView(this.pager.context);
                        tv.setText(tag);
                        tv.setBackgroundResource(R.mipmap.icon_tag_bg);
                        // setPadding takes raw pixels, so this padding does not scale with screen
                        // density.
                        tv.setPadding(18, 10, 18, 10);
                        tv.setTextColor(this.pager.context.getResources().getColor(R.color.lightGray));
                        tv.setTextSize(10.0F);
                        tv.setGravity(Gravity.CENTER);

                        // Only the FlowLayout params are passed to addView, so they govern where
                        // the tag is placed.
                        this.pager.tagLayout.addView(tv, lp2);
                        
                    }
                }

                this.pager.tagLayout.requestLayout();
                this.pager.infoLayout.setVisibility(View.VISIBLE);
                this.pager.askButton.setOnClickListener(new AskQuestionClickListener(this));
                this.pager.footerLayout.setVisibility(View.VISIBLE);

                if (stylist.consultList != null && stylist.consultList.size() > 0) {

                    this.pager.emptyView.setVisibility(View.GONE);

                    if (!loadMore) {
                        // 刷新
                        this.pager.allConsults = new ArrayList<ConsultsEntry>();
                        // On refresh a new list replaces the kept one, so earlier pages are
                        // dropped.
                        this.pager.allConsults.addAll(stylist.consultList);
                    } else{
                        // 加载更多数据
                        if (this.pager.allConsults != null) {
                            // On load-more the page is appended in order. If no list is kept yet,
                            // the page is not stored, and the adapter below receives only this
                            // page.
                            for (int i = 0; i < stylist.consultList.size(); i++) {
                                this.pager.allConsults.add(stylist.consultList.get(i));
                            }
                        }
                    }
                    
                    // Falls back to the reply's own list when nothing is kept, so the adapter
                    // always gets a non-null list here.
                    this.pager.adapter.setConsults(this.pager.allConsults != null ? this.pager.allConsults : stylist.consultList);

                } else {
                    // 没有问题列表
                    if (!loadMore) {
                        // An empty refresh drops the kept list and installs a new adapter over an
                        // empty list. This way the empty view appears with no stale rows.
                        this.pager.allConsults = null;
                        this.pager.consults = new ArrayList<ConsultsEntry>();
                        this.pager.adapter = this.pager.new ConsultAdapter(this.pager.context, this.pager.consults);
                        this.pager.stylistList.setAdapter(this.pager.adapter);
                        this.pager.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        // 加载更多数据
                        if (this.pager.allConsults != null) {
                            // An empty load-more keeps the rows already loaded, hides the empty
                            // view and tells the user there are no more older questions.
                            this.pager.adapter.setConsults(this.pager.allConsults);
                            this.pager.emptyView.setVisibility(View.GONE);
                            PrintUtil.toast(this.pager.context, "没有更多历史问题");
                            
                        }
                    }
                }
            }
        } else {
            PrintUtil.showErrorToast(this.pager.context, error);
        }

        // Runs after both success and failure so the refresh layout always leaves its loading
        // state. The flag matches the end call to the kind of request.
        if (loadMore) {
            this.pager.refreshLayout.endLoadingMore();
        } else {
            this.pager.refreshLayout.endRefreshing();
        }
    } 

}
