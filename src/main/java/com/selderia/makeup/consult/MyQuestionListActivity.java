/*
 * Shows the user's questions to one stylist, chosen by the soaArtificerId intent extra, in a
 * pull-to-refresh list that pages by a createTime cursor. updateNetworkView either shows the error
 * layout or builds a fresh list and adapter and starts a refresh, whose delegate callback calls
 * loadQuestions. Responses go to MyQuestionListLoadCallback, which is given this activity and the
 * load-more flag. A full reload from cursor 0 can also come from two EventBus events or a
 * broadcast; both registrations are released in onDestroy. Tapping an answered row opens it
 * through MyQuestionListItemClickListener, and any other row goes through a confirm dialog to a
 * native detail page.
 */
package com.selderia.makeup.consult;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.event.ArtificerInfoHolder;
import com.selderia.makeup.event.NamedFlagHolder;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.ConsultListByArtificerAndUserRequest;
import com.selderia.makeup.util.ConstantlyUtil;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.FlowLayout;
import com.selderia.makeup.view.SelfSignListView;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyQuestionListActivity extends Activity implements OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
	private TextView hintText;
	BGARefreshLayout refreshLayout;
	SelfSignListView styleList;
	RelativeLayout loadErrorLayout;
	Button reloadButton;
	LinearLayout emptyHintLayout;
	/**
	 * Backing list shared with the adapter by reference; updateNetworkView replaces it, and its
	 * last row's createTime is the paging cursor.
	 */
	ArrayList<ConsultsEntry> consults;
	QuestionListAdapter adapter;
	Context context;
	private int pageSize = 10;
	private PersonalTailorReceiver receiver;
	private ConfirmDialog messageDialog;
	private String artificerId;
	private String userId;
	private HashMap<String, String> params = new HashMap<String, String>();
	private String artificerName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.fragment_consult_mystylist_new);
		artificerId = getIntent().getStringExtra("soaArtificerId");
		EventBus.getDefault().register(this);
		// finish() only schedules the close, so the rest of onCreate still runs with the empty id.
		if (TextUtils.isEmpty(artificerId)) {
			PrintUtil.showTextToast(context, "造型顾问不存在");
			finish();
		}
		// The cached user record's Id is preferred, and the stored user id is used when no record
		// is cached.
		UserInfoEntry entry = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
		if (entry != null) {
			userId = entry.Id;
		} else {
			userId = ShareSaveUtil.doGetUserID(context);
		}
		// initViews must run before initialize, because updateNetworkView uses the refresh and
		// error layouts that initViews looks up.
		initViews();
		initialize();
	}

	private void initViews() {
		findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.img_finish).setOnClickListener(this);

		refreshLayout = (BGARefreshLayout) findViewById(R.id.swipeRefreshLayout);
		styleList = (SelfSignListView) findViewById(R.id.sty_list);
		loadErrorLayout = (RelativeLayout) findViewById(R.id.layout_load_error);
		reloadButton = (Button) findViewById(R.id.error_page_reload);
		emptyHintLayout = (LinearLayout) findViewById(R.id.empty_hint);
		hintText = (TextView) findViewById(R.id.hint_text);

		hintText.setText("暂无历史提问");

		refreshLayout.setDelegate(this);
		// The true argument enables the load-more footer, which is what drives
		// onBGARefreshLayoutBeginLoadingMore.
		refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));

		reloadButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry re-checks connectivity and, when online, starts over with an empty list.
				updateNetworkView();
			}
		});
	}

	public void initialize() {
		updateNetworkView();
		registerReceiver();
		styleList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				ConsultsEntry entry = consults.get(position);
				if (entry != null) {
					// Status 4 is the answered state rendered in getView; every other status,
					// including the in-progress, closed and timed-out ones, goes to the confirm
					// dialog.
					if (entry.status != 4) {
						// 未回复
						showConfirmDialog(entry.id, entry.artificerId);
					} else {
						new MyQuestionListItemClickListener(MyQuestionListActivity.this).onItemClick(adapterView, view, position, l);
					}
				} else {
					PrintUtil.showTextToast(context, "问题不存在");
				}
			}
		});
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// A pull-down refresh always restarts from cursor 0.
		loadQuestions(false);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		boolean beginRefreshing = true;
		// Load-more runs only when the last row has a positive createTime. An empty list or a zero
		// time ends paging, and false is returned; a missing time does the same.
		Long lastCreateTime = consults != null && consults.size() > 0 ? consults.get(consults.size() - 1).createTime : Long.valueOf(0);

		if (lastCreateTime != null && lastCreateTime > 0) {
			loadQuestions(true);
		} else {
			beginRefreshing = false;
			this.refreshLayout.endLoadingMore();
		}
		return beginRefreshing;
	}

	final void updateNetworkView() {
		boolean isNetworking = HttpUtil.isNetWorking(context);

		if (isNetworking) {
			refreshLayout.setVisibility(View.VISIBLE);
			loadErrorLayout.setVisibility(View.GONE);

			// A new list and adapter are built on each call, so a retry drops any rows already
			// shown.
			consults = new ArrayList<ConsultsEntry>();

			adapter = new QuestionListAdapter(context, consults);
			styleList.setAdapter(adapter);

			// beginRefreshing invokes the delegate, and that callback is what sends the first
			// request.
			refreshLayout.beginRefreshing(); // 自动刷新
			
		} else {
			refreshLayout.setVisibility(View.GONE);
			loadErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	private void loadQuestions(boolean isLoadMore) {
		// The cursor is 0 for a refresh, and for load-more on an empty list or a last row without
		// createTime; otherwise it is that row's createTime, so rows ending at time T request the
		// next page with T.
		Long createTime = null;

		if (isLoadMore) {
			if (consults != null && consults.size() > 0) {
				if (consults.get(consults.size() - 1).createTime != null) {
					createTime = consults.get(consults.size() - 1).createTime;
				} else {
					createTime = 0l;
				}
			} else {
				createTime = 0l;
			}
		} else {
			createTime = 0l;
		}
		ConsultListByArtificerAndUserRequest request = new ConsultListByArtificerAndUserRequest(artificerId, userId, createTime);
		// Both the activity and the load-more flag go to the callback, which handles the response.
		NetworkManager.getInstance(context).sendRequest(request, new MyQuestionListLoadCallback(this, isLoadMore));
	}

	/**
	 * Either event reloads from cursor 0; a null event is ignored.
	 */
	public void onEventMainThread(NamedFlagHolder event) {
		if (event != null) {
			loadQuestions(false);
		}
	}
	public void onEventMainThread(ArtificerInfoHolder event) {
		if (event != null) {
			loadQuestions(false);
		}
	}

	
	/**
	 * Paired with unregisterReceiver in onDestroy; each matching broadcast reloads from cursor 0.
	 */
	private void registerReceiver() {
		receiver = new PersonalTailorReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.intent.action.PERSONAL_TAILOR_ACTION");
		context.registerReceiver(receiver, filter);
	}

	private class PersonalTailorReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadQuestions(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_finish:
			finish();
			break;
		}
	}


	/**
	 * Holds the same list object as consults, so rows added there appear once notifyDataSetChanged
	 * runs.
	 */
	class QuestionListAdapter extends BaseAdapter {
		@Override
		public Object getItem(int i) {
			return getEntry(i);
		}

		List<ConsultsEntry> entries;
		QuestionViewHolder holder;

		public QuestionListAdapter(Context ctx, List<ConsultsEntry> entries) {
			this.entries = entries;
		}

		/**
		 * When the current list is null, the argument is dropped and an empty list is installed;
		 * otherwise the new list replaces the old one.
		 */
		public void updateEntries(List<ConsultsEntry> entries) {
			if (this.entries != null) {
				this.entries = entries;
				this.notifyDataSetChanged();
			} else {
				this.entries = new ArrayList<ConsultsEntry>();
			}
			
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (entries != null && entries.size() > 0)
				return entries.size();
			return 0;
		}

		public ConsultsEntry getEntry(int i) {
			return entries.get(i);
		}

		@Override
		public long getItemId(int position) {

			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ConsultsEntry entry = getEntry(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_new_question_list, null);
				holder = new QuestionViewHolder();
				convertView.setTag(holder);
			} else {
				holder = (QuestionViewHolder)convertView.getTag();
			}
			// Views are looked up again on every call, even for recycled rows, and the holder
			// field is shared across calls.
			holder.questionText = (TextView) convertView.findViewById(R.id.tv_item_question_ask);
			holder.answerText = (TextView) convertView.findViewById(R.id.tv_new_question_answer);
			holder.time = (TextView) convertView.findViewById(R.id.tv_item_new_question_time);
			holder.price = (TextView) convertView.findViewById(R.id.tv_item_new_question_price);
			if (entry != null) {
				holder.time.setText(entry.createTime != null ? DateUtils.formatCommonTime(0, entry.createTime.longValue())+"" : "");
				// Cleared first so a recycled row shows no stale text when no branch below sets
				// it, for example on a failed parse or an unknown status.
				holder.answerText.setText("");
				holder.price.setText("¥"+entry.price/100);
				holder.questionText.setText(entry.content+"");
				
				if (entry.status == 1) {//回答中														
					// The stop time and the current time go through the same formatter and are
					// parsed back at minute precision, so seconds drop out; if the format does not
					// match, ParseException leaves the text empty.
					String after = DateUtils.formatCommonTime(0, entry.answerStopTime);
					String current = DateUtils.formatCommonTime(0, Long.valueOf(System.currentTimeMillis()));
					SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");//设置日期格式
					Date d1;
					try {
						d1 = df.parse(after);
						Date d2 = df.parse(current);
						long diff = d1.getTime() - d2.getTime();
						long days = diff / (1000 * 60 * 60 * 24);
						// hours counts all remaining hours, not hours within a day, and minutes is
						// what is left over: a diff of 9,000,000 ms gives 2 and 30, and 27 h 5 min
						// shows as 27 and 5.
						long hours = (diff / (1000 * 60 * 60));
						long minutes = (diff - hours * (1000 * 60 * 60)) / (1000 * 60);
						
						holder.answerText.setText("距关闭还剩"+hours+"小时"+minutes+"分钟");
						holder.answerText.setTextColor(context.getResources().getColor(R.color.hotquestion_lookanswer));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}else if(entry.status == 2){
					holder.answerText.setText("已关闭");
					holder.answerText.setTextColor(context.getResources().getColor(R.color.hotquestion_lookanswer));
				}else if(entry.status == 3){//自动关闭
					holder.answerText.setText("问题超时关闭");
					holder.answerText.setTextColor(context.getResources().getColor(R.color.hotquestion_lookanswer));
				}else if(entry.status == 4){//已回答
					// An answered entry without answer detail leaves answerText empty.
					if (entry.answers != null && entry.answers.size() > 0 && entry.answers.get(0).answerDetail != null) {
						holder.answerText.setText(entry.answers.get(0).answerDetail.content);
						holder.answerText.setTextColor(context.getResources().getColor(R.color.black));
					}
				}
			}

			return convertView;
		}
	}

	class QuestionViewHolder{
		View root;
		CircleImageView avatar;
		TextView nickname;
		TextView time;
		TextView price;
		TextView questionText;
		TextView answerText;
		FlowLayout tagLayout;
		TextView subtitle;
		ImageView firstImage;
		ImageView secondImage;
		ImageView thirdImage;
		ImageView fourthImage;
		RatingBar ratingBar;

		LinearLayout firstActionLayout;
		LinearLayout secondActionLayout;
		Button firstButton;
		Button secondButton;
	}

	final void openNativePage(String url, String gotoType, String ispay, String stylistId, String workId) {
		if (!TextUtils.isEmpty(url)) {
			// An empty url opens nothing; without a stored member id, the casual member id is used
			// instead.
			String memberId = ShareSaveUtil.doGetSoaID(context);

			if (TextUtils.isEmpty(memberId)) {
				memberId = ShareSaveUtil.doGetCasualMemberId(context);
			}

			Intent intent = new Intent(context, NativeActivity.class);
			intent.putExtra("nativeUrl", ConstantlyUtil.string2Unicode(url, memberId, ispay, stylistId, workId));
			context.startActivity(intent);
		}
	}
	
	private void showConfirmDialog(final String id, final String artificerId) {
		// Only the cancel callback acts, opening the native consult detail page for this question
		// and stylist; the OK callback does nothing.
		messageDialog = new ConfirmDialog(context, context.getString(R.string.dialog_ask_tip, artificerName, artificerId), "继续", new ConfirmDialog.DialogCallback() {
			@Override
			public void onOkClick() {
			}

			@Override
			public void onCancelClick() {
				openNativePage("native/consult/detail", "1", "0", artificerId, id);
			}
		});
		messageDialog.show();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the receiver and EventBus registrations made during setup.
		context.unregisterReceiver(receiver);
		EventBus.getDefault().unregister(this);
	}
	

}
