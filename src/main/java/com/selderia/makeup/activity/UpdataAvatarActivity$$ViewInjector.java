/*
 * Binds UpdataAvatarActivity's avatar image and its two button views by id, and wires each button
 * to a click listener that receives the activity.
 */
package com.selderia.makeup.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.selderia.makeup.R;

public class UpdataAvatarActivity$$ViewInjector {
    public static void inject(Views.Finder finder, final UpdataAvatarActivity target, Object source) {
        View view;
        view = finder.findById(source, R.id.updata_avatar);
        target.updataAvatar = (ImageView) view;
        view = finder.findById(source, R.id.updata_makesure_bt);
        target.updataMakesureBt = (TextView) view;
        view.setOnClickListener(new AvatarConfirmClickListener(target));
        view = finder.findById(source, R.id.updata_cancel_bt);
        target.updataCancelBt = (TextView) view;
        view.setOnClickListener(new AvatarCancelClickListener(target));
    }

    /**
     * Clears the three view fields so the activity no longer refers to the bound views.
     */
    public static void reset(UpdataAvatarActivity target) {
        target.updataAvatar = null;
        target.updataMakesureBt = null;
        target.updataCancelBt = null;
    }
}
