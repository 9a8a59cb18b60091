/*
 * Bundles one series entity with two lists of course entries.
 */
package com.selderia.makeup.beans.v250Beans;

import java.util.List;

//精华列表/更多
public class CosmeticsDetail {

    public List<CourseEntity> usedCourseList;//使用教程列表

    public MakeupCosmeticsSeriesEntity seriesEntity; //系列

    public List<CourseEntity> hotCourseList;
}
