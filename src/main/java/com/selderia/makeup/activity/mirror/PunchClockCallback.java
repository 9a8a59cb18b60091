/*
 * Receives the reply to a punch-clock request and reads the result code from the request instance
 * kept at construction.
 */
package com.selderia.makeup.activity.mirror;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.mirror.PunchClockRequest;

class PunchClockCallback implements ResponseListener {
    final MirrorActivity activity;
    final PunchClockRequest request;

    PunchClockCallback(MirrorActivity activity, PunchClockRequest punchClockRequest) {
        this.activity = activity;
        this.request = punchClockRequest;
    }

    @Override // com.selderia.makeup.network.ResponseListener
    public void onResponse(NetResponse response, Object flag, NetError error) {
        // The flag must be a Boolean, or the cast throws ClassCastException.
        handleResponse(response, (Boolean) flag, error);
    }

    public void handleResponse(NetResponse response, Boolean flag, NetError error) {
        // The code is read from the stored request rather than from the response argument, so it
        // must be the same request instance that was sent.
        if (this.request.getCode() == 0) {
        }
    }
}
