package com.selderia.makeup.network.lesson;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;

import java.util.List;

/**
 * Supplies List<MakeupLessonEntry> as a full generic type so SuitLessonListRequest can convert its
 * response array into typed lessons.
 */
class SuitLessonListTypeToken extends TypeToken<List<MakeupLessonEntry>>{
	final SuitLessonListRequest request;
	SuitLessonListTypeToken(SuitLessonListRequest request){
		this.request = request;
	}
}
