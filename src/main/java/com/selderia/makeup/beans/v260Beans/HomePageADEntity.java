/*
 * One home-page ad; RecommendNewsEntry holds two of these as adEntity1 and adEntity2.
 */
package com.selderia.makeup.beans.v260Beans;

import com.selderia.makeup.beans.Thumbnail;

import java.io.Serializable;
import java.util.Map;

/**
 * 描述:首页资讯广告
 */
public class HomePageADEntity implements Serializable {

    public Integer type;
    public String title;
    public Map<String, String> extra;
    public Thumbnail image;

}
