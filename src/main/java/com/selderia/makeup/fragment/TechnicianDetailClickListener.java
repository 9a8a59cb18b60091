/*
 * Opens the technician detail screen for the stylist stored in the pager when tapped, after
 * recording a statistics event. The stylist's id and one-to-one card count are read at click time
 * and passed as extras.
 */
package com.selderia.makeup.fragment;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.consult.TechnicianDetailActivity;
import com.selderia.makeup.util.DataUtil;

class TechnicianDetailClickListener implements View.OnClickListener {
    
    final ArtificerResponseCallback parent;
    
    TechnicianDetailClickListener(ArtificerResponseCallback parent) {
        this.parent = parent;
    }
    
    @Override
    public void onClick(View v) {
        DataUtil.getInstance().doStatistic(
							parent.pager.context,
						    "Event_Consultation_Sign_Consultant_Click_ID", 
						    null);
        Intent it = new Intent(this.parent.pager.context, TechnicianDetailActivity.class);
        it.putExtra("soaArtificerId", this.parent.pager.stylist.artificer.soaArtificerId);
        it.putExtra("oneToOneNumber", this.parent.pager.stylist.consultCardNum);
        this.parent.pager.context.startActivity(it);
    }
       
}
