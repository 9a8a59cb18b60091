/*
 * Wraps a list of series entities, and each entity carries its own list of cosmetic items.
 */
package com.selderia.makeup.beans.dinosaur;

import java.util.List;

/**
 * +----------------------------------------------------------------------
 * | Function: 系列列表实体类
 * +----------------------------------------------------------------------
 */
public class SeriesListEntity {
    public List<CosmeticsSeriesMapEntity> seriesList;

}
