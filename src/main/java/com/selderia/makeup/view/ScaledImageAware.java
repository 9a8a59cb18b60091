package com.selderia.makeup.view;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Image target that asks the image loader for a fixed size instead of the view's own, so grid
 * thumbnails are decoded small even before the cells are laid out.
 */
public class ScaledImageAware extends ImageViewAware {
    private final ImageSize size;

    public ScaledImageAware(ImageView imageView, ImageSize size) {
        super(imageView);
        this.size = size;
    }

    @Override
    public int getWidth() {
        return size.getWidth();
    }

    @Override
    public int getHeight() {
        return size.getHeight();
    }
}
