/*
 * Binds the four views that SearchForMakeupActivity marks with InjectView. inject looks up each id
 * in the given source through the finder and casts the result into the matching target field.
 * reset sets the same four fields back to null. Each id and cast must match the layout and the
 * field type, or inject throws a ClassCastException.
 */
package com.selderia.makeup.activity.search;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Views;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.view.HeaderGridView;

public class SearchForMakeupActivity$$ViewInjector {
	public static void inject(Views.Finder finder, final com.selderia.makeup.activity.search.SearchForMakeupActivity target, Object source) {
		target.mDefaultRecyclerView = (HeaderGridView) finder.findById(source, R.id.new_cosmetic_try_color_gridview);
		target.mRefreshLayout = (BGARefreshLayout) finder.findById(source, R.id.refreshLayout);
		target.mImgTryColorSlideOne = (ImageView) finder.findById(source, R.id.img_try_color_slide_one);
		target.mLayoutSlideOne = (RelativeLayout) finder.findById(source, R.id.layout_slide_one);
	}

	public static void reset(com.selderia.makeup.activity.search.SearchForMakeupActivity target) {
		target.mDefaultRecyclerView = null;
		target.mRefreshLayout = null;
		target.mImgTryColorSlideOne = null;
		target.mLayoutSlideOne = null;
	}
}
