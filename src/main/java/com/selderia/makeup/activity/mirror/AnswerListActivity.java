/*
 * Lists the current user's mirror answers with pull-to-refresh and paging. loadAnswers sends a
 * MirrorAnswerListRequest with the user id and a time cursor: zero for a reload, or the last
 * loaded answer's answerTime for the next page. ListCallback then replaces or extends answers,
 * records the unread count on a reload, and pushes the list to MirrorAnswerAdapter. An empty
 * result shows the hint text on reload or a toast on load-more, a failure shows the error layout,
 * and the theme button opens QuestionListActivity.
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
import com.selderia.makeup.adapter.MirrorAnswerAdapter;
import com.selderia.makeup.beans.mirror.MirrorAnswerEntry;
import com.selderia.makeup.beans.mirror.MirrorAnswerListEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.mirror.MirrorAnswerListRequest;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AnswerListActivity extends Activity implements
		View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
	public static final String UNREAD_COUNT = "unread_count";
	private Context context;

	RelativeLayout errorLayout;
	BGARefreshLayout refreshLayout;
	ListView listView;

	private MirrorAnswerAdapter adapter;
	private TextView titleView;
	private ImageView backButton, themeButton;
	private TextView hintText;

	/**
	 * Set only by a non-empty reload and passed to the adapter on every update, including
	 * load-more pages.
	 */
	private int unreadCount;
	/**
	 * Passed to the adapter at creation; reloads replace this reference and load-more pages append
	 * to it.
	 */
	private List<MirrorAnswerEntry> answers = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mirroranswer_list);
		PushAgent.getInstance(this).onAppStart();

		context = this;

		initViews();
		// The first load is a reload, so preTime is 0.
		loadAnswers(false);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_title);
		backButton = (ImageView) findViewById(R.id.back_img_cancel);
		themeButton = (ImageView) findViewById(R.id.all_mirror_thems);
		errorLayout = (RelativeLayout) findViewById(R.id.layout_load_error);
		hintText = (TextView) findViewById(R.id.hint_text);
		refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_layout_main_fragment);
		listView = (ListView) findViewById(R.id.ListView_main_fragment);

		findViewById(R.id.error_page_reload).setOnClickListener(this);

		refreshLayout.setDelegate(this);
		refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true));
		adapter = new MirrorAnswerAdapter(context, (ArrayList<MirrorAnswerEntry>) answers);
		listView.setAdapter(adapter);

		backButton.setOnClickListener(this);
		themeButton.setOnClickListener(this);
		titleView.setText("魔镜魔镜");
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
		loadAnswers(false);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
		// Paging is offered only once 10 or more answers are loaded; with 7, false is returned and
		// no request is sent.
		if(answers == null
				|| answers.size() < 10){
			return false;
		}

		// Returning true keeps the load-more indicator running until ListCallback ends it.
		loadAnswers(true);
		return true;
	}

	private void loadAnswers(boolean isLoadMore) {
		KVDao.doGetUserInfoEntity("USERINFOENTITY",
				"KVDAOID");
		String userId = ShareSaveUtil.doGetUserID(this);

		if (!TextUtils.isEmpty(userId)) {
			// Example: a load-more whose last answer has answerTime 1500 requests with preTime
			// 1500; a reload always uses 0.
			long preTime = 0;
			if (isLoadMore && answers != null && answers.size() > 0) {
				preTime = answers.get(answers.size()-1).answerTime;
			}

			MirrorAnswerListRequest request = new MirrorAnswerListRequest(userId,
					preTime);
			NetworkManager.getInstance(this).sendRequest(request,
					new ListCallback(this, isLoadMore));
		} else if (isLoadMore) {
			refreshLayout.endLoadingMore();
		} else {
			refreshLayout.endRefreshing();
		}

	}

	/**
	 * Static and holding only a weak reference, so a pending request does not keep the activity
	 * alive.
	 */
	private static class ListCallback implements
			ResponseListener {
		boolean loadMore;
		WeakReference<AnswerListActivity> activityRef;

		@Override
		public void onResponse(NetResponse response, Object result, NetError error) {
			handleListResult(response, (Boolean)result, error);
		}

		public ListCallback(AnswerListActivity activity, boolean loadMore) {
			activityRef = new WeakReference<>(activity);
			this.loadMore = loadMore;
		}

		public void handleListResult(NetResponse response, Boolean success,
				NetError error) {
			AnswerListActivity activity = activityRef.get();
			// Responses that arrive after the activity is collected are ignored.
			if(activity != null){
				if (success.booleanValue()) {
					activity.errorLayout.setVisibility(View.GONE);

					MirrorAnswerListEntry entry = (MirrorAnswerListEntry) response
							.getResult();
					// A successful response with no entry changes nothing but the error layout and
					// the indicator.
					if (entry != null) {
						List<MirrorAnswerEntry> mirrorAnswerList = entry
								.mirrorAnswerList;
						if (mirrorAnswerList != null
								&& mirrorAnswerList.size() > 0) {
							activity.hintText.setVisibility(View.GONE);
							if (loadMore) {
								// The next page is appended after the answers already shown.
								activity.answers.addAll(mirrorAnswerList);
							} else {
								activity.unreadCount = entry.unreadNum;
								// A reload replaces the list with the response's list rather than
								// copying into it.
								activity.answers = mirrorAnswerList;
							}

							if (activity.answers != null) {
								activity.adapter.updateData(
										(ArrayList<MirrorAnswerEntry>) activity.answers,
										true, activity.unreadCount);
							}
						} else {
							// An empty reload shows the hint and clears the old answers from the
							// adapter. An empty load-more page only shows a toast.
							if (loadMore) {
								PrintUtil.showTextToast(activity.context, "没有更多回复了");
							} else {
								activity.answers.clear();
								activity.adapter.updateData(
										(ArrayList<MirrorAnswerEntry>) activity.answers,
										true, activity.unreadCount);
								activity.hintText.setVisibility(View.VISIBLE);
							}
						}
					}
				} else {
					// A failure leaves answers unchanged and shows the error layout.
					PrintUtil.showErrorToast(activity, error);
					activity.errorLayout.setVisibility(View.VISIBLE);
				}

				// Ends whichever indicator this load started, after success or failure.
				if (loadMore) {
					activity.refreshLayout.endLoadingMore();
				} else {
					activity.refreshLayout.endRefreshing();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_img_cancel:
			finish();
			break;
		case R.id.all_mirror_thems:
			startActivity(new Intent(context, QuestionListActivity.class));
			break;
		case R.id.error_page_reload:
			// Reload runs only with a network connection; otherwise a toast is shown.
			if (HttpUtil.isNetWorking(context))
				loadAnswers(false);
			else
				PrintUtil.showTextToast(context,
						getString(R.string.text_load_error_title));
			break;
		}
	}

}
