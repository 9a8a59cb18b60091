/*
 * Its supertype argument List<MakeupChoiceEntry> lets getType() return the full generic type for
 * the JSON factory.
 */
package com.selderia.makeup.network.makeupbag;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.makeupBag.MakeupChoiceEntry;

import java.util.List;

class UserPackAllTypeToken extends TypeToken<List<MakeupChoiceEntry>> {
    final UserPackAllRequest request;

    UserPackAllTypeToken(UserPackAllRequest request) {
        this.request = request;
    }
}
