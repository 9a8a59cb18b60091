/*
 * Screen listing recommended consultation questions. It binds a ListView and a pull-to-refresh
 * layout, attaches a ConsultAdapter over an empty list, sends one ConsultListRequest with argument
 * "1" and shows the refresh indicator. The response goes to TopConsultsResponseListener, and item
 * taps go to TopConsultsItemClickListener.
 */
package com.selderia.makeup.consult;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.BaseActivity;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.ConsultListRequest;
import com.selderia.makeup.util.TitleUtils;

import java.util.ArrayList;
import java.util.List;

public class TopConsultsActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Close handler for the title bar's left button; the right slot has no text and no listener.
     */
    private View.OnClickListener titleClickListener = new TopConsultsCloseListener(this);
    private ListView listView;
    private BGARefreshLayout refreshLayout;
    private ArrayList<ConsultsEntry> consultsList;
    ConsultAdapter adapter;
    List<ConsultsEntry> pendingConsults;
    Context context;
    List<ConsultsEntry> consults = new ArrayList<>();

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    /**
     * Returning false starts no load-more request, so only the request sent from initList loads
     * data.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_top_question);
        TitleUtils.initTitle(findViewById(R.id.include_navibar_top_question), "", "推荐问题", "", titleClickListener,
                null);
        context = this;
        // bindViews must run before initList, which uses listView and refreshLayout.
        bindViews();
        initList();
    }

    private void bindViews() {
        listView = (ListView) findViewById(R.id.lv_fragment_consult_top_question);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.swipeRefreshLayout_top_question);
    }

    //初始化列表数据
    public void initList() {
        consultsList = new ArrayList<>();
        adapter = new ConsultAdapter(context, consultsList, true);
        listView.setAdapter(adapter);
        requestTopConsults(false);
        // Shows the refresh indicator for the request just sent.
        refreshLayout.beginRefreshing();
        listView.setOnItemClickListener(new TopConsultsItemClickListener(this));
    }

    //初始化推荐问题列表数据
    private void requestTopConsults(final boolean isRefresh) {
        ConsultListRequest request = new ConsultListRequest("1");
        NetworkManager.getInstance(context).sendRequest(request, new TopConsultsResponseListener(this));
    }

}
