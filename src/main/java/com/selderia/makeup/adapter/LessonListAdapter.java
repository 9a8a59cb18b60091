/*
 * Binds a list of Lesson objects to list rows. Inflated rows are reused through a ViewHolder kept
 * in the row's tag, and each thumbnail loads through Universal Image Loader with one options
 * object built once in the constructor.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.Lesson;

import java.util.ArrayList;

/**
 * Lessons of the charm makeup page: thumbnail, name, description and view count.
 */
public class LessonListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Lesson> lessons;
	private DisplayImageOptions imageOptions;

	public LessonListAdapter(Context context, ArrayList<Lesson> lessons) {
		this.context = context;
		this.lessons = lessons;
		// Loading, an empty URI and a failed load all show the same default image, and loaded
		// images are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.cosmetic_load_default)
				.showImageForEmptyUri(R.mipmap.cosmetic_load_default)
				.showImageOnFail(R.mipmap.cosmetic_load_default).cacheInMemory(true).cacheOnDisc(true)
				.build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested; getItem and getView still need a
		// non-null list.
		return lessons == null ? 0 : lessons.size();
	}

	@Override
	public Object getItem(int position) {
		return lessons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false keeps the row layout's own layout params
			// without adding the row to the list here.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lesson_list, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.lesson_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.lesson_name);
			holder.descText = (TextView) convertView.findViewById(R.id.lesson_desc);
			holder.lookText = (TextView) convertView.findViewById(R.id.lesson_look_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Lesson lesson = lessons.get(position);
		// A lesson without a thumbnail passes a null URI, which shows the empty-URI default image.
		ImageLoader.getInstance().displayImage(lesson.thumbnail != null ? lesson.thumbnail.image : null,
				holder.imageView, imageOptions);
		holder.nameText.setText(lesson.name);
		holder.descText.setText(lesson.desc);
		// Converted to a String so setText does not take the number as a string resource id.
		holder.lookText.setText(String.valueOf(lesson.lookNum));
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView nameText;
		TextView descText;
		TextView lookText;
	}
}
