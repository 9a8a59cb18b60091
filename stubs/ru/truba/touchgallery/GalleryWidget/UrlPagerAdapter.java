/*
 * Stand-in for touchgallery's UrlPagerAdapter (ru.truba.touchgallery.GalleryWidget), which no
 * registry serves: one zoomable page a picture URL, loaded by the app's Universal Image Loader
 * (set up by the Application).
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ru.truba.touchgallery.TouchView.TouchImageView;

public class UrlPagerAdapter extends ImagePagerAdapter {

    public UrlPagerAdapter(Context context, List<String> urls) {
        super(context, urls);
    }

    @Override
    void load(TouchImageView page, String url) {
        ImageLoader.getInstance().displayImage(url, page);
    }
}
