/*
 * Shows the about screen: a title, the version name from DeviceUtil, and a back image whose clicks
 * come to this activity's onClick. Each resume and pause is reported to the shared DataUtil
 * instance, so those two calls stay paired.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;

/**
 * 关于我们: the app's name and version, opened from the settings.
 */
public class AboutUsActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ImageView backImage = (ImageView) findViewById(R.id.back_img_cancel);
        // The activity is its own listener; onClick ignores any view but the back image.
        backImage.setOnClickListener(this);
        ((TextView) findViewById(R.id.common_title)).setText(R.string.actmz_about_us);
        ((TextView) findViewById(R.id.text_version)).setText(DeviceUtil.doGetVersionName(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_img_cancel) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DataUtil.getInstance().doOnResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataUtil.getInstance().doOnPause(this);
    }
}
