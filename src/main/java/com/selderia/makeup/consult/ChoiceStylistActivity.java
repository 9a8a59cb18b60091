/*
 * Shows a pull-to-refresh list of stylists from which the user picks one through
 * StylistItemClickListener. initList wires the refresh delegate. Only when the device is online
 * does it install the adapter, start refreshing, request the first page and set the item listener;
 * offline it hides the list. Load-more uses the createTime of the last loaded stylist as the
 * cursor for the next request.
 */
package com.selderia.makeup.consult;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.ArtificerChoiceAdapter;
import com.selderia.makeup.beans.technician.ArtificerInfoEntry;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.ArtificerListRequest;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.TitleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 选择造型师
 */
public class ChoiceStylistActivity extends Activity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    public static final String CHOOSE_KEY = "stylist_choose";
    Context context;
    BGARefreshLayout refreshLayout;
    private ListView listView;
    List<ArtificerInfoEntry> stylistList;
    ArtificerChoiceAdapter stylistAdapter;
    private ArtificerInfoEntry selectedStylist;
    private ImageView hintImage;
    private TextView hintText;
    LinearLayout emptyHint;
    private View.OnClickListener titleClickListener = new ChoiceStylistCloseListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_consult_choice_stylist);
        this.context = this;
        TitleUtils.initTitle(findViewById(R.id.include_navibar_choice_stylist), "", "选择1对1提问造型顾问", "", titleClickListener, null);
        initViews();
        initList();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_fragment_consult_choice_stylist);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_layout_fragment_consult_choice_stylist);
        emptyHint = (LinearLayout) findViewById(R.id.empty_hint);
        hintImage = (ImageView) findViewById(R.id.hint_imageview);
        hintText = (TextView) findViewById(R.id.hint_text);
        hintText.setText("暂无造型顾问");
        hintImage.setBackground(context.getResources().getDrawable(R.mipmap.icon_empty_teacher));
        stylistList = new ArrayList<ArtificerInfoEntry>();
    }

    public void initList() {
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        if (HttpUtil.isNetWorking(context)) {
            refreshLayout.setVisibility(View.VISIBLE);
            // A new list replaces the one made in initViews, and the adapter is built on this
            // instance.
            stylistList = new ArrayList<ArtificerInfoEntry>();
            stylistAdapter = new ArtificerChoiceAdapter(context, stylistList);
            listView.setAdapter(stylistAdapter);
            refreshLayout.beginRefreshing();
            loadStylists(false);
            listView.setOnItemClickListener(new StylistItemClickListener(this));
        } else {
            // Offline, stylistAdapter stays null and no item click listener is set.
            refreshLayout.setVisibility(View.GONE);
        }
    }

    final void noop() {
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadStylists(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Always accepts load-more and asks for the page after the last loaded stylist.
        loadStylists(true);
        return true;
    }

    
    /**
     * The cursor is 0 for a refresh or an empty list; for load-more it is the last entry's
     * createTime, so a last entry with createTime 1500 sends a request with 1500. The more flag is
     * passed on to the callback.
     */
    private void loadStylists(boolean more) {
        long timestamp = 0;
        if (more && stylistList != null && stylistList.size() > 0) {
            ArtificerInfoEntry stylist = stylistList.get(stylistList.size() - 1);
            timestamp = stylist.createTime;
        }
    	ArtificerListRequest request = new ArtificerListRequest(timestamp);
    	NetworkManager.getInstance(context).sendRequest(request, new StylistListCallback(this,more));
    }

    final void updateEmptyView() {
        // Only the hint is toggled here; the refresh layout's visibility is not changed.
        if (stylistList == null || stylistList.size() <= 0) {
            emptyHint.setVisibility(View.VISIBLE);
        } else {
            emptyHint.setVisibility(View.GONE);
        }
    }
}
