/*
 * Applies one page of the same-question list to MySameActivity. A refresh replaces the accumulated
 * list and a load-more appends to it, with pinned consults placed before the others within each
 * page. It then hands the list to the adapter, updates the empty view and stops the refresh or
 * load-more indicator that this callback was created for.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.beans.ConsultHotQuestionEntry;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.util.ArrayList;

// 同问列表响应回调
class MySameLoadCallback implements ResponseListener {
    /** 同问界面视图 */
    final MySameActivity activity;
    /** 分页加载标记 */
    final boolean appendMode;

    /**
     * 同问列表响应回调
     * @param activity 同问界面视图
     * @param appendMode 分页加载标记
     */
    MySameLoadCallback(MySameActivity activity, boolean appendMode) {
        this.activity = activity;
        this.appendMode = appendMode;
    }

    @Override
    public void onResponse(NetResponse response, Object result, NetError error) {
        handleResponse(response, (Boolean) result, error);
    }

    public void handleResponse(NetResponse response, final Boolean success, final NetError error) {
        if (success) {
            ConsultHotQuestionEntry hotQuestionEntry = (ConsultHotQuestionEntry) response.getResult();
            if (hotQuestionEntry != null) {

                // The reply's last timestamp is stored on the activity before any list work is
                // done.
                this.activity.lastCreateTime = hotQuestionEntry.lastTimestamp;  // 记录加载时间

                // For example, a refresh with 2 pinned and 8 other consults gives 10 items, and a
                // following load-more with 10 other consults grows the list to 20.
                if (!this.appendMode) { this.activity.questions = new ArrayList<>(); } // 热门问答分页列表

                // 创建各问答列表
                this.activity.pageQuestions = new ArrayList<>();    // 热门问答分页增量列表：置顶问答
                this.activity.allQuestions = new ArrayList<>();     // 热门问答分页增量列表：全部问答

                // 填充热门问答分页增量列表：置顶问答列表
                if (hotQuestionEntry.topConsults != null && hotQuestionEntry.topConsults.size() > 0) {
                    for (ConsultsEntry entry : hotQuestionEntry.topConsults) { this.activity.pageQuestions.add(entry); }
                }
                // 填充热门问答分页增量列表：全部问答列表
                if (hotQuestionEntry.consults != null && hotQuestionEntry.consults.size() > 0) {
                    for (ConsultsEntry entry : hotQuestionEntry.consults) { this.activity.allQuestions.add(entry); }
                }

                // 增量列表合并到热门问答分页列表
                this.activity.questions.addAll(this.activity.pageQuestions);
                this.activity.questions.addAll(this.activity.allQuestions);

                this.activity.adapter.setData(this.activity.questions, 0);    // 刷新适配器
                this.activity.updateEmptyView();    // 无数据兼容
            }
        } else {    // 出错提示
            PrintUtil.showErrorToast(this.activity.context, error);
        }

        // This step runs on success, on failure and on a null result, so the indicator is stopped
        // in each of these cases.
        if (this.appendMode) { this.activity.refreshLayout.endLoadingMore(); }   // 结束分页加载
        else { this.activity.refreshLayout.endRefreshing(); }    // 结束下拉刷新
    }
}
