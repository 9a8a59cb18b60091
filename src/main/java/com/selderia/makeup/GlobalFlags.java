package com.selderia.makeup;

/**
 * App-wide state flags.
 */
public class GlobalFlags {

	/** Set when a share to WeChat starts. */
	public static boolean isSharing = false;
}
