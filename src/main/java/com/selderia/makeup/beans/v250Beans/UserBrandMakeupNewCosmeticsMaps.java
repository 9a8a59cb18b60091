/*
 * A list of CosmeticsOfSeries entries with an Integer count.
 */
package com.selderia.makeup.beans.v250Beans;

import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;

import java.io.Serializable;
import java.util.List;

public class UserBrandMakeupNewCosmeticsMaps implements Serializable {
    public List<CosmeticsOfSeries> cosmeticsList;

    /**
     * Set independently of cosmeticsList; nothing here derives it from the list size.
     */
    public Integer choosedCount;
}
