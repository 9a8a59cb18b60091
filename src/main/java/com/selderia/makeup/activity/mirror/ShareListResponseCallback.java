/*
 * Fills the share screen's tag grid from a tag request's result. On success the full list is
 * stored on the activity. The grid is hidden when that list is null or empty, and otherwise shown
 * with an adapter over a copy of at most the first six tags. Failed replies leave the grid as it
 * was.
 */
package com.selderia.makeup.activity.mirror;

import android.view.View;

import com.selderia.makeup.adapter.StringListAdapter;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.mirror.MirrorTagRequest;

import java.util.ArrayList;
import java.util.List;

class ShareListResponseCallback implements ResponseListener {
    final MirrorShareActivity activity;
    final MirrorTagRequest request;

    ShareListResponseCallback(MirrorShareActivity activity, MirrorTagRequest mirrorTagRequest) {
        this.activity = activity;
        this.request = mirrorTagRequest;
    }

    @Override // com.selderia.makeup.network.ResponseListener
    public void onResponse(NetResponse response, Object flag, NetError error) {
        handleShareListResponse(response, (Boolean) flag, error);
    }

    public void handleShareListResponse(NetResponse response, Boolean flag, NetError error) {
        if (flag.booleanValue()) {
            // The result is read from the request kept at construction, not from the response
            // argument, and the unchecked cast assumes it is a list.
            this.activity.allTags = (List) this.request.getResult();
            // A missing or empty list hides the grid.
            if (this.activity.allTags == null || this.activity.allTags.size() <= 0) {
                this.activity.tagGrid.setVisibility(View.GONE);
                return;
            }
            this.activity.tagGrid.setVisibility(View.VISIBLE);
            // More than five tags takes subList(0, 6), so 10 tags show the first 6; five or fewer
            // show all of them, for example 3 of 3.
            if (this.activity.allTags.size() > 5) {
                // Copying into a new ArrayList detaches currentTags from allTags, because subList
                // is only a view over its backing list.
                this.activity.currentTags = new ArrayList(this.activity.allTags.subList(0, 6));
            } else {
                this.activity.currentTags = new ArrayList(this.activity.allTags.subList(0, this.activity.allTags.size()));
            }
            // Every successful reply builds a new adapter on currentTags, which replaces any
            // earlier one.
            this.activity.tagAdapter = new StringListAdapter(this.activity.context, this.activity.currentTags);
            this.activity.tagGrid.setAdapter(this.activity.tagAdapter);
        }
    }
}
