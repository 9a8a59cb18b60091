package com.selderia.makeup.nativeJs.bean;

import java.io.Serializable;

/**
 * bri_showActionSheet: the sheet's title and the choices it lists.
 */
public class ActionSheet implements Serializable {
	public String title;
	public String[] items;
}
