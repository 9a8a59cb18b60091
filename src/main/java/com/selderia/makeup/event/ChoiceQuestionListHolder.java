/*
 * Wraps a list of ChoiceQuestionCardEntry items in a public field; the constructor stores the
 * given reference, not a copy.
 */
package com.selderia.makeup.event;

import com.selderia.makeup.beans.ChoiceQuestionCardEntry;

import java.util.List;

public class ChoiceQuestionListHolder {
	public List<ChoiceQuestionCardEntry> choiceQuestions = null;

	public ChoiceQuestionListHolder(List<ChoiceQuestionCardEntry> choiceQuestions) {
		this.choiceQuestions = choiceQuestions;
	}
}
