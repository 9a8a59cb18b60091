/*
 * Value type of ListOfSeries.dataMap: a list of series entries with a count.
 */
package com.selderia.makeup.beans.v250Beans;

import java.util.List;

public class CosmeticTypeMap {

    public List<CosmeticsSeriesMapEntity> seriesList;

    public Integer choosedCount; // 自己添加的
}
