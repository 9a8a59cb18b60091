/*
 * Turns a combination response into the new mixed-look screen's state. The parsed entry is stored
 * first, its returnList is indexed by pack type into returnEntryMap, and the step adapter is
 * filled from the same entry. The first step's pack type then becomes currentKey, and its entry is
 * handed to both the colour and drawing adapters, so all three lists start on the same step. The
 * portrait load finishes later, on its own listener.
 */
package com.selderia.makeup.makeupBagsNew;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selderia.makeup.beans.newBags.PreCreateNewEntry;
import com.selderia.makeup.beans.newBags.PreCreateNewReturnEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.util.LinkedHashMap;

/**
 * Answer of the combination request: keeps each pack type's cosmetics and courses, shows the
 * steps with the first one current, and loads the portrait.
 */
class CourseResponseListener implements ResponseListener {
    final PreCreateNewActivity activity;

    CourseResponseListener(PreCreateNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object success, NetError error) {
        // A cleared activityRef returns at once, before the loading dialog is touched.
        if (activity.activityRef.get() == null) {
            return;
        }
        if (Boolean.TRUE.equals(success) && response.getResult() != null) {
            activity.preCreateEntry = (PreCreateNewEntry) response.getResult();
            // A pack type that repeats replaces the earlier entry.
            activity.returnEntryMap = new LinkedHashMap<>();
            // With no returnList the map stays empty, so every later lookup by pack type gives
            // null.
            if (activity.preCreateEntry.returnList != null) {
                for (PreCreateNewReturnEntry entry : activity.preCreateEntry.returnList) {
                    activity.returnEntryMap.put(entry.cosmeticsPackType, entry);
                }
            }
            activity.stepAdapter.loadEntry(activity.preCreateEntry);
            // With no steps, currentKey keeps its earlier value and neither adapter is updated.
            if (activity.stepAdapter.getItemCount() > 0) {
                activity.currentKey = activity.stepAdapter.getPackType(0);
                // This is null when the first step's pack type has no entry in returnList, and
                // that null is what both adapters receive.
                PreCreateNewReturnEntry current = activity.returnEntryMap.get(activity.currentKey);
                activity.colorAdapter.setSingleEntry(activity.currentKey, current);
                activity.drawingAdapter.setSingleEntry(activity.currentKey, current);
            }
            if (activity.preCreateEntry.portrait != null && activity.preCreateEntry.portrait.length > 0) {
                // Only the first portrait address is loaded.
                ImageLoader.getInstance().displayImage(activity.preCreateEntry.portrait[0], activity.avatarView,
                        activity.displayOptions, new PortraitLoadListener(activity, activity.preCreateInfo));
            }
        } else {
            PrintUtil.showErrorToast(activity, error);
        }
        // Reached after both the success and the error branch.
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismissLoading();
        }
    }
}
