/*
 * Binds brand entries to gallery items. Each entry with an image has its URL loaded into the item
 * icon by ImageLoader, and the activity's gallery view is then told its current child is attached.
 */
package com.selderia.makeup.activity.V250Activity;

import android.content.Context;
import android.widget.ImageView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.v250Beans.MakeUpHomeBrandlistEntry;
import com.selderia.makeup.view.makeupbags.GalleryAdapter;
import com.selderia.makeup.view.makeupbags.GalleryViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class MakeUpHomeBrandAdapter extends GalleryAdapter<MakeUpHomeBrandlistEntry> {

	final HomeResponseListener responseListener;

	MakeUpHomeBrandAdapter(HomeResponseListener listener, Context context, int layoutId, List items) {
		super(context, layoutId, items);
		responseListener = listener;
	}

	@Override
	public void convert(GalleryViewHolder holder, MakeUpHomeBrandlistEntry entry, int position) {
		// Entries without an image skip both the load and the gallery callback, leaving the reused
		// view's icon as it was.
		if(entry.image != null) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			String imageUrl = entry.image.image;
			ImageView imageView = (ImageView)holder.getView(R.id.item_icon_gallery);
			imageLoader.displayImage(imageUrl, imageView);
			responseListener.activity.galleryView.onChildAttachedToWindow(responseListener.activity.galleryView.getCurrentChild());
		}

	}
}
