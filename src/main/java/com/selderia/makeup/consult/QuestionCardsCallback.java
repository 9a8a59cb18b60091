/*
 * Handles the reply to a consult card list request started from the question details activity, and
 * records on that activity whether any card came back. The parsed result is read from the request
 * object given at construction, so each callback must be built with the very request it listens
 * to. On failure an error toast is shown and the activity's fields are left as they were.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.beans.ChoiceQuestionCardBeans;
import com.selderia.makeup.beans.ChoiceQuestionCardEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.consult.ConsultCardListRequest;
import com.selderia.makeup.util.PrintUtil;

import java.util.List;

class QuestionCardsCallback implements ResponseListener {
    final QuestionDetailsActivity activity;
    final ConsultCardListRequest request;

    QuestionCardsCallback(QuestionDetailsActivity activity, ConsultCardListRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(final NetResponse netResponse, Object isSuccess, final NetError netError) {
    	// The listener interface hands the success flag over as an Object; it is cast to Boolean
    	// here and unboxed by the if test in handleResponse.
    	handleResponse(netResponse, (Boolean) isSuccess, netError);
    }
    
	public void handleResponse(final NetResponse netResponse, final Boolean isSuccess, final NetError netError) {
        if (isSuccess) {
            // The cards are read only when the request reports success.
            final ChoiceQuestionCardBeans data = request.getResult();
            final List<ChoiceQuestionCardEntry> entries = data.cards;
            // A null or empty card list leaves haveSameCard unchanged; it is never reset to
            // false here.
            if (entries != null && entries.size() > 0) {
                activity.haveSameCard = true;
            }
        } else {
            PrintUtil.showErrorToast(activity.context, netError);
        }
    }
}
