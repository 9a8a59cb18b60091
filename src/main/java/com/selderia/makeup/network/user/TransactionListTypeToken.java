/*
 * Captures the generic type List<TransactionListEntry> for Gson by subclassing TypeToken, so
 * TransactionListRequest can decode its JSON array into typed entries.
 */
package com.selderia.makeup.network.user;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.TransactionListEntry;

import java.util.List;

class TransactionListTypeToken extends TypeToken<List<TransactionListEntry>> {
    final TransactionListRequest request;

    TransactionListTypeToken(TransactionListRequest owner) {
        request = owner;
    }
}
