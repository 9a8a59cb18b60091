/*
 * Handles the server reply to a score submission. A successful reply with a MirrorScoreEntity
 * result is appended to the activity's score record list, the score view is refreshed with the
 * whole list, and a ScoreAddedEvent is posted on the default EventBus for other subscribers.
 * Failed or empty replies change nothing.
 */
package com.selderia.makeup.activity.mirror;

import com.selderia.makeup.beans.mirror.MirrorScoreEntity;
import com.selderia.makeup.event.ScoreAddedEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;

import de.greenrobot.event.EventBus;

class MirrorScoreCallback implements ResponseListener {
    final MirrorActivity activity;

    MirrorScoreCallback(MirrorActivity activity) {
        this.activity = activity;
    }

    @Override // com.selderia.makeup.network.ResponseListener
    public void onResponse(NetResponse response, Object flag, NetError error) {
        // The flag must be a Boolean, or this cast throws.
        handleScoreResponse(response, (Boolean) flag, error);
    }

    public void handleScoreResponse(NetResponse response, Boolean flag, NetError error) {
        MirrorScoreEntity entity;
        // The flag is the success marker; a null result or a null record list skips the add, the
        // refresh and the event together.
        if (flag.booleanValue() && (entity = (MirrorScoreEntity) response.getResult()) != null && this.activity.scoreRecords != null) {
            this.activity.scoreRecords.add(entity);
            this.activity.scoreView.setScores(this.activity.scoreRecords);
            EventBus.getDefault().post(new ScoreAddedEvent());
        }
    }
}
