/*
 * Holds List<Tutorial> as its supertype argument, so getType() yields the generic list type for
 * deserialization.
 */
package com.selderia.makeup.network.makeupbag;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.makeupBag.Tutorial;

import java.util.List;

class TutorialListTypeToken extends TypeToken<List<Tutorial>> {
    final TutorialListRequest request;

    TutorialListTypeToken(TutorialListRequest request) {
        this.request = request;
    }
}
