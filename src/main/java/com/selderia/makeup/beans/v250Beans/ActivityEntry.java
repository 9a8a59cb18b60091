/*
 * Plain serializable record for one activity item: an id, a title, position, type and sort
 * numbers, two time values, a string map of extras, and two thumbnails.
 */
package com.selderia.makeup.beans.v250Beans;

import com.selderia.makeup.beans.Thumbnail;

import java.io.Serializable;
import java.util.Map;

public class ActivityEntry implements Serializable {
    public String Id;

    public Integer position;

    public Map<String, String> extra;

    public String title;

    public Integer type;

    /**
     * The deadline and createTime values are Longs, so either can be null.
     */
    public Long deadline;

    public Integer sort;

    public Long createTime;

    public Thumbnail image;

    public Thumbnail longImage;
}
