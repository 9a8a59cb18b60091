/*
 * Read-only holder of a name's pinyin and first pinyin; it has no setter or constructor that
 * assigns either field.
 */
package com.selderia.makeup.beans.makeupBag;

/**
 * <p>Title：PersonBean</p>
 * <p>Description：按拼音排序的名字</p>
 */
public class PersonBean {

	private String pinYin;
	private String firstPinYin;

	public String getPinYin() {
		return pinYin;
	}

	public String getFirstPinYin() {
		return firstPinYin;
	}
}
