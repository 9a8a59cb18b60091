/*
 * Orders PersonBean entries so that those whose first pinyin letter falls in A to Z come first,
 * sorted by full pinyin string. All other entries follow and compare as equal to one another.
 */
package com.selderia.makeup.util;

import com.selderia.makeup.beans.makeupBag.PersonBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<PersonBean>{

	@Override
	public int compare(PersonBean o1, PersonBean o2) {
		return sort(o1,o2);
	}
	
	/**
	 * 拼音排序
	 */
	private int sort(PersonBean o1, PersonBean o2){
		//得到排序首字母
		char c1 = o1.getFirstPinYin().toUpperCase().charAt(0);
		
		char c2 = o2.getFirstPinYin().toUpperCase().charAt(0);
		
		//进来就英文字母 且  A-Z
		if(c1 >= 65 && c1 <= 90){//字母之间
			if(c2 >= 65 && c2 <= 90){
				return o1.getPinYin().compareTo(o2.getPinYin());
			}else{
				return -1;
			}
		}else{
			return (c2 >= 65 && c2 <= 90) ? 1 : 0;
		}
	}

}
