/*
 * Same shape as BrandMakeupNewCosmetics, except each dataMap value is a single CosmeticTypeMap.
 */
package com.selderia.makeup.beans.v250Beans;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ListOfSeries implements Serializable{

    public Map<String,Map<String,String>> iconMap;
    public Map<String,CosmeticTypeMap> dataMap;
    public List<String> sortList;
}
