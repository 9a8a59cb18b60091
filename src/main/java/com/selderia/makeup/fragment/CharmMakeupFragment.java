/*
 * Shows a pull-to-refresh list of lessons with a footer row. Tapping a lesson logs an analytics
 * event and opens its detail screen, and a help button logs an event and calls MHelp's showAsk. On
 * view creation it loads the lesson list only when HttpUtil reports a connection; otherwise it
 * shows the error layout, whose reload button retries the same way. Loading sends a
 * LessonListRequest through NetworkManager, showLessons rebuilds the adapter from a list, and item
 * taps index into the lessons field.
 */
package com.selderia.makeup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.MakeUpDetailActivity;
import com.selderia.makeup.adapter.LessonListAdapter;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.request.lesson.LessonListRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.MHelp;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.RefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CharmMakeupFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener {

    private View rootView;
    RefreshLayout refreshLayout;
    private ListView listView;
    private LessonListAdapter adapter;
    private ImageLoader imageLoader;
    private View footerView;
    private String userId;
    RelativeLayout errorLayout;
    List<Lesson> lessons;

    private Context context;

    WeakReference<CharmMakeupFragment> selfRef = new WeakReference<>(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container must be non-null here, since context comes from it.
        context = container.getContext();
        rootView = inflater.inflate(R.layout.fragment_charm_makeup, container, false);
        // initViews must run first: it looks up refreshLayout and listView, which bindListeners
        // dereferences, and it may also start the first load.
        initViews();
        bindListeners();
        return rootView;
    }

    private void initViews() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refresh_layout_charm_makeup);
        listView = (ListView) rootView.findViewById(R.id.selfSignListView_charm_makeup);
        imageLoader = ImageLoader.getInstance();

        // Inflated once without a parent and reused by every showLessons call.
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_charm_makeup, null);
        // Read once per view creation and sent with both analytics events.
        userId = ShareSaveUtil.doGetUserID(context);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.layout_load_error);
        rootView.findViewById(R.id.img_ask_for_help).setOnClickListener(this);
        rootView.findViewById(R.id.error_page_reload).setOnClickListener(this);

        if (HttpUtil.isNetWorking(getActivity())) {
            errorLayout.setVisibility(View.GONE);
            loadLessons();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    final void showLessons(List<Lesson> lessons) {
        // Removing the footer first keeps repeated refreshes from stacking footers, and removing
        // an absent footer just returns false. The footer goes in before setAdapter, the order
        // older ListView versions require.
        listView.removeFooterView(footerView);
        // The list must really be an ArrayList, or this cast throws ClassCastException.
        adapter = new LessonListAdapter(context, (ArrayList<Lesson>) lessons);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int mPosition, long l) {

        // The upper bound skips the footer row, which sits just after the lessons: with 5 lessons
        // the footer is position 5, and 5 <= 4 fails, so nothing opens.
        if (lessons != null && lessons.size() >= 0 && mPosition <= lessons.size() - 1) {
            openLessonDetail(lessons.get(mPosition), mPosition);
        }
    }

    private void openLessonDetail(Lesson lesson, int mPosition) {

        // Lessons without an Id are ignored.
        if (lesson != null && lesson.Id != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", userId);
            map.put("makeupTitle", lesson.name);
            // The id and name go into ConstantUtil's static fields, shared state, before the
            // detail screen starts.
            ConstantUtil.makeUpItemID = lesson.Id;
            ConstantUtil.makeUpItemName = lesson.name;
            MobclickAgent.onEvent(getActivity(), "Event_Makeup_Tailor_View_ID", map);
            Intent intent = new Intent(context, MakeUpDetailActivity.class);
            intent.putExtra("mPosition", mPosition);
            intent.putExtra("MakeupItemId", lesson.Id);
            context.startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Unlike the reload button, pull-to-refresh skips the network check and leaves the error
        // layout as it is.
        loadLessons();
    }

    private void loadLessons() {
        LessonListRequest LLR = new LessonListRequest();
        // LessonsCallback is given both this fragment and the request object.
        NetworkManager.getInstance(getActivity()).sendRequest(LLR, new LessonsCallback(this, LLR));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_ask_for_help: {
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", userId);
                MobclickAgent.onEvent(getActivity(), "Event_Makeup_Tailor_Consultation_ID", map);
                MHelp.getInstance().showAsk(getActivity());
                break;
            }
            case R.id.error_page_reload: {
                // Repeats the startup network check before retrying the load.
                if (HttpUtil.isNetWorking(getActivity())) {
                    errorLayout.setVisibility(View.GONE);
                    loadLessons();
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

}
