/*
 * Binds the nine child views of a lesson row into the fields of a MakeUpVH holder, and can clear
 * them again. inject looks up each view by resource id in source through the given finder and
 * casts it to the field's type. A layout whose view at one of these ids has a different type fails
 * with a ClassCastException. reset sets the same nine fields back to null.
 */
package com.selderia.makeup.adapter.v245Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.selderia.makeup.R;
import com.selderia.makeup.view.HorizontalListView;

/**
 * Code-generated "injector" class for {@link com.selderia.makeup.adapter.v245Adapter.MakeupListAdapter.MakeUpVH} at
 * compile time.  Do not modify!
 */
public class MakeupListAdapter$MakeUpVH$$ViewInjector {
  /**
   * Reached from Views.inject(this, v) in the MakeUpVH constructor, with the inflated row view as
   * source.
   */
  public static void inject(Views.Finder finder, final com.selderia.makeup.adapter.v245Adapter.MakeupListAdapter.MakeUpVH target, Object source) {
    View view;
    view = finder.findById(source, R.id.img_makeup_icon);
    target.mMakeUpIcon = (ImageView)view;
    view = finder.findById(source, R.id.text_makeup_name);
    target.mMakeUpName = (TextView)view;
    view = finder.findById(source, R.id.text_makeup_english_name);
    target.mMakeUpEnglishName = (TextView)view;
    view = finder.findById(source, R.id.text_read_count);
    target.mReadCount = (TextView)view;
    view = finder.findById(source, R.id.text_commend_count);
    target.mCommendCount = (TextView)view;
    view = finder.findById(source, R.id.makeup_main_layout);
    target.mMakeUpMainLayout = (HorizontalListView)view;
    view = finder.findById(source, R.id.lesson_tag_one);
    target.lessonTagOne = (ImageView)view;
    view = finder.findById(source, R.id.lesson_tag_two);
    target.lessonTagTwo = (ImageView)view;
    view = finder.findById(source, R.id.lesson_tag_three);
    target.lessonTagThree = (ImageView)view;
  }

  /**
   * After reset the holder's view fields are null, so any bind that touches them before the next
   * inject throws a NullPointerException.
   */
  public static void reset(com.selderia.makeup.adapter.v245Adapter.MakeupListAdapter.MakeUpVH target) {
    target.mMakeUpIcon = null;
    target.mMakeUpName = null;
    target.mMakeUpEnglishName = null;
    target.mReadCount = null;
    target.mCommendCount = null;
    target.mMakeUpMainLayout = null;
    target.lessonTagOne = null;
    target.lessonTagTwo = null;
    target.lessonTagThree = null;
  }
}
