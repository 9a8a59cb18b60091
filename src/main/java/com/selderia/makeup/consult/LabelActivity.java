/*
 * Lets the user pick consultation labels: it fetches a page of candidate tags, draws them as text
 * chips in a flow layout, and shows the chosen ones in a horizontal list. The chosen set lives in
 * shared preferences under the key "label" and is re-read each time it is needed rather than kept
 * in memory. showLabels redraws both areas, and within this class it runs when a
 * LabelsChangedEvent arrives through EventBus. "Change" asks for the next page, using the
 * createTime and consultNum of the last shown tag as a cursor. "OK" opens the result screen only
 * when a saved selection exists.
 */
package com.selderia.makeup.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.LabelListEntry;
import com.selderia.makeup.beans.tagEntry;
import com.selderia.makeup.network.LabelListRequest;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.view.FlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;

public class LabelActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Paging cursor copied from the last tag drawn by showLabels. Both values stay null until a
	 * non-empty tag list has been drawn, so an early "change" request is sent with null values.
	 */
	private String createTime;
	private String consultNum;

	private FlowLayout tagFlowLayout;

	ChoiceLabelsAdapter labelAdapter;

	LabelListEntry labelList;
	/**
	 * Mirror of the saved selection, rebuilt in showLabels; this same instance is passed to the
	 * adapter when it is constructed.
	 */
	LinkedHashSet<tagEntry> selectedTags;
	Context context;
	private TextView okButton;

	/**
	 * Number of tags asked for in the first request and in each following one.
	 */
	private int pageSize = 10;

	boolean isLoading = false;
	private RecyclerView labelRecycler;
	TextView noLabelText;

	/**
	 * Set while the saved selection is scanned for one chip. It goes back to false once that chip
	 * gets the checked background, so it does not carry over to the next chip.
	 */
	private boolean flag = false;
	/**
	 * Margin in pixels applied to all four sides of every chip.
	 */
	private int tagMargin = 20;
	private TextView cancelButton;
	private TextView changeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.fragment_label);
		// Subscribed before the first request is sent, so a LabelsChangedEvent posted after that
		// request reaches onEventMainThread; onDestroy unregisters.
		EventBus.getDefault().register(this);
		initViews();
		requestLabels(this.pageSize);
	}

	ArrayList<TextView> tagViews;
	ArrayList<TextView> spareViews;

	private void initViews() {

		tagViews = new ArrayList<TextView>();
		spareViews = new ArrayList<TextView>();
		this.tagFlowLayout = ((FlowLayout) findViewById(R.id.tag_fragment_label));
		this.okButton = ((TextView) findViewById(R.id.tv_fragment_label_ok));
		this.noLabelText = ((TextView) findViewById(R.id.tv_fragment_nolabel));
		this.okButton.setOnClickListener(this);

		this.cancelButton = ((TextView) findViewById(R.id.tv_fragment_label_cancle));
		this.cancelButton.setOnClickListener(this);
		this.changeButton = ((TextView) findViewById(R.id.tv_fragment_label_change));
		this.changeButton.setOnClickListener(this);

		this.labelRecycler = ((RecyclerView) findViewById(R.id.lv_fragment_label_ischoice));
		// Horizontal linear list of chosen labels. Fixed size tells RecyclerView that adapter
		// changes do not alter its own size, so it can skip re-measuring.
		LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this.context);
		gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		this.labelRecycler.setLayoutManager(gridLayoutManager);
		this.labelRecycler.setHasFixedSize(true);
		this.selectedTags = new LinkedHashSet<tagEntry>();
		this.labelAdapter = new ChoiceLabelsAdapter(this.context, this.selectedTags);
		this.labelRecycler.setAdapter(this.labelAdapter);
		TextView localTextView = (TextView) findViewById(R.id.tv_fragment_label_ok);
	}

	/**
	 * First-page request with no cursor; the reply goes to a LabelListCallback holding this
	 * activity.
	 */
	final void requestLabels(int count) {
		LabelListRequest newRequest = new LabelListRequest(count);
		NetworkManager.getInstance(this.context).sendRequest(newRequest, new LabelListCallback(this));
	}

	final void showLabels() {
		// The flow layout is emptied first so that repeated events do not stack duplicate chips.
		// The saved selection is loaded next, then one chip is added per candidate tag.
		this.tagFlowLayout.removeAllViews();

		// 显示已选
		LinkedHashSet<tagEntry> choicetags = (LinkedHashSet<tagEntry>) SharePrefUtil.getObj(context, "label");

		// A null or empty saved set leaves selectedTags empty. The no-label hint is hidden only when at
		// least one saved label exists.
		if (choicetags != null && choicetags.size() > 0) {

			// Cleared before refilling so that selectedTags matches the saved set exactly; here
			// the adapter only receives addLabel calls, one per saved tag.
			selectedTags.clear();
			LinkedList<tagEntry> tagLists = new LinkedList<>(choicetags);
			for (final tagEntry tag : tagLists) {
				noLabelText.setVisibility(View.GONE);
				selectedTags.add(tag);
				labelAdapter.addLabel(tag);
			}

		} else {
			selectedTags.clear();
		}

		// 显示 待选
		for (final tagEntry tag : labelList.tags) {

			// Each chip wraps its text and gets tagMargin on every side.
			FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(tagMargin, tagMargin, tagMargin, tagMargin);
			RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(100,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			TextView textView = new TextView(context);

			tagViews.add(textView);
			textView.setText(tag.name);
			textView.setTextSize(15);// 设置字体大小

			// 判断已选（边框）
			LinkedHashSet<tagEntry> choicetags1 = (LinkedHashSet<tagEntry>) SharePrefUtil.getObj(context, "label");

			// The saved selection is read again for every chip and matched by name, not by object
			// identity. For example, with saved {A} and candidates [A, B], A gets the checked
			// background and B the unchecked one.
			LinkedList<tagEntry> tagLists = choicetags1 != null ? new LinkedList<>(choicetags1) : null;
			if (tagLists != null && tagLists.size() > 0) {
				for (final tagEntry tag3 : tagLists) {
					if (tag3.name.equals(tag.name)) {
						flag = true;
					}
				}
			}
			textView.setTextColor(context.getResources().getColor(R.color.black));
			if (flag == false) {

				textView.setBackgroundResource(R.drawable.icon_label_bc_notcheck);

			} else {
				textView.setBackgroundResource(R.drawable.icon_label_bc_check);
				flag = !flag;
			}

			textView.setGravity(Gravity.CENTER);
			// 标签的点击事件
			textView.setOnClickListener(new TagClickListener(this, tag));
			this.tagFlowLayout.addView(textView, params);
		}

		// The last candidate becomes the cursor for the next "change" request; an empty list
		// leaves the previous cursor in place.
		if (labelList.tags != null && labelList.tags.size() > 0) {
			tagEntry tag = labelList.tags.get(labelList.tags.size() - 1);
			this.createTime = tag.createTime;
			this.consultNum = tag.consultNum;
		}
	}

	/**
	 * Cursor-based request whose reply goes to LabelTagsCallback rather than LabelListCallback.
	 */
	private void requestNextLabels(int count, String lastCreateTime, String lastConsultNum) {
		LabelListRequest newRequest = new LabelListRequest(count, lastCreateTime, lastConsultNum);
		NetworkManager.getInstance(this.context).sendRequest(newRequest, new LabelTagsCallback(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Asks for the next pageSize tags after the stored cursor; nothing is redrawn here.
		case R.id.tv_fragment_label_change:
			// 换一批标签
			requestNextLabels(this.pageSize, this.createTime, this.consultNum);

			break;
		case R.id.tv_fragment_label_ok:

			// 显示是否选择
			LinkedHashSet<tagEntry> choicetags2 = (LinkedHashSet<tagEntry>) SharePrefUtil.getObj(context, "label");

			// The result screen opens only for a non-empty saved selection; in every case this
			// screen then closes.
			if (choicetags2 != null && choicetags2.size() > 0) {

				Intent intent = new Intent(this, LabelResultActivity.class);
				startActivity(intent);

			}

			finish();
			break;
		case R.id.tv_fragment_label_cancle:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter keeps its own copy of the set it was built with.
		this.selectedTags.clear();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The EventBus onEventMainThread name makes delivery happen on the main thread; any non-null
	 * event triggers a full redraw.
	 */
	public void onEventMainThread(LabelsChangedEvent event) {
		if (event != null) {
			showLabels();
		}
	}

}
