/*
 * Stand-in for the yuntongxun (CCP) ECSDK's ECVoIPCallManager (com.yuntongxun.ecsdk), which no
 * registry serves. Plain, no media: a call made after login reports PROCEEDING, ALERTING and
 * ANSWERED to the listener (to the number -Dstub.voip.busy names: PROCEEDING, ALERTING, then FAILED with
 * reason 175603, "line busy, declined"); releasing it (by call id or by the number called) reports RELEASED.
 * An incoming call (ECDevice rings it) that is accepted reports ANSWERED and is under way. A call before login reports FAILED with reason 170003 ("not logged in"), or 170000 when the SDK
 * is not initialised. Events come on the main thread.
 */
package com.yuntongxun.ecsdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class ECVoIPCallManager {

    public enum CallType {
        VIDEO
    }

    public enum ECCallState {
        ECCALL_PROCEEDING, ECCALL_ALERTING, ECCALL_ANSWERED, ECCALL_FAILED, ECCALL_RELEASED
    }

    public interface OnVoIPListener {
        void onCallEvents(VoIPCall voipCall);

        void onDtmfReceived(String callId, char dtmf);

        void onVideoRatioChanged(VideoRatio videoRatio);

        void onSwitchCallMediaTypeRequest(String callId, CallType callType);

        void onSwitchCallMediaTypeResponse(String callId, CallType callType);
    }

    public static class VoIPCall {
        public String callId;
        public ECCallState callState;
        public int reason;
    }

    private OnVoIPListener listener;
    private int nextId;
    /** Calls under way: call id to the number called (the caller of an incoming call). */
    private final Map<String, String> calls = new LinkedHashMap<String, String>();
    /** Incoming calls ringing: call id to the caller. */
    private final Map<String, String> ringing = new LinkedHashMap<String, String>();

    ECVoIPCallManager() {
    }

    public void setOnVoIPCallListener(OnVoIPListener listener) {
        this.listener = listener;
    }

    public String makeCall(CallType callType, String number) {
        String callId = "call-" + (++nextId);
        if (!ECDevice.isInitialized()) {
            report(callId, ECCallState.ECCALL_FAILED, 170000);
        } else if (!ECDevice.loggedIn) {
            report(callId, ECCallState.ECCALL_FAILED, 170003);
        } else if (number != null && number.equals(System.getProperty("stub.voip.busy"))) {
            report(callId, ECCallState.ECCALL_PROCEEDING, 0);
            report(callId, ECCallState.ECCALL_ALERTING, 0);
            report(callId, ECCallState.ECCALL_FAILED, 175603);
        } else {
            calls.put(callId, number);
            report(callId, ECCallState.ECCALL_PROCEEDING, 0);
            report(callId, ECCallState.ECCALL_ALERTING, 0);
            report(callId, ECCallState.ECCALL_ANSWERED, 0);
        }
        return callId;
    }

    /** An incoming call from caller: its id. */
    String ring(String caller) {
        String callId = "call-" + (++nextId);
        ringing.put(callId, caller);
        return callId;
    }

    /** Answers an incoming call: it is under way from now on. */
    public void acceptCall(String callId) {
        calls.put(callId, ringing.remove(callId));
        report(callId, ECCallState.ECCALL_ANSWERED, 0);
    }

    /** Releases the call with this id or to this number; nothing happens if none is under way. */
    public void releaseCall(String callIdOrNumber) {
        for (Map.Entry<String, String> call : calls.entrySet()) {
            if (call.getKey().equals(callIdOrNumber)
                    || call.getValue() != null && call.getValue().equals(callIdOrNumber)) {
                calls.remove(call.getKey());
                report(call.getKey(), ECCallState.ECCALL_RELEASED, 0);
                return;
            }
        }
    }

    private void report(String callId, ECCallState state, int reason) {
        final VoIPCall call = new VoIPCall();
        call.callId = callId;
        call.callState = state;
        call.reason = reason;
        ECDevice.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCallEvents(call);
                }
            }
        });
    }
}
