/*
 * Holds a user's unionid, nickname, sex code and head image URL as public fields.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：WXUserInfo</p>
 * <p>Description：微信用户信息</p>
 */
public class WXUserInfo implements Serializable {

	public String unionid;
	public String nickname;
	public int sex;
	public String headimgurl;
}
