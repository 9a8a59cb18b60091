/*
 * Opens the question screen for the current stylist when tapped. It first records a statistics
 * event, then starts the question activity with the stylist's id, names, portrait and one-to-one
 * card count, all read from the pager at click time.
 */
package com.selderia.makeup.fragment;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.consult.QuestionActivity;
import com.selderia.makeup.util.DataUtil;

class AskQuestionClickListener implements View.OnClickListener {
    
    final ArtificerResponseCallback parent;
    
    AskQuestionClickListener(ArtificerResponseCallback parent) {
        this.parent = parent;
    }
    
    @Override
    public void onClick(View v) {
        DataUtil.getInstance().doStatistic(
						          parent.pager.context, 
						          "Event_Consultation_Sign_Consultant_Ask_ID",
						          null);
        Intent it1 = new Intent(this.parent.pager.context, QuestionActivity.class);
        // The card type is fixed at 0 here, whereas the consult list passes each entry's own type.
        it1.putExtra("cardType", 0);
        it1.putExtra("soaArtificerId", this.parent.pager.stylist.artificer.soaArtificerId);
        it1.putExtra("soaArtificerName", this.parent.pager.stylist.artificer.name);
        it1.putExtra("soaArtificerNickName", this.parent.pager.stylist.artificer.stageName);
        it1.putExtra("soaArtificerHead", this.parent.pager.stylist.artificer.portrait);
        it1.putExtra("oneToOneNumber", this.parent.pager.stylist.consultCardNum);
        // Reads the pager's stylist without a check, so this assumes a non-null stylist was stored
        // by the reply that set up this listener.
        this.parent.pager.context.startActivity(it1);
    }
       
}
