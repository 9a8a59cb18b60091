/*
 * Q&A home data: my advisor, the consults, a new-question count, the one2one, one2many, same and
 * consult-card counts, and activity banners.
 */
package com.selderia.makeup.beans.v245Beans;

import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.beans.mainFragment.MainBannerEntity;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：ConsultAskHomeQuestionEntry</p>
 * <p>Description：问答首页</p>
 */
public class ConsultAskHomeQuestionEntry implements Serializable {

	//我的顾问
	public ConsultAskHomeArtificerInfoEntry artificer;
	public List<ConsultsEntry> consults;
	//新增问题数
	public int newAddCount;
	/**
	 * These four counts are boxed Integers and may be null, unlike newAddCount.
	 */
	public Integer one2oneCount;
	public Integer one2manyCount;
	public Integer sameCount;
	public Integer consultCardCount;
	public List<MainBannerEntity> consultActivitys;
}
