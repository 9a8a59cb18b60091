/*
 * Receives the result of the pre-create data request and sets up the activity from it. On success,
 * it indexes every returned series by cosmeticsPackType in a new entryMap. It then feeds the data
 * to the step and color adapters, taking the first step's pack type as the current series, loads
 * the first portrait into avatarView through PortraitLoadListener, and marks the chosen cosmetic
 * in the first series. On failure, it closes the loading dialog if it is showing and shows an
 * error toast.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.view.View;

import com.selderia.makeup.beans.newBags.PreCreateNewEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.HashMap;

class PreCreateLoadCallback implements ResponseListener {
    final PreCreateSingleNewActivity activity;

    PreCreateLoadCallback(PreCreateSingleNewActivity activity) {
        this.activity = activity;
    }

    public void onResponse(NetResponse response, Object result, NetError error) {
        // Expects result to be a Boolean success flag; error is used only when that flag is false.
        this.onPreCreateLoaded(response, (Boolean)result, error);
    }

    public void onPreCreateLoaded(NetResponse response, Boolean success, NetError error) {
        PreCreateSingleNewActivity self = this.activity.selfRef.get();
        if(success.booleanValue()) {
            this.activity.preCreateEntry = (PreCreateNewEntry)response.getResult();
            if(this.activity.preCreateEntry != null) {
                // A fresh map replaces any earlier one, and when two series share a
                // cosmeticsPackType, only the later one stays in the map.
                this.activity.entryMap = new HashMap();

                for(int index = 0; index < this.activity.preCreateEntry.returnList.size(); ++index) {
                    this.activity.entryMap.put(this.activity.preCreateEntry.returnList.get(index).cosmeticsPackType, this.activity.preCreateEntry.returnList.get(index));
                }

                this.activity.loadingDialog.dismissLoading();
                this.activity.stepAdapter.loadEntry(this.activity.preCreateEntry);
                // The task classes in this package look up entryMap by currentSeriesId, so it is
                // set here from the first step.
                String packType = this.activity.stepAdapter.getPackType(0);
                this.activity.currentSeriesId = packType;
                this.activity.colorAdapter.updateEntry(packType, this.activity.preCreateEntry);
                ImageSize imageSize = new ImageSize(828, 828);
                ImageLoader.getInstance().displayImage(this.activity.preCreateEntry.portrait[0], this.activity.avatarView, this.activity.imageOptions, new PortraitLoadListener(this));
                this.activity.loadingDialog.dismissLoading();

                // Expects returnList to have at least one entry, and chosenId to be non-null. Only
                // the first series is checked, and a match shows both seek bars.
                for(int index = 0; index < this.activity.preCreateEntry.returnList.get(0).cosmeticsList.size(); ++index) {
                    if(this.activity.chosenId.equals(this.activity.preCreateEntry.returnList.get(0).cosmeticsList.get(index).Id)) {
                        this.activity.preCreateEntry.returnList.get(0).cosmeticsList.get(index).isSelect = true;
                        this.activity.intensitySeekBar.setVisibility(View.VISIBLE);
                        this.activity.moveSeekBar.setVisibility(View.VISIBLE);
                    } else {
                        this.activity.preCreateEntry.returnList.get(0).cosmeticsList.get(index).isSelect = false;
                    }
                }
            }

            // A successful response with a null result returns here without closing the loading
            // dialog or showing any message.
            return;
        }

        if(this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismissLoading();
        }

        PrintUtil.showErrorToast(this.activity, error);
    }
}
