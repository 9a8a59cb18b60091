/*
 * Callback for a tap on a list item, given the tapped view and its position.
 */
package com.selderia.makeup.consult;

import android.view.View;

public interface ItemClickCallback {
	public abstract void onItemClick(View v, int position);

}
