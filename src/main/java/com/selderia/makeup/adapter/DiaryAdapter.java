/*
 * Shows diary entries in a list, one row each, inflating rows once and caching their four views in
 * a holder tag. setData swaps the list and redraws. getView turns local image paths into file
 * addresses, hides the upload button for server entries, and attaches fresh click listeners bound
 * to the entry shown. galleryIndex maps a list position to its place among server entries only.
 * The activity, user id, loading dialog and lesson id are held in package-visible fields, and each
 * row's listeners receive this adapter.
 */
package com.selderia.makeup.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.StudyShow;
import com.selderia.makeup.util.DateTimeUtil;
import com.selderia.makeup.view.LoadingDialog;

import java.util.ArrayList;

/**
 * The beauty diary: photo, day and text of each entry. Entries kept on the device (isService
 * false) show an upload button that sends them again. A tap opens the entry in the diary gallery.
 */
public class DiaryAdapter extends BaseAdapter {
	final Activity activity;
	ArrayList<StudyShow> shows;
	final String userId;
	final LoadingDialog loadingDialog;
	final String lessonId;
	private DisplayImageOptions imageOptions;

	public DiaryAdapter(Activity activity, ArrayList<StudyShow> shows, String userId,
			LoadingDialog loadingDialog, String lessonId) {
		this.activity = activity;
		this.shows = shows;
		this.userId = userId;
		this.loadingDialog = loadingDialog;
		this.lessonId = lessonId;
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.cosmetic_load_default)
				.showImageForEmptyUri(R.mipmap.cosmetic_load_default)
				.showImageOnFail(R.mipmap.cosmetic_load_default).cacheInMemory(true).cacheOnDisc(true)
				.build();
	}

	public void setData(ArrayList<StudyShow> shows) {
		this.shows = shows;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shows == null ? 0 : shows.size();
	}

	@Override
	public Object getItem(int position) {
		return shows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The gallery pages through the server entries only, so a server entry's index there counts
	 * the server entries before it: with [local, server, server] the last one is 1.
	 */
	int galleryIndex(int position) {
		int index = 0;
		// Only entries strictly before the position are counted, so the entry's own kind does not
		// change the result, and a local entry gets the index the next server entry would have.
		// Cost grows with the position, since every earlier entry is checked.
		for (int i = 0; i < position; i++) {
			if (shows.get(i).isService) {
				index++;
			}
		}
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_diary, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.diary_image);
			holder.dateText = (TextView) convertView.findViewById(R.id.diary_date);
			holder.contentText = (TextView) convertView.findViewById(R.id.diary_content);
			holder.uploadText = (TextView) convertView.findViewById(R.id.diary_upload);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StudyShow show = shows.get(position);
		String image = show.image == null ? null : show.image.image;
		// 本地日记的图片是文件路径
		if (image != null && !show.isService && !image.startsWith("file://")) {
			image = "file://" + image;
		}
		ImageLoader.getInstance().displayImage(image, holder.imageView, imageOptions);
		holder.dateText.setText(DateTimeUtil.formatToDay(show.createTime));
		holder.contentText.setText(show.content);
		holder.uploadText.setVisibility(show.isService ? View.GONE : View.VISIBLE);
		// The listener is cleared for server entries because a recycled row may still carry one
		// from a local entry it showed before.
		holder.uploadText.setOnClickListener(show.isService ? null : new DiaryUploadClickListener(this, show));
		convertView.setOnClickListener(new DiaryClickListener(this, show, position));
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView dateText;
		TextView contentText;
		TextView uploadText;
	}
}
