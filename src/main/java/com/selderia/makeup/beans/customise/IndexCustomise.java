/*
 * Home-page customisation data: date, week, holiday, weather, location, temperature, constellation
 * with icon, lucky colour and fortune, all as strings, plus the user's technician and a
 * recommended makeup.
 */
package com.selderia.makeup.beans.customise;

import com.selderia.makeup.beans.technician.ArtificerInfoEntry;

public class IndexCustomise {
	/**
	 * 日期描述
	 */
	public String date;
	/**
	 * 星期
	 */
	public String week;
	/**
	 * 节日描述
	 */
	public String holiday;
	/**
	 * 天气
	 */
	public String weather;
	/**
	 * 天气图标
	 */
	public String weatherIcon;
	/**
	 * 地点
	 */
	public String locationCityName;
	/**
	 * 温度
	 */
	public String temperature;
	/**
	 * 星座
	 */
	public String constellation;
	/**
	 * 星座符号
	 */
	public String constellationIcon;
	/**
	 * 幸运色
	 */
	public String luckColor;
	/**
	 * 运势
	 */
	public String fortune;
	/**
	 * 我的化妆师
	 */
	public ArtificerInfoEntry myArtificer;
	/**
	 * 推荐妆容
	 */
	public RecommendMakeup recommendMakeupLesson;
}
