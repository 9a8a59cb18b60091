/*
 * Shows the current lesson's recommended cosmetics and applicators in one grid, and opens
 * MakeupApplicatorActivity for the item that is tapped. onCreateView reads the makeup step from
 * the host activity and the lesson from KVDao. It then binds a CatorGridAdapter to the cators list
 * and fills that list. Cosmetics are copied into ShowCator entries first with isCosmetic true,
 * then applicators with isCosmetic false, so a grid position is a direct index into cators. A tap
 * passes that item's fields and the whole list on to the next screen.
 */
package com.selderia.makeup.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.MakeUpDetailActivity;
import com.selderia.makeup.activity.MakeupApplicatorActivity;
import com.selderia.makeup.adapter.CatorGridAdapter;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.beans.ShowApplicator;
import com.selderia.makeup.beans.ShowCator;
import com.selderia.makeup.beans.ShowCosmetics;
import com.selderia.makeup.dao.KVDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 化妆页的工具/化妆品 Fragment
 */
public class MakeupCosmeticFragment extends Fragment implements AdapterView.OnItemClickListener{

    private View rootView;
    private GridView gridView;
    private CatorGridAdapter adapter;
    // 课程信息对象
    private Lesson lesson;
    // 当前的化妆进度
    private int makeupType = 0;
    // 课程推荐的 工具/化妆品 显示列表
    private List<ShowCator> cators = new ArrayList<>();

    /**
     * Holds the lesson's cosmetics list as last read by loadCators; it is read only inside that
     * method.
     */
    private List<ShowCosmetics> cosmetics;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_makeup_cosmetic, container, false);
        initViews();
        setListeners();
        setupAdapter();
        // The adapter is given cators before it is filled. loadCators clears and refills that same
        // instance rather than assigning a new list, so the adapter and this fragment keep sharing
        // it.
        loadCators();
        return rootView;
    }

    private void initViews(){
        // initViews casts getActivity() to MakeUpDetailActivity to read the current step, so the
        // host must be that activity. The lesson is fetched by fixed key strings and may be null.
        gridView = (GridView)rootView.findViewById(R.id.gridView_makeup_makeup_detail_applicator);
        // 当前化妆的进度
        makeupType = ((MakeUpDetailActivity)getActivity()).getPosition();
        // 当前课程信息
        lesson = KVDao.getLessonEntity("LESSONENTITYDAO", "LESSONENTITYID");
    }

    private void setListeners(){
        gridView.setOnItemClickListener(this);
    }

    /**
     * 加载用到的工具/化妆品
     */
    private void loadCators(){
        // Clearing first keeps a repeated call from appending duplicate entries to the shared
        // list.
        cators.clear();
        // 课程全部的化妆品和工具
        if (lesson != null){
            // A null lesson skips both loops and leaves the grid empty. A null cosmetics or
            // applicators list skips only that part.
            cosmetics = lesson.cosmetics;
            if (cosmetics != null){
                int cosmeticsSize = cosmetics.size();
                for (int i = 0; i < cosmeticsSize; i++){
                    ShowCosmetics showCosmetics = cosmetics.get(i);
                    ShowCator showCator = new ShowCator();

                    showCator.Id = showCosmetics.Id;
                    showCator.desc = showCosmetics.desc;
                    showCator.image = showCosmetics.image;
                    showCator.lessonId = showCosmetics.lessonId;
                    showCator.name = showCosmetics.name;
                    showCator.picture = showCosmetics.picture;
                    showCator.thumbnail = showCosmetics.thumbnail;
                    showCator.isCosmetic = true;
                    cators.add(showCator);
                }
            }

            // Applicators are appended after every cosmetic. For example, with 3 cosmetics and 2
            // applicators, positions 0 to 2 are cosmetics and positions 3 to 4 are applicators.
            List<ShowApplicator> applicators = lesson.applicators;
            if (applicators != null){
                int applicatorsSize = applicators.size();
                for (int i = 0; i < applicatorsSize; i++){
                    ShowApplicator showApplicator = applicators.get(i);
                    ShowCator showCator = new ShowCator();

                    showCator.Id = showApplicator.Id;
                    showCator.desc = showApplicator.desc;
                    showCator.image = showApplicator.image;
                    showCator.lessonId = showApplicator.lessonId;
                    showCator.name = showApplicator.name;
                    showCator.picture = showApplicator.picture;
                    showCator.thumbnail = showApplicator.thumbnail;
                    showCator.isCosmetic = false;
                    cators.add(showCator);
                }
            }
        }
    }

    private void setupAdapter(){
        adapter = new CatorGridAdapter(getActivity(), cators);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes cators directly because the adapter was built over this list in the
        // same order.
        Intent intent = new Intent(getActivity(), MakeupApplicatorActivity.class);
        intent.putExtra("mPostion",position);
        intent.putExtra("mDesc", cators.get(position).desc);
        intent.putExtra("mImage", cators.get(position).picture.image);
        intent.putExtra("mCatorName", cators.get(position).name);
        intent.putExtra("mCatorId", cators.get(position).Id);
        intent.putExtra("isCosmetic", cators.get(position).isCosmetic);
        // cators holds an ArrayList, which implements Serializable, so the cast succeeds. The
        // receiving screen gets the full list together with the tapped position.
        intent.putExtra("mShowCatorList",(Serializable) cators);
        startActivity(intent);
    }
}
