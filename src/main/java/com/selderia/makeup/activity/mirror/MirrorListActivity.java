/*
 * Shows the user's mirror analysis history in a list with pull-to-refresh and load-more. Create,
 * refresh and the error page's reload button each fetch the first page with a zero cursor.
 * Load-more sends the createTime of the last loaded entry as the cursor. Each request gets a
 * ListCallback that remembers whether it was a load-more. The callback then appends to or replaces
 * the shared entries list, pushes the list to the adapter, and ends the matching refresh or
 * load-more state.
 */
package com.selderia.makeup.activity.mirror;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.V250Activity.QuestionListActivity;
import com.selderia.makeup.adapter.mirror.MirrorListAdapter;
import com.selderia.makeup.beans.mirror.MirrorAnalysedEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.mirror.MirrorListRequest;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MirrorListActivity extends Activity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    ListView listView;
    public static final String unreadCountKey = "unread_count";
    RelativeLayout errorLayout;
    private MirrorListAdapter adapter;
    private Context context;
    private TextView titleText;
    private ImageView backImage;
    private ImageView themesButton;
    BGARefreshLayout refreshLayout;
    private TextView hintText;
    /**
     * Never assigned in this class, so the adapter always receives 0.
     */
    private int selectedPosition;
    /**
     * Handed to the adapter at start; a first-page result replaces this reference, so later
     * changes reach the adapter only through setData.
     */
    private List<MirrorAnalysedEntry> entries = new ArrayList<MirrorAnalysedEntry>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mirroranswer_list);
		PushAgent.getInstance(this).onAppStart();
		context = this;

		initViews();
		loadEntries(false);
	}

    private void initViews() {
            titleText = (TextView) findViewById(R.id.common_title);
            backImage = (ImageView) findViewById(R.id.back_img_cancel);
            themesButton = (ImageView) findViewById(R.id.all_mirror_thems);
            
            errorLayout = (RelativeLayout) findViewById(R.id.layout_load_error);
            hintText = (TextView) findViewById(R.id.hint_text);
            
            refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_layout_main_fragment);
            listView = (ListView) findViewById(R.id.ListView_main_fragment);
            
            findViewById(R.id.error_page_reload).setOnClickListener(this);
            refreshLayout.setDelegate(this);
            refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true));
            
            // The adapter starts with the empty list; the first load fills it through setData.
            adapter = new MirrorListAdapter(context, (ArrayList)entries);
            listView.setAdapter(adapter);
            
            backImage.setOnClickListener(this);
            // The themes button is hidden and gets no listener here, so its onClick case is not
            // reached through it.
            themesButton.setVisibility(View.GONE);
            
            titleText.setText("魔镜历史记录");
            }
    
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
            loadEntries(false);
    }

    /**
     * Load-more runs only once at least ten entries are loaded. With seven entries it returns
     * false and sends no request, which tells the refresh layout there is nothing more to load.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean isLoadMore = false;
            if (entries != null && entries.size() >= 10) {
                isLoadMore = true;
                loadEntries(true);
            }
        return isLoadMore;

    }

    /**
     * Sends no request when there is no stored user id. For load-more the cursor is the last
     * entry's createTime; a refresh, or an empty list, uses 0.
     */
    private void loadEntries(final boolean reloadMore) {
        String userId = ShareSaveUtil.doGetUserID(this);
        if (!TextUtils.isEmpty(userId)) {
            long lastCreateTime = 0;
            if (reloadMore && entries != null && entries.size() > 0) {
                lastCreateTime = entries.get(entries.size() - 1).createTime;
            }
            MirrorListRequest request = new MirrorListRequest(userId, lastCreateTime);
            NetworkManager.getInstance(this).sendRequest(request, new ListCallback(this, reloadMore));
        }
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img_cancel:
			finish();
			break;
		case R.id.all_mirror_thems:
			Intent intent = new Intent(context , QuestionListActivity.class);
			startActivity(intent);
			break;
		case R.id.error_page_reload:
			if (HttpUtil.isNetWorking(context)) {
				loadEntries(false);
			} else {
				PrintUtil.showTextToast(context, getString(R.string.text_load_error_title));
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Carries reloadMore so the response knows whether to append or replace, and which refresh
	 * state to end.
	 */
	private static class ListCallback implements ResponseListener {

		WeakReference<MirrorListActivity> activityRef;
		boolean reloadMore;

		public ListCallback(MirrorListActivity activity, boolean reloadMore) {
			activityRef = new WeakReference<MirrorListActivity>(activity);
			this.reloadMore = reloadMore;
		}

		@Override
		public void onResponse(NetResponse response, Object data, NetError error) {
			handleResult(response, (Boolean) data, error);
		}

		public void handleResult(NetResponse response, Boolean data, NetError error) {
			MirrorListActivity activity = activityRef.get();
			if (activity != null) {
				if (data) {
					activity.errorLayout.setVisibility(View.GONE);
					List<MirrorAnalysedEntry> entries = (List<MirrorAnalysedEntry>) response.getResult();
					// An empty page means different things by mode: during load-more it shows a
					// no-more-records toast, on a refresh it shows the empty hint.
					if (entries != null && entries.size() > 0) {
						activity.hintText.setVisibility(View.GONE);
						if (reloadMore) {
							activity.entries.addAll(entries);
						} else {
							// A refresh swaps in the returned list object instead of copying it,
							// so a later load-more appends to that list.
							activity.entries = entries;
						}
						if (activity.entries != null) {
							activity.adapter.setData((ArrayList) activity.entries, true,
									activity.selectedPosition);
						}
					} else if (reloadMore) {
						PrintUtil.showTextToast(activity.context, "没有更多历史记录了");
					} else {
						activity.hintText.setVisibility(View.VISIBLE);
					}
				} else {
					PrintUtil.showErrorToast(activity, error);
					activity.errorLayout.setVisibility(View.VISIBLE);
				}
				// Runs after both success and failure, so the refresh layout leaves its loading
				// state whenever the activity still exists.
				if (reloadMore) {
					activity.refreshLayout.endLoadingMore();
				} else {
					activity.refreshLayout.endRefreshing();
				}
			}
		}
	}

}
