/*
 * Holds the generic type List<FavoritMakeUpEntry> so the favourite list reply can be converted
 * into a typed list.
 */
package com.selderia.makeup.network.request.lesson;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.FavoritMakeUpEntry;

import java.util.List;

class FavoriteListTypeToken extends TypeToken<List<FavoritMakeUpEntry>> {
}
