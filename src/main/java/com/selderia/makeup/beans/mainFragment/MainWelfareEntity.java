/*
 * One home welfare item with name, image and link.
 */
package com.selderia.makeup.beans.mainFragment;

import com.selderia.makeup.beans.MImage;

import java.io.Serializable;

/**
 * <p>Title：MainWelfareEntity</p>
 * <p>Description：首页福利</p>
 */
public class MainWelfareEntity implements Serializable {

	public String name;
	public MImage image;
	public String link;
}
