/*
 * Shows a paged list of try-color records, grouped by date, in an expandable list with
 * pull-to-refresh and load-more. onCreate binds the views, attaches the adapter over sortedRecords
 * and starts a refresh. The refresh and load-more delegates send TryRecordListRequest with
 * lastUpdateTime as the cursor. RecordListCallback appends each page to the flat records list and
 * passes it to groupRecordsByDate, which extends sortedRecords and expands every group. records
 * supplies the next cursor, and sortedRecords is the list the adapter displays.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.InjectView;
import butterknife.Views;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.TryRecordAdapter;
import com.selderia.makeup.beans.SortTryRecord;
import com.selderia.makeup.beans.TryRecord;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.tryrecord.TryRecordListRequest;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.TitleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TryColorRecordActivity extends Activity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @InjectView(R.id.recycler_record)
    ExpandableListView mRecordListView;
    @InjectView(R.id.refreshLayout)
    BGARefreshLayout mRefreshLayout;

    private TryRecordAdapter adapter;
    /**
     * The updateTime of the last record in records, sent as the paging cursor. A refresh sets it
     * back to -1, its initial value.
     */
    private long lastUpdateTime = -1;

    /**
     * A flat list of every loaded record in arrival order; it supplies the load-more cursor.
     */
    private List<TryRecord> records = new ArrayList<TryRecord>();
    /**
     * The same list object is handed to the adapter, so groups appended here are the ones the
     * expandable list shows.
     */
    private List<SortTryRecord> sortedRecords = new ArrayList<SortTryRecord>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try_color_record);
        // Must follow setContentView so the injected lookups find the views. mRecordListView and
        // mRefreshLayout are used right below.
        Views.inject(this);

        TitleUtils.initTitle(findViewById(R.id.makeup_title_layout), "", "试色记录", "", titleClickListener, null);
        adapter = new TryRecordAdapter(this, sortedRecords);
        mRecordListView.setAdapter(adapter);

        mRefreshLayout.setDelegate(this);
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshViewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        // Triggers onBGARefreshLayoutBeginRefreshing, which sends the first request.
        mRefreshLayout.beginRefreshing();

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        lastUpdateTime = -1;
        loadRecords(true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With nothing loaded there is no cursor, so load-more is declined and the layout is told
        // there is no more data.
        if (records.isEmpty()) {
            return false;
        }
        // Example: if the last loaded record has updateTime 500, the next request carries 500.
        // Returning true keeps the layout loading until the callback ends it.
        lastUpdateTime = records.get(records.size() - 1).updateTime;
        loadRecords(false);
        return true;
    }

    private void loadRecords(boolean isRefresh) {
        // Only the cursor is passed; no user id is read here.
        TryRecordListRequest request = new TryRecordListRequest(lastUpdateTime);
        NetworkManager.getInstance(this).sendRequest(request, new TryColorRecordActivity.RecordListCallback(this, isRefresh));
    }

    // Appends the records to the per-date groups; consecutive records of the same date share a group
    private void groupRecordsByDate(List<TryRecord> tryRecords) {

        // Example: if the last group's date is A and the new page has dates A, A, B, the two A
        // records join the existing group and B starts a new one.
        for (TryRecord record : tryRecords) {
            if (sortedRecords.size() == 0) {
                SortTryRecord sortRecord = new SortTryRecord();
                sortRecord.date = record.date;

                List<TryRecord> list = new ArrayList<TryRecord>();
                list.add(record);
                sortRecord.nodes = list;
                sortedRecords.add(sortRecord);
            } else {
                SortTryRecord sortRecord = sortedRecords.get(sortedRecords.size() - 1);

                // Only the last group is compared, so a date that comes back after a different one
                // opens another group. For example, dates A, B, A give three groups.
                if (record.date.equals(sortRecord.date)) {
                    sortRecord.nodes.add(record);
                } else {
                    SortTryRecord sortRecord2 = new SortTryRecord();
                    sortRecord2.date = record.date;

                    List<TryRecord> list = new ArrayList<TryRecord>();
                    list.add(record);
                    sortRecord2.nodes = list;
                    sortedRecords.add(sortRecord2);
                }
            }
        }

        adapter.setData(sortedRecords);
        // Every group is expanded after each page, including groups loaded earlier.
        for (int i = 0; i < mRecordListView.getExpandableListAdapter().getGroupCount(); ++i) {
            mRecordListView.expandGroup(i);
        }

    }

    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_title_left:
                    finish();
                    break;

                case R.id.iv_title_left:
                    finish();
                    break;
            }
        }
    };


    private class RecordListCallback implements ResponseListener<Boolean> {
        /**
         * Once the reference has been cleared, onResponse returns without changing the lists or
         * the refresh layout.
         */
        WeakReference<Context> contextRef;
        boolean isRefresh;

        public RecordListCallback(Context context, boolean isRefresh) {
            this.contextRef = new WeakReference<Context>(context);
            this.isRefresh = isRefresh;
        }

        @Override
        public void onResponse(NetResponse response, Boolean responseBody, NetError error) {
            Context context = contextRef.get();
            if (context != null) {
                if (responseBody) {
                    if (isRefresh) {
                        // A successful refresh empties both lists and the adapter before the
                        // result is read. An empty or null page therefore leaves the screen empty.
                        sortedRecords.clear();
                        records.clear();
                        adapter.setData(sortedRecords);
                    }

                    List<TryRecord> list = (List<TryRecord>) response.getResult();

                    if (null != list) {
                        if (list.size() > 0) {
                            if (isRefresh) {
                                records.clear();
                                records.addAll(list);
                            } else {
                                records.addAll(list);
                            }
                            // Only the new page is grouped; the groups already in sortedRecords
                            // are kept and extended.
                            groupRecordsByDate(list);
                        }
                    }
                } else {
                    PrintUtil.showErrorToast(context, error);
                }

                // This runs after success and failure alike. A refresh ends with endRefreshing() and a
                // load-more ends with endLoadingMore().
                if (isRefresh) {
                    mRefreshLayout.endRefreshing();
                } else {
                    mRefreshLayout.endLoadingMore();
                }
            }
        }
    }

}
