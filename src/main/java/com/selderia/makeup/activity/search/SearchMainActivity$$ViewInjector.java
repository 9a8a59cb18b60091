/*
 * Binds the nine views that SearchMainActivity marks with InjectView. inject finds each id in the
 * source and casts it into the target field. It also attaches a click listener, built with the
 * target, to three of them: the search field, the cancel text and the clear-input image. reset
 * sets all nine fields back to null but leaves those listeners on the views.
 */
package com.selderia.makeup.activity.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Views;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;

public class SearchMainActivity$$ViewInjector {
	public static void inject(Views.Finder finder, final com.selderia.makeup.activity.search.SearchMainActivity target, Object source) {
		// view is reused so that each clickable view is looked up once, then both stored in its
		// field and given its listener.
		View view;
		view = finder.findById(source, R.id.search_default_et);
		target.mEtSearch = (EditText) view;
		view.setOnClickListener(new SearchEditClickListener(target));
		target.mAssociateRecyclerView = (RecyclerView) finder.findById(source, R.id.recycler_associate);
		target.mResultRecyclerView = (RecyclerView) finder.findById(source, R.id.recycler_result);
		target.mDefaultRecyclerView = (RecyclerView) finder.findById(source, R.id.recycler_default);
		target.mLayoutRecommend = (LinearLayout) finder.findById(source, R.id.layout_recommend);
		view = finder.findById(source, R.id.activity_cancel);
		target.mActivityCancel = (TextView) view;
		view.setOnClickListener(new CancelClickListener(target));
		target.mHotWords = (TextView) finder.findById(source, R.id.hot_words);
		view = finder.findById(source, R.id.clear_input);
		target.mIvDelete = (ImageView) view;
		view.setOnClickListener(new ClearClickListener(target));
		target.mRefreshLayout = (BGARefreshLayout) finder.findById(source, R.id.refreshLayout);
	}

	public static void reset(com.selderia.makeup.activity.search.SearchMainActivity target) {
		target.mEtSearch = null;
		target.mAssociateRecyclerView = null;
		target.mResultRecyclerView = null;
		target.mDefaultRecyclerView = null;
		target.mLayoutRecommend = null;
		target.mActivityCancel = null;
		target.mHotWords = null;
		target.mIvDelete = null;
		target.mRefreshLayout = null;
	}
}
