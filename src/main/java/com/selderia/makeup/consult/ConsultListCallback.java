/*
 * Applies one page of the hot-question list reply to HotQuestionPager. A refresh (loadMore false)
 * restarts the question list and rebuilds the banner from the reply's consultActivitys. A
 * load-more appends rows and rebuilds the banner from the activityList kept from the last refresh.
 * Top consults become type 1 rows, at most five, and regular consults become type 2 rows. Both go
 * to questionAdapter together with pageIndex. Whatever the outcome, the empty view is updated and
 * the matching refresh or load-more indicator is ended.
 */
package com.selderia.makeup.consult;

import android.view.View;

import com.selderia.makeup.beans.ConsultHotQuestionEntry;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.util.ArrayList;

// =============问题列表请求结果回调============
class ConsultListCallback implements ResponseListener {
    final HotQuestionPager pager;
    /**
     * true when this reply is a further page to append, false when it is a pull-to-refresh that
     * replaces the list.
     */
    final boolean loadMore;

    ConsultListCallback(HotQuestionPager pager, boolean loadMore) {
        this.pager = pager;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(NetResponse netResponse, Object isSuccess, NetError error) {
        handleResponse(netResponse, (Boolean) isSuccess, error);
    }

    /**
     * 处理请求结果
     */
    public void handleResponse(NetResponse netResponse, Boolean isSuccess, NetError error) {
        if (isSuccess) {
            //1.获取请求结果实体
            ConsultHotQuestionEntry consultHotQuestionEntry = (ConsultHotQuestionEntry) netResponse.getResult();
            // lastTimestamp is stored before the emptiness check. When consults is null or empty,
            // nothing else is applied, even if top consults or activities are present.
            if (consultHotQuestionEntry != null) {
                //2.存储最后一次咨询后拿到的时间戳
                pager.lastTimestamp = consultHotQuestionEntry.lastTimestamp;
                //3.存储请求到的列表值
                //判断列表是否有值
                if (consultHotQuestionEntry.consults != null && consultHotQuestionEntry.consults.size() > 0) {
                    //初始化问题列表
                    if (!loadMore) {
                        // Only a refresh starts a new list; a load-more keeps the existing
                        // questions and appends this page to them.
                        pager.questions = new ArrayList<>();
                    }

                    //================= 处理数据 =====================
                    //清空前一次的数据
                    pager.hotList = new ArrayList<>();
                    // hotList and otherList are rebuilt for every reply, so they hold only this
                    // page's rows before being appended to questions.
                    pager.otherList = new ArrayList<>();
                    //判断是否有置顶咨询列表
                    if (null != consultHotQuestionEntry.topConsults && consultHotQuestionEntry.topConsults.size() > 0) {
                        for (int i = 0; i < consultHotQuestionEntry.topConsults.size(); i++) {
                            ConsultsEntry consults = consultHotQuestionEntry.topConsults.get(i);
                            // On a refresh, only the first top row gets haveHeadItem. Later pages
                            // never set it.
                            if (i == 0 && !loadMore) {
                                consults.haveHeadItem = true;
                            }
                            // type 1 marks a top (recommended) row. QuestionItemClickListener
                            // reads this value to label the statistic.
                            consults.type = 1;
                            pager.hotList.add(consults);
                        }
                    }
                    if (null != consultHotQuestionEntry.consults && consultHotQuestionEntry.consults.size() > 0) {
                        for (int i = 0; i < consultHotQuestionEntry.consults.size(); i++) {
                            ConsultsEntry consults = consultHotQuestionEntry.consults.get(i);
                            if (i == 0 && !loadMore) {
                                consults.haveHeadItem = true;
                            }
                            // type 2 marks a regular row, listed after the top rows of the same
                            // page.
                            consults.type = 2;
                            pager.otherList.add(consults);
                        }
                    }
                    // A refresh replaces activityList with the reply's consultActivitys. A
                    // load-more reuses the list stored by the last refresh.
                    if (!loadMore) {
                        pager.bannerList.clear();
                        pager.activityList = new ArrayList<>();
                        // The reply's list may be null; the check below then leaves bannerList
                        // empty.
                        pager.activityList = consultHotQuestionEntry.consultActivitys;
                        //=================== 处理banner数据和 Header数据 =========================
                        if (pager.activityList != null && pager.activityList.size() > 0) {
                            pager.bannerList.addAll(pager.activityList);
                            pager.headerMain.setVisibility(View.GONE);
                        } else {
                            pager.headerMain.setVisibility(View.GONE);
                        }
                        pager.pageIndicator.setVisibility(View.VISIBLE);
                        // setupBanner runs before notifyDataSetChanged, so the adapter redraws
                        // with the rebuilt bannerList.
                        pager.setupBanner();
                        pager.bannerAdapter.notifyDataSetChanged();
                        //banner轮播计时器开始
                        if (pager.bannerList.size() > 1) {
                            // Auto-scroll starts only when there are at least two banners. With
                            // zero or one banner, the indicator is hidden instead.
                            pager.startBannerTimer();
                        } else {
                            pager.pageIndicator.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // bannerList is rebuilt from the same activityList on each load-more, so
                        // the banners do not change between pages.
                        pager.bannerList.clear();
                        if (pager.activityList != null && pager.activityList.size() > 0) {
                            pager.bannerList.addAll(pager.activityList);
                            pager.headerMain.setVisibility(View.GONE);
                        } else {
                            pager.headerMain.setVisibility(View.GONE);
                        }
                        pager.pageIndicator.setVisibility(View.VISIBLE);
                        pager.setupBanner();
                        pager.bannerAdapter.notifyDataSetChanged();
                        //banner轮播计时器开始
                        if (pager.bannerList.size() > 1) {
                            pager.startBannerTimer();
                        } else {
                            pager.pageIndicator.setVisibility(View.INVISIBLE);
                        }
                    }
                    //===============判断推荐问题个数，最多保留5个============
                    if (pager.hotList != null && pager.hotList.size() > 0) {
                        // pageIndex is updated only when this page has top rows; otherwise it
                        // keeps its previous value.
                        pager.pageIndex = pager.hotList.size();
                        // Example: 7 top consults give pageIndex 7. hotList is then refilled with
                        // topConsults 0 to 4 as type 1 rows, while pageIndex stays 7.
                        if (pager.pageIndex > 4) {
                            pager.hotList.clear();
                            for (int i = 0; i < 5; i++) {
                                // The indexes are in range because this branch needs more than
                                // four top consults.
                                ConsultsEntry consults = consultHotQuestionEntry.topConsults.get(i);
                                consults.type = 1;
                                pager.hotList.add(consults);
                            }
                        }
                    }
                    //================== 更新视图 =======================
                    pager.questions.addAll(pager.hotList);
                    // Each page adds its top rows first, then its regular rows.
                    pager.questions.addAll(pager.otherList);
                    // The full accumulated list is handed to the adapter, not just this page.
                    pager.questionAdapter.setData(pager.questions, pager.pageIndex);
                }
            }
        } else {
            // Failures show an error toast and then still fall through to end the refresh
            // indicator.
            PrintUtil.showErrorToast(pager.context, error);
        }
        //更新空视图
        pager.updateEmptyView();
        // Ending the indicator that matches the request type releases the refresh layout after
        // success, failure or empty data.
        if (loadMore) {
            pager.refreshLayout.endLoadingMore();
        } else {
            pager.refreshLayout.endRefreshing();
        }
    }
}
