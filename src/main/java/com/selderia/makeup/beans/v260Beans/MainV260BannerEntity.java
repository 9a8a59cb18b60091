/*
 * Carries casualMemberId and bannerActivityList, the same two fields NewHotHomeEntry also declares
 * with identical types.
 */
package com.selderia.makeup.beans.v260Beans;

import com.selderia.makeup.beans.mainFragment.MainBannerEntity;

import java.io.Serializable;
import java.util.List;

public class MainV260BannerEntity implements Serializable{

    public String casualMemberId;
    public List<MainBannerEntity> bannerActivityList;
}
