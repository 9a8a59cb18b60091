/*
 * Receives the lesson-detail reply for MakeUpTryActivity. On success it reads the parsed Lesson
 * from the request it was given, stores it on the activity and calls loadLesson; on failure it
 * does nothing and shows nothing.
 */
package com.selderia.makeup.activity.V260Activity;

import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.lesson.LessonDetailRequest;

class LessonResponseListener implements ResponseListener {
	final MakeUpTryActivity tryActivity;
	final LessonDetailRequest lessonRequest;

	LessonResponseListener(MakeUpTryActivity paramMakeupTryActivity, LessonDetailRequest paramLessonDetailRequest) {
		this.tryActivity = paramMakeupTryActivity;
		this.lessonRequest = paramLessonDetailRequest;
	}

	@Override
	public void onResponse(NetResponse paramNetResponse, Object data, NetError paramNetError) {
		handleLessonResult(paramNetResponse, (Boolean) data, paramNetError);
	}

	public void handleLessonResult(NetResponse paramNetResponse, Boolean data, NetError paramNetError) {
		MakeUpTryActivity activity = this.tryActivity.activityRef.get();
		// Returns early when activityRef yields null, so the result is dropped once the activity
		// is gone.
		if (activity == null)
			return;
		if (data) {
			// The Lesson is read from the request object, not from the response. The request
			// passed to the constructor must therefore be the same instance that was sent.
			this.tryActivity.lesson = ((Lesson) this.lessonRequest.getResult());
			this.tryActivity.loadLesson(this.tryActivity.lesson);
		}
	}
}
