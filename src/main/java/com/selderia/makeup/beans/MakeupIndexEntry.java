/*
 * Holds the makeup home page data as one Serializable object. It carries banner, city, welfare,
 * category and look lists, the user's personal data, and the lesson lists. It also holds a daily
 * feed item made of a course, an activity and a news entry. It has no behaviour: every field is
 * public and is read or written directly.
 */
package com.selderia.makeup.beans;

import com.selderia.makeup.beans.customise.Personal;
import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.beans.mainFragment.MainCityEntity;
import com.selderia.makeup.beans.mainFragment.MainWelfareEntity;
import com.selderia.makeup.beans.mainFragment.MakeupEntity;
import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;
import com.selderia.makeup.beans.mainFragment.MakeupLessonNewEntry;
import com.selderia.makeup.beans.v245Beans.NewEntry;

import java.io.Serializable;
import java.util.List;

/**
 * <p>title：美妆首页实体类</p>
 */
public class MakeupIndexEntry implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	public static final long serialVersionUID = 1L;
	//顶部广告轮播列表
	public List<MainBannerEntity> bannerList;
	//城市列表.
	public List<MainCityEntity> cityList;
	//福利列表.
	public List<MainWelfareEntity> welfareList;
	//分类列表.
	public List<MakeupIndexTypeListEntry> typeList;
	//妆容列表
	public List<MakeupEntity> makeupList;
	//个人信息
	public Personal personal;
	//是否开通模特形象
	public boolean useModelPic;
	public String openEyesPic;
	public String casualMemberId;
	//美妆课程列表
	public List<MakeupLessonEntry> makeupLessonList;
	//美妆课程更多按钮指向地址
	public String makeupLinkMore;
	//美妆页面悬浮背景
	public MImage cosmeticsPackBar;
	//首页按天的信息流 (每天一项: 课程, 活动, 资讯)
	public String today;
	public String luckColor;
	public double mirrorScore;
	public boolean isHaveCustomise;
	public MakeupLessonNewEntry course;
	public MainBannerEntity activity;
	public NewEntry news;
	//分页标记
	public long activitySort;
	public String courseDay;
	public String newsDay;
	public boolean hasActivity;
}
