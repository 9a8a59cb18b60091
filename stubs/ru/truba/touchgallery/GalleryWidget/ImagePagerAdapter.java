/*
 * Part of the touchgallery stand-in (ru.truba.touchgallery.GalleryWidget), which no registry
 * serves: the pages shared by UrlPagerAdapter and FilePagerAdapter, one TouchImageView a picture.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.truba.touchgallery.TouchView.TouchImageView;

abstract class ImagePagerAdapter extends PagerAdapter {

    final Context context;
    final List<String> sources;

    ImagePagerAdapter(Context context, List<String> sources) {
        this.context = context;
        this.sources = sources;
    }

    /** Puts the picture at source into the page. */
    abstract void load(TouchImageView page, String source);

    @Override
    public int getCount() {
        return sources == null ? 0 : sources.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView page = new TouchImageView(context);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(page);
        load(page, sources.get(position));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
