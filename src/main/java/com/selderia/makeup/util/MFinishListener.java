/*
 * Completion callback passing a gsa_Online flag, a NetError and an untyped result.
 */
package com.selderia.makeup.util;

import com.selderia.makeup.network.NetError;

public interface MFinishListener {
    void onFinished(boolean gsa_Online, NetError error, Object obj);
}
