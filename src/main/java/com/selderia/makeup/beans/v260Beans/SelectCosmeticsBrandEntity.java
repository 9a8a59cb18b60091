/*
 * Holds two CosmeticsBrandMapEntity lists side by side, a full one and a second one; nothing here
 * links or filters between them.
 */
package com.selderia.makeup.beans.v260Beans;

import com.selderia.makeup.beans.v250Beans.CosmeticsBrandMapEntity;

import java.io.Serializable;
import java.util.List;

public class SelectCosmeticsBrandEntity implements Serializable{

    public List<CosmeticsBrandMapEntity> allCosmeticsBrandList;
    public List<CosmeticsBrandMapEntity> cosmeticsBrandList;

}
