package com.selderia.makeup.network.lesson;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.MakeupIndexEntry;

import java.util.List;

/**
 * Captures the generic type List<MakeupIndexEntry> for Gson, so HomePageMoreRequest can convert
 * its response array with typed elements.
 */
class HomePageMoreTypeToken extends TypeToken<List<MakeupIndexEntry>>{
	final HomePageMoreRequest request;
	HomePageMoreTypeToken(HomePageMoreRequest request) {
		this.request = request;
	}
}
