/*
 * Plays a video from a uri in a VideoView whose measured size ignores the video's own width and
 * height.
 */
package com.selderia.makeup.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Video that fills all the space its layout gives it, whatever the video's own proportions.
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVideo(Context context, Uri uri) {
        setVideoURI(uri);
        requestFocus();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the spec's size under EXACTLY and AT_MOST, so wrap_content
        // still spans the space offered; under UNSPECIFIED the size is 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
