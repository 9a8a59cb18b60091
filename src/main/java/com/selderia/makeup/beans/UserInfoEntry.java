/*
 * User profile: ids, contact and display data, birthday, level and counters, open- and closed-eye
 * portraits with icons, display flags and a gold reward.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：UserInfoEntry</p>
 * <p>Description：用户信息</p>
 */
public class UserInfoEntry implements Serializable {

	public String Id;
	public String soaId;
	public String mobile;
	public String nickname;
	public String avatar;
	//1 男 2 女
	public int gender;
	/**
	 * Boxed Long, so null when unset, unlike the primitive createDate.
	 */
	public Long birthday;
	public String constellation;
	public String intro;
	public int level;
	public int integralNum;
	public int lookMeCount;
	public int lookOtherCount;
	public long createDate;
	public String openEyePortrait;
	public String openEyeIcon;
	public String closeEyePortrait;
	public String closeEyeIcon;
	public boolean isCustomise;
	public boolean footprintShow;
	public boolean cosmeticPackShow;
	public GoldEntry integral;
}
