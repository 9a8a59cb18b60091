package com.selderia.makeup.nativeJs.bean;

import java.io.Serializable;

/**
 * One icon of the home menu grid.
 */
public class IconMenu implements Serializable {
	public String name;
	public String img_square;
	public String applink;
}
