/*
 * On each seek-bar change it shows the loading dialog, records a statistic event and posts an
 * AlphaChangeTask 50 ms later on a Handler bound to the calling thread, so the dialog can show
 * before the work runs.
 */
package com.selderia.makeup.activity.V270Activity;

import android.os.Handler;

import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.view.makeupbags.VerticalSeekBar;

/**
 * 滑动SeekBar
 */
class TryToMakeUpAlphaChangeListener implements VerticalSeekBar.AlphaChangeListener {
	final TryToMakeUpActivity activity;

	TryToMakeUpAlphaChangeListener(TryToMakeUpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAlphaChanged(int progress) {
		this.activity.loadingDialog.show();
		// 统计
		DataUtil.getInstance().doStatistic(
				this.activity.context,
				"Event_MakeupPackage_Mixed_Switch_Color_ID", null);
		new Handler().postDelayed(new AlphaChangeTask(this, progress), 50L);
	}
}
