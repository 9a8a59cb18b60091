/*
 * Binds a grid cell holder's picture ImageView: inject looks it up by id in the source through the
 * finder, and reset sets it back to null.
 */
package com.selderia.makeup.activity.dinosaur;

import android.widget.ImageView;

import butterknife.Views;

import com.selderia.makeup.R;

public class PhotoAssetsActivity$GridAdapter$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, PhotoAssetsActivity.GridAdapter.ViewHolder target, Object source) {
    target.picView = (ImageView) finder.findById(source, R.id.mpicture);
  }

  public static void reset(PhotoAssetsActivity.GridAdapter.ViewHolder target) {
    target.picView = null;
  }
}
