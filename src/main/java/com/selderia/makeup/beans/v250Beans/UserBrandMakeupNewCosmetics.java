/*
 * Same shape as BrandMakeupNewCosmetics, but each dataMap value is a
 * UserBrandMakeupNewCosmeticsMaps.
 */
package com.selderia.makeup.beans.v250Beans;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class UserBrandMakeupNewCosmetics implements Serializable{

    public Map<String,Map<String,String>> iconMap;

    public Map<String,UserBrandMakeupNewCosmeticsMaps> dataMap;

    public List<String> sortList;

}
