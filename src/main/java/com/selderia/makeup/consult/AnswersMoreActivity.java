/*
 * Lists every answer one stylist has given, with pull-to-refresh and load-more driven by
 * BGARefreshLayout. The stylist id comes from the "soaArtificerId" intent extra. onCreate
 * registers with EventBus before initViews and initData, so a ConsultPaidEvent can reload the
 * list, and onDestroy unregisters it. A refresh or paid event sends a first-page request carrying
 * only the id, while load-more adds lastAnswerId and page. Every response goes to
 * AnswersMoreLoadCallback, which receives this activity and the more flag.
 */
package com.selderia.makeup.consult;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.ConsultAnswerListRequest;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.TitleUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AnswersMoreActivity extends Activity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    Context context;
    private ListView listView;
    List<ConsultsEntry> consults;
    BGARefreshLayout refreshLayout;
    List<ConsultsEntry> answerList;
    ConsultAdapter adapter;
    private View.OnClickListener backClickListener = new AnswersMoreBackListener(this);
    private String artificerId = null;
    int page = 0;
    long lastAnswerId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_consult_choice_stylist);

        TitleUtils.initTitle(findViewById(R.id.include_navibar_choice_stylist), "", "TA的全部回答", "", backClickListener, null);
        context = this;
        // Registration lets onEventMainThread receive ConsultPaidEvent; it must stay paired with
        // the unregister in onDestroy so the bus stops holding this activity once it is destroyed.
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_fragment_consult_choice_stylist);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_layout_fragment_consult_choice_stylist);
        consults = new ArrayList<ConsultsEntry>();
    }

    public void initData() {
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true));
        this.artificerId = this.getIntent().getStringExtra("soaArtificerId");
        refreshLayout.beginRefreshing();

        // Offline, the refresh layout is hidden and no adapter, request or item listener is set
        // up.
        if (HttpUtil.isNetWorking(context)) {
            refreshLayout.setVisibility(View.VISIBLE);
            // The adapter is built over this fresh list, so consults is the list the adapter
            // shows.
            consults = new ArrayList<ConsultsEntry>();
            adapter = new ConsultAdapter(context, consults);
            listView.setAdapter(adapter);
            loadAnswers(false);
            listView.setOnItemClickListener(new AnswerItemClickListener(this));
        } else {
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadAnswers(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more is offered only once lastAnswerId is above zero; returning false tells the
        // layout there is nothing more, so it does not enter its loading-more state.
        if (lastAnswerId > 0) {
            this.loadAnswers(true);
            return true;
        } else {
            return false;
        }
    }

    private void loadAnswers(boolean more) {
        // A first-page request carries only the stylist id; a load-more request also carries
        // lastAnswerId and page as its position in the list.
        ConsultAnswerListRequest request = more
                ? new ConsultAnswerListRequest(artificerId, lastAnswerId, page)
                : new ConsultAnswerListRequest(artificerId);
        NetworkManager.getInstance(context).sendRequest(request, new AnswersMoreLoadCallback(this, more));
    }

    /**
     * 刷新列表
     */
    public void onEventMainThread(ConsultPaidEvent event) {
        if (event != null) {
            loadAnswers(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
