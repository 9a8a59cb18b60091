/*
 * Aggregates what a personal home page shows: the user, an adviser, cosmetics-pack totals and
 * brands, and one each of course, news, consult, similar consult, banner and mirror score.
 */
package com.selderia.makeup.beans;

import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;
import com.selderia.makeup.beans.mirror.MirrorScoreEntity;
import com.selderia.makeup.beans.newBags.BrandType;
import com.selderia.makeup.beans.technician.ArtificerInfoEntry;
import com.selderia.makeup.beans.v245Beans.NewEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * <p>Title：HomePageEntry</p>
 * <p>Description：个人主页</p>
 */
public class HomePageEntry implements Serializable {

	public long systemTime;
	public UserInfoEntry user;
	//顾问
	public ArtificerInfoEntry artificer;
	//是否用过化妆包
	public boolean cosmeticsPackUsed;
	//品类 -> 数量
	public Map<String, Integer> cosmeticNumDetail;
	/**
	 * Boxed, so null when absent rather than 0.
	 */
	public Integer cosmeticTotalFee;
	/**
	 * Declared as ArrayList rather than List, so any value assigned must be an ArrayList.
	 */
	public ArrayList<BrandType> brandList;
	//随妆
	public MakeupLessonEntry course;
	public NewEntry news;
	public ConsultsEntry consult;
	public ConsultsEntry sameConsult;
	public MainBannerEntity banner;
	public MirrorScoreEntity mirror;
}
