package com.selderia.makeup.nativeJs.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Parameters of a called method: an analytics event ("mob_click") or the mask transform
 * ("mask_transform", all values as strings).
 */
public class MobClick implements Serializable {
	public String clickEvent;
	public Map<String, String> clickAttributes;
	// base64 图片, 形如 "data:image/png;base64,xxxx"
	public String modalMask;
	public String modelTriangulation;
	public String myTriangulation;
	public String userOpenEyesWidth;
	public String userOpenEyesHeight;
}
