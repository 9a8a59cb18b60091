/*
 * One banner item with id, title, description, image, jump type, share type and an extra string
 * map.
 */
package com.selderia.makeup.beans.mainFragment;

import com.selderia.makeup.beans.MImage;

import java.io.Serializable;
import java.util.Map;

/**
 * <p>Title：MainBannerEntity</p>
 * <p>Description：首页广告轮播</p>
 */
public class MainBannerEntity implements Serializable {

	public String Id;
	public String title;
	public String desc;
	public MImage image;
	//推送/跳转类型
	public Integer type;
	/**
	 * Boxed, so null when not set.
	 */
	public Integer shareType;
	public Map<String, String> extra;
}
