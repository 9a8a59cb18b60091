package com.selderia.makeup.nativeJs.bean;

import com.selderia.makeup.beans.mainFragment.MainCityEntity;
import com.selderia.makeup.beans.mainFragment.MakeupEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The home page made of H5 parts; kept as a whole to show when offline.
 */
public class NativeJsIndex implements Serializable {
	public String casualMemberId;
	public String makeupLinkMore;
	public List<NativeBanner> bannerList;
	public List<IconMenu> iconMenuList;
	public List<MakeupEntity> makeupRecommendList;
	public List<GroupContest> contestList;
	public List<MainCityEntity> cityList;
}
