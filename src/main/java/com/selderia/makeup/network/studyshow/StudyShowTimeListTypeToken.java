package com.selderia.makeup.network.studyshow;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.StudyShow;

import java.util.List;

/**
 * Captures List<StudyShow> at runtime so StudyShowTimeListRequest can convert its JSON array into
 * typed records.
 */
class StudyShowTimeListTypeToken extends TypeToken<List<StudyShow>>{
	final StudyShowTimeListRequest request;
	
	StudyShowTimeListTypeToken(StudyShowTimeListRequest request) {
		this.request = request;
	}
}
