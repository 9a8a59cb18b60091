/*
 * Serializable record with the course, mask, pack-used flag and portrait list, using the same
 * field types as MakeUpHomeEntry.
 */
package com.selderia.makeup.beans.v250Beans;

import com.selderia.makeup.beans.makeupMask.MaskPointsEntry;
import com.selderia.makeup.beans.newBags.MakeUpRecommendCourseListEntry;

import java.io.Serializable;
import java.util.List;

public class MakeUpCourseHomeEntry implements Serializable {
    public MakeUpRecommendCourseListEntry course;
    /**
     * A Boolean wrapper, so a missing value stays null rather than false.
     */
    public Boolean cosmeticsPackUsed;//是否已经使用过系列功能
    public MaskPointsEntry mask;
    public List<String> portrait;
}
