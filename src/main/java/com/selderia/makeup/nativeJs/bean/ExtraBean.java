package com.selderia.makeup.nativeJs.bean;

import com.selderia.makeup.beans.makeupBag.MakeupCosmeticsColorEntity;

import java.io.Serializable;

/**
 * The extra of a redirect, a push or a reply: what the target screen opens.
 */
public class ExtraBean implements Serializable {
	public String id;
	public String url;
	public String pn;
	public String userId;
	// 回到首页
	public boolean toHome;
	// 单品先创建的色号
	public MakeupCosmeticsColorEntity bagColorParam;
	// 优享: 大分类id 与小分类id
	public String feature;
	public String featureType;
}
