/*
 * Lists makeup lessons with pull-to-refresh and paged load-more. Refresh and the error page's
 * reload button both reset pageSort to -1 and request the first page; load-more sets pageSort to
 * the sort value of the last shown lesson and asks for the next page. Each answer goes to
 * MakeupResponseCallback, which replaces or extends makeupLessons, pushes the list to the adapter
 * and ends whichever loading state was started. The error layout is shown at start only when no
 * network is found and is hidden by any successful response.
 */
package com.selderia.makeup.activity.V260Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.lesson.LessonAdapter;
import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.lesson.LessonLimitRequest;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.TitleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 妆容列表
 */

  public class NewMakeupActivity extends Activity implements  View.OnClickListener , BGARefreshLayout.BGARefreshLayoutDelegate {

    private LessonAdapter lessonAdapter;

    private ListView listView;

    private BGARefreshLayout refreshLayout;

    private boolean refreshFromTop = true;

    /**
     * -1 asks for the first page; otherwise it holds the sort value of the last loaded lesson.
     */
    private int pageSort = -1;

    private Context context;

    /**
     * Given to the adapter at creation; a refresh replaces this reference, and setEntries then
     * hands the new list to the adapter.
     */
    private ArrayList<MakeupLessonEntry> makeupLessons = new ArrayList<MakeupLessonEntry>();

    private RelativeLayout errorLayout;

    private Button reloadButton;

    private View.OnClickListener titleClickListener = new FinishActivityClickListener(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_makeup_list);
        context = this;
        TitleUtils.initTitle(findViewById(R.id.makeup_title_layout), "", "妆容", "", titleClickListener, null);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.fragment_makeup_list);

        lessonAdapter = new LessonAdapter(context, makeupLessons);

        listView.setAdapter(lessonAdapter);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setDelegate(this);
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder mMeiTuanRefreshViewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true);
        refreshLayout.setRefreshViewHolder(mMeiTuanRefreshViewHolder);

        errorLayout = (RelativeLayout) findViewById(R.id.layout_load_error);
        reloadButton = (Button) findViewById(R.id.error_page_reload);
        reloadButton.setOnClickListener(this);

        // 检测网络，控制错误页的显示
        if (HttpUtil.isNetWorking(context)) {
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
        // Starts the first load through the refresh layout, whose delegate is this activity.
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_page_reload:
                // Reload behaves like a pull-to-refresh: first page, list replaced.
                refreshFromTop = true;
                pageSort = -1;
                requestMakeups(refreshFromTop);
                break;

        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refreshFromTop = true;
        pageSort = -1;
        requestMakeups(refreshFromTop);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // 加载更多
        refreshFromTop = false;
        // With fewer than 10 lessons no further page is requested and false is returned. If the
        // last of 20 lessons has sort 57, the next request is sent with pageSort 57.
        if (makeupLessons == null || makeupLessons.size() < 10) return false;
        pageSort = (int) makeupLessons.get(makeupLessons.size() - 1).sort;
        requestMakeups(refreshFromTop);
        return true;
    }

    public void requestMakeups(boolean isRefresh) {
        LessonLimitRequest request = new LessonLimitRequest(pageSort);
        // The callback keeps the refresh flag of this request, so its response is merged the way
        // it was started even if refreshFromTop changes meanwhile.
        NetworkManager.getInstance(context).sendRequest(request,
                new MakeupResponseCallback((NewMakeupActivity) context, isRefresh));
    }

    private class MakeupResponseCallback implements ResponseListener {

        boolean refresh;

        @Override
        public void onResponse(NetResponse response, Object tag, NetError error) {
            // The tag handed back by the network layer is cast to Boolean and selects the success
            // branch; a null tag fails when it is unboxed in handleResponse.
            handleResponse(response, (Boolean) tag, error);
        }

        public MakeupResponseCallback(Activity activity, boolean refresh) {
            super();
            this.refresh = refresh;
        }

        public void handleResponse(NetResponse response, Boolean success, NetError error) {
            if (success) {
                errorLayout.setVisibility(View.GONE);
                List<MakeupLessonEntry> makeups = (List<MakeupLessonEntry>) response.getResult();

                if (makeups != null) {
                    if (refresh) {
                        // On refresh the returned list itself becomes makeupLessons, which
                        // requires it to be an ArrayList; on load-more the page is appended. A
                        // null result leaves both the list and the adapter unchanged.
                        makeupLessons = (ArrayList<MakeupLessonEntry>) makeups;
                    } else {
                        makeupLessons.addAll(makeups);
                    }

                    lessonAdapter.setEntries(makeupLessons);
                }
            } else {
                // A failure keeps the current list and only shows a toast.
                PrintUtil.showErrorToast(context, error);
            }
            // The matching refresh or load-more state is ended after both success and failure.
            if(refresh){
                refreshLayout.endRefreshing();
            }else{
                refreshLayout.endLoadingMore();
            }
        }
    }

}
