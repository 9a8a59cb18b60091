/*
 * Plain serializable record for one banner activity; CustomiseIndex holds two lists of it.
 */
package com.selderia.makeup.beans.v260Beans;

import com.selderia.makeup.beans.MImage;

import java.io.Serializable;
import java.util.Map;

public class BannerActivityEntity implements Serializable {

    public String Id;
    public Long deadline;
    public Long createTime;
    public String desc;
    public MImage image;
    public Map<String,String> extra;
    public Integer position;
    public MImage longImage;
    public Integer sort;
    public Long startline;
    public String title;
    /**
     * A primitive, so an unset value reads as 0, while the boxed fields above read as null.
     */
    public int type;
}
