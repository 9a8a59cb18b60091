/*
 * Shows a pull-to-refresh, pageable list of stylist entries and keeps their favorite flags in step
 * with app events. onCreate sets the title bar, registers with EventBus and wires the views.
 * loadData then checks the network, builds a fresh list and adapter and requests the first page.
 * Every request goes through loadStylists, which pages by the createTime of the last entry and
 * hands a MyNewStylistLoadCallback the activity and the load-more flag. Two EventBus handlers and
 * a broadcast receiver later change the list or reload it, and onDestroy unregisters both the
 * receiver and the EventBus subscription.
 */
package com.selderia.makeup.consult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.TechnicianAdapter;
import com.selderia.makeup.beans.technician.ArtificerInfoEntry;
import com.selderia.makeup.event.ArtificerInfoHolder;
import com.selderia.makeup.event.NamedFlagHolder;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.ArtificerListRequest;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.TitleUtils;

import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: MyNewStylistActivity
* @Description: 更换造型顾问
*/ 
public class MyNewStylistActivity extends FragmentActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

	Context context;
	/**
	 * Built with this activity and handed to the title bar in onCreate as its click listener.
	 */
	private android.view.View.OnClickListener titleClickListener = new MyNewStylistBackListener(MyNewStylistActivity.this);

	ListView stylistListView;

	RelativeLayout errorLayout;
	Button reloadButton;

	/**
	 * Backing list shared with stylistAdapter; it stays null when there was no network at start,
	 * which is why every reader checks it for null first.
	 */
	List<ArtificerInfoEntry> stylists;

	TechnicianAdapter stylistAdapter;

	LinearLayout emptyHint;
    BGARefreshLayout refreshLayout;

    /**
     * Read from the "oneToOneNumber" intent extra, 0 when absent, and passed along with the list
     * each time the event handlers re-feed the adapter.
     */
    int oneToOneNumber;

	private boolean loggedIn;
	/**
	 * Non-null once registered, so a later registerPersonalTailorReceiver call returns early and
	 * onDestroy has an instance to unregister.
	 */
	private PersonalTailorReceiver personalTailorReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystylist);
		context = this;
		oneToOneNumber = getIntent().getIntExtra("oneToOneNumber", 0);
		TitleUtils.initTitle(findViewById(R.id.include_navibar_my_same_question), "", "更换造型顾问", "", titleClickListener, null);
		// Registered before the list exists and paired with the unregister call in onDestroy.
		de.greenrobot.event.EventBus.getDefault().register(this);
		initViews();
		loadData();
		// loadData has already registered the receiver, so this call stops at the null guard.
		registerPersonalTailorReceiver();
	}

	public void initViews() {
		refreshLayout = (BGARefreshLayout) findViewById(R.id.swipeRefreshLayout);
		stylistListView = (ListView) findViewById(R.id.sty_list);
		errorLayout = (RelativeLayout) findViewById(R.id.layout_load_error);
		reloadButton = (Button) findViewById(R.id.error_page_reload);
		emptyHint = (LinearLayout) findViewById(R.id.empty_hint);
		
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true));
		reloadButton.setOnClickListener(new MyNewStylistClickListener(this));
	}

	public void loadData() {
		setupStylistList();
		registerPersonalTailorReceiver();
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
		// 加载最新数据
		loadStylists(false);
	}

	@Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
		// A load-more needs a cursor: with an empty list, or a last entry whose createTime is 0,
		// no request is sent, the footer is closed with endLoadingMore and false tells the layout
		// there is nothing more.
		long lastCreateTime = 0;
		if (stylists != null && stylists.size() > 0) {
			lastCreateTime = stylists.get(stylists.size() - 1).createTime;
		}

		boolean hasMore = true;
		if (lastCreateTime > 0) {
			loadStylists(true);
		} else {
			refreshLayout.endLoadingMore();
			hasMore = false;
		}

		return hasMore;
	}

	/**
	 * Replaces any previous list and adapter with empty ones, so calling it again clears what was
	 * shown before the new first page arrives.
	 */
	final void setupStylistList() {
		if (HttpUtil.isNetWorking(context)){
			refreshLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			stylists = new ArrayList<ArtificerInfoEntry>();
			stylistAdapter = new TechnicianAdapter(context, stylists);
			stylistListView.setAdapter(stylistAdapter);
			loggedIn = ShareSaveUtil.doGetBoolean(context, "LoginStatus", false);
			loadStylists(false);
		}else{
			// Without a network the list area is hidden and the error layout with its reload
			// button shows instead; stylists is left as it was.
			refreshLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * With loadMore set, the request pages from the last entry's createTime. Otherwise time 0
	 * asks for the first page, as refresh and the tailor broadcast do.
	 */
	private void loadStylists(final boolean loadMore) {
		long time = 0;
		if (loadMore && stylists != null && stylists.size() > 0) {
			time = stylists.get(stylists.size() - 1).createTime;
		}
		ArtificerListRequest request = new ArtificerListRequest(time);
		NetworkManager.getInstance(context).sendRequest(request, new MyNewStylistLoadCallback(this, loadMore));
	}

	/**
	 * The event's text is matched against soaArtificerId and its enabled flag is copied into
	 * isFavorite; an empty id or an empty list changes nothing. The adapter is re-fed once for
	 * each matching entry.
	 */
	public void onEventMainThread(NamedFlagHolder flagHolder) {
		if (flagHolder != null) {
			String id = flagHolder.text;
			boolean favorite = flagHolder.enabled;
			if (stylists != null && stylists.size() > 0 && !TextUtils.isEmpty(id)) {
				for (int i = 0; i < stylists.size(); i++) {
					if (id.equals(stylists.get(i).soaArtificerId)) {
						stylists.get(i).isFavorite = favorite;
						stylistAdapter.setDataWithNumber(stylists, oneToOneNumber);
					}
				}
			}
		}
	}

	/**
	 * Clears isFavorite on every entry, then, if some entry carries the event's id, removes the
	 * held object, marks it favorite and inserts it at index 0. For example, [A, B, C] with the
	 * event holding that same B object becomes [B, A, C], with only B favorite.
	 */
	public void onEventMainThread(ArtificerInfoHolder holder) {
		if (holder != null) {
			ArtificerInfoEntry stylist = holder.artificerInfo;
			String id = stylist.soaArtificerId;
			boolean changed = false;
			if (stylists != null && stylists.size() > 0 && !TextUtils.isEmpty(id)) {
				for (int i = 0; i < stylists.size(); i++) {
					stylists.get(i).isFavorite = false;
					if (id.equals(stylists.get(i).soaArtificerId)) {
						changed = true;
					}
				}
			}
			if (changed) {
				stylists.remove(stylist);
				stylist.isFavorite = true;
				stylists.add(0, stylist);
				stylistAdapter.setDataWithNumber(stylists, oneToOneNumber);
			}
		}
	}

	private void registerPersonalTailorReceiver() {
		// 只注册一次，避免重复注册导致泄漏
		if (personalTailorReceiver != null) {
			return;
		}
		personalTailorReceiver = new PersonalTailorReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Only broadcasts with this action reach the receiver.
		intentFilter.addAction("com.android.intent.action.PERSONAL_TAILOR_ACTION");
		context.registerReceiver(personalTailorReceiver, intentFilter);
	}

	private class PersonalTailorReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any matching broadcast reloads the first page; as an inner class the receiver calls
			// the activity's own loadStylists.
			loadStylists(false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in registerPersonalTailorReceiver; the EventBus
		// subscription from onCreate is dropped next.
		context.unregisterReceiver(personalTailorReceiver);
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}
}
