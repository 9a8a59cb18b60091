/*
 * A mirror activity, carried as its Id and an icon image.
 */
package com.selderia.makeup.beans.mirror;

import com.selderia.makeup.beans.MImage;

import java.io.Serializable;

/**
 * <p>Title：MirrorActionEntry</p>
 * <p>Description：魔镜活动</p>
 */
public class MirrorActionEntry implements Serializable {

	public String Id;
	public MImage icon;
}
