/*
 * Fills a grid cell's holder: inject looks up R.id.mpicture in the source through the finder and
 * stores it as picView, and reset clears it.
 */
package com.selderia.makeup.imagePicker;

import android.view.View;
import android.widget.ImageView;

import butterknife.Views;

import com.selderia.makeup.R;

public class MPhotoAssetsActivity$GridAdapter$ViewHolder$$ViewInjector {
  public static void inject(final Views.Finder finder, final MPhotoAssetsActivity.GridAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.mpicture);
    target.picView = (ImageView) view;
  }

  public static void reset(MPhotoAssetsActivity.GridAdapter.ViewHolder target) {
    target.picView = null;
  }
}
