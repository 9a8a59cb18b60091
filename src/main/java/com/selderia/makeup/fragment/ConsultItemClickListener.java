/*
 * Opens the detail screen of a tapped consult in the pager's list, passing the consult's ownership
 * flag, id and consult type as extras.
 */
package com.selderia.makeup.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.consult.QuestionDetailsActivity;

class ConsultItemClickListener implements AdapterView.OnItemClickListener {

    final MyNewStylistPager pager;
    
    ConsultItemClickListener(MyNewStylistPager pager) {
        this.pager = pager;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position > 0) {
            // The adapter index is the position minus one, so tapping the first consult at
            // position 1 reads index 0. A null entry opens nothing.
            ConsultsEntry consult = this.pager.adapter.getConsult(position - 1);
            if (consult != null) {
                Intent intent = new Intent(this.pager.context, QuestionDetailsActivity.class);
                intent.putExtra("own", consult.own);
                intent.putExtra("consultId", consult.Id);
                intent.putExtra("cardType", consult.consultType);
                this.pager.context.startActivity(intent);
            }
        }
    }

}
