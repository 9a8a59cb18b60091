/*
 * Handles the server reply to the request sent by TechnicianAdapter.requestChangeArtificer, which
 * makes the tapped artificer the user's dedicated consultant. On success it posts an
 * ArtificerInfoHolder event on the default EventBus, shows a toast, and updates the static
 * ConstantUtil.basicArtificerInfo. It then stores that value through KVDao, so the choice
 * persists. On failure it only shows an error toast.
 */
package com.selderia.makeup.adapter;

import com.selderia.makeup.beans.technician.ArtificerInfoEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.event.ArtificerInfoHolder;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.consult.FavoriteArtificerRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.PrintUtil;

import de.greenrobot.event.EventBus;

/**
 * @fileName com.selderia.makeup.adapter.ChangeArtificerCallback.java
 **/
class ChangeArtificerCallback implements ResponseListener {

    final TechnicianAdapter adapter;
    final FavoriteArtificerRequest request;
    final ArtificerInfoEntry artificer;

    ChangeArtificerCallback(TechnicianAdapter adapter, FavoriteArtificerRequest request, ArtificerInfoEntry artificer) {
        this.adapter = adapter;
        this.request = request;
        this.artificer = artificer;
    }

    @Override
    public void onResponse(NetResponse response, Object rawData, NetError error) {
        handleChangeResult(response, (Boolean) rawData, error);
    }

    public void handleChangeResult(NetResponse response, Boolean isFavoriteArtificer, NetError error) {
        // Success is taken from the request's own code being 0. The Boolean argument is not
        // consulted.
        if (request.getCode() == 0) {
            EventBus.getDefault().post(new ArtificerInfoHolder(artificer));
            PrintUtil.showTextToast(adapter.context, "成功更换专属顾问");
            // The shared basic info is changed in place only when it exists. The save below runs
            // either way, so a null value is passed to doSetValue when none is loaded.
            if (ConstantUtil.basicArtificerInfo != null) {
                ConstantUtil.basicArtificerInfo.artificer = artificer;
            }
            KVDao.doSetValue("artificer_basic_info", ConstantUtil.basicArtificerInfo, "ARTIFICERENTITY");
        } else {
            PrintUtil.showErrorToast(adapter.context, error);
        }
    }
}
