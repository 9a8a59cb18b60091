package com.selderia.makeup.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver that the picture screens register to hear that picking has finished; each screen
 * adds what it does on top.
 */
public class AllPictureReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
