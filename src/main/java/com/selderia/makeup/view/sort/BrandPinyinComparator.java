package com.selderia.makeup.view.sort;

import com.selderia.makeup.beans.v250Beans.CosmeticsBrandMapEntity;

import java.util.Comparator;

/**
 * Orders brands by index letter, in the order of {@link PinyinComparator2}.
 */
public class BrandPinyinComparator implements Comparator<CosmeticsBrandMapEntity> {

    @Override
    public int compare(CosmeticsBrandMapEntity o1, CosmeticsBrandMapEntity o2) {
        return PinyinComparator2.compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }
}
