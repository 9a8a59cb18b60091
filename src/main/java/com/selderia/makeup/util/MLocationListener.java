/*
 * Callback that reports a single integer result.
 */
package com.selderia.makeup.util;

public interface MLocationListener {
    void onResponse(int result);
}
