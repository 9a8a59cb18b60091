package com.selderia.makeup.makeupBagsNew;

import android.view.View;

//返回顶部点击事件
class ScrollToTopListener implements View.OnClickListener {

    final ChoiceBrandNewActivity N;

    ScrollToTopListener(ChoiceBrandNewActivity ChoiceBrandNewActivityN){
        N = ChoiceBrandNewActivityN;
    }

    @Override
    public void onClick(View v) {
        // Jumps the brand list straight to its first row, without smooth scrolling.
        N.listView.setSelection(0);
    }
}
