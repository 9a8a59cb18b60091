package com.selderia.makeup.nativeJs.bean;

import java.io.Serializable;

/**
 * bri_redirect: type is a push type, handled as a push with the extra.
 */
public class Redirect implements Serializable {
	public int type;
	public ExtraBean extra;
}
