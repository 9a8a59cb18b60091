/*
 * One row in a makeup artist's detail list: a type and subType, group flags, and fields for work
 * images, artist and service details, and consult answers, all in one flat class.
 */
package com.selderia.makeup.beans.technician;

import com.selderia.makeup.beans.QuestionDetailOutLineAnswersEntry;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：TechnicianListDetailEntry</p>
 * <p>Description：化妆师详情列表项 (作品, 服务, 回答)</p>
 */
public class TechnicianListDetailEntry implements Serializable {

	//列表项类型
	public int type;
	public int subType;
	//分组第一项
	public boolean isFirst;
	//空分组占位
	public boolean isEmpty;
	public List<String> image;
	public List<String> imageThumb;
	public String soaartificerId;
	public String soaartificerHead;
	public String soaartificerName;
	public String city;
	public double score;
	public Long price;
	public int count;
	//满意率
	public String manyi;
	public String content;
	public String appLink;
	public String Id;
	public int own;
	public int consultType;
	public int total;
	public List<String> tagNames;
	public List<QuestionDetailOutLineAnswersEntry> answers;
	/**
	 * The two same-consult counts are boxed Integers, so either may be null.
	 */
	public Integer sameConsultNum;
	public Integer sameConsultLikeNum;
}
