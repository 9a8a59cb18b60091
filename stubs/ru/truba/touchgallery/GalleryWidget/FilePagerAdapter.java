/*
 * Stand-in for touchgallery's FilePagerAdapter (ru.truba.touchgallery.GalleryWidget), which no
 * registry serves: one zoomable page a picture file, decoded at most 2048 pixels on its long side.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.util.List;

import ru.truba.touchgallery.TouchView.TouchImageView;

public class FilePagerAdapter extends ImagePagerAdapter {

    static final int MAX_SIDE = 2048;

    public FilePagerAdapter(Context context, List<String> paths) {
        super(context, paths);
    }

    @Override
    void load(TouchImageView page, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        page.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
