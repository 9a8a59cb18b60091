/*
 * Stand-in for touchgallery's GalleryViewPager (ru.truba.touchgallery.GalleryWidget), which no
 * registry serves: a ViewPager of zoomable pictures. A zoomed TouchImageView says it can still
 * scroll toward its hidden edge, so the pager pans the picture before it turns the page.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
