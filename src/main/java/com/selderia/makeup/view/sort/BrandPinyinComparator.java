package com.selderia.makeup.view.sort;

import com.selderia.makeup.beans.v250Beans.CosmeticsBrandMapEntity;

import java.util.Comparator;

/**
 * Orders brands by index letter, in the order of {@link SortModelPinyinComparator}.
 */
public class BrandPinyinComparator implements Comparator<CosmeticsBrandMapEntity> {

    @Override
    public int compare(CosmeticsBrandMapEntity o1, CosmeticsBrandMapEntity o2) {
        return SortModelPinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }
}
