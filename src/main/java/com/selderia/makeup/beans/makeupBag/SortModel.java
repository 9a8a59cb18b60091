/*
 * A brand entry sorted by its letters; name and sortLetters are private with accessors, while
 * brandId and isMine are public fields set directly.
 */
package com.selderia.makeup.beans.makeupBag;

import java.io.Serializable;

/**
 * <p>Title：SortModel</p>
 * <p>Description：按首字母排序的品牌</p>
 */
public class SortModel implements Serializable {

	private String name;
	private String sortLetters;
	public String brandId;
	/**
	 * Boxed Boolean, so it can be null as well as true or false.
	 */
	public Boolean isMine;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
