/*
 * Pairs a total count with the list of ChoiceQuestionCardEntry cards.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：ChoiceQuestionCardBeans</p>
 * <p>Description：问答卡列表</p>
 */
public class ChoiceQuestionCardBeans implements Serializable {

	public int total;
	public List<ChoiceQuestionCardEntry> cards;
}
