package com.selderia.makeup.activity.V250Activity;

import butterknife.Views;

/**
 * AddBrandActivity binds no fields and no click handlers; its views are looked up in the activity itself.
 */
public class AddBrandActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final com.selderia.makeup.activity.V250Activity.AddBrandActivity target, Object source) {
  }

  public static void reset(com.selderia.makeup.activity.V250Activity.AddBrandActivity target) {
  }
}
