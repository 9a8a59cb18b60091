/*
 * Feeds a RecyclerView from a list of LessonLimitListEntity rows, where each row's type picks a
 * lesson card (1) or a banner pager (2). Lesson cards show text, a thumbnail and up to three tag
 * images, and open the detail screen when the icon is tapped. The banner pager auto-advances
 * through a Timer whose task posts a message to a Handler, which moves the ViewPager. The latest
 * bound banner holder is kept in viewPagerHolder and shared by the bind code, the handler and the
 * holder's attach listener. Tapping a comment count requests that lesson's comment and, on
 * success, opens CommentActivity from a static callback.
 */
package com.selderia.makeup.adapter.v245Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.CommentActivity;
import com.selderia.makeup.activity.MakeUpDetailActivity;
import com.selderia.makeup.adapter.ViewPagerAdapter;
import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.beans.mainFragment.LessonLimitListEntity;
import com.selderia.makeup.beans.mainFragment.LessonTag;
import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;
import com.selderia.makeup.view.HorizontalListView;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.comment.CommentDetailRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.pageindicator.IconPageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MakeupListAdapter extends RecyclerView.Adapter {

	Context context;
	private String userId;
	/**
	 * Rows in display order; each entity's type field is returned unchanged as the RecyclerView
	 * view type.
	 */
	private ArrayList<LessonLimitListEntity> entities;
	/**
	 * Shared banner list: cleared and refilled on each banner bind, then read by the handler and
	 * the attach listener to decide whether and where to scroll.
	 */
	List<MainBannerEntity> bannerItems = new ArrayList<MainBannerEntity>();

	/** load pagerView **/
	private static final int BANNER_INTERVAL = 5000;
	/**
	 * Rebuilt on every lesson bind rather than once.
	 */
	private DisplayImageOptions imageOptions;
	private ViewPagerAdapter bannerAdapter;
	private TimerTask bannerTask;
	private Timer bannerTimer;
	private List<MainBannerEntity> bannerList;
	/**
	 * Most recently bound banner holder; the handler scrolls only this holder's pager, and attach
	 * events from other holders are ignored.
	 */
	ViePagerVH viewPagerHolder;

	public MakeupListAdapter(final Context context, ArrayList<LessonLimitListEntity> entities) {
		this.context = context;
		this.entities = entities;
		this.userId = ShareSaveUtil.doGetUserID(this.context);
	}

	public void setData(ArrayList<LessonLimitListEntity> entities) {
		this.entities = entities;
		// Any exception from notifyDataSetChanged is discarded, so the new list stays stored even
		// if the refresh fails.
		try {
			notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	@Override
	public int getItemCount() {
		return null == entities ? 0 : entities.size();
	}

	public LessonLimitListEntity getItem(int position) {
		// Returns null when the list is empty or position is at or past the end, e.g. position 5
		// with 5 rows.
		return getItemCount() != 0 && position < getItemCount() ? entities
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {

		RecyclerView.ViewHolder itemHolder = null;
		View v = null;

		switch (viewType) {
		// Type 1 inflates a lesson card and type 2 a banner; any other type leaves itemHolder
		// null.
		case 1:
			v = LayoutInflater.from(context).inflate(
					R.layout.item_main_makeup, parent, false);
			itemHolder = new MakeUpVH(v);
			break;
		case 2:
			v = LayoutInflater.from(context).inflate(
					R.layout.item_indicator_layout, parent, false);
			itemHolder = new ViePagerVH(v);
			break;
		}
		return itemHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		LessonLimitListEntity entity = entities.get(position);

		// Bind view
		if (holder != null) {
			switch (getItemViewType(position)) {
			case 1:
				// Lesson rows bind only the entity's course entry; banner rows get the whole
				// entity.
				bindMakeUpItem(holder, entity.course, position);
				break;

			case 2:
				bindBannerItem(holder, entity, position);
				break;
			}
		}

	}

	@Override
	public int getItemViewType(int position) {
		LessonLimitListEntity entity = entities.get(position);
		return entity.type;
	}

	/**
	 * Bind logic of banner item
	 * 
	 * @param holder
	 */
	private void bindBannerItem(RecyclerView.ViewHolder holder, LessonLimitListEntity entity, int position) {

		// Stored before anything else so that later timer ticks and attach events act on this
		// holder.
		viewPagerHolder = ((ViePagerVH) holder);
		bannerItems.clear();
		bannerList = entity.bannerActivityList;
		if (null != bannerList && bannerList.size() > 0) {
			bannerItems.addAll(bannerList);
			ViewGroup.MarginLayoutParams rl = (ViewGroup.MarginLayoutParams) viewPagerHolder.mViewPagerContainer
					.getLayoutParams();
			// Banner height is half the screen width, e.g. 1080 px wide gives 540 px, a 2:1 box.
			rl.height = DeviceUtil.doGetScreenWidth(context) / 2;
			viewPagerHolder.mViewPagerContainer.setVisibility(View.VISIBLE);
			setupBannerPager(viewPagerHolder);
		} else {
			viewPagerHolder.mViewPagerContainer.setVisibility(View.GONE);
		}

		// Auto-scroll only starts with at least two banners; with zero or one the indicator is
		// INVISIBLE, which hides it but keeps its layout space.
		if (bannerItems.size() > 1) {
			startAutoScroll();
			viewPagerHolder.mPageIndicator.setVisibility(View.VISIBLE);
		} else {
			viewPagerHolder.mPageIndicator.setVisibility(View.INVISIBLE);
		}

	}

	private void bindMakeUpItem(RecyclerView.ViewHolder holder,
			final MakeupLessonEntry entry, final int position) {

		MakeUpVH lessonVH = (MakeUpVH) holder;

		// The placeholder is shown while loading, for an empty URI and on failure; images are
		// cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_place_holder)
				.showImageForEmptyUri(R.drawable.bg_place_holder)
				.showImageOnFail(R.drawable.bg_place_holder).cacheInMemory(true)
				.cacheOnDisc(true).build();

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openDetail(entry, position);
			}
		};

		// Tapping the comment count looks up comments by the lesson Id. fetchCommentDetail does
		// nothing when the Id is empty.
		lessonVH.mCommendCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MakeupListAdapter.fetchCommentDetail(context, entry, entry.Id);
			}
		});
		
		// Only the icon opens the detail screen; the rest of the card has no click listener here.
		lessonVH.mMakeUpIcon.setOnClickListener(onClickListener);

		lessonVH.mMakeUpName.setText(entry.name);
		lessonVH.mMakeUpEnglishName.setText(entry.subheading);
		// lookNum is turned into a string before it is formatted into the string resource.
		lessonVH.mReadCount.setText(context.getResources().getString(R.string.main_lesson_see_count, entry.lookNum + ""));
		lessonVH.mCommendCount.setText(entry.commentNum + "");

		String lessonIconUrl = entry.thumbnail == null ? ""
				: entry.thumbnail.image;
		// With no thumbnail or an empty URL, any pending load for this recycled view is cancelled
		// so an older image cannot arrive later. The drawable is then cleared and the placeholder
		// is shown as the background.
		if (null != entry.thumbnail && !TextUtils.isEmpty(lessonIconUrl))
			ImageLoader.getInstance().displayImage(lessonIconUrl,
					lessonVH.mMakeUpIcon, imageOptions);
		else {
			ImageLoader.getInstance().cancelDisplayTask(lessonVH.mMakeUpIcon);
			lessonVH.mMakeUpIcon.setImageDrawable(null);
			lessonVH.mMakeUpIcon
					.setBackgroundResource(R.drawable.bg_place_holder);
		}

		// The horizontal list inside the card is always hidden.
		lessonVH.mMakeUpMainLayout.setVisibility(View.GONE);

		List<LessonTag> tagsImages = entry.tagList;
		// All tag slots are hidden first so a recycled card keeps no tags from its previous row.
		// Then the tag at index i fills slot i for i from 0 to 2, and tags past index 2 are
		// ignored. A null or imageless tag leaves its own slot hidden while later slots still
		// show, e.g. tags [null, a] show only the second slot.
		lessonVH.lessonTagOne.setVisibility(View.GONE);
		lessonVH.lessonTagTwo.setVisibility(View.GONE);
		lessonVH.lessonTagThree.setVisibility(View.GONE);
		if (tagsImages != null && tagsImages.size() > 0) {
			for (int i = 0; i < tagsImages.size(); i++) {
				LessonTag entity = tagsImages.get(i);
				if (entity != null && entity.image != null
						&& !TextUtils.isEmpty(entity.image.image)) {
					if (i == 0) {
						lessonVH.lessonTagOne.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								entity.image.image, lessonVH.lessonTagOne);
						if (1 == tagsImages.size()) {
							lessonVH.lessonTagTwo.setVisibility(View.GONE);
							lessonVH.lessonTagThree.setVisibility(View.GONE);
						}
					} else if (i == 1) {
						lessonVH.lessonTagTwo.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								entity.image.image, lessonVH.lessonTagTwo);
						if (2 == tagsImages.size())
							lessonVH.lessonTagThree.setVisibility(View.GONE);
					} else if (i == 2) {
						lessonVH.lessonTagThree.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								entity.image.image, lessonVH.lessonTagThree);
					}
				}
			}
		} else {
			lessonVH.lessonTagOne.setVisibility(View.GONE);
			lessonVH.lessonTagTwo.setVisibility(View.GONE);
			lessonVH.lessonTagThree.setVisibility(View.GONE);
		}
	}

	/**
	 * Open the detail page
	 * 
	 * @param position
	 */
	final void openDetail(MakeupLessonEntry entry, int position) {
		// Without an entry or its Id nothing is opened and no event is logged.
		if (null == entry || null == entry.Id)
			return;
		// Id and name go into static ConstantUtil fields as well as the intent, so they persist
		// beyond this call.
		ConstantUtil.makeUpItemID = entry.Id;
		ConstantUtil.makeUpItemName = entry.name;

		Intent intent = new Intent(context, MakeUpDetailActivity.class);
		intent.putExtra("mPosition", position);
		intent.putExtra("MakeupItemId", entry.Id);
		context.startActivity(intent);

		// After the launch, a statistics event is recorded with the lesson name as makeupTitle.
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("makeupTitle", entry.name);
		DataUtil.getInstance().doStatistic(context,
				"Event_Makeup_Lists_Pageview_ID", datas);
	}

	/**
	 * Banner view holder
	 */
	class ViePagerVH extends RecyclerView.ViewHolder {

		@InjectView(R.id.header_mainlayout)
		RelativeLayout mViewPagerContainer;
		@InjectView(R.id.indicator)
		IconPageIndicator mPageIndicator;
		@InjectView(R.id.pager)
		ViewPager mViewPager;

		public ViePagerVH(View v) {
			super(v);
			Views.inject(this, v);
			// Scrolling stops when the banner leaves the window and restarts when it returns, but
			// only for the holder currently in viewPagerHolder. That check keeps a stale holder
			// from stopping the current holder's timer.
			v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View view) {
					if (viewPagerHolder == ViePagerVH.this && bannerItems.size() > 1)
						startAutoScroll();
				}

				@Override
				public void onViewDetachedFromWindow(View view) {
					if (viewPagerHolder == ViePagerVH.this)
						stopAutoScroll();
				}
			});
		}
	}

	/**
	 * MakeupItem view holder
	 */
	class MakeUpVH extends RecyclerView.ViewHolder {

		@InjectView(R.id.img_makeup_icon)
		ImageView mMakeUpIcon;
		@InjectView(R.id.text_makeup_name)
		TextView mMakeUpName;
		@InjectView(R.id.text_makeup_english_name)
		TextView mMakeUpEnglishName;
		@InjectView(R.id.text_read_count)
		TextView mReadCount;
		@InjectView(R.id.text_commend_count)
		TextView mCommendCount;
		@InjectView(R.id.makeup_main_layout)
		HorizontalListView mMakeUpMainLayout;
		@InjectView(R.id.lesson_tag_one)
		ImageView lessonTagOne;
		@InjectView(R.id.lesson_tag_two)
		ImageView lessonTagTwo;
		@InjectView(R.id.lesson_tag_three)
		ImageView lessonTagThree;

		public MakeUpVH(View v) {
			super(v);
			Views.inject(this, v);
		}
	}

	/**
	 * Bind logic of view pager
	 * @param vh
	 */
	private void setupBannerPager(ViePagerVH vh) {
		// A new adapter is made on every banner bind, carrying the event key it is given, and it
		// is filled from the shared bannerItems list.
		bannerAdapter = new ViewPagerAdapter(context,
				"Event_Makeup_View_Ad_ID");
		bannerAdapter.setData(bannerItems);
		vh.mViewPager.setAdapter(bannerAdapter);
		vh.mPageIndicator.setViewPager(vh.mViewPager);
	}

	/**
	 * This handler receives the message from bannerTask.
	 * 1.Scroll the viewpager to next banner
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Message 0 comes from the timer thread and moves the pager one page forward, wrapping to
		// the first page at the end: with 3 banners, page 0 goes to 1 and page 2 goes back to 0.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (null != viewPagerHolder) {
					if (viewPagerHolder.mViewPager.getCurrentItem() < bannerItems
							.size() - 1) {
						viewPagerHolder.mViewPager.setCurrentItem(
								viewPagerHolder.mViewPager.getCurrentItem() + 1,
								true);
					} else {
						viewPagerHolder.mViewPager.setCurrentItem(0, true);
					}
				}
				break;
			}
		};
	};

	/**
	 * Start auto scroll
	 */
	private void startAutoScroll() {
		// Cancelling first keeps at most one timer alive, since each bind or reattach can call
		// this again.
		stopAutoScroll();

		bannerTimer = new Timer();
		bannerTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};

		// The first tick comes after 5000 ms, and then every 5000 ms.
		bannerTimer.schedule(bannerTask, BANNER_INTERVAL, BANNER_INTERVAL);
	}

	/**
	 * Stop auto scroll
	 */
	private void stopAutoScroll() {
		if (null != bannerTimer) {
			// Both the Timer and its task are cancelled and nulled, so calling this again or with
			// nothing running is harmless.
			bannerTimer.cancel();
			bannerTimer = null;
		}
		if (null != bannerTask) {
			bannerTask.cancel();
			bannerTask = null;
		}
	}
	
	/**
	 * 直接显示只有某条content的评论弹窗
	 */
	public static void fetchCommentDetail(Context context, MakeupLessonEntry entry,
			final String id) {
		// id is the Id sent in CommentDetailRequest. When it is empty, no request is sent.
		if (TextUtils.isEmpty(id)) {
			return;
		}
		// The callback gets the Context, the request and the entry; the response is handled later
		// in CommentCallback.
		CommentDetailRequest request = new CommentDetailRequest(id);
		NetworkManager.getInstance(context).sendRequest(request,
				new CommentCallback(context, request, entry));
	}
	
	private static class CommentCallback implements ResponseListener {

		/**
		 * Held weakly so that a pending request does not keep the Context alive; once it has been
		 * collected, the result is dropped.
		 */
		WeakReference<Context> contextRef;
		CommentDetailRequest request;
		MakeupLessonEntry entry;

		public CommentCallback(Context context, CommentDetailRequest request,
				MakeupLessonEntry entry) {
			this.contextRef = new WeakReference<Context>(context);
			this.request = request;
			this.entry = entry;
		}

		@Override
		public void onResponse(NetResponse response, Object result, NetError error) {
			// The result object is cast to Boolean and taken as the success flag.
			handleResult(response, (Boolean) result, error);
		}

		public void handleResult(NetResponse response, Boolean success,
				NetError error) {
			Context context = contextRef.get();
			if (context == null) {
				return;
			}
			if(success){
				CommentEntity entity = (CommentEntity) response.getResult();
				Intent intent = new Intent(context, CommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("current_comment_entity", entity);
				intent.putExtras(bundle);
				// NEW_TASK is required because the Context may not be an Activity, and starting an
				// activity from a non-Activity context needs this flag.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}else{
				// Any failure shows the comment-deleted message, whatever the error was.
				PrintUtil.showTextToast(context, context.getResources().getString(R.string.error_comment_isdeleted));
			}
		}
	}
}
