/*
 * Carries two lists of BrandType: the hot brands and the full brand list.
 */
package com.selderia.makeup.beans.dinosaur;

import com.selderia.makeup.beans.newBags.BrandType;

import java.util.List;

public class BrandCosmeticsEntity {
    /**
     * 热门品牌列表
     */
    public List<BrandType> hotBrandList;
    /**
     * 所有品牌列表
     */
    public List<BrandType> allBrandList;
}
