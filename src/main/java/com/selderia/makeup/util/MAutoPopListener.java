/*
 * Callback receiving a list of BusinessContentEntryData entries and a stay duration.
 */
package com.selderia.makeup.util;

import com.selderia.makeup.beans.BusinessContentEntryData;

import java.util.List;

public interface MAutoPopListener {
    void onResponse(List<BusinessContentEntryData> contentLst, int stay_Duration);
}
