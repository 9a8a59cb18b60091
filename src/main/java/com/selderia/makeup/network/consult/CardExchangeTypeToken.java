/*
 * Captures the generic type List<ChoiceQuestionCardEntry> so CardExchangeRequest can deserialize
 * its data array.
 */
package com.selderia.makeup.network.consult;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.ChoiceQuestionCardEntry;

import java.util.List;

class CardExchangeTypeToken extends TypeToken<List<ChoiceQuestionCardEntry>> {
}
