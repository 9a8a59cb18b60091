/*
 * Binds TutorialInfoActivity's list view by looking up the list id through the given finder and
 * source object; reset sets that field back to null.
 */
package com.selderia.makeup.makeupBags;

import android.widget.ListView;

import butterknife.Views;

import com.selderia.makeup.R;

public class TutorialInfoActivity$$ViewInjector
{
  public static void inject(Views.Finder paramFinder, TutorialInfoActivity paramTutorialInfoActivity, Object paramObject)
  {
    paramTutorialInfoActivity.mListView = ((ListView)paramFinder.findById(paramObject, R.id.lv_tutoriainfo_list));
  }

  public static void reset(TutorialInfoActivity paramTutorialInfoActivity) {
    paramTutorialInfoActivity.mListView = null;
  }
}
