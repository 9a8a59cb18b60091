/*
 * Shows a pull-to-refresh list of users from HomepageBrowseListRequest in pages of 10, with the
 * title and query direction taken from the QUERY_TYPE intent extra. initData checks connectivity
 * first: when online it creates the list and adapter and starts a load, and otherwise it shows the
 * error layout whose reload button gets a RefreshClickListener. Every load goes through loadUsers,
 * which uses the createDate of the last loaded user as a cursor when loading more, and responses
 * go to LookMeResponseListener.
 */
package com.selderia.makeup.activity.V260Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.social.UserListAdapter;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.api.service.HomepageBrowseListRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.TitleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 看过我
 */
public class LookMeActivity extends Activity implements BGARefreshLayout.BGARefreshLayoutDelegate {

	Context context;
	private ListView listView;
	BGARefreshLayout refreshLayout;
	UserListAdapter adapter;
	List<UserInfoEntry> users;

	private TextView hintText;
	private ImageView hintImage;
	private Button reloadButton;
    private int queryType; // 查询类型（0：看我的，positive：我看过的）
	private RelativeLayout errorLayout;
	private LinearLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfavrite_makeuplist);
		context = this;

        // A missing extra gives 0.
        queryType = this.getIntent().getIntExtra(ConstantUtil.QUERY_TYPE, 0);
		String title = "";
        if (queryType > 0)
            title = "我看过的";
		else
            title = "看过我的";

        TitleUtils.initTitle(
                findViewById(R.id.include_title_my_onetoone_quesiton),
                "", title, "",
                titleClickListener, null);

		initViews();
		initData();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.sty_list);
		refreshLayout = (BGARefreshLayout) findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setDelegate(this);
		refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true));
		errorLayout = (RelativeLayout) findViewById(R.id.layout_load_error);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_hint);
		hintText = (TextView) findViewById(R.id.hint_text);
		hintImage = (ImageView) findViewById(R.id.hint_imageview);
        reloadButton = (Button) findViewById(R.id.error_page_reload);
        hintText.setText("暂无记录");
        hintImage.setBackground(context.getResources().getDrawable(R.mipmap.icon_empty_teacher));

        reloadButton.setOnClickListener(new RefreshClickListener(this));
	}

	/**
	 * A null or empty user list swaps the list for the empty hint, and any non-empty list swaps
	 * them back.
	 */
	final void updateEmptyState(){
        if (users == null || users.size() <= 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
		}
	}

	public void initData() {
		if (HttpUtil.isNetWorking(context)) {
			users = new ArrayList<UserInfoEntry>();
			adapter = new UserListAdapter(context, users);
			loadUsers(false);
			listView.setAdapter(adapter);
			errorLayout.setVisibility(View.GONE);
		} else {
			// When offline, users and adapter stay null, which is why the load-more check below
			// tests users for null.
			refreshLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		loadUsers(false);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // More is requested only once at least one full page of 10 is loaded; false is returned in
        // every case.
        if (users != null && users.size() >= 10)
		    loadUsers(true);
        return false;
	}

	private void loadUsers(boolean more) {
        if (!more) {
			// A full reload shows the refresh indicator; a load-more leaves the indicator alone.
			refreshLayout.beginRefreshing();
        }

		// A fresh load sends 0; for example, with 10 users loaded, a load-more sends
		// users.get(9).createDate as the cursor.
		long timeStamp = 0;
        if (more && users != null && users.size() > 0) {
			// 如果是再次加载，则记时间戳
            timeStamp = users.get(users.size() - 1).createDate;
		}

		NetworkManager nm = NetworkManager.getInstance(context);
		// The page size of 10 matches the threshold checked in onBGARefreshLayoutBeginLoadingMore.
		HomepageBrowseListRequest request = new HomepageBrowseListRequest(queryType, timeStamp, 10);
		nm.sendRequest(request, new LookMeResponseListener(this, more));
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this listener
	 * already exists when TitleUtils.initTitle receives it.
	 */
	private View.OnClickListener titleClickListener = new FinishClickListener(this);


	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
