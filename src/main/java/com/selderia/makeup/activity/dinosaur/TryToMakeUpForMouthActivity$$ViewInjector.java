/*
 * Binds the try-on activity's view fields to views found by resource id, and clears them again.
 * inject looks up each id in the source through the given Views.Finder and casts the result to the
 * field's declared type. For the back, add-color and grass-list views it also attaches a click
 * listener that passes the view to target.onClick. reset is the counterpart and sets back to null
 * every field that inject assigned. inject has to run after the layout is in place so that every
 * id resolves, and the casts throw ClassCastException if the layout uses a different widget type.
 */
package com.selderia.makeup.activity.dinosaur;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import com.selderia.dynamicmakeup.MdjCameraView;
import com.selderia.makeup.R;
import com.selderia.makeup.view.makeupbags.VerticalSeekBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class TryToMakeUpForMouthActivity$$ViewInjector {
    /**
     * Assigns fields in a fixed order, one lookup per id. target is declared final so the
     * anonymous listeners below can capture it and call back into the activity.
     */
    public static void inject(Views.Finder finder, final com.selderia.makeup.activity.dinosaur.TryToMakeUpForMouthActivity target, Object source) {
        // Shared scratch variable. Each of the three clickable views is looked up once, then used
        // both for the field assignment and for setOnClickListener.
        View view;
        target.trytoMakeupLayout = (RelativeLayout) finder.findById(source, R.id.tryto_makeup_layout);
        view = finder.findById(source, R.id.iv_pre_create_back);
        target.mBack = (LinearLayout) view;
        // Forwards the tapped view unchanged, so the activity's onClick must switch on v.getId()
        // to tell the back, add-color and grass-list views apart.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        target.choiceColorFootlayout = (RelativeLayout) finder.findById(source, R.id.choice_color_footlayout);
        target.mChoiceColorRecyclerView = (RecyclerView) finder.findById(source, R.id.recyclerview_activity_try_to_makeup_choice_color);
        target.layoutChoiceDrawing = (RadioGroup) finder.findById(source, R.id.layout_choice_drawing);
        target.rd_zd_one = (RadioButton) finder.findById(source, R.id.rd_zd_one);
        target.rd_zd_two = (RadioButton) finder.findById(source, R.id.rd_zd_two);
        target.layoutChoiceLight = (RadioGroup) finder.findById(source, R.id.layout_choice_light);
        target.rd_gy_one = (RadioButton) finder.findById(source, R.id.rd_gy_one);
        target.rd_gy_two = (RadioButton) finder.findById(source, R.id.rd_gy_two);
        target.rd_gy_three = (RadioButton) finder.findById(source, R.id.rd_gy_three);
        target.under_util_layout = (RelativeLayout) finder.findById(source, R.id.under_util_layout);
        target.colorView = (CircleImageView) finder.findById(source, R.id.color_img);
        target.colorNumTV = (TextView) finder.findById(source, R.id.color_num_tv);
        target.colorNameTV = (TextView) finder.findById(source, R.id.color_name_tv);
        view = finder.findById(source, R.id.try_to_makeup_addcolor);
        target.tryToMakeupAddcolor = (ImageView) view;
        // Second of the three click-forwarding bindings; same pattern as the back button above.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        target.verticalSeekBar = (VerticalSeekBar) finder.findById(source, R.id.vertical_seekBar);
        target.brandNameTitle = (TextView) finder.findById(source, R.id.brand_name_title);
        target.staticAvatarIV = (ImageView) finder.findById(source, R.id.static_avatar);
        target.layoutStaticAvatar = (LinearLayout) finder.findById(source, R.id.layout_static_avatar);
        target.radioGroup = (RadioGroup) finder.findById(source, R.id.draw_fatherlayout);
        target.tryRbOne = (RadioButton) finder.findById(source, R.id.try_rb_one);
        target.tryRbTwo = (RadioButton) finder.findById(source, R.id.try_rb_two);
        target.tryRbThree = (RadioButton) finder.findById(source, R.id.try_rb_three);
        view = finder.findById(source, R.id.add_to_grasslist);
        target.addToGrasslist = (ImageView) view;
        // Third click-forwarding binding. The download icon below is not wired here, so its click
        // handling has to be set up by the activity itself.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        target.fragmentContainer = (FrameLayout) finder.findById(source, R.id.fragment_container);
        target.tryDownload = (ImageView) finder.findById(source, R.id.try_download);
        target.cameraView = (MdjCameraView) finder.findById(source, R.id.mdj_camera);
        // No cast because the field is declared as a plain View.
        target.blurLayout = finder.findById(source, R.id.blur_layout);
    }

    /**
     * Nulls all 29 fields that inject assigns, one for one. The click listeners attached in inject
     * stay on the views themselves.
     */
    public static void reset(com.selderia.makeup.activity.dinosaur.TryToMakeUpForMouthActivity target) {
        target.trytoMakeupLayout = null;
        target.mBack = null;
        target.choiceColorFootlayout = null;
        target.mChoiceColorRecyclerView = null;
        target.layoutChoiceDrawing = null;
        target.rd_zd_one = null;
        target.rd_zd_two = null;
        target.layoutChoiceLight = null;
        target.rd_gy_one = null;
        target.rd_gy_two = null;
        target.rd_gy_three = null;
        target.under_util_layout = null;
        target.colorView = null;
        target.colorNumTV = null;
        target.colorNameTV = null;
        target.tryToMakeupAddcolor = null;
        target.verticalSeekBar = null;
        target.brandNameTitle = null;
        target.staticAvatarIV = null;
        target.layoutStaticAvatar = null;
        target.radioGroup = null;
        target.tryRbOne = null;
        target.tryRbTwo = null;
        target.tryRbThree = null;
        target.addToGrasslist = null;
        target.fragmentContainer = null;
        target.tryDownload = null;
        target.cameraView = null;
        target.blurLayout = null;
    }
}
