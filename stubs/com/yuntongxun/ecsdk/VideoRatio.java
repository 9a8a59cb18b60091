/*
 * Stand-in for the yuntongxun (CCP) ECSDK's VideoRatio (com.yuntongxun.ecsdk), which no registry
 * serves: the remote video's size change that ECVoIPCallManager.OnVoIPListener is told of. No
 * media here, so none is ever sent.
 */
package com.yuntongxun.ecsdk;

public class VideoRatio {
}
