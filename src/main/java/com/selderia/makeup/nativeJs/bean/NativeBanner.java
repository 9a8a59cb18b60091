package com.selderia.makeup.nativeJs.bean;

import java.io.Serializable;

/**
 * One banner of the home page.
 */
public class NativeBanner implements Serializable {
	public String title;
	public String img_rectangle;
	public String applink;
}
