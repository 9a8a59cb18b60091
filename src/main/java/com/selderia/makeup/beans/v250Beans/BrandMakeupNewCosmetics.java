/*
 * Holds string-keyed groups of brand entries, an icon map keyed by string, and a separate list of
 * sort strings.
 */
package com.selderia.makeup.beans.v250Beans;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

//品牌化妆品/我的搭配
public class BrandMakeupNewCosmetics implements Serializable{

    public Map<String,Map<String,String>> iconMap;
    /**
     * Each key maps to a whole list of brand entries, not to a single one.
     */
    public Map<String,List<BrandMakeupNewCosmeticsMap>> dataMap;
    public List<String> sortList;
}
