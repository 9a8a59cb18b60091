/*
 * Applies a seek-bar progress value to the current makeup. It writes a fractional alpha into the
 * current method's first mask and the raw value into the cosmetic's item colors, then re-renders.
 * In static mode it reruns startMakeupTask and posts what 1, arg1 2 to the activity handler;
 * otherwise it sets the alpha on the first live filter and closes the loading dialog.
 */
package com.selderia.makeup.activity.V270Activity;

import android.os.Message;

import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;

/**
 * 调整透明度的任务
 */
class AlphaChangeTask implements Runnable {
	final TryToMakeUpAlphaChangeListener listener;
	final int progress;

	AlphaChangeTask(TryToMakeUpAlphaChangeListener listener, int progress) {
		this.listener = listener;
        this.progress = progress;
	}

	@Override
	public void run() {
		// Masks take a fraction: progress 40 becomes 0.4f.
		this.listener.activity.currentMethod.masks.get(0).alpha = ((float) this.progress / 100);

		// 若当前化妆品有渐变色
		if (this.listener.activity.currentCosmetic.colors.length > 1) {
			// Only the entry at selectedColorIndex changes; an index outside the list leaves every
			// entry untouched.
			for (int i = 0; i < this.listener.activity.makeupListEntry.cosmeticsList.get(this.listener.activity
					.currentCosmeticIndex).itemColors.size(); ++i) {
				// 只改选中颜色的透明度
				if (i == this.listener.activity.selectedColorIndex) {
					this.listener.activity.makeupListEntry.cosmeticsList.get(this.listener.activity
							.currentCosmeticIndex).itemColors.get(i).alpha = this.progress;
				}
			}
		} else {
			this.listener.activity.makeupListEntry.cosmeticsList.get(
					this.listener.activity.currentCosmeticIndex).itemColors.get(0).alpha = this.progress;

		}

		Message message = new Message();
		if (this.listener.activity.isStaticMode) {
			this.listener.activity.startMakeupTask(this.listener.activity.currentMethod);

			message.what = 1;
			message.arg1 = 2;
			this.listener.activity.handler.sendMessage(message);
		} else {
			((MdjAlphaColorFilter) this.listener.activity.filterGroup.getFilters().get(0)).setAlpha(this.progress /
					100.0f);
			this.listener.activity.loadingDialog.dismiss();
		}
	}
}
