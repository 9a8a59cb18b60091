package com.selderia.makeup.network.studyshow;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.StudyShow;

import java.util.List;

/**
 * Gives Gson the full type List<StudyShow> so StudyShowLessonListRequest can convert its response
 * array into typed records.
 */
class StudyShowLessonListTypeToken extends TypeToken<List<StudyShow>>{
	final StudyShowLessonListRequest request;
	
	StudyShowLessonListTypeToken(StudyShowLessonListRequest request) {
		this.request = request;
	}
}
