/*
 * One course record: id, name, subheading, view count, two images, keywords, and the cosmetics it
 * uses.
 */
package com.selderia.makeup.beans.v250Beans;

import com.selderia.makeup.beans.MImage;

import java.util.List;

public class CourseEntity {
    public String Id;
    public String name;
    public String subheading;
    public Long lookNum;
    public MImage preview;
    public MImage showThumbnail;
    public List<String> keyWords;
    public List<MakeupCosmeticsEntity> cosmeticsList;

}
