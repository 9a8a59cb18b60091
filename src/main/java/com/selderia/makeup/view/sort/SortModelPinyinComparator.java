package com.selderia.makeup.view.sort;

import com.selderia.makeup.beans.makeupBag.SortModel;

import java.util.Comparator;

/**
 * Orders index rows by their letter: "@" first, "#" (no letter) last, A to Z between them.
 */
public class SortModelPinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        return compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }

    static int compareLetters(String l1, String l2) {
        if (l1.equals(l2)) {
            return 0;
        }
        if (l1.equals("@") || l2.equals("#")) {
            return -1;
        }
        if (l1.equals("#") || l2.equals("@")) {
            return 1;
        }
        return l1.compareTo(l2);
    }
}
