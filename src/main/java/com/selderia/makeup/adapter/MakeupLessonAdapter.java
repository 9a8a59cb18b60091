/*
 * Binds makeup lesson entries to list rows and handles the navigation those rows start. Each bind
 * fills a reused MakeupLessonViewHolder with the thumbnail, view and comment counts, name,
 * subheading, a nested comment list backed by a fresh CommentAdapter, and up to three tag images,
 * and it attaches new click listeners that call back into this adapter. openMakeupDetail stores
 * the lesson in ConstantUtil's static fields, starts the detail screen and logs a statistic that
 * depends on login state and the Personal given to updateData. fetchCommentDetail requests one
 * comment, and its callback opens the comment screen or shows a toast.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.CommentActivity;
import com.selderia.makeup.activity.MakeUpDetailNewActivity;
import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.beans.customise.Personal;
import com.selderia.makeup.beans.mainFragment.LessonTag;
import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;
import com.selderia.makeup.view.HorizontalListView;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.comment.CommentDetailRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Des: 妆容教程Adapter
 */

public class MakeupLessonAdapter extends BaseAdapter {
	/**
	 * Package-private so the click listener classes in this package can start activities and read
	 * strings through it.
	 */
	Context context;
	private ArrayList<MakeupLessonEntry> lessons;
	private DisplayImageOptions displayOptions;
	private String userId;
	/**
	 * Read only by openMakeupDetail; it stays null until updateData receives a non-null value.
	 */
	private Personal personal;

	public MakeupLessonAdapter(Context context, ArrayList<MakeupLessonEntry> lessons) {
		this.context = context;
		this.lessons = lessons;
		userId = ShareSaveUtil.doGetUserID(context);
	}

