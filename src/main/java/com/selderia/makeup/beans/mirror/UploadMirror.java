/*
 * Result of uploading a mirror photo: radar scores, tip texts and a list of cosmetics category
 * names.
 */
package com.selderia.makeup.beans.mirror;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：UploadMirror</p>
 * <p>Description：上传魔镜照片返回</p>
 */
public class UploadMirror implements Serializable {

	public List<RadarScore> radarList;
	public List<String> tips;
	public List<String> cosmeticsPackTypes;
}
