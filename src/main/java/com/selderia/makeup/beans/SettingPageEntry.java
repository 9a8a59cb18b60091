/*
 * Serializable flat record of one user's profile: ids, nickname, mobile, avatar, gender, birthday,
 * skin traits, several flags, and closed-eye and open-eye icon, portrait and picture id strings.
 * It has no logic, and every field is public and set directly.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

public class SettingPageEntry implements Serializable {
    public String Id;
    public int frequency;
    public String avatar;
    public int gender;
    public long birthday;
    public int skinFeature;
    public boolean sensitive;
    public String nickname;
    public String mobile;
    public int scene;
    public String soaId;
    public boolean completeInfo;
    public boolean testFlag;
    public boolean completeTag;
    public boolean selfHomepage;
    public long createDate;
    public long updateDate;
    public String closeEyeIcon;
    public String openEyeIcon;
    public String closeEyePortrait;
    public String openEyePortrait;
    public String closeEyesPictureId;
    public String openEyesPictureId;
}
