/*
 * Binds a list of makeup artist entries to list rows, inflating a row only when no recycled view
 * is offered and caching its three views in a holder kept as the view's tag. setArtificers
 * replaces the list wholesale, and getCount treats a null list as empty.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.askFor.ArtificerEntry;
import com.selderia.makeup.util.ImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The makeup artists of the consult page: avatar, stage name (or name) and introduction.
 */
public class ArtificersAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts as an empty list so getCount and getView work before any list is set; a later null
	 * from setArtificers makes the count 0.
	 */
	private List<ArtificerEntry> artificers = new ArrayList<ArtificerEntry>();

	public ArtificersAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The caller refreshes with notifyDataSetChanged.
	 */
	public void setArtificers(List<ArtificerEntry> artificers) {
		this.artificers = artificers;
	}

	@Override
	public int getCount() {
		return artificers == null ? 0 : artificers.size();
	}

	@Override
	public Object getItem(int position) {
		return artificers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent but with attachToRoot false lets the layout's own size
			// parameters apply without adding the row to the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_consult_artificer, parent, false);
			holder = new ViewHolder();
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.artificer_avatar);
			holder.nameText = (TextView) convertView.findViewById(R.id.artificer_name);
			holder.introText = (TextView) convertView.findViewById(R.id.artificer_intr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ArtificerEntry artificer = artificers.get(position);
		ImageUtil.displayAvatar(holder.avatar, artificer.portrait);
		// An empty or null stage name falls back to the plain name.
		holder.nameText.setText(TextUtils.isEmpty(artificer.stageName) ? artificer.name : artificer.stageName);
		holder.introText.setText(artificer.intr);
		return convertView;
	}

	static class ViewHolder {
		CircleImageView avatar;
		TextView nameText;
		TextView introText;
	}
}
