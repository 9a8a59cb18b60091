/*
 * Binds the views of the individual fragment's layout to that fragment and attaches its click
 * handlers. inject looks up each view by id through the finder in the source, casts it to the
 * declared type of the matching field and stores it on the target. Every clickable view also gets
 * a forwarder object built around the target. reset later nulls the same fields, so the fragment
 * must not touch them before inject or after reset.
 */
package com.selderia.makeup.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class IndividualFragment$$ViewInjector {
  /**
   * All lookups reuse the single local view variable, so each setOnClickListener call applies to
   * the view found just before it. A cast throws a ClassCastException when the layout gives an id
   * a different widget type than the field declares, for example if
   * refresh_layout_individual_fragment were not a BGARefreshLayout.
   */
  public static void inject(final Views.Finder finder, final IndividualFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.refresh_layout_individual_fragment);
    target.mSwipeRefreshLayout = (BGARefreshLayout) view;
    view = finder.findById(source, R.id.layout_load_error);
    target.loadErrorLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.img_individual_head);
    target.mIndividualHead = (CircleImageView) view;
    view = finder.findById(source, R.id.img_individual_sex);
    target.mIndividualSex = (ImageView) view;
    view = finder.findById(source, R.id.text_individual_name);
    target.mIndividualNickname = (TextView) view;
    view = finder.findById(source, R.id.layout_purse);
    target.mIndividualPurse = (RelativeLayout) view;
    // Each clickable view gets its own forwarder, constructed with the target fragment, instead of
    // one listener shared across views.
    view.setOnClickListener(new PurseClickForwarder(target));
    view = finder.findById(source, R.id.layout_call_phone);
    target.mIndividualCallPhone = (RelativeLayout) view;
    view.setOnClickListener(new CallPhoneClickForwarder(target));
    view = finder.findById(source, R.id.layout_myfavorite_makeup);
    target.mMyfavoriteMakeUp = (RelativeLayout) view;
    view.setOnClickListener(new FavoriteMakeUpClickForwarder(target));
    // One TextView is stored in two fields, messageCenter and individualMgCount, so text or
    // visibility set through either field changes the same on-screen count.
    view = finder.findById(source, R.id.individual_msg_count);
    target.messageCenter = (TextView) view;
    target.individualMgCount = (TextView) view;
    view = finder.findById(source, R.id.my_gold_num);
    target.myGoldNum = (TextView) view;
    view = finder.findById(source, R.id.text_individual_lookcount);
    target.text_individual_lookcount = (TextView) view;
    view = finder.findById(source, R.id.text_individual_readcount);
    target.text_individual_readcount = (TextView) view;
    view = finder.findById(source, R.id.individual_consult_count);
    target.textConsultUnreadCount = (TextView) view;
    view = finder.findById(source, R.id.text_individual_level);
    target.text_individual_level = (TextView) view;
    view.setOnClickListener(new LevelClickForwarder(target));
    view = finder.findById(source, R.id.text_individual_desc);
    target.text_individual_desc = (TextView) view;
    view = finder.findById(source, R.id.individual_set);
    target.individualSet = (RelativeLayout) view;
    view.setOnClickListener(new SettingClickForwarder(target));
    view = finder.findById(source, R.id.layout_individual_share);
    target.individualShare = (RelativeLayout) view;
    view.setOnClickListener(new ShareClickForwarder(target));
    view = finder.findById(source, R.id.layout_individual_head);
    target.layout_individual_head = (RelativeLayout) view;
    view.setOnClickListener(new HeadClickForwarder(target));
    view = finder.findById(source, R.id.lookme_layout);
    target.lookmeLayout = (LinearLayout) view;
    view.setOnClickListener(new LookMeClickForwarder(target));
    view = finder.findById(source, R.id.look_other_layout);
    target.look_other_layout = (LinearLayout) view;
    view.setOnClickListener(new LookOtherClickForwarder(target));
    view = finder.findById(source, R.id.layout_makeup_message);
    target.msgCenter = (RelativeLayout) view;
    view.setOnClickListener(new MessageClickForwarder(target));
    // From here on, views only receive click listeners and are kept in no field, which is why
    // reset has nothing to clear for them.
    view = finder.findById(source, R.id.title_line);
    view.setOnClickListener(new TitleLineClickForwarder(target));
    view = finder.findById(source, R.id.layout_individual_makeup_photo);
    view.setOnClickListener(new MakeUpPhotoClickForwarder(target));
    view = finder.findById(source, R.id.layout_coupons_label);
    view.setOnClickListener(new CouponsClickForwarder(target));
    view = finder.findById(source, R.id.layout_myorder_label);
    view.setOnClickListener(new MyOrderClickForwarder(target));
    view = finder.findById(source, R.id.my_point);
    view.setOnClickListener(new MyPointClickForwarder(target));
    view = finder.findById(source, R.id.layout_individual_scan_code);
    view.setOnClickListener(new ScanCodeClickForwarder(target));
    view = finder.findById(source, R.id.layout_my_asks);
    view.setOnClickListener(new MyAsksClickForwarder(target));
    view = finder.findById(source, R.id.error_page_reload);
    view.setOnClickListener(new ReloadClickForwarder(target));
  }

  /**
   * Nulls every field that inject assigned, so the fragment holds no references into a discarded
   * view tree. Listeners stay attached to the views themselves, and the fields stay null until
   * inject runs again.
   */
  public static void reset(IndividualFragment target) {
    target.mSwipeRefreshLayout = null;
    target.loadErrorLayout = null;
    target.mIndividualHead = null;
    target.mIndividualSex = null;
    target.mIndividualNickname = null;
    target.mIndividualPurse = null;
    target.mIndividualCallPhone = null;
    target.mMyfavoriteMakeUp = null;
    target.messageCenter = null;
    target.individualMgCount = null;
    target.myGoldNum = null;
    target.text_individual_lookcount = null;
    target.text_individual_readcount = null;
    target.textConsultUnreadCount = null;
    target.text_individual_level = null;
    target.text_individual_desc = null;
    target.individualSet = null;
    target.individualShare = null;
    target.layout_individual_head = null;
    target.lookmeLayout = null;
    target.look_other_layout = null;
    target.msgCenter = null;
  }
}
