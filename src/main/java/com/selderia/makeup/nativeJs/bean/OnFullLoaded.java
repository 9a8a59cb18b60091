package com.selderia.makeup.nativeJs.bean;

import java.io.Serializable;

/**
 * bri_onFullscreenLoaded: the settings of a loaded full-screen page.
 */
public class OnFullLoaded implements Serializable {
	public boolean showClose;
	public boolean showsVerticalScrollIndicator;
	public boolean selectable;
}
