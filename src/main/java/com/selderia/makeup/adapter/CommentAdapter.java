/*
 * Binds a list of CommentEntity objects to rows that show a thumbnail loaded through Universal
 * Image Loader, the comment text and the commenter's nickname. setComments swaps the list and
 * refreshes the attached view, and a null list gives zero rows. Row views are reused through a
 * ViewHolder stored as the view's tag.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.util.ShareSaveUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Des: 评论列表Adapter
 */

public class CommentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CommentEntity> comments;
	private DisplayImageOptions displayOptions;
	private String userId;

	/**
	 * The list is held by reference, so later changes to it appear after the next
	 * notifyDataSetChanged.
	 */
	public CommentAdapter(Context context, ArrayList<CommentEntity> comments) {
		this.context = context;
		this.comments = comments;
		userId = ShareSaveUtil.doGetUserID(context);
	}

	public void setComments(ArrayList<CommentEntity> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_makeup_horizontal, null);
			holder = new ViewHolder();
			holder.thumbnailView = (ImageView) convertView.findViewById(R.id.native_image_service);
			holder.contentText = (TextView) convertView.findViewById(R.id.title_one);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.title_two);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 已有缓存将会直接读取
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.cosmetic_load_default)
				.showImageForEmptyUri(R.mipmap.cosmetic_load_default).showImageOnFail(R.mipmap.cosmetic_load_default)
				.cacheInMemory(true).cacheOnDisc(true).build();
		final CommentEntity commentEntity = comments.get(position);
		// Without a thumbnail URL no load is started, and the view shows the default image.
		if (commentEntity != null && commentEntity.getThumbnail() != null
				&& !TextUtils.isEmpty(commentEntity.getThumbnail().image)) {
			ImageLoader.getInstance().displayImage(commentEntity.getThumbnail().image, holder.thumbnailView, displayOptions);
		} else {
			// Cancelling the pending load keeps a request started for this reused view's earlier
			// row from later replacing the default image.
			ImageLoader.getInstance().cancelDisplayTask(holder.thumbnailView);
			holder.thumbnailView.setImageResource(R.mipmap.cosmetic_load_default);
		}
		// getContent and getUserNickname are read without a null check on commentEntity, so every
		// list entry must be non-null here.
		holder.contentText.setText(commentEntity.getContent());

		// Visibility follows whether the nickname is empty. The text is set either way, from the
		// main_comment_name format string with the nickname as its argument.
		holder.nicknameText.setVisibility(TextUtils.isEmpty(commentEntity.getUserNickname()) ? View.GONE : View.VISIBLE);
		holder.nicknameText
				.setText(context.getResources().getString(R.string.main_comment_name, commentEntity.getUserNickname()));
		return convertView;
	}

	static class ViewHolder {
		ImageView thumbnailView;
		TextView contentText;
		TextView nicknameText;
	}
}
