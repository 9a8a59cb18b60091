/*
 * Shows the current user's favorited repository entries in a pull-to-refresh list and lets each
 * row's favorite flag be switched through network requests. initViews attaches the adapter and
 * starts a refresh, whose delegate callback sends FavoriteListRequest. FavoriteListCallback stores
 * the returned list in the entities field, which the inner adapter reads directly for both count
 * and rows. Favorite and unfavorite requests share FavoriteToggleCallback, which writes the new
 * state onto the row's entity and sets favoriteChanged. Leaving through the back image or the back
 * key posts a FavoriteChangedEvent on the default EventBus only when that flag is set.
 */
package com.selderia.makeup.activity.V260Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.beans.v250Beans.TagEntity;
import com.selderia.makeup.beans.v260Beans.FavoriteInformationEntry;
import com.selderia.makeup.beans.v260Beans.MakeupRepositoryEntity;
import com.selderia.makeup.event.FavoriteChangedEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.service.FavoriteListRequest;
import com.selderia.makeup.network.api.service.FavoriteRepositoryRequest;
import com.selderia.makeup.network.api.service.UnfavoriteRepositoryRequest;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DateTimeUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

public class FavoriteInformationActivity extends Activity implements
		View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

	private ListView listView;
	private FavoriteAdapter adapter;
	private BGARefreshLayout refreshLayout;
	private int pageNumber = 0;
	/**
	 * Cleared when a favorite or unfavorite request is sent, and set again when its response is
	 * handled while the activity is still reachable.
	 */
	private boolean requesting = true;
	private String userId;
	/**
	 * Null until the first successful list response, so getCount reports 0 until then; each
	 * successful reload replaces it with the server's list.
	 */
	private List<MakeupRepositoryEntity> entities;
	/**
	 * Set after any successful toggle and never cleared; both exit paths check it to decide
	 * whether listeners elsewhere need a FavoriteChangedEvent.
	 */
	private boolean favoriteChanged = false;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_favorite_information);
		initViews();
	}

	private void initViews() {
		refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setDelegate(this);
		refreshLayout
				.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true));
		listView = (ListView) findViewById(R.id.customise_listview);
		adapter = new FavoriteAdapter(FavoriteInformationActivity.this, entities);
		listView.setAdapter(adapter);
		findViewById(R.id.back_img_cancel).setOnClickListener(this);
		// The layout responds by calling onBGARefreshLayoutBeginRefreshing, so the first list
		// request goes out through the same path as a pull-to-refresh.
		refreshLayout.beginRefreshing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img_cancel:
			if (favoriteChanged)
				de.greenrobot.event.EventBus.getDefault().post(new FavoriteChangedEvent());
			finish();
			break;

		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		loadFavorites();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false tells the layout there is nothing more to load, so the whole list is
		// only ever fetched again by pulling to refresh.
		return false;
	}

	private void loadFavorites() {
		// The user id is read again on each request rather than cached across requests.
		userId = ShareSaveUtil.doGetUserID(this);
		FavoriteListRequest request = new FavoriteListRequest(userId);
		NetworkManager.getInstance(this).sendRequest(request,
				new FavoriteListCallback(this));
	}

	/**
	 * isSelected is the state written to the row when the request succeeds. position picks the
	 * row from entities when the request is sent.
	 */
	final void setFavorite(String repositoryId, boolean isSelected, final int position) {
		// The callback's constructor takes entities.get(position) at once, so position must be
		// valid in the current list when this is called.
		requesting = false;
		userId = ShareSaveUtil.doGetUserID(this);
		FavoriteRepositoryRequest request = new FavoriteRepositoryRequest(userId, repositoryId);
		NetworkManager.getInstance(this).sendRequest(request, new FavoriteToggleCallback(this, isSelected, position));
	}
	/**
	 * Same flow as setFavorite but sends UnfavoriteRepositoryRequest; the state applied on success
	 * is the isSelected the caller passes, not one derived from the request type.
	 */
	final void cancelFavorite(String repositoryId, boolean isSelected, final int position) {
		requesting = false;
		userId = ShareSaveUtil.doGetUserID(this);
		UnfavoriteRepositoryRequest request = new UnfavoriteRepositoryRequest(userId, repositoryId);
		NetworkManager.getInstance(this).sendRequest(request, new FavoriteToggleCallback(this, isSelected, position));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for the back key only, before default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && favoriteChanged)
			de.greenrobot.event.EventBus.getDefault().post(new FavoriteChangedEvent());
		// Passing the key on lets the default back handling finish the activity after the event is
		// posted.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds rows from the outer entities field, not from the list given to the constructor or to
	 * refreshData, so entities must be assigned before the adapter is notified.
	 */
	class FavoriteAdapter extends BaseAdapter {
		final FavoriteInformationActivity outerActivity = FavoriteInformationActivity.this;

		private Context context;
		ImageLoader imageLoader;

		public FavoriteAdapter(Context context,
							   List<MakeupRepositoryEntity> makeupRepositoryEntitys) {
			this.context = context;
			imageLoader = ImageLoader.getInstance();
		}

		/**
		 * Only tells the ListView to re-query; the new rows come from entities, which the caller
		 * has already replaced.
		 */
		public void refreshData(List<MakeupRepositoryEntity> couponInfos){
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return entities == null ? 0 : entities.size();
		}

		@Override
		public Object getItem(int position) {
			return entities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows inflate the layout once and keep their child views in a ViewHolder tag, so
			// recycled rows skip the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_new_information, null);
				holder = new ViewHolder();
				holder.photoView = (ImageView) convertView.findViewById(R.id.item_makeup_img);
				holder.nameView = (TextView) convertView.findViewById(R.id.information_name);
				holder.tagsView = (TextView) convertView.findViewById(R.id.information_tags);
				holder.lookNumView = (TextView) convertView.findViewById(R.id.look_num);
				holder.dateView = (TextView) convertView
						.findViewById(R.id.information_date);
				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.item_information_layout);
				holder.favoriteFlagView = (ImageView) convertView.findViewById(R.id.favorite_flag);
				holder.dividerView = convertView.findViewById(R.id.view_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final MakeupRepositoryEntity itemEntity = entities.get(position);
			if (itemEntity != null) {
				if (itemEntity.recommendImage != null && !TextUtils.isEmpty(itemEntity.recommendImage.image)) {
					imageLoader.displayImage(itemEntity.recommendImage.image,holder.photoView);
				}

				if (!TextUtils.isEmpty(itemEntity.title)) {
					holder.nameView.setText(itemEntity.title);
				}

				if (itemEntity.lookNum != null) {
					// Concatenating an empty string turns the count into text, so the CharSequence
					// overload of setText is used.
					holder.lookNumView.setText(itemEntity.lookNum + "");
				}

				if (itemEntity.createTime != null) {
					holder.dateView.setText(DateTimeUtil.dateToInformation(itemEntity.createTime));
				}

				if (itemEntity.isSelected){
					holder.favoriteFlagView.setImageResource(R.mipmap.icon_favorite_flag);
				} else {
					holder.favoriteFlagView.setImageResource(R.mipmap.icon_unfavorite_flag);
				}

				// 标签列表
				List<TagEntity> tagList = itemEntity.tagList;
				// At most the first two tags are shown, each prefixed with "#"; for example, tags
				// a, b and c give "#a   #b".
				if(tagList != null){
					if (tagList.size() == 0) {
						holder.tagsView.setText("");
					} else if (tagList.size() == 1) {
						holder.tagsView.setText("#" + tagList.get(0).name);
					} else {
						holder.tagsView.setText("#" + tagList.get(0).name + "   #" + tagList.get(1).name);
					}
				}

				// Listeners are created anew on each bind, so a recycled row acts on the entity
				// and position it currently shows.
				holder.favoriteFlagView.setOnClickListener(new FavoriteItemClickListener(this, itemEntity, position));
				holder.itemLayout.setOnClickListener(new FavoriteEntityClickListener(this, itemEntity));
			}

			return convertView;
		}

		/**
		 * Opens NativeActivity with a nativeUrl extra built from the entity's Id and the current
		 * user id; a null entity or Id does nothing.
		 */
		void openDetail(MakeupRepositoryEntity itemEntity) {
			if (itemEntity != null && itemEntity.Id != null){
				Intent info = new Intent(context,
						NativeActivity.class);
				info.putExtra(
						"nativeUrl",
						"https://app.example/repository/toDetail?repositoryId="
								+ itemEntity.Id + "&userId=" + ShareSaveUtil.doGetUserID(FavoriteInformationActivity.this));
				context.startActivity(info);
			}
		}

		class ViewHolder {
			ImageView photoView;
			TextView nameView;
			TextView tagsView;
			TextView lookNumView;
			TextView dateView;
			RelativeLayout itemLayout;
			ImageView favoriteFlagView;
			LinearLayout footerLayout;
			View dividerView;
		}
	}

	/**
	 * Holds the activity only weakly, so a pending request does not keep a finished activity in
	 * memory.
	 */
	private class FavoriteToggleCallback implements ResponseListener {

		WeakReference<FavoriteInformationActivity> activityRef;
		boolean isSelected;
		int position;
		MakeupRepositoryEntity entity;

		@Override
		public void onResponse(NetResponse netResponse, Object response, NetError error) {
			// The response object is treated as a Boolean success flag and handed to handleResult.
			Boolean result = (Boolean) response;
			handleResult(netResponse, result, error);
		}

		public FavoriteToggleCallback(FavoriteInformationActivity activity, boolean isSelected, int position) {
			activityRef = new WeakReference<FavoriteInformationActivity>(activity);
			this.isSelected = isSelected;
			this.position = position;
			// The entity is captured now, so a success later updates this object even if entities
			// has been replaced in the meantime.
			this.entity = entities.get(position);
		}

		public void handleResult(NetResponse netResponse, Boolean result,
				NetError error) {
			FavoriteInformationActivity activity = activityRef.get();
			// If the activity has been collected, the result is dropped entirely, including the
			// reset of requesting.
			if (activity != null) {
				if (result) {
					favoriteChanged = true;
					// On success the row takes the state chosen by the caller, and the adapter is
					// notified so the flag icon is redrawn.
					if (isSelected) {
						entity.isSelected = true;
					} else {
						entity.isSelected = false;
					}
					adapter.notifyDataSetChanged();
				} else {
					PrintUtil.showErrorToast(activity, error);
				}
				requesting = true;
			}
		}
	}

	private class FavoriteListCallback implements ResponseListener {

		WeakReference<Activity> activityRef;

		@Override
		public void onResponse(NetResponse netResponse, Object response, NetError error) {
			Boolean result = (Boolean) response;
			handleResult(netResponse, result, error);
		}

		public FavoriteListCallback(Activity activity) {
			activityRef = new WeakReference<>(activity);
		}

		public void handleResult(NetResponse netResponse, Boolean result, NetError error) {
			Activity activity = activityRef.get();
			if (activity != null) {
				if (result) {
					FavoriteInformationEntry entry = (FavoriteInformationEntry) netResponse.getResult();
					if (entry != null){
						// A null entry leaves the previous list in place; otherwise the server's
						// list replaces it before the adapter is notified.
						entities = entry.repositoryEntityList;
						adapter.refreshData(entities);
					}
				} else {
					PrintUtil.showErrorToast(activity, error);
				}
				// Runs after both success and failure, so the refresh indicator stops either way.
				refreshLayout.endRefreshing();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		DataUtil.getInstance().doOnResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		DataUtil.getInstance().doOnPause(this);
	}
}
