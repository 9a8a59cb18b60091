/*
 * Shows the user's favorite makeup entries in a pull-to-refresh list, fetched ten at a time, and
 * tracks per-entry favorite toggles. onCreate sets up the title bar and views, then loadFavorites
 * creates a fresh list and adapter and sends the first-page request; the refresh layout's
 * pull-down and load-more callbacks send further requests through requestFavorites. The activity
 * and its adapter share one favorites list object, so a toggle response handler can change an
 * entry's isSelected in place and then ask the adapter to redraw. Any successful toggle sets
 * favoriteChanged, which makes the back key post a MakeUpFavoriteChangedEvent on the EventBus.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.FavoritMakeUpEntry;
import com.selderia.makeup.beans.v250Beans.TagEntity;
import com.selderia.makeup.event.MakeUpFavoriteChangedEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.lesson.LessonFavoriteListRequest;
import com.selderia.makeup.network.request.lesson.LessonFavoriteRequest;
import com.selderia.makeup.network.request.lesson.LessonUnfavoriteRequest;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.ImageUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.TitleUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 妆容收藏列表activity
 */
public class MyFavoriteMakeUpActivity extends Activity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView listView;
    FavoriteMakeUpAdapter adapter;
    /**
     * The same list object the adapter holds; loadFavorites replaces it with an empty list, and
     * its last entry's createTime is the paging cursor for load-more.
     */
    List<FavoritMakeUpEntry> favorites;
    BGARefreshLayout refreshLayout;
    private RelativeLayout errorLayout;
    private LinearLayout emptyHint;
    private TextView hintText;
    private ImageView hintImage;
    private Button reloadButton;
    Context context;

    /*收藏状态有改动时为true，按键时据此发布收藏变化的事件*/
    boolean favoriteChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfavrite_makeuplist);
        context = this;

        // titleListener is an instance field, and its initializer runs during construction, so it
        // is already set when it is handed to the title bar here.
        TitleUtils.initTitle(findViewById(R.id.include_title_my_onetoone_quesiton), "", "我的收藏", "", titleListener, null);
        initViews();
        /*开始加载收藏列表*/
        loadFavorites();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.sty_list);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true));

        errorLayout = (RelativeLayout) findViewById(R.id.layout_load_error);
        emptyHint = (LinearLayout) findViewById(R.id.empty_hint);
        hintText = (TextView) findViewById(R.id.hint_text);
        hintImage = (ImageView) findViewById(R.id.hint_imageview);
        reloadButton = (Button) findViewById(R.id.error_page_reload);
        hintText.setText("暂无妆容收藏");
        hintImage.setBackground(context.getResources().getDrawable(R.mipmap.icon_empty_teacher));
        reloadButton.setOnClickListener(new FavoriteRefreshClickListener(this));
    }

    /**
     * Shows the empty hint in place of the list when favorites is null or has no entries. For
     * example, an empty first page hides the whole refresh layout; one or more entries bring it
     * back.
     */
    final void updateEmptyView() {
        if (favorites != null && favorites.size() > 0) {
            emptyHint.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            emptyHint.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 顶部箭头的点击事件
     */
    private View.OnClickListener titleListener = new FavoriteCloseClickListener(this);

    /**
     * With no network, it only hides the list and shows the error layout, so favorites and adapter
     * stay as they were (null on first launch). With network, it discards any held entries and
     * sends the first-page request. It then attaches the new adapter. The request goes out before
     * setAdapter, but both refer to the same list object, so entries placed in favorites later
     * still show through this adapter.
     */
    public void loadFavorites() {
        if (HttpUtil.isNetWorking(context)) {
            favorites = new ArrayList<>();
            adapter = new FavoriteMakeUpAdapter(context, favorites);

            requestFavorites(false);
            listView.setAdapter(adapter);

            errorLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down refresh asks again with cursor 0, the same request as the first load.
        requestFavorites(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more starts only once at least one full page of 10 entries is held. With 7 entries,
        // for example, it returns false and no load-more request is started.
        if (favorites != null && favorites.size() >= 10) {
            requestFavorites(true);
            return true;
        } else {
            return false;
        }
    }

    private void requestFavorites(boolean isLoadMore) {
        // The cursor is 0 for a first-page request. For load-more, it is the createTime of the
        // last held entry: a list ending at createTime 1500 is requested with cursor 1500 and page
        // size 10.
        long favoriteId = 0;
        if (isLoadMore && favorites != null && favorites.size() > 0) {
            favoriteId = favorites.get(favorites.size() - 1).createTime;
        }
        LessonFavoriteListRequest lessonListRequest = new LessonFavoriteListRequest(favoriteId, 10);
        // The handler gets this activity and the isLoadMore flag of this request.
        NetworkManager.getInstance(context).sendRequest(lessonListRequest, new FavoriteListResponseHandler(this, isLoadMore));
    }

    /**
     * Sends a LessonUnfavoriteRequest for id. The handler receives isSelected as its isAdd flag,
     * so on success the entry at position gets isSelected set to that flag.
     */
    final void addFavorite(String id, boolean isSelected, int position) {
        LessonUnfavoriteRequest request = new LessonUnfavoriteRequest(id);
        NetworkManager.getInstance(this).sendRequest(request, new FavoriteResponseHandler(this, isSelected, position));
    }

    /**
     * Sends a LessonFavoriteRequest for id. As in addFavorite, on success the entry at position
     * gets isSelected set to the isSelected argument.
     */
    final void removeFavorite(String id, boolean isSelected, int position) {
        LessonFavoriteRequest removeFavorite = new LessonFavoriteRequest(id);
        NetworkManager.getInstance(this).sendRequest(removeFavorite, new FavoriteResponseHandler(this, isSelected, position));
    }

    /**
     * Applies one toggle result to the row it was created for. It holds the activity only weakly
     * and does nothing once the activity is gone. position is the row index at send time, and it
     * indexes favorites as that list is when the response arrives.
     */
    private class FavoriteResponseHandler implements ResponseListener {
        WeakReference<Activity> activityRef;
        boolean isAdd;
        int position;

        @Override
        public void onResponse(NetResponse response, Object result, NetError error) {
            // The request's result object is cast to Boolean, which is read as success or failure.
            handleResponse(response, (Boolean) result, error);
        }

        public FavoriteResponseHandler(Activity activity, boolean isAdd, int position) {
            this.activityRef = new WeakReference<>(activity);
            this.isAdd = isAdd;
            this.position = position;
        }

        public void handleResponse(NetResponse response, Boolean result, NetError error) {
            Activity activity = activityRef.get();
            if (activity == null) return;
            // On success, the entry's isSelected becomes isAdd and favoriteChanged is set. On
            // failure, only an error toast is shown, and the list and flag stay unchanged.
            if (result) {
                favoriteChanged = true;
                /*收藏状态更改，修订列表数据源内容，并刷新列表*/
                if (isAdd) {
                    favorites.get(position).isSelected = true;
                } else {
                    favorites.get(position).isSelected = false;
                }

                // Passing the same list reference back mainly triggers notifyDataSetChanged, so
                // the row's icon is redrawn from the updated isSelected.
                adapter.setItems(favorites);
            } else {
                PrintUtil.showErrorToast(activity, error);
            }
        }

    }

    /**
     * 用户修改过收藏时，按键时发送收藏变化的事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for the back key, and posts before super so the event goes out even when super
        // finishes the activity.
        if (favoriteChanged && keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new MakeUpFavoriteChangedEvent());
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Renders each entry of the shared list as a row. getItemId gives 0 for every row.
     */
    class FavoriteMakeUpAdapter extends BaseAdapter {
        Context context;
        private List<FavoritMakeUpEntry> items;
        /**
         * Holds the holder of the row most recently bound; each getView call reassigns it.
         */
        private ViewHolder holder;

        public FavoriteMakeUpAdapter(Context context, List<FavoritMakeUpEntry> items) {
            this.context = context;
            this.items = items;
        }

        public void setItems(List<FavoritMakeUpEntry> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return this.items == null ? 0 : this.items.size();

        }

        @Override
        public Object getItem(int position) {
            return getEntry(position);
        }

        public FavoritMakeUpEntry getEntry(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final FavoritMakeUpEntry entry = getEntry(position);
            // Only new rows are inflated and tagged with a holder, and recycled rows reuse their
            // tagged holder. Either way, every child view is looked up again below on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_favorite_makeup, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.rootLayout = convertView.findViewById(R.id.root_layout);
            holder.nameText = ((TextView) convertView.findViewById(R.id.favotite_name));
            holder.avatarView = ((ImageView) convertView.findViewById(R.id.avatar_iv));
            holder.favoriteIcon = ((ImageView) convertView.findViewById(R.id.myfavorite_iv));
            holder.descText = ((TextView) convertView.findViewById(R.id.desc_tv));
            holder.deleteTip = (TextView) convertView.findViewById(R.id.delete_tip);
            holder.tagsText = ((TextView) convertView.findViewById(R.id.favorite_makeup_tags));

            // A null entry leaves the row unbound, so a recycled row keeps what it last showed.
            if (entry != null) {
                if (entry.image == null || TextUtils.isEmpty(entry.image.image)) {
                    holder.avatarView.setVisibility(View.GONE);
                } else {
                    ImageUtil.displayLevel(holder.avatarView, entry.image.image);
                    holder.avatarView.setVisibility(View.VISIBLE);
                }
                // An entry with publish false shows the delete tip and draws its title and
                // subheading in comment_name_color instead of black.
                holder.deleteTip.setVisibility(entry.publish ? View.GONE : View.VISIBLE);
                holder.nameText.setTextColor(context.getResources().getColor(entry.publish ? R.color.black : R.color.comment_name_color));
                holder.nameText.setText(entry.title);
                holder.descText.setText(entry.subheading);
                holder.descText.setTextColor(context.getResources().getColor(entry.publish ? R.color.black : R.color.comment_name_color));
                /*是否收藏过*/

                if (entry.isSelected) {
                    holder.favoriteIcon.setImageResource(R.mipmap.icon_favorite_flag);
                } else {
                    holder.favoriteIcon.setImageResource(R.mipmap.icon_unfavorite_flag);
                }

                if (entry.labelList != null && entry.labelList.size() > 0) {
                    List<TagEntity> tagEntities;
                    // At most the first two labels are shown, copied out of labelList. With labels
                    // Lip, Eye and Cheek, the text becomes "#Lip  #Eye  ", with two spaces after
                    // each tag.
                    if (entry.labelList.size() > 2) {
                        tagEntities = new ArrayList<>(entry.labelList.subList(0, 2));
                    } else {
                        tagEntities = new ArrayList<>(entry.labelList);
                    }
                    holder.tagsText.setVisibility(View.VISIBLE);
                    String defStr = "";
                    for (TagEntity s : tagEntities) {
                        defStr += "#" + s.name + "  ";
                    }
                    holder.tagsText.setText(defStr);
                } else {
                    holder.tagsText.setVisibility(View.GONE);
                }
                /*收藏点击*/
                holder.favoriteIcon.setOnClickListener(new FavoriteItemClickListener(this, entry, position));
                /*内容点击*/
                holder.rootLayout.setOnClickListener(new FavoriteMakeUpClickListener(this, entry));
            }
            // Click listeners are set again on every bind, so a recycled row acts on its current
            // entry and position.
            return convertView;
        }

        class ViewHolder {
            View rootLayout;
            ImageView avatarView;
            ImageView favoriteIcon;
            TextView descText;
            TextView deleteTip;
            TextView tagsText;
            TextView nameText;
        }
    }
}
