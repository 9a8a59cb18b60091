/*
 * Click listener that closes the ChoiceBrandActivity it was built with by calling finish() on any
 * click.
 */
package com.selderia.makeup.makeupBags;

import android.view.View;

class FinishClickListener
    implements android.view.View.OnClickListener
{
    final ChoiceBrandActivity activity;

    FinishClickListener(ChoiceBrandActivity choicebrandactivity)
    {
        activity = choicebrandactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
