/*
 * Handles the network reply for the consult home screen. When the userData flag is true, it turns
 * the returned consults into list rows and updates the new-count label, the banner carousel, the
 * counter labels and the artificer card on the activity, then appends the rows to the hot question
 * list. When the flag is false, it shows err as a toast. Either way it refreshes the empty hint
 * and ends the pull-refresh or load-more spinner, chosen by the isRefresh flag fixed at
 * construction.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.view.View;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.beans.v245Beans.ConsultAskHomeQuestionEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.ImageUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.SharePrefUtil;

import java.util.ArrayList;

class ConsultResponseCallback implements ResponseListener {
    final CeefaxActivity activity;
    /**
     * Decides three things: whether the first consult gets a head item, whether banner entities
     * are re-read from the response, and which spinner end call runs.
     */
    final boolean isRefresh;

    ConsultResponseCallback(CeefaxActivity activity,boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onResponse(NetResponse response, Object userData, NetError err) {
        // userData must be a non-null Boolean, since it is unboxed at the flag test and a null
        // would throw there.
        handleConsultResponse(response, (Boolean) userData, err);
    }

    public void handleConsultResponse(NetResponse response,
                                       Boolean userData, NetError err) {
        // A true flag means response holds a ConsultAskHomeQuestionEntry; a false flag goes to the
        // error toast.
        if (userData) {
            ConsultAskHomeQuestionEntry entry = (ConsultAskHomeQuestionEntry) response
                    .getResult();
            if (entry != null) {
                // Everything through the hot question update runs only when at least one consult
                // came back; the artificer list below is set even when there are no consults.
                if (null != entry.consults && entry.consults.size() > 0) {
                    // Both lists are recreated on each call; pendingConsults collects this reply's
                    // converted rows, and displayedConsults is left empty here.
                    activity.pendingConsults = new ArrayList<>();
                    activity.displayedConsults = new ArrayList<>();
                    if (null != entry.consults && entry.consults.size() > 0) {
                        for (int i = 0; i < entry.consults.size(); i++) {
                            ConsultsEntry consult = entry.consults.get(i);
                            // Only on the load-more path (isRefresh false) is the first consult
                            // flagged with a head item.
                            if(i == 0 && !isRefresh) {
                                consult.haveHeadItem = true;
                            }
                            // Every row from this reply gets type 2 before it is queued.
                            consult.type = 2;
                            activity.pendingConsults.add(consult);
                        }
                    }
                    // A stored value of 0 (or no stored value) shows the full server count.
                    // Otherwise the label shows the difference: stored 5 and server 8 gives
                    // "新增3条", and server 5 gives an empty label. The global count is set to the
                    // server value in both branches, but the preference is not written here.
                    int newAddCount = SharePrefUtil.getInt(activity.context, "newAddCount", 0);
                    if (newAddCount != 0) {
                        int num = entry.newAddCount - newAddCount;
                        ConstantUtil.newAddCount = entry.newAddCount;
                        if (num > 0) {
                            activity.hotQuestionTopNumber.setText("新增" + num + "条");
                        } else {
                            activity.hotQuestionTopNumber.setText("");
                        }
                    } else {
                        ConstantUtil.newAddCount = entry.newAddCount;
                        activity.hotQuestionTopNumber.setText("新增" + entry.newAddCount + "条");
                    }

                    // The load-more path takes consultActivitys from the response as the new
                    // banner entities; the refresh path below reuses whatever bannerEntities an
                    // earlier load-more left.
                    if (!isRefresh) {
                        activity.banners.clear();
                        activity.bannerEntities = new ArrayList<>();
                        activity.bannerEntities = entry.consultActivitys;
                        if (null != activity.bannerEntities && activity.bannerEntities.size() > 0) {
                            activity.banners.addAll(activity.bannerEntities);
                            activity.headerLayout.setVisibility(View.VISIBLE);
                            activity.headerNoneTextLayout.setVisibility(View.GONE);

                        } else {
                            activity.headerLayout.setVisibility(View.GONE);
                            activity.headerNoneTextLayout.setVisibility(View.VISIBLE);
                        }
                        // The indicator is made visible here and hidden again further down when
                        // there is at most one banner.
                        activity.pageIndicator.setVisibility(View.VISIBLE);

                        activity.initBanners();
                        activity.bannerAdapter.notifyDataSetChanged();
                        // Auto-scroll starts only with two or more banners, so a lone banner stays
                        // still.
                        if (activity.banners.size() > 1) {
                            activity.startBannerTimer();
                        } else {
                            activity.pageIndicator.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Same display steps as above, but from the kept bannerEntities; if none
                        // have been loaded yet, the header is hidden and the no-text header is
                        // shown.
                        activity.banners.clear();
                        if (null != activity.bannerEntities && activity.bannerEntities.size() > 0) {
                            activity.banners.addAll(activity.bannerEntities);
                            activity.headerLayout.setVisibility(View.VISIBLE);
                            activity.headerNoneTextLayout.setVisibility(View.GONE);

                        } else {
                            activity.headerLayout.setVisibility(View.GONE);
                            activity.headerNoneTextLayout.setVisibility(View.VISIBLE);
                        }
                        activity.pageIndicator.setVisibility(View.VISIBLE);

                        activity.initBanners();
                        activity.bannerAdapter.notifyDataSetChanged();
                        if (activity.banners.size() > 1) {
                            activity.startBannerTimer();
                        } else {
                            activity.pageIndicator.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Each counter label is written only when its field is non-null, so a missing
                    // count leaves the previous text in place.
                    if (entry.one2oneCount != null) {
                        activity.oneToOneNumber.setText(entry.one2oneCount + "个");
                    }
                    if (entry.one2manyCount != null) {
                        activity.offerRewardNumber.setText(entry.one2manyCount + "个");
                    }
                    if (entry.sameCount != null) {
                        activity.sameAskNumber.setText(entry.sameCount + "个");
                    }
                    if (entry.consultCardCount != null) {
                        activity.couponNumber.setText(entry.consultCardCount + "张");
                    }
                    if (entry.artificer != null) {
                        if (entry.artificer.portrait != null) {
                            ImageUtil.displayAvatar(activity.avatarView, entry.artificer.portrait);
                        }
                        activity.artificerNameView.setText(entry.artificer.stageName);
                        activity.locationView.setText(entry.artificer.city);
                        // A score of exactly 0 counts as unrated: the bar is hidden and a tip
                        // string is shown instead.
                        if (entry.artificer.score == 0.0f) {
                            activity.ratingBar.setVisibility(View.GONE);
                            activity.ratResultView.setText(activity.context.getString(R.string.tip_no_resouce));

                        } else {
                            activity.ratingBar.setVisibility(View.VISIBLE);
                            // Non-integer scores are shown as a half star
                            double score = entry.artificer.score % 1 == 0 ? entry.artificer.score : Math.floor(entry.artificer.score) + 0.5;
                            // For example, 4.0 shows four stars, and both 4.3 and 4.8 show 4.5,
                            // while the text keeps the raw value, such as "4.3分".
                            activity.ratingBar.setRating((float) score);
                            activity.ratResultView.setText(entry.artificer.score + "分");
                        }
                        if (entry.artificer.soaArtificerId != null) {
                            // The stored id is overwritten only when the reply carries one.
                            activity.artificerId = entry.artificer.soaArtificerId;
                        }
                    }
                    // addAll appends rather than replaces, so every successful reply grows
                    // hotQuestions before it is handed to the adapter.
                    activity.hotQuestions.addAll(activity.pendingConsults);
                    activity.hotQuestionAdapter.setConsultsWithType(activity.hotQuestions, 6, 1, 0);
                }
                if (entry.artificer != null) {
                    // Replaced by a one-element list whenever the reply has an artificer, even if
                    // the consult list was empty.
                    activity.artificerList = new ArrayList<>();
                    activity.artificerList.add(entry.artificer);
                }
            }
        } else {
            PrintUtil.showErrorToast(activity.context, err);
        }

        // Runs after both success and failure, so the empty hint tracks the current list.
        activity.updateEmptyHint();

        // Ends the same spinner kind that started this request: refresh or load more.
        if (isRefresh) {
            activity.refreshLayout.endRefreshing();
        } else {
            activity.refreshLayout.endLoadingMore();
        }
    }
}
