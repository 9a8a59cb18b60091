/*
 * Click listener that jumps the ChoiceBrandActivity list back to its first row by selecting
 * position 0 on any click.
 */
package com.selderia.makeup.makeupBags;

import android.view.View;

class SelectFirstClickListener
    implements android.view.View.OnClickListener
{
    final ChoiceBrandActivity activity;

    SelectFirstClickListener(ChoiceBrandActivity choicebrandactivity)
    {
        activity = choicebrandactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.listView.setSelection(0);
    }
}
