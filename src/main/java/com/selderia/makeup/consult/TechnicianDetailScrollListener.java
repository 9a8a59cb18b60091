/*
 * Keeps the technician page's floating tab bar in step with list scrolling. It shows xfLayout once
 * the first visible item is past item 0, and checks the tab for the section that the first visible
 * item falls in.
 */
package com.selderia.makeup.consult;

import android.view.View;
import android.widget.AbsListView;

class TechnicianDetailScrollListener implements AbsListView.OnScrollListener{

	final TechnicianDetailActivity activity;

	TechnicianDetailScrollListener(TechnicianDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(firstVisibleItem >= 1){
			activity.xfLayout.setVisibility(View.VISIBLE);
		}else{
			activity.xfLayout.setVisibility(View.GONE);
			// At the top of the list, the header's introduction tab is checked as well as the
			// floating tab set below.
			activity.heIntroductionTab.setChecked(true);
		}
		// For example, with itemCount 3 and questions_ind 8, first item 5 checks services, item 9
		// checks questions, and item 2 checks introduction.
		if(firstVisibleItem > activity.itemCount && firstVisibleItem <=activity.questions_ind){
			activity.servicesTab.setChecked(true);
		}else  if(firstVisibleItem > activity.questions_ind ){
			activity.questionsTab.setChecked(true);
		}else{
			activity.introductionTab.setChecked(true);
		}
	}
}
