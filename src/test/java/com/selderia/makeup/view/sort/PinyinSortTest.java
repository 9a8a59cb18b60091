/*
 * Checks SortModelPinyinComparator on models labelled the way the helper model does it. The first
 * test feeds mixed Chinese and Latin names and expects them in A-to-Z letter order with "#" last.
 * The second expects "@" first and "#" last, and expects two models with the same letter to keep
 * their input order.
 */
package com.selderia.makeup.view.sort;

import static org.junit.Assert.assertEquals;

import com.selderia.makeup.beans.makeupBag.SortModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PinyinSortTest {

    /** The brand screens' rule: the first pinyin letter, upper-cased, or "#" when not A-Z. */
    private static SortModel model(String name) {
        SortModel model = new SortModel();
        model.setName(name);
        // "Dior" yields "D", while "3CE" yields "3", which fails [A-Z] and is filed under "#".
        String first = CharacterParser.getInstance().toPinyin(name).substring(0, 1).toUpperCase();
        model.setSortLetters(first.matches("[A-Z]") ? first : "#");
        return model;
    }

    @Test
    public void namesAreFiledByPinyinLetterAndSortedWithNoLetterLast() {
        List<SortModel> models = new ArrayList<SortModel>();
        for (String name : Arrays.asList("资生堂", "3CE", "Dior", "兰蔻", "雅诗兰黛", "安娜苏")) {
            models.add(model(name));
        }
        Collections.sort(models, new SortModelPinyinComparator());

        List<String> order = new ArrayList<String>();
        for (SortModel model : models) {
            order.add(model.getSortLetters() + " " + model.getName());
        }
        assertEquals(Arrays.asList("A 安娜苏", "D Dior", "L 兰蔻", "Y 雅诗兰黛", "Z 资生堂", "# 3CE"), order);
    }

    @Test
    public void atSignLeadsAndEqualLettersKeepTheirOrder() {
        SortModelPinyinComparator comparator = new SortModelPinyinComparator();
        SortModel hot = new SortModel();
        hot.setSortLetters("@");
        SortModel first = model("兰芝");
        SortModel second = model("Lancome");
        SortModel none = new SortModel();
        none.setSortLetters("#");
        // first and second both carry "L" and enter in that order; Collections.sort is a stable
        // sort, so a comparator that returns 0 for them leaves first ahead.
        List<SortModel> models = new ArrayList<SortModel>(Arrays.asList(first, none, second, hot));
        Collections.sort(models, comparator);
        assertEquals(Arrays.asList(hot, first, second, none), models);
    }
}
