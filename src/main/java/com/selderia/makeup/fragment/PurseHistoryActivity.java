/*
 * Shows the user's transaction history in a pull-to-refresh list. onCreate injects the views, sets
 * up the adapter and starts a refresh. The refresh layout then calls back to request the first
 * page, and load-more requests the next page, using the last entry's creation time as the cursor.
 * Replies go to a static callback that holds the activity weakly; it replaces or extends the
 * shared transactions list, updates the adapter and switches the empty and error views. The error
 * page's reload button retries when the network is up.
 */
package com.selderia.makeup.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.TransactionListAdapter;
import com.selderia.makeup.beans.TransactionListEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.user.TransactionListRequest;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PurseHistoryActivity extends Activity implements View.OnClickListener,
		BGARefreshLayout.BGARefreshLayoutDelegate {
	private Context context;
	private List<TransactionListEntry> transactions;
	private TransactionListAdapter adapter;
	/**
	 * Holds the activity weakly, so a reply arriving after it is gone does nothing. loadMore
	 * records whether the request was a refresh or a next page.
	 */
	private static class LoadCallback implements ResponseListener {
		WeakReference<PurseHistoryActivity> activityRef;
		boolean loadMore;

		public LoadCallback(PurseHistoryActivity activity, boolean loadMore) {
			activityRef = new WeakReference<PurseHistoryActivity>(activity);
			this.loadMore = loadMore;
		}

		@Override
		public void onResponse(NetResponse response, Object data,
				NetError error) {
			handleResponse(response, (Boolean) data, error);
		}
		
		public void handleResponse(NetResponse response, Boolean success,
				NetError error) {
			PurseHistoryActivity activity = activityRef.get();
			if (activity != null) {
				// Read before the success check but used only on success.
				List<TransactionListEntry> gotTransactions = (List<TransactionListEntry>) response
						.getResult();

				if (success) {
					activity.mSwipeRefreshLayout.setVisibility(View.VISIBLE);
					activity.loadErrorLayout.setVisibility(View.GONE);
					// An empty page changes neither the list nor the adapter. On load-more this
					// keeps the shown rows, and on refresh the old rows stay too.
					if (gotTransactions != null && gotTransactions.size() > 0) {
						if (loadMore) {
							activity.transactions.addAll(gotTransactions);
						} else {
							// Refresh clears first, so the first page is not appended to old rows.
							activity.transactions.clear();
							activity.transactions.addAll(gotTransactions);
						}
						activity.adapter.updateEntries(activity.transactions);
					}
					// Runs on every success, so an empty list hides the refresh layout and shows
					// the empty view.
					activity.updateEmptyState();
				} else {
					// On failure the list is hidden behind the error page and its reload button.
					activity.mSwipeRefreshLayout.setVisibility(View.GONE);
					activity.loadErrorLayout.setVisibility(View.VISIBLE);
					PrintUtil.showErrorToast(activity.context, error);
				}

				// This picks the call by the kind of request being answered.
				if (loadMore) {
					activity.mSwipeRefreshLayout.endLoadingMore();
				} else {
					activity.mSwipeRefreshLayout.endRefreshing();
				}
			}
		}

	}
	@InjectView(R.id.back_img_cancel)
	ImageView backImg;
	@InjectView(R.id.purse_history_refresh)
	BGARefreshLayout mSwipeRefreshLayout;
	@InjectView(R.id.purse_history_list)
	ListView mListView;
	@InjectView(R.id.common_title)
	TextView commontitle;
	@InjectView(R.id.layout_empty)
	View emptyLayout;
	@InjectView(R.id.layout_load_error)
	RelativeLayout loadErrorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_purse_history);
		context = this;
		Views.inject(this);
		initViews();
		// Runs after initViews has begun refreshing; without a network this hides the refresh
		// layout and shows the error page.
		updateListView();
	}

	private void initViews() {
		backImg.setVisibility(View.VISIBLE);
		transactions = new ArrayList<TransactionListEntry>();
		commontitle.setText(context.getString(R.string.title_purse_jy));
		adapter = new TransactionListAdapter(context, transactions);
		mListView.setAdapter(adapter);
		backImg.setOnClickListener(this);
		mSwipeRefreshLayout.setDelegate(this);
		mSwipeRefreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true));
		// Beginning the refresh makes the layout call onBGARefreshLayoutBeginRefreshing on its
		// delegate, which sends the first request.
		mSwipeRefreshLayout.beginRefreshing();
	}

	public void updateListView() {
		// Without a network the error page is shown.
		if (HttpUtil.isNetWorking(context)) {
			// A new adapter over the same transactions list replaces the one from initViews. The
			// callback updates whichever adapter the field holds at that time.
			adapter = new TransactionListAdapter(context, transactions);
			mListView.setAdapter(adapter);
		} else {
			mSwipeRefreshLayout.setVisibility(View.GONE);
			loadErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	public void requestHistory(boolean loadMore) {
		// A cursor of 0 asks for the first page. For load-more, the last loaded entry's creation
		// time is sent instead; for example, if the last row has createTime 1500, the request
		// carries 1500.
		long createTime = 0;
		if (loadMore && transactions != null && transactions.size() > 0) {
			createTime = transactions.get(transactions.size() - 1).createTime;
		}

		TransactionListRequest request = new TransactionListRequest(createTime);
		NetworkManager.getInstance(context).sendRequest(request, new LoadCallback(this, loadMore));
	}

	@Override
	@OnClick(R.id.error_page_reload)
	public void onClick(View v) {
		// Both the back image and the reload button route here, and the switch tells them apart by
		// view id.
		switch (v.getId()) {
		case R.id.back_img_cancel:
			finish();
			break;
		case R.id.error_page_reload:
			// The request goes out first, then the list is shown again while it loads.
			if (HttpUtil.isNetWorking(context)) {
				requestHistory(false);
				loadErrorLayout.setVisibility(View.GONE);
				mSwipeRefreshLayout.setVisibility(View.VISIBLE);
			} else {
				loadErrorLayout.setVisibility(View.VISIBLE);
				mSwipeRefreshLayout.setVisibility(View.GONE);
				PrintUtil.showTextToast(context,
						getString(R.string.text_load_error_title));
			}
			break;
		}
	}

	private void updateEmptyState() {
		// A null or empty list counts as empty.
		if (transactions != null && transactions.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			mSwipeRefreshLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			mSwipeRefreshLayout.setVisibility(View.GONE);
		}
	}

	// pull-down refresh
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// A pull-down always asks for the first page, which the callback then puts in place of the
		// current rows.
		requestHistory(false);
	}

	// load more; returns whether more is being loaded
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returns false when nothing is loaded or the last entry's creation time is 0 or less. In
		// that case no request is sent and the layout has nothing to wait for.
		boolean needMore = false;
		if (transactions != null && transactions.size() > 0) {
			long lastCreateTime = transactions.get(transactions.size() - 1).createTime;
			if (lastCreateTime > 0) {
				needMore = true;
				requestHistory(true);
			}
		}
		return needMore;
	}

}
