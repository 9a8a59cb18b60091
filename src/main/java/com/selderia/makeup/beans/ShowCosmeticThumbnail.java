package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：ShowCosmeticThumbnail</p>
 */
public class ShowCosmeticThumbnail implements Serializable {

	//URL
		public String image;
		//图片宽
		public int width;
		//图片高
		public int height;
	
}
