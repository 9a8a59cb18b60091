package com.selderia.makeup.nativeJs.bean;

import java.io.Serializable;

/**
 * One card of a contest group. A trailing entry without contestId stands for "more".
 */
public class Contest implements Serializable {
	public String contestId;
	public String mobile;
	public String[] thumbs;
	public String applink;
}
