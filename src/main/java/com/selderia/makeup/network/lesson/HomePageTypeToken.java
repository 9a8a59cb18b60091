package com.selderia.makeup.network.lesson;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.MakeupIndexEntry;

import java.util.List;

/**
 * Captures List<MakeupIndexEntry> as a runtime type so HomePageRequest can convert its JSON array
 * with Gson.
 */
class HomePageTypeToken extends TypeToken<List<MakeupIndexEntry>>{
	final HomePageRequest request;
	HomePageTypeToken(HomePageRequest request) {
		this.request = request;
	}
}
