/*
 * Captures List<ConsultsEntry> so the question-list request can deserialize its data array.
 */
package com.selderia.makeup.network.consult;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.ConsultsEntry;

import java.util.List;

class ConsultListTypeToken extends TypeToken<List<ConsultsEntry>> {
}
