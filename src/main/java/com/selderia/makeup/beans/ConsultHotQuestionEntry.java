/*
 * One page of the consult list: pinned and regular consults, banner activities, and the last
 * timestamp and consult type.
 */
package com.selderia.makeup.beans;

import com.selderia.makeup.beans.mainFragment.MainBannerEntity;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：ConsultHotQuestionEntry</p>
 * <p>Description：问答列表页</p>
 */
public class ConsultHotQuestionEntry implements Serializable {

	/**
	 * Boxed, so this and lastConsultType start as null rather than 0.
	 */
	public Long lastTimestamp;
	public Integer lastConsultType;
	public List<ConsultsEntry> topConsults;
	public List<ConsultsEntry> consults;
	public List<MainBannerEntity> consultActivitys;
}
