package com.selderia.makeup.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.selderia.makeup.R;

/**
 * Busy indicator: the given image turns in the middle of the screen while the dialog shows.
 */
public class LoadingDialog extends Dialog {
    private final int imageRes;
    private ImageView imageView;

    public LoadingDialog(Context context, int imageRes) {
        super(context, R.style.DialogStyle);
        this.imageRes = imageRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        imageView = (ImageView) findViewById(R.id.loading_image);
        imageView.setImageResource(imageRes);
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshLoading();
    }

    /**
     * Starts the image turning again, as it may have stopped while its screen was paused.
     */
    public void refreshLoading() {
        if (imageView == null) {
            return;
        }
        RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(rotation);
    }

    /**
     * Stops the turning image and closes the dialog.
     */
    public void dismissLoading() {
        if (imageView != null) {
            imageView.clearAnimation();
        }
        dismiss();
    }
}
