/*
 * Converts Chinese text to pinyin with pinyin4j. getPingYin spells out each character's first
 * reading in lowercase without tones, while getFirstSpell keeps only the first letter of each
 * reading. Non-Chinese characters pass through unchanged, except that getFirstSpell finally
 * removes anything that is not a letter, digit or underscore.
 */
package com.selderia.makeup.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
	public static String getPingYin(String src) {
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
		// Input is trimmed first, and a null src throws. Example: " 张3 " becomes "zhang3".
		char[] chars = src.trim().toCharArray();
		String pinyin = "";
		try {
			for (char c : chars) {
				String s = Character.toString(c);	
				// Only U+4E00 to U+9FA5 is converted. For characters with several readings the
				// first is used, and WITH_V writes ü as v.
				if (s.matches("[\\u4E00-\\u9FA5]+")) {
					pinyin += PinyinHelper.toHanyuPinyinStringArray(c, defaultFormat)[0];
				} else {
					// 如果字符不是中文,则不转换
					pinyin += Character.toString(c);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return pinyin;
	}

	/**
	 * 获取汉字串拼音首字母，英文字符不变
	 * 
	 * @param chinese
	 *            汉字串
	 * @return 拼音首字母
	 */
	public static String getFirstSpell(String chinese) {
		StringBuffer pybf = new StringBuffer();
		char[] arr = chinese.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (char curchar : arr) {
			// Any char above 128 goes to pinyin4j; a null result, meaning no reading, drops the
			// character.
			if (curchar > 128) {
				try {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, defaultFormat);
					if (temp != null) {
						pybf.append(temp[0].charAt(0));
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				pybf.append(curchar);
			}
		}
		// Example: "王 B-2" becomes "wB2" once \W strips the space and the hyphen.
		return pybf.toString().replaceAll("\\W", "").trim();
	}
}
