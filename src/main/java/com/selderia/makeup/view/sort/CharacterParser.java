package com.selderia.makeup.view.sort;

import com.selderia.makeup.util.PinyinUtils;

/**
 * Turns a name into lowercase pinyin, the first letter of which files the name under an index
 * letter. Characters that are not Chinese are kept as they are.
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();

    private CharacterParser() {
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * "兰蔻" gives "lankou", "Dior" stays "Dior".
     */
    public String toPinyin(String chs) {
        return PinyinUtils.getPingYin(chs);
    }
}
