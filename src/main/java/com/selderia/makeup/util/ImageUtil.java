/*
 * Shows images through the Universal Image Loader singleton with two shared option sets that both
 * cache in memory and on disk. Avatars fall back to a default head image when loading fails or the
 * URI is empty, while level images have no fallback.
 */
package com.selderia.makeup.util;

import android.widget.ImageView;

import com.selderia.makeup.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageUtil {

    /**
     * Built once when the class loads and reused by every displayAvatar call.
     */
    public static DisplayImageOptions optionsAvatar = new DisplayImageOptions.Builder()
            .showImageOnFail(R.mipmap.img_default_answer_head)
            .showImageForEmptyUri(R.mipmap.img_default_answer_head)
            .cacheInMemory(true).cacheOnDisc(true)
            .build();

    public static DisplayImageOptions optionsLevel = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true)
            .build();


    public static void displayAvatar(ImageView mView, String mUrl) {

        ImageLoader.getInstance().displayImage(mUrl, mView, optionsAvatar);
    }

    public static void displayLevel(ImageView mView, String mUrl) {

        ImageLoader.getInstance().displayImage(mUrl, mView, optionsLevel);
    }
}