	/**
	 * A null personal keeps the earlier one, so callers can refresh only the lessons. The lesson
	 * list is replaced by reference either way.
	 */
	public void updateData(ArrayList<MakeupLessonEntry> lessons, Personal personal) {
		this.lessons = lessons;
		if (personal != null) {
			this.personal = personal;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		MakeupLessonViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_main_makeup, null);
			// 批量为holder得田间控件，以减少下面条件满足情况下的重复添加
			holder = new MakeupLessonViewHolder();
			holder.iconImage = (ImageView) convertView.findViewById(R.id.img_makeup_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.text_makeup_name);
			holder.subheadingText = (TextView) convertView.findViewById(R.id.text_makeup_english_name);
			holder.readCountText = (TextView) convertView.findViewById(R.id.text_read_count);
			holder.commentCountText = (TextView) convertView.findViewById(R.id.text_commend_count);
			holder.commentList = (HorizontalListView) convertView.findViewById(R.id.makeup_main_layout);
			holder.tagOneImage = (ImageView) convertView.findViewById(R.id.lesson_tag_one);
			holder.tagTwoImage = (ImageView) convertView.findViewById(R.id.lesson_tag_two);
			holder.tagThreeImage = (ImageView) convertView.findViewById(R.id.lesson_tag_three);
			convertView.setTag(holder);// 以holder作为itemView的tag，再次拿出来时，视为复用机制
		} else {
			holder = (MakeupLessonViewHolder) convertView.getTag();
		}
		// configure view holder
		// 设置imageLoader显示属性
		// 已有缓存将会直接读取
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_place_holder)
				.showImageForEmptyUri(R.drawable.bg_place_holder).showImageOnFail(R.drawable.bg_place_holder)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// A null or empty list, or a null entry at this position, ends binding early and returns
		// the row unchanged.
		final MakeupLessonEntry makeupLessonEntry = lessons == null || lessons.size() <= 0 ? null
				: (lessons.get(position) == null ? null : lessons.get(position));
		if (makeupLessonEntry == null) {
			return convertView;
		}
		// 处理事件
		holder.commentCountText.setOnClickListener(new MakeupCommentClickListener(this, makeupLessonEntry));// 评论数点击事件
		// Listeners are created on every bind, so a reused row always acts on the entry it now
		// shows.
		holder.iconImage.setOnClickListener(new MakeupItemClickListener(this, makeupLessonEntry, position));
		// 填充数据
		holder.readCountText.setText(context.getResources().getString(R.string.main_lesson_see_count,
				makeupLessonEntry.lookNum + ""));
		// The comment count is shown as a bare number, while lookNum goes through the
		// main_lesson_see_count format string.
		holder.commentCountText.setText(makeupLessonEntry.commentNum + "");
		// With no thumbnail URL, any earlier image is cleared, a placeholder background is set and
		// nothing is loaded.
		String url = makeupLessonEntry.thumbnail != null && !TextUtils.isEmpty(makeupLessonEntry.thumbnail.image)
				? makeupLessonEntry.thumbnail.image : "";
		if (!TextUtils.isEmpty(url)) {

			ImageLoader.getInstance().displayImage(url, holder.iconImage, displayOptions);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.iconImage);
			holder.iconImage.setImageDrawable(null);
			holder.iconImage.setBackgroundResource(R.drawable.bg_place_holder);
		}
		if (makeupLessonEntry.name != null) {
			holder.nameText.setText(makeupLessonEntry.name);
		}
		if (makeupLessonEntry.subheading != null) {
			holder.subheadingText.setText(makeupLessonEntry.subheading);
		}
		// With no comments the nested list is hidden; its earlier adapter stays attached but is
		// not shown.
		if (makeupLessonEntry.comments != null && makeupLessonEntry.comments.size() > 0) {
			holder.commentList.setVisibility(View.VISIBLE);
			// A new CommentAdapter is made on each bind. The cast requires
			// makeupLessonEntry.comments to be an ArrayList at run time, or a ClassCastException
			// is thrown.
			CommentAdapter adapter = new CommentAdapter(context, (ArrayList<CommentEntity>) makeupLessonEntry.comments);
			holder.commentList.setAdapter(adapter);
			holder.commentList.setOnItemClickListener(new CommentItemClickListener(this, makeupLessonEntry));
		} else {
			holder.commentList.setVisibility(View.GONE);
		}

		// Tag slots follow tag indexes 0 to 2, and tags past the third are ignored. A slot is
		// shown and loaded only when its tag has a non-empty image URL, and later slots are hidden
		// when the list is short. For example, with two tags, slots one and two load their images
		// and slot three is hidden. With no tags, all three slots are hidden.
		List<LessonTag> tags = makeupLessonEntry.tagList;
		if (tags != null && tags.size() > 0) {
			for (int i = 0; i < tags.size(); i++) {
				LessonTag tag = tags.get(i);
				if (tag != null && tag.image != null && !TextUtils.isEmpty(tag.image.image)) {
					if (i == 0) {
						holder.tagOneImage.setVisibility(View.VISIBLE);
						// Tag images use the image loader's default options, not the
						// displayOptions built for the thumbnail.
						ImageLoader.getInstance().displayImage(tag.image.image, holder.tagOneImage);
						if (1 == tags.size()) {
							holder.tagTwoImage.setVisibility(View.GONE);
							holder.tagThreeImage.setVisibility(View.GONE);
						}
					} else if (i == 1) {
						holder.tagTwoImage.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(tag.image.image, holder.tagTwoImage);
						if (2 == tags.size()) {
							holder.tagThreeImage.setVisibility(View.GONE);
						}
					} else if (i == 2) {
						holder.tagThreeImage.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(tag.image.image, holder.tagThreeImage);
					}
				}
			}
		} else {
			holder.tagOneImage.setVisibility(View.GONE);
			holder.tagTwoImage.setVisibility(View.GONE);
			holder.tagThreeImage.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Does nothing unless the entry and its id are non-null. The id and name are written to the
	 * static ConstantUtil fields before startActivity, so they already hold this lesson when the
	 * detail screen is launched.
	 */
	void openMakeupDetail(MakeupLessonEntry entry, int position) {
		if (entry != null && entry.id != null) {
			// 妆容ID赋值
			ConstantUtil.makeUpItemID = entry.id;
			ConstantUtil.makeUpItemName = entry.name;
			Intent intent = new Intent(context, MakeUpDetailNewActivity.class);
			intent.putExtra("mPosition", position);
			intent.putExtra("MakeupItemId", entry.id);
			context.startActivity(intent);

			// 记录统计信息
			HashMap<String, String> infoData = new HashMap<String, String>();
			// The makeUpItemId key carries the lesson name, not its id.
			infoData.put("makeUpItemId", entry.name);
			// cosmetics takes one of two values, chosen by whether cosmeticsPackTypeList is
			// non-empty.
			if (entry.cosmeticsPackTypeList != null && entry.cosmeticsPackTypeList.size() > 0) {
				infoData.put("cosmetics", "有");
			} else {
				infoData.put("cosmetics", "无");
			}
			// personalTailor takes one of three values: not logged in; logged in with
			// isHaveCustomise true; or logged in otherwise, which includes when no Personal was
			// set. LoginStatus counts as false when it is not saved.
			if (ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
				if (personal != null && personal.isHaveCustomise) {
					infoData.put("personalTailor", "登录且订制");
				} else {
					infoData.put("personalTailor", "登录且未订制");
				}
			} else {
				infoData.put("personalTailor", "未登录");
			}

			DataUtil.getInstance().doStatistic(context, "Event_Makeup_View_ID", infoData);
		}
	}

	/**
	 * Caches a row's child views; it is stored as the row's tag and read back when the row is
	 * reused.
	 */
	static class MakeupLessonViewHolder {
		TextView titleText;
		ImageView tagOneImage;
		ImageView tagTwoImage;
		ImageView tagThreeImage;
		TextView readCountText;
		TextView commentCountText;
		ImageView iconImage;
		TextView nameText;
		TextView subheadingText;
		HorizontalListView commentList;
		View divider;
	}

	/**
	 * 获取所点击的评论的详情
	 * 
	 * @param context
	 * @param id
	 */
	public static void fetchCommentDetail(Context context, MakeupLessonEntry lesson, String id) {
		// Static, so a caller needs only a context, the lesson and a comment id. An empty or null
		// id sends no request, and nothing is shown.
		if (!TextUtils.isEmpty(id)) {
			CommentDetailRequest request = new CommentDetailRequest(id);
			// 开始请求
			NetworkManager.getInstance(context).sendRequest(request,
					new CommentDetailCallback(context, request, lesson));
		}
	}

	/**
	 * Receives the comment detail result. The context is held weakly so a pending request does not
	 * keep it alive; if it has been collected when the answer arrives, the result is dropped.
	 */
	private static class CommentDetailCallback implements ResponseListener {
		WeakReference<Context> contextRef;
		CommentDetailRequest request;
		MakeupLessonEntry lesson;

		public CommentDetailCallback(Context context, CommentDetailRequest request, MakeupLessonEntry lesson) {
			contextRef = new WeakReference<Context>(context);
			this.request = request;
			this.lesson = lesson;
		}

		@Override
		public void onResponse(NetResponse response, Object object, NetError error) {
			handleResponse(response, (Boolean) object, error);
		}

		public void handleResponse(NetResponse response, Boolean isSuccess, NetError error) {
			Context context = contextRef.get();
			if (context != null) {
				// On success the result is cast to CommentEntity, a statistic with the lesson id
				// and comment id is logged, and the comment is passed to CommentActivity as a
				// serializable extra.
				if (isSuccess) {
					CommentEntity entity = (CommentEntity) response.getResult();
					HashMap<String, String> infoData = new HashMap<String, String>();
					infoData.put("makeUpItemId", lesson.id);
					infoData.put("commentId", entity.getId());
					DataUtil.getInstance().doStatistic(context, "Event_Makeup_View_Detail_Recommend_Comment_ID",
							infoData);
					Intent intent = new Intent(context, CommentActivity.class);
					// 传值comment数据
					Bundle bundle = new Bundle();
					bundle.putSerializable("current_comment_entity", entity);
					intent.putExtras(bundle);
					// NEW_TASK lets the activity start even when the held context is not an
					// Activity, which Android requires for starts from such a context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					// Every failed response shows the comment-deleted message, whatever the error.
					PrintUtil.showTextToast(context,context.getResources().getString(R.string.error_comment_isdeleted));
				}
			}
		}
	}
}
