/*
 * Handles the hot-question list response for HotQuestionActivity, as a first load when refresh is
 * false or as an appended page when it is true. It saves the page's lastTimestamp, marks top
 * consults as type 1 and ordinary consults as type 2, rebuilds the banner pager, and caps top
 * consults at five. It then appends the tops, followed by the ordinary consults, to the activity's
 * questions list and hands that list to questionAdapter with the top count in currentBannerIndex.
 * Afterwards it dismisses the loading dialog, updates the empty view and ends the load-more or
 * refresh indicator to match.
 */
package com.selderia.makeup.activity.V270Activity;

import android.view.View;

import com.selderia.makeup.beans.ConsultHotQuestionEntry;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.util.ArrayList;

class HotQuestionCallback implements ResponseListener {
    final HotQuestionActivity activity;
    final boolean refresh;

    HotQuestionCallback(HotQuestionActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }


    @Override
    public void onResponse(NetResponse response, Object result, NetError error) {
        handleHotQuestions(response, (Boolean)result, error);
    }

    public void handleHotQuestions(NetResponse response, Boolean success, NetError error) {
        int topIndex = 0;
        if(success.booleanValue()) {
            ConsultHotQuestionEntry entry = (ConsultHotQuestionEntry)response.getResult();
            if(entry != null) {
                int i;
                ConsultsEntry consult;
                // Saved even when the page has no consults.
                this.activity.lastQuestionId = entry.lastTimestamp;
                // A page with no ordinary consults changes neither the list nor the banners, even
                // if it has top consults.
                if(entry.consults != null && entry.consults.size() > 0) {
                    // A first load starts a fresh list; a refresh-true page is appended to what is
                    // already there.
                    if(!this.refresh) {
                        this.activity.questions = new ArrayList();
                    }

                    this.activity.pendingQuestions = new ArrayList();
                    this.activity.loadedQuestions = new ArrayList();
                    // Top consults are gathered into pendingQuestions and ordinary ones into
                    // loadedQuestions, both rebuilt from empty for each page.
                    if(entry.topConsults != null && entry.topConsults.size() > 0) {
                        for(i = 0; i < entry.topConsults.size(); ++i) {
                            consult = entry.topConsults.get(i);
                            // Only the first item of each group on a first load gets haveHeadItem.
                            if(i == 0 && !this.refresh) {
                                consult.haveHeadItem = true;
                            }

                            consult.type = 1;
                            this.activity.pendingQuestions.add(consult);
                        }
                    }

                    if(entry.consults != null && entry.consults.size() > 0) {
                        for(i = 0; i < entry.consults.size(); ++i) {
                            consult = entry.consults.get(i);
                            if(i == 0 && !this.refresh) {
                                consult.haveHeadItem = true;
                            }

                            consult.type = 2;
                            this.activity.loadedQuestions.add(consult);
                        }
                    }

                    // A first load takes banners from this page's consultActivitys; a refresh-true
                    // page rebuilds banners from the bannerEntities kept by an earlier load.
                    if(!this.refresh) {
                        this.activity.banners.clear();
                        this.activity.bannerEntities = new ArrayList();
                        this.activity.bannerEntities = entry.consultActivitys;
                        if(this.activity.bannerEntities != null && this.activity.bannerEntities.size() > 0) {
                            this.activity.banners.addAll(this.activity.bannerEntities);
                            this.activity.headerMainLayout.setVisibility(View.GONE);
                        } else {
                            this.activity.headerMainLayout.setVisibility(View.GONE);
                        }

                        this.activity.bannerIndicator.setVisibility(View.VISIBLE);
                        this.activity.initBannerPager();
                        this.activity.bannerAdapter.notifyDataSetChanged();
                        // startBannerTimer runs only with two or more banners; with one or none
                        // the indicator is hidden.
                        if(this.activity.banners.size() > 1) {
                            this.activity.startBannerTimer();
                        } else {
                            this.activity.bannerIndicator.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        this.activity.banners.clear();
                        if(this.activity.bannerEntities != null && this.activity.bannerEntities.size() > 0) {
                            this.activity.banners.addAll(this.activity.bannerEntities);
                            this.activity.headerMainLayout.setVisibility(View.GONE);
                        } else {
                            this.activity.headerMainLayout.setVisibility(View.GONE);
                        }

                        this.activity.bannerIndicator.setVisibility(View.VISIBLE);
                        this.activity.initBannerPager();
                        this.activity.bannerAdapter.notifyDataSetChanged();
                        if(this.activity.banners.size() > 1) {
                            this.activity.startBannerTimer();
                        } else {
                            this.activity.bannerIndicator.setVisibility(View.INVISIBLE);
                        }
                    }

                    if(this.activity.pendingQuestions != null && this.activity.pendingQuestions.size() > 0) {
                        // currentBannerIndex holds the number of top consults and is passed to
                        // setData.
                        this.activity.currentBannerIndex = this.activity.pendingQuestions.size();
                        // more than four top consults: keep only the first five
                        if(this.activity.currentBannerIndex > 4) {
                            this.activity.pendingQuestions.clear();

                            // Example: with 7 top consults the list is cleared, and entries 0 to 4
                            // of entry.topConsults are re-added as type 1.
                            for(topIndex = 0; topIndex < 5; ++topIndex) {
                                ConsultsEntry topConsult = entry.topConsults.get(topIndex);
                                topConsult.type = 1;
                                this.activity.pendingQuestions.add(topConsult);
                            }
                        }
                    }

                    // Within each page, top consults come before ordinary consults.
                    this.activity.questions.addAll(this.activity.pendingQuestions);
                    this.activity.questions.addAll(this.activity.loadedQuestions);
                    this.activity.questionAdapter.setData(this.activity.questions, this.activity.currentBannerIndex);
                }
            }

            // Hidden on any successful response, even one with no entry.
            this.activity.blurLayout.setVisibility(View.GONE);
        } else {
            // A failed request leaves the list, banners and lastQuestionId as they were.
            PrintUtil.showErrorToast(this.activity.context, error);
        }

        // These steps run after both success and failure.
        this.activity.loadingDialog.dismiss();
        this.activity.updateEmptyView();
        if(this.refresh) {
            this.activity.refreshLayout.endLoadingMore();
        } else {
            this.activity.refreshLayout.endRefreshing();
        }

    }
}
