/*
 * Binds and clears the twelve header views of TechnicianDetailActivity. inject looks up each view
 * by resource id through the given finder and casts it into the matching activity field. reset
 * sets the same fields back to null.
 */
package com.selderia.makeup.consult;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Views;

import com.selderia.makeup.R;
import com.selderia.makeup.view.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class TechnicianDetailActivity$$ViewInjector {
  /**
   * source is the object the finder searches, and the activity passes its inflated header layout
   * here. Each cast assumes the view with that id has the declared type; a view of another type
   * throws ClassCastException during injection.
   */
  public static void inject(Views.Finder finder, final TechnicianDetailActivity target, Object source) {
    target.circleImageView = (CircleImageView) finder.findById(source, R.id.avatar);
    target.levelType = (ImageView) finder.findById(source, R.id.level_type);
    target.service_type = (ImageView) finder.findById(source, R.id.service_type);
    target.name = (TextView) finder.findById(source, R.id.name);
    target.location = (TextView) finder.findById(source, R.id.location);
    target.rat_result = (TextView) finder.findById(source, R.id.rat_result);
    target.have_follow_count = (TextView) finder.findById(source, R.id.have_follow_count);
    target.technicianDes = (TextView) finder.findById(source, R.id.technician_des);
    target.rating_bar = (RatingBar) finder.findById(source, R.id.rating_bar);
    target.ask_for = (Button) finder.findById(source, R.id.ask_for);
    target.makeup_for = (Button) finder.findById(source, R.id.makeup_for);
    target.tagsLayout = (FlowLayout) finder.findById(source, R.id.tag);
  }

  /**
   * Nulls every field that inject set, so the activity stops holding those views; the views
   * themselves are not touched.
   */
  public static void reset(TechnicianDetailActivity target) {
    target.circleImageView = null;
    target.levelType = null;
    target.service_type = null;
    target.name = null;
    target.location = null;
    target.rat_result = null;
    target.have_follow_count = null;
    target.technicianDes = null;
    target.rating_bar = null;
    target.ask_for = null;
    target.makeup_for = null;
    target.tagsLayout = null;
  }
}
