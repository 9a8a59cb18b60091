/*
 * A gallery item holding an int img value and a name; both are write-only, since there are no
 * getters.
 */
package com.selderia.makeup.beans.v250Beans;

/**
 * <p>Title：GalleryRecyclerViewBean</p>
 * <p>Description：画廊项: 图片资源与名字</p>
 */
public class GalleryRecyclerViewBean {

	private int img;
	private String name;

	public void setImg(int img) {
		this.img = img;
	}

	public void setName(String name) {
		this.name = name;
	}
}
