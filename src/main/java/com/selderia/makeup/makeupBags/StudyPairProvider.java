/*
 * Item provider that pairs the fixed TutorialInfoEntry with the method at index i of the
 * activity's methods list; for example, provide(2) gives a Pair of the entry and the third method.
 */
package com.selderia.makeup.makeupBags;

import android.util.Pair;

import com.selderia.makeup.beans.makeupBag.TutorialInfoEntry;
import com.selderia.makeup.fragment.StartStudyBaseFragment;

class StudyPairProvider implements StartStudyBaseFragment.ItemProvider
{
    final BagsStudyActivity activity;
    final TutorialInfoEntry entry;

    @Override
    public Object provide(int i)
    {
        return new Pair(entry, activity.methods.get(i));
    }

    StudyPairProvider(BagsStudyActivity bagsstudyactivity, TutorialInfoEntry tutorialinfoentry)
    {
        activity = bagsstudyactivity;
        entry = tutorialinfoentry;
    }
}
