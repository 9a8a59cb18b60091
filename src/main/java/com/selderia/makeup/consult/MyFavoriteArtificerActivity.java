/*
 * Lists the stylists the user has marked as favourite, loading them page by page into a
 * pull-to-refresh list. A network check decides between showing the list and an error layout. Both
 * refresh-layout delegate methods route to fetchArtificers, whose replies go to
 * MyFavoriteArtificerLoadCallback. The artificers list backs the adapter, and a NamedFlagHolder
 * event with enabled false removes the matching stylist from it. updateEmptyState swaps the list
 * for an empty hint when that list is null or empty.
 */
package com.selderia.makeup.consult;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.TechnicianAdapter;
import com.selderia.makeup.beans.technician.ArtificerInfoEntry;
import com.selderia.makeup.event.NamedFlagHolder;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.FavoriteArtificerListRequest;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.TitleUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteArtificerActivity extends Activity implements BGARefreshLayout.BGARefreshLayoutDelegate {

	Context context;
	private ListView artificerList;
	TechnicianAdapter artificerAdapter;
	List<ArtificerInfoEntry> artificers;
	BGARefreshLayout refreshLayout;
	private RelativeLayout errorLayout;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private ImageView emptyImage;
	private View.OnClickListener backClickListener = new MyFavoriteArtificerBackListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_myfavritelist);
		this.context = this;
		TitleUtils.initTitle(findViewById(R.id.include_title_my_onetoone_quesiton), "", "我的专属造型顾问", "", backClickListener,
				null);
		// Registered before loading so that removal events are handled for the whole life of the
		// screen; onDestroy unregisters.
		EventBus.getDefault().register(this);
		initViews();
		loadArtificers();
	}

	private void initViews() {
		this.artificerList = ((ListView) findViewById(R.id.sty_list));
		this.refreshLayout = ((BGARefreshLayout) findViewById(R.id.swipeRefreshLayout));
		this.refreshLayout.setDelegate(this);
		this.refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this.context, true));
		this.errorLayout = ((RelativeLayout) findViewById(R.id.layout_load_error));
		this.emptyLayout = ((LinearLayout) findViewById(R.id.empty_hint));
		emptyText = (TextView) findViewById(R.id.hint_text);
		emptyImage = (ImageView) findViewById(R.id.hint_imageview);
		emptyText.setText("暂无造型顾问");
		emptyImage.setBackground(context.getResources().getDrawable(R.mipmap.icon_empty_teacher));
	}

	final void updateEmptyState() {
		// A null list and an empty list both show the empty hint and hide the refresh layout.
		if ((this.artificers == null) || (this.artificers.size() <= 0)) {
			this.emptyLayout.setVisibility(View.VISIBLE);
			this.refreshLayout.setVisibility(View.GONE);
			return;
		}
		this.emptyLayout.setVisibility(View.GONE);
		this.refreshLayout.setVisibility(View.VISIBLE);
	}

	public void loadArtificers() {
		// With a network, a fresh empty list and adapter are installed and the refresh animation
		// starts, which makes the layout call onBGARefreshLayoutBeginRefreshing and so
		// fetchArtificers(false). Without a network, the list is hidden behind the error layout
		// and no request is sent.
		if (HttpUtil.isNetWorking(this.context)) {
			this.artificers = new ArrayList<ArtificerInfoEntry>();
			this.artificerAdapter = new TechnicianAdapter(this.context, this.artificers);
			this.refreshLayout.beginRefreshing();
			this.artificerList.setAdapter(this.artificerAdapter);
			this.errorLayout.setVisibility(View.GONE);
			return;
		}
		this.refreshLayout.setVisibility(View.GONE);
		this.errorLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
		this.fetchArtificers(false);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
		this.fetchArtificers(true);
		return false;
	}

	private void fetchArtificers(boolean loadMore) {
		// Offset 0 requests the first page, and load-more uses the createTime of the last entry.
		// Example: with 10 entries whose last createTime is 1500, the next request asks for 10
		// more at offset 1500. Load-more on an empty or null list also sends offset 0.
		long offset = 0L;
		if (loadMore && this.artificers != null && this.artificers.size() > 0)
			offset = this.artificers.get(-1 + this.artificers.size()).createTime.longValue();
		FavoriteArtificerListRequest request = new FavoriteArtificerListRequest(offset, 10);
		NetworkManager.getInstance(this.context).sendRequest(request, new MyFavoriteArtificerLoadCallback(this, loadMore));
	}

	public void onEventMainThread(NamedFlagHolder event) {
		if (event != null) {
			String artificerId = event.text;
			boolean isFavorite = event.enabled;
			// The event's name carries the stylist id. Matching entries that are no longer
			// favourites are removed and the adapter is given the list after each removal.
			if ((!isFavorite) && (this.artificers != null) && (this.artificers.size() > 0) && (!TextUtils.isEmpty(artificerId))) {
				// Stepping i back after a removal re-checks the slot that the next entry shifted
				// into, so adjacent matches are all removed. With ids [a, b, b] and b removed,
				// index 1 is checked twice.
				for (int i = 0; i < this.artificers.size(); i++) {
					if (artificerId.equals(artificers.get(i).soaArtificerId)) {
						this.artificers.remove(i);
						i--;
						this.artificerAdapter.setData(this.artificers);
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
