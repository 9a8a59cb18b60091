/*
 * Shows consultations filtered by the saved label selection. It reads the set stored under "label"
 * in shared preferences, shows those labels in a horizontal list, and requests matching
 * consultations into a pull-to-refresh list. Refresh and load-more arrive through the
 * BGARefreshLayout delegate methods, and both end in fetchConsults, whose replies go to
 * LabelResultLoadCallback along with whether the request was a load-more. The navigation bar's
 * right button reopens LabelActivity and closes this screen. The clear button stores an empty
 * selection and closes.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.BaseActivity;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.beans.tagEntry;
import com.selderia.makeup.fragment.V245Fragment.ChoiceLabelAdapter;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.ConsultListRequest;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.util.TitleUtils;
import com.selderia.makeup.view.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

public class LabelResultActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

	private ListView resultList;

	private ChoiceLabelAdapter labelAdapter;
	private LinkedHashSet<tagEntry> tags;
	private RecyclerView labelRecycler;
	private TextView noLabelText;
	private RelativeLayout headBackground;

	/**
	 * Backing list of the consult adapter, recreated each time loadConsults runs.
	 */
	ArrayList<ConsultsEntry> consults;
	ConsultAdapter consultAdapter;

	private View.OnClickListener leftClickListener = new FinishClickListener(this);
	private View.OnClickListener rightClickListener = new OpenLabelClickListener(this);

	List<ConsultsEntry> pendingConsults;
	List<ConsultsEntry> loadedConsults;

	HashMap<String, String> params = new HashMap<String, String>();
	/**
	 * Load-more cursor. A value of zero or less means no further page is requested; it is only
	 * read in this class.
	 */
	long lastTime;
	TextView emptyText;

	private TextView countText;
	private ImageView clearButton;

	private RelativeLayout rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_label_result);

		TitleUtils.initTitle(findViewById(R.id.include_navibar_my_same_question), "", "筛选结果", "", leftClickListener,
				rightClickListener);
		initViews();
		// loadConsults uses the views found by initViews, so it must come after it.
		loadConsults();

	}

	private int pageSize = 10;

	BGARefreshLayout refreshLayout;
	private View navibar;

	private FlowLayout tagFlowLayout;

	private boolean flagF = false;
	private boolean flagG = false;

	private ArrayList<TextView> unusedViewsH;
	private ArrayList<TextView> unusedViewsI;
	private TextView unusedTextV;
	private TextView unusedTextW;
	private String unusedTextA;
	private String unusedTextB;
	private TextView unusedTextY;
	private TextView unusedTextX;

	private void initViews() {

		this.resultList = ((ListView) findViewById(R.id.lv_fragment_consult_label_result));

		this.refreshLayout = ((BGARefreshLayout) findViewById(R.id.swipeRefreshLayout_label_question));
		this.navibar = findViewById(R.id.include_navibar_my_same_question);

		this.clearButton = ((ImageView) findViewById(R.id.iv_fragment_consult_label_clear));
		this.clearButton.setOnClickListener(this);
		countText = (TextView) findViewById(R.id.tv_consult_label_number_new);

		emptyText = (TextView) findViewById(R.id.tv_fragment_consult_null);

		refreshLayout.setDelegate(this);
		// The second argument turns on the library's load-more footer, which leads to
		// onBGARefreshLayoutBeginLoadingMore.
		refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true));

		this.labelRecycler = ((RecyclerView) findViewById(R.id.lv_fragment_label_ischoice));
		this.noLabelText = ((TextView) findViewById(R.id.tv_fragment_nolabel));
		this.headBackground = ((RelativeLayout) findViewById(R.id.rel_fragment_label_head_background));

		LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
		gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		this.labelRecycler.setLayoutManager(gridLayoutManager);
		this.labelRecycler.setHasFixedSize(true);
		this.tags = new LinkedHashSet<tagEntry>();
		// The adapter is built around the same tags set that refreshLabelSelection refills.
		this.labelAdapter = new ChoiceLabelAdapter(this, this.tags);
		this.labelRecycler.setAdapter(this.labelAdapter);

		rightButton = (RelativeLayout) findViewById(R.id.navibar_title_right_btn_new);
		rightButton.setOnClickListener(this);
	}

	public void loadConsults() {

		// Each call installs a fresh empty list and adapter, so earlier results are dropped.
		this.consults = new ArrayList<ConsultsEntry>();
		consultAdapter = new ConsultAdapter(this, consults);
		resultList.setAdapter(consultAdapter);

		fetchConsults(false);
		// Starting the refresh makes the layout call onBGARefreshLayoutBeginRefreshing, which goes
		// through checkNetworkState.
		this.refreshLayout.beginRefreshing();

		resultList.setOnItemClickListener(new LabelResultItemClickListener(this));

		// 显示已选
		refreshLabelSelection();

	}

	/**
	 * 载入标签
	 */
	private void refreshLabelSelection() {

		LinkedHashSet<tagEntry> choicetags3 = (LinkedHashSet<tagEntry>) SharePrefUtil.getObj(this, "label");

		// Unlike LabelActivity, the no-label hint is shown again when nothing is saved.
		if (choicetags3 != null && choicetags3.size() > 0) {

			this.noLabelText.setVisibility(View.GONE);

			// tags is cleared and refilled in saved order, while the adapter only receives
			// addLabel calls.
			this.tags.clear();
			LinkedList<tagEntry> tagList = new LinkedList<>(choicetags3);
			for (final tagEntry this_tag : tagList) {

				this.tags.add(this_tag);
				this.labelAdapter.addLabel(this_tag);

			}

		} else {
			this.noLabelText.setVisibility(View.VISIBLE);
			this.tags.clear();
		}
	}

	int pageIndex;
	private String tagIds;

	/**
	 * The request is built from the saved selection on every call, so a selection change made
	 * elsewhere takes effect on the next refresh.
	 */
	private void fetchConsults(boolean loadMore) {

		// 分页
		long offset;

		// Offset 0 asks for the first page. lastTime is used only for load-more and only once it
		// is positive. Example: loadMore true with lastTime 1700 sends 1700, and loadMore false
		// sends 0 whatever lastTime holds.
		if (loadMore && lastTime > 0) {
			offset = lastTime;
		} else {
			offset = 0;
		}

		// 传给后台的参数化model

		LinkedHashSet<tagEntry> choiceTags = (LinkedHashSet<tagEntry>) SharePrefUtil.getObj(this, "label");

		// Only one, two or three saved tags produce an id string, joined by commas (ids 7 and 9
		// give "7,9"), and the count badge shows that number. For any other size, including none,
		// the badge is hidden and tagIds keeps what it held before, which is null on first use.
		LinkedList<tagEntry> tagList = choiceTags != null ? new LinkedList<>(choiceTags) : null;
		if ((tagList != null) && (tagList.size() == 1)) {
			tagIds = tagList.get(0).Id;

			countText.setVisibility(View.VISIBLE);

			countText.setText("1");

		} else if ((tagList != null) && (tagList.size() == 2)) {
			tagIds = tagList.get(0).Id + "," + tagList.get(1).Id;

			countText.setVisibility(View.VISIBLE);

			countText.setText("2");

		} else if ((tagList != null) && (tagList.size() == 3)) {
			tagIds = tagList.get(0).Id + "," + tagList.get(1).Id + "," + tagList.get(2).Id;

			countText.setVisibility(View.VISIBLE);

			countText.setText("3");
		} else {
			countText.setVisibility(View.GONE);
		}

		ConsultListRequest request = new ConsultListRequest("6", Long.valueOf(offset), tagIds);
		NetworkManager.getInstance(this).sendRequest(request, new LabelResultLoadCallback(this, loadMore));
	}

	private boolean isLoadingMore;

	/**
	 * 刷新
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout arg0) {

		// A refresh fetches only when a network is available; otherwise the whole refresh layout
		// is hidden.
		this.checkNetworkState();
		this.isLoadingMore = false;

	}

	/**
	 * 加载更多
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout arg0) {
		// Load-more sends a request only once a positive lastTime cursor exists, and it returns
		// whether a request was sent.
		boolean isLoadMore = false;
		if (lastTime > 0) {
			fetchConsults(true);
			isLoadMore = true;
		}
		return isLoadMore;
	}

	private void checkNetworkState() {

		if (HttpUtil.isNetWorking(this)) {
			this.refreshLayout.setVisibility(View.VISIBLE);
			this.fetchConsults(false);
		} else {
			this.refreshLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 右上角的打开标签

		case R.id.navibar_title_right_btn_new:

			// Reopening the label picker closes this screen, so the picker's OK button starts a
			// fresh result screen.
			Intent intent = new Intent(this, LabelActivity.class);
			startActivity(intent);

			this.finish();
			break;

		// 按钮删除所有标签
		case R.id.iv_fragment_consult_label_clear:

			// An empty set is stored rather than the key being removed; the size checks in both
			// label activities treat an empty set the same as no selection.
			LinkedHashSet<tagEntry> tagSet = new LinkedHashSet<tagEntry>();
			SharePrefUtil.saveObj(this, "label", tagSet);
			this.finish();

			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
