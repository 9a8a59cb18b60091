/*
 * Gives the detail for one cosmetic: the hot courses, the courses that use it, and the series it
 * belongs to.
 */
package com.selderia.makeup.beans.dinosaur;

import java.util.List;

/**
 * +----------------------------------------------------------------------
 * | Function: 化妆品详情
 * +----------------------------------------------------------------------
 */
public class CosmeticsDetail {
    public List<CourseEntity> hotCourseList;
    public List<CourseEntity> usedCourseList;
    public CosmeticsSeriesMapEntity seriesEntity;
}
