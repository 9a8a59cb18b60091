/*
 * Binds a grid cell's holder: inject finds the view with id mpicture in source through the finder
 * and stores it in picView, and reset sets picView back to null.
 */
package com.selderia.makeup.activity.mirror;

import android.widget.ImageView;

import butterknife.Views;

import com.selderia.makeup.R;

public class MirrorPhotoAssetsActivity$GridAdapter$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, MirrorPhotoAssetsActivity.GridAdapter.ViewHolder target, Object source) {
    target.picView = (ImageView) finder.findById(source, R.id.mpicture);
  }

  public static void reset(MirrorPhotoAssetsActivity.GridAdapter.ViewHolder target) {
    target.picView = null;
  }
}
