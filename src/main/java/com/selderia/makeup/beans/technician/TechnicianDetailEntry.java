/*
 * A makeup artist's detail page data: the profile, a service flag, works and portrait images, the
 * services offered and the artist's answers, grouped through nested static classes.
 */
package com.selderia.makeup.beans.technician;

import com.selderia.makeup.beans.ConsultsEntry;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：TechnicianDetailEntry</p>
 * <p>Description：化妆师详情</p>
 */
public class TechnicianDetailEntry implements Serializable {

	public ArtificerInfoEntry artificer;
	public boolean isService;
	//作品
	public List<WorkImage> works;
	//形象照
	public List<WorkImage> portraits;
	public Services myServices;
	public Answers myAnswers;

	/**
	 * Static nested classes hold no reference to an outer instance, so each one is built and
	 * serialized on its own.
	 */
	public static class WorkImage implements Serializable {
		public String image;
		public String imageThumb;
	}

	public static class Services implements Serializable {
		//单次咨询
		public Service onceConsult;
		//上门美妆
		public Service homeMakeup;
	}

	public static class Service implements Serializable {
		/**
		 * price is a boxed Long and may be null.
		 */
		public Long price;
		public int buyCount;
		//满意率
		public String satisfaction;
		public String content;
		public String appLink;
	}

	public static class Answers implements Serializable {
		public int total;
		public List<ConsultsEntry> consults;
	}
}
