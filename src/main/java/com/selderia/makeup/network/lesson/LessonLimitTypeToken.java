package com.selderia.makeup.network.lesson;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;

import java.util.List;

/**
 * Carries the generic type List<MakeupLessonEntry> past erasure so LessonLimitRequest can hand it
 * to the JSON converter.
 */
class LessonLimitTypeToken extends TypeToken<List<MakeupLessonEntry>>{
	final LessonLimitRequest request;
	LessonLimitTypeToken(LessonLimitRequest request) {
		this.request = request;
	}
}
