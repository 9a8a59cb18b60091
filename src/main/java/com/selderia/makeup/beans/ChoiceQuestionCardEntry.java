/*
 * One question card with its id, name, face value, card type and expiry.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：ChoiceQuestionCardEntry</p>
 * <p>Description：问答卡</p>
 */
public class ChoiceQuestionCardEntry implements Serializable {

	public String Id;
	public String name;
	//面额
	public String price;
	public int cardType;
	//剩余天数, -1 不限期
	public Integer expireTimeDays;
	/**
	 * Text form of the expiry, kept beside the numeric day count.
	 */
	public String expireTimeStr;
}
