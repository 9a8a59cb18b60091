package com.selderia.makeup.view.sort;

import com.selderia.makeup.beans.makeupBag.BrandMakeupCosmetics;

import java.util.Comparator;

/**
 * Orders the brands of the makeup choice list by index letter, in the order of
 * {@link SortModelPinyinComparator}.
 */
public class BrandMakeupComparator implements Comparator<BrandMakeupCosmetics> {

    @Override
    public int compare(BrandMakeupCosmetics o1, BrandMakeupCosmetics o2) {
        return SortModelPinyinComparator.compareLetters(o1.sortLetters, o2.sortLetters);
    }
}
