/*
 * A makeup artist profile: ids, names, portrait and icon, intr, city, score, tags, fan and answer
 * counts, favorite state, two service flags, an app link and a boxed creation time.
 */
package com.selderia.makeup.beans.technician;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：ArtificerInfoEntry</p>
 * <p>Description：化妆师</p>
 */
public class ArtificerInfoEntry implements Serializable {

	public String Id;
	public String soaArtificerId;
	public String name;
	//艺名
	public String stageName;
	public String portrait;
	//认证图标
	public String icon;
	public String intr;
	public String city;
	public double score;
	public List<String> tags;
	public int fans;
	public int answerConsultNum;
	public boolean isFavorite;
	//是否接受一对一
	public boolean isService;
	//是否提供上门美妆
	public boolean makeupService;
	public String appLink;
	public Long createTime;
}
