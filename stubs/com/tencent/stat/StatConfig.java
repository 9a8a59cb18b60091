/*
 * Stand-in for the Tencent MTA statistics SDK's StatConfig (com.tencent.stat), which no registry
 * serves. Plain: holds the debug switch that makes StatService log what it is given.
 */
package com.tencent.stat;

public class StatConfig {

    private static volatile boolean debugEnable;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    static boolean isDebugEnable() {
        return debugEnable;
    }
}
