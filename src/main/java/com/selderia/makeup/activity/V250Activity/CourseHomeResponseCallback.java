/*
 * Handles the matching-course response for the home activity. On success it stores the result as
 * activity.courseEntry and shows the course's first portrait in defaultImage; otherwise it shows
 * an error toast. In both cases it ends the refresh state of swipeRefreshLayout.
 */
package com.selderia.makeup.activity.V250Activity;

import com.selderia.makeup.beans.v250Beans.MakeUpCourseHomeEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.cosmetics.MatchingCourseRequest;
import com.selderia.makeup.util.PrintUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

class CourseHomeResponseCallback implements ResponseListener {

	final MatchingCourseRequest request;

	final MakeUpHomeActivity activity;

	CourseHomeResponseCallback(MakeUpHomeActivity homeActivity, MatchingCourseRequest courseRequest) {
		super();
		activity = homeActivity;
		request = courseRequest;
	}



	public void handleResponse(NetResponse response, Boolean success, NetError error) {
		// Success is judged by the request's code, not by the success flag passed in.
		if(this.request.getCode() == 0) {
			this.activity.courseEntry = (MakeUpCourseHomeEntry)response.getResult();
			if(this.activity.courseEntry != null && this.activity.courseEntry.portrait != null && this.activity.courseEntry.portrait.size() > 0) {
				;
			}

			// Each link is null-checked, so a missing course or an empty portrait list leaves the
			// default image unchanged.
			if(this.activity.courseEntry != null && this.activity.courseEntry.course != null && this.activity.courseEntry.course.portrait != null && this.activity.courseEntry.course.portrait.size() > 0) {
				String portraitUrl = this.activity.courseEntry.course.portrait.get(0);
				ImageLoader.getInstance().displayImage(portraitUrl, this.activity.defaultImage);
			}
		} else {
			PrintUtil.showErrorToast(this.activity.context, error);
		}

		this.activity.swipeRefreshLayout.endRefreshing();
	}

	@Override
	public void onResponse(NetResponse response, Object result, NetError error) {
		handleResponse(response, (Boolean)result, error);
    }
}
