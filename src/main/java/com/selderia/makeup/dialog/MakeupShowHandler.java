/*
 * Turns message 1 into a call to the owning dialog's applyMakeup on this handler's thread and
 * ignores every other message.
 */
package com.selderia.makeup.dialog;

import android.os.Handler;
import android.os.Message;

class MakeupShowHandler extends Handler {
	final MakeupShowDialog	owner;

	MakeupShowHandler(MakeupShowDialog owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				owner.applyMakeup();
				break;
			default:
				break;
		}
	}
	
}
