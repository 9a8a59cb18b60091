/*
 * Lists the user's submitted questions in a grid, with pull-to-refresh and load-more through
 * BGARefreshLayout. loadQuestions sends QuestionListRequest with the user id and a createTime
 * cursor. QuestionListCallback then replaces or extends the questions list, gives it to
 * MirrorQuestionAdapter, and ends the matching refresh or load-more animation. A failed load shows
 * the error layout, whose reload button and the back button are handled in onClick.
 */
package com.selderia.makeup.activity.V250Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.MirrorQuestionAdapter;
import com.selderia.makeup.beans.mirror.UploadQuestion;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.mirror.QuestionListRequest;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class QuestionListActivity extends Activity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    BGARefreshLayout refreshLayout;
    GridView gridView;

    RelativeLayout emptyLayout;

    private Context context;
    private MirrorQuestionAdapter adapter;
    private List<UploadQuestion> questions = new ArrayList<UploadQuestion>();
    private TextView titleView;
    private ImageView backButton, themesButton;
    private TextView hintText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror_question_list);

        //添加统计
        PushAgent.getInstance(this).onAppStart();
        context = this;

        initViews();
        // The first load is a refresh, so it requests from timestamp 0.
        loadQuestions(false);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_title);
        backButton = (ImageView) findViewById(R.id.back_img_cancel);
        themesButton = (ImageView) findViewById(R.id.all_mirror_thems);
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_load_error);
        hintText = (TextView) findViewById(R.id.hint_text);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_layout_main_fragment);
        gridView = (GridView) findViewById(R.id.ListView_main_fragment);
        findViewById(R.id.error_page_reload).setOnClickListener(this);

        refreshLayout.setDelegate(this);

        //设置下拉刷新和上拉加载更多的风格
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshUI = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true);

        refreshLayout.setRefreshViewHolder(refreshUI);

        // The adapter starts with the same list object as questions. The cast holds because the
        // field starts as an ArrayList.
        adapter = new MirrorQuestionAdapter(context, (ArrayList<UploadQuestion>) questions);

        gridView.setAdapter(adapter);

        backButton.setOnClickListener(this);
        themesButton.setVisibility(View.GONE);
        titleView.setText("我的蒙面");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Pull-to-refresh always reloads from the start instead of appending.
        loadQuestions(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Load-more only starts once at least 10 questions are held, and returns true only when a
        // request was sent. Example: with 7 items it returns false and sends nothing.
        if (questions != null && questions.size() >= 10) {
            loadQuestions(true);
            return true;
        }
        return false;
    }


    private void loadQuestions(boolean append) {
        KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
        String userId = ShareSaveUtil.doGetUserID(this);
        // Without a stored user id no request is sent.
        if (!TextUtils.isEmpty(userId)) {
            // The cursor is 0 for a refresh or an empty list, and otherwise the createTime of the
            // last held question. Example: appending to 10 items sends the 10th item's createTime.
            long timestamp = !append || questions == null || questions.size() <= 0 ? 0 : questions.get(questions.size() - 1).createTime;
            QuestionListRequest request = new QuestionListRequest(userId, timestamp);
            NetworkManager.getInstance(this).sendRequest(request, new QuestionListCallback(this, append));
        }
    }

    private class QuestionListCallback implements ResponseListener {

        WeakReference<QuestionListActivity> activityRef;
        boolean append;

        public QuestionListCallback(QuestionListActivity activity, boolean append) {
            this.activityRef = new WeakReference<QuestionListActivity>(activity);
            this.append = append;
        }

        @Override
        public void onResponse(NetResponse response, Object result, NetError error) {
            handleResponse(response, (Boolean) result, error);
        }

        public void handleResponse(NetResponse response, Boolean success, NetError error) {
            QuestionListActivity activity = activityRef.get();
            if (activity != null) {
                if (success) {
                    activity.emptyLayout.setVisibility(View.GONE);
                    // The response result is cast to a list of UploadQuestion, and a null or empty
                    // list falls to the else branch.
                    List<UploadQuestion> temp = (List<UploadQuestion>) response.getResult();
                    if (temp != null && temp.size() > 0) {
                        hintText.setVisibility(View.GONE);
                        if (append) {
                            questions.addAll(temp);
                        } else {
                            // A refresh swaps in the response list itself, so later appends add to
                            // that list.
                            questions = temp;
                        }
                        if (questions != null) {
                            // updateData is needed because after a swap the adapter would still
                            // hold the old list object.
                            adapter.updateData((ArrayList<UploadQuestion>) questions, null);
                        }
                    } else {
                        if (append) {
                            // An empty append page only shows a "no more" toast and keeps the
                            // current grid.
                            PrintUtil.showTextToast(context, "没有更多蒙面了");
                        } else {
                            // An empty refresh keeps the current items and shows the hint text.
                            hintText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    PrintUtil.showErrorToast(activity, error);
                    // A failed load shows the error layout, which holds the reload button handled
                    // in onClick.
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                }
                // The matching animation is ended in every path, failures included, so the layout
                // leaves its loading state.
                if (append) {
                    refreshLayout.endLoadingMore();
                } else {
                    refreshLayout.endRefreshing();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img_cancel:
                //返回
                finish();
                break;
            case R.id.error_page_reload:
                //重新加载
                if (HttpUtil.isNetWorking(context)) {
                    loadQuestions(false);
                } else {
                    PrintUtil.showTextToast(context, getString(R.string.text_load_error_title));
                }
                break;
            default:
                break;
        }
    }
}
