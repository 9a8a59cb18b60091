/*
 * Wraps one selected question card so other code can read it back; a null card leaves the field
 * null.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.beans.ChoiceQuestionCardEntry;

/**
 * 持有选中的提问卡
 */
public class ChoiceQuestionCardHolder {

    private ChoiceQuestionCardEntry card;

    public ChoiceQuestionCardHolder(ChoiceQuestionCardEntry card) {
        if(card != null) this.card = card;
    }

    public ChoiceQuestionCardEntry getCard() {
        return card;
    }

}
