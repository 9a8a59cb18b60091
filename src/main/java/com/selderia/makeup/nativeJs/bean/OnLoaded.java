package com.selderia.makeup.nativeJs.bean;

import java.io.Serializable;

/**
 * bri_onLoaded: the title bar of a loaded page. operateImage is a base64 image that takes the
 * place of operateTitle; operateMethod is the page handler both call.
 */
public class OnLoaded implements Serializable {
	public String title;
	public String backUrl;
	public String operateTitle;
	public String operateImage;
	public String operateMethod;
	public boolean showClose;
	public boolean showsVerticalScrollIndicator;
	public boolean selectable;
}
