/*
 * Fragment that shows one artificer card: a square portrait, name, introduction, a grid of tags
 * and a star rating, with a background that marks selection. newInstance packs the entry and
 * position into the arguments. onCreateView reads them back, takes the host activity as the click
 * listener and binds the views. The host activity must implement OnArtificerClickListener, and
 * setSelectedState works only after the views are bound, because layoutArtificer is assigned in
 * bindViews.
 */
package com.selderia.makeup.fragment.V260Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.technician.ArtificerInfoEntry;
import com.selderia.makeup.util.ConstantUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ArtificerFragment extends Fragment{

	private View rootView;
	private Context context;
	LinearLayout layoutArtificer;
	RatingBar ratingBar;
	/**
	 * Read from the arguments in onCreateView and passed back by ArtificerClickListener when the
	 * card is tapped.
	 */
	int position;
	ArtificerInfoEntry artificer;
	OnArtificerClickListener listener;
	/**
	 * The entry is stored as a serializable argument and the position as an int; both are read
	 * back in onCreateView.
	 */
	public static ArtificerFragment newInstance(int position, ArtificerInfoEntry artificer) {
		Bundle args = new Bundle();
		args.putSerializable(ConstantUtil.artificer_list, artificer);
		args.putInt(ConstantUtil.artificer_position, position);
		ArtificerFragment fragment = new ArtificerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.item_select_artificer, null);
		Bundle bundle = getArguments();
		artificer = (ArtificerInfoEntry) bundle.getSerializable(ConstantUtil.artificer_list);
		position = bundle.getInt(ConstantUtil.artificer_position);
		// The cast throws ClassCastException if the host activity does not implement
		// OnArtificerClickListener.
		listener = (OnArtificerClickListener) getActivity();
		bindViews(rootView);
		return rootView;
	}
	private void bindViews(View rootView) {
		ImageView portrait = (ImageView) rootView.findViewById(R.id.artificer_portrait);

		// The portrait has no width until layout, so the square sizing is deferred to a global
		// layout listener.
		portrait.getViewTreeObserver().addOnGlobalLayoutListener(
				new SquareImageLayoutListener(this, portrait));
		ratingBar = (RatingBar)rootView.findViewById(R.id.rating_bar);
		TextView artificerName = (TextView)rootView.findViewById(R.id.artificer_name);
		TextView artificerIntroduce = (TextView)rootView.findViewById(R.id.artificer_introduce);
		GridView tagsGridView = (GridView)rootView.findViewById(R.id.tags_gridView);
		layoutArtificer = (LinearLayout)rootView.findViewById(R.id.layout_artificer);
		layoutArtificer.setOnClickListener(new ArtificerClickListener(this));
		// With a null entry the text, image and tag views keep their layout defaults, but the
		// click handler and background are still set.
		if(artificer != null){
			if(!TextUtils.isEmpty(artificer.portrait)){
				ImageLoader.getInstance().displayImage(artificer.portrait, portrait);
			}
			if(!TextUtils.isEmpty(artificer.stageName)){
				artificerName.setText(artificer.stageName);
			}
			if(!TextUtils.isEmpty(artificer.intr)){
				artificerIntroduce.setText(artificer.intr);
			}
			// A null tag list is allowed; the adapter then reports zero cells.
			TagsAdapter adapter = new TagsAdapter(artificer.tags);
			tagsGridView.setAdapter(adapter);
			// A score of 0 leaves the bar at its default. For example, 3.5
			// stays 3.5 and 3.2 shows as 3.5.
			if(artificer.score != 0){
				// Non-integer scores are shown as a half star
				double score = artificer.score % 1 == 0 ? artificer.score : Math.floor(artificer.score) + 0.5;
				ratingBar.setRating((float) score);
			}
		}
		// The initial background marks the card whose position equals
		// ConstantUtil.defaultArtificerPosition. setSelectedState(true) uses a different drawable,
		// slt_rect_artificer_selected.
		if(position == ConstantUtil.defaultArtificerPosition){
			layoutArtificer.setBackgroundResource(R.drawable.slt_rect_selected);
		}else{
			layoutArtificer.setBackgroundResource(R.drawable.slt_rect_gray);
		}
	}
	/**
	 * Requires bindViews to have run, because layoutArtificer is null until then.
	 */
	public void setSelectedState(boolean state){
		if (state) {
			layoutArtificer.setBackgroundResource(R.drawable.slt_rect_artificer_selected);
		} else {
			layoutArtificer.setBackgroundResource(R.drawable.slt_rect_gray);
		}
	}
	public interface OnArtificerClickListener{
		void onArtificerClick(int position);
	}
	/**
	 * Supplies one grid cell per tag string, read directly from the list it was given.
	 */
	public class TagsAdapter extends BaseAdapter{

		private List<String> tags;
		public TagsAdapter(List<String> tags) {
			this.tags = tags;
			notifyDataSetChanged();
		}
		public void setTags(List<String> tags) {
			this.tags = tags;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// Returning 0 for a null list means getItem and getView are not asked for any
			// position.
			return tags == null ? 0 : tags.size();
		}

		@Override
		public Object getItem(int position) {
			return tags.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the holder stored in a recycled view's tag, so findViewById runs only when a
			// cell is first inflated.
			TagViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_new_artificer_tag, null);
				holder = new TagViewHolder();
				holder.tagName = (TextView) convertView.findViewById(R.id.tag_name);
				holder.tagBackground = (LinearLayout)convertView.findViewById(R.id.layout_item_tag_bg);
				convertView.setTag(holder);
			} else {
				holder = (TagViewHolder) convertView.getTag();
			}
			holder.tagName.setText(tags.get(position));
			// Color and background are reapplied on every bind, so recycled cells look the same as
			// new ones; getResources needs the fragment to be attached.
			holder.tagName.setTextColor(ArtificerFragment.this.getResources().getColor(R.color.color_8b));
			holder.tagBackground.setBackgroundResource(R.drawable.bg_artificer_tags);
			return convertView;
		}
		class TagViewHolder {
			TextView tagName;
			LinearLayout tagBackground;
		}
		
	}
}
