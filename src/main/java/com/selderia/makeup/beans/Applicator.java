package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：Applicator</p>
 * <p>Description：涂抹器 (刷子等) 图片及其笔尖锚点</p>
 */
public class Applicator implements Serializable {

	/** 内置涂抹器图片: 课程资源服务器上的 applicator/{type}.png */
	static final String BUILTIN_IMAGE_URL = "https://api.cosmetics.example/makeup/makeup/applicator/";

	//图片URL
	public String image;
	//锚点, 图片宽高的比例
	public float anchorX;
	public float anchorY;

	/**
	 * 动画未带涂抹器时按 applicatorType 取内置涂抹器; type 从 1 起, 0 及以下为无涂抹器 (null).
	 * 内置涂抹器的锚点在图片中心.
	 */
	public static Applicator builtin(int type) {
		if (type <= 0) {
			return null;
		}
		Applicator applicator = new Applicator();
		applicator.image = BUILTIN_IMAGE_URL + type + ".png";
		applicator.anchorX = 0.5f;
		applicator.anchorY = 0.5f;
		return applicator;
	}
}
