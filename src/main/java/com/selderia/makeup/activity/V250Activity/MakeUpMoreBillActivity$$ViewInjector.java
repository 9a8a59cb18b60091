package com.selderia.makeup.activity.V250Activity;

import butterknife.Views;

/**
 * MakeUpMoreBillActivity binds no fields and no click handlers; its views are looked up in the activity itself.
 */
public class MakeUpMoreBillActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final com.selderia.makeup.activity.V250Activity.MakeUpMoreBillActivity target, Object source) {
  }

  public static void reset(com.selderia.makeup.activity.V250Activity.MakeUpMoreBillActivity target) {
  }
}
