/*
 * Shows the signed-in user's favorite cosmetic series in a swipe-to-delete list with
 * pull-to-refresh and load-more paging. initViews wires the list, adapter and refresh layout and
 * then starts a refresh. The refresh delegate methods send FavoriteListRequest with lastCreateTime
 * as a paging cursor, and FavoriteListCallback either replaces or extends favorites before ending
 * the matching refresh state. A row's delete button calls deleteFavorite, and its
 * FavoriteRemoveCallback drops that entry from favorites once the server reports success. The
 * favorites field is the one list that the adapter, both callbacks and the item click handler all
 * read.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.dinosaur.BagsCosmeticDetailActivity;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.SaveOrCancelRequest;
import com.selderia.makeup.network.request.favorite.FavoriteListRequest;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.TitleUtils;
import com.selderia.makeup.view.MyItemLayout;
import com.selderia.makeup.view.MySlideListView;
import com.selderia.makeup.view.PieChartView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 美妆产品收藏页面
 *
 */
public class SeriesFavoriteActivity extends Activity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Its delegate is this activity, so pull and load-more gestures arrive in the two
     * onBGARefreshLayout methods below.
     */
    private BGARefreshLayout refreshLayout;

    private MySlideListView favoriteListView;
    private FavoriteAdapter adapter;
    /**
     * The createTime of the last loaded favorite, sent as the paging cursor. A refresh sets it
     * back to -1, its initial value.
     */
    private long lastCreateTime = -1;

    /**
     * The adapter reads this field on every call. Assigning a new list here, as a refresh does, is
     * therefore picked up by notifyDataSetChanged without rebinding the adapter.
     */
    List<CosmeticsOfSeries> favorites = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_favorite);
        initViews();
    }

    private void initViews() {

        TitleUtils.initTitle(findViewById(R.id.makeup_title_layout), "", "我的收藏", "", titleClickListener, null);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_layout);

        favoriteListView = (MySlideListView) findViewById(R.id.selected_color_listview);
        adapter = new FavoriteAdapter(this);
        favoriteListView.setAdapter(adapter);
        favoriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into favorites, so list rows
                // must map one-to-one onto its entries.
                CosmeticsOfSeries series = favorites.get(position);

                Intent intent = new Intent();
                // Only the top-level seriesId is sent here, without the cosmeticsSeries.Id
                // fallback that deleteFavorite uses.
                intent.putExtra("seriesId", series.seriesId);
                intent.setClass(SeriesFavoriteActivity.this, BagsCosmeticDetailActivity.class);
                startActivity(intent);
            }
        });

        // Set before beginRefreshing so that the initial refresh reaches
        // onBGARefreshLayoutBeginRefreshing.
        refreshLayout.setDelegate(this);
        // 为BGARefreshLayout初始化自定义的刷新控件
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshViewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        // Shows the refresh header and triggers onBGARefreshLayoutBeginRefreshing, which performs
        // the first load; no other initial request is made.
        refreshLayout.beginRefreshing();
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting the cursor keeps a refresh from continuing after the last loaded item.
        lastCreateTime = -1;
        loadFavorites(true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more runs only when at least 10 favorites are loaded; a shorter list is treated as
        // complete, and returning false tells the layout there is nothing more. Returning true
        // keeps the layout in load-more state until FavoriteListCallback calls endLoadingMore.
        // Example: with 12 items loaded, favorites.get(11).createTime becomes the cursor.
        if (favorites != null && favorites.size() >= 10){
            lastCreateTime = favorites.get(favorites.size() - 1).createTime;
            loadFavorites(false);
            return true;
        } else return false;
    }

    /**
     * With no stored user id, nothing is sent and no callback runs. isRefresh travels inside the
     * callback so the response knows whether to replace or append.
     */
    private void loadFavorites(boolean isRefresh) {
        String userId = ShareSaveUtil.doGetUserID(this);
        if (!TextUtils.isEmpty(userId)) {
            FavoriteListRequest request = new FavoriteListRequest(userId, lastCreateTime);
            NetworkManager.getInstance(this).sendRequest(request, new FavoriteListCallback(this, isRefresh));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Both the text back button and the icon back button close the activity; other ids are
     * ignored.
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_title_left:
                    finish();
                    break;
                case R.id.iv_title_left:
                    finish();
                    break;
            }
        }
    };

    // isFavorite == false un-favorites the entry; it is dropped from the list once the server confirms
    final void deleteFavorite(CosmeticsOfSeries series, boolean isFavorite, int index) {
        // Without a stored user id no request is sent and the list is left unchanged.
        String userId = ShareSaveUtil.doGetUserID(this);
        if (!TextUtils.isEmpty(userId)) {
            String brandId = "";
            String seriesId = "";
            // Each id is resolved with fallbacks. brandId uses series.brandId, then
            // cosmeticsBrand.Id, then an empty string, and seriesId does the same with
            // cosmeticsSeries. Example: an empty brandId with cosmeticsBrand.Id "b1" sends "b1".
            if (!TextUtils.isEmpty(series.brandId)) {
                brandId = series.brandId;
            } else if (series.cosmeticsBrand != null && !TextUtils.isEmpty(series.cosmeticsBrand.Id)) {
                brandId = series.cosmeticsBrand.Id;
            }

            if (!TextUtils.isEmpty(series.seriesId)) {
                seriesId = series.seriesId;
            } else if (series.cosmeticsSeries != null && !TextUtils.isEmpty(series.cosmeticsSeries.Id)) {
                seriesId = series.cosmeticsSeries.Id;
            }

            SaveOrCancelRequest request = new SaveOrCancelRequest(series.Id, brandId,
                    seriesId, isFavorite, userId);
            // The entry itself is captured now and is removed only when the response arrives.
            FavoriteRemoveCallback callback = new FavoriteRemoveCallback(this, isFavorite, index);
            // Set after construction because the constructor does not take the entry. onResponse
            // removes by this reference, not by the stored index.
            callback.series = series;
            NetworkManager.getInstance(this).sendRequest(request, callback);
        }
    }

    /**
     * Builds rows from the outer favorites field rather than from its own copy, so it reflects
     * whatever list the callbacks last set or changed.
     */
    class FavoriteAdapter extends BaseAdapter implements View.OnClickListener {
        private Context context;

        private FavoriteAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return favorites != null ? favorites.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return favorites != null ? favorites.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FavoriteViewHolder holder;

            // Child views are looked up once per inflated row and kept in the tag, and recycled
            // rows reuse that holder. This is why the series name is set to an empty string when
            // it is missing.
            if (convertView == null) {
                holder = new FavoriteViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.favorite_slide_list_item, parent, false);
                holder.colorView = (PieChartView) convertView.findViewById(R.id.color_img);
                holder.seriesNameView = (TextView) convertView.findViewById(R.id.series_of_name);
                holder.deleteView = (TextView) convertView.findViewById(R.id.delete);
                holder.colorNameView = (TextView) convertView.findViewById(R.id.color_name);
                holder.seriesIconView = (ImageView) convertView.findViewById(R.id.series_of_icon);
                holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_cosmetic_top);

                convertView.setTag(holder);
            } else {
                holder = (FavoriteViewHolder) convertView.getTag();
            }

            // Called on every bind, for new and recycled rows alike, before any colors are set.
            holder.colorView.init(context, 16, 16);

            final CosmeticsOfSeries series = (CosmeticsOfSeries) getItem(position);
            if (series != null) {
                if (series.cosmeticsSeries != null && !TextUtils.isEmpty(series.cosmeticsSeries.name)) {
                    holder.seriesNameView.setText(series.cosmeticsSeries.name);
                } else {
                    holder.seriesNameView.setText("");
                }

                if (series.colors != null) {
                    holder.colorView.setColors(series.colors);
                }
                // colorName is preferred, and the entry's own name is the fallback.
                if (!TextUtils.isEmpty(series.colorName)) {
                    holder.colorNameView.setText(series.colorName);
                } else if (!TextUtils.isEmpty(series.name)) {
                    holder.colorNameView.setText(series.name);
                }

                // The image is requested only when a non-empty URL is present, and ImageLoader
                // binds the result to this row's ImageView.
                if (series.cosmeticsSeries != null && series.cosmeticsSeries.image != null &&
                        !TextUtils.isEmpty(series.cosmeticsSeries.image.image)) {
                    ImageLoader.getInstance().displayImage(series.cosmeticsSeries.image.image, holder.seriesIconView);
                }

                // The row layout's root must be a MyItemLayout, because the delete button closes
                // its slide menu.
                final MyItemLayout itemView = (MyItemLayout) convertView;
                // A new listener is attached on each bind so that it captures this row's series
                // and position. The menu is closed before the un-favorite request is sent.
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemView.closeMenu();
                        deleteFavorite(series, false, position);
                    }
                });
            }

            return convertView;
        }

        @Override
        public void onClick(View v) {
            int position = ((Integer) v.getTag()).intValue();
            CosmeticsOfSeries series = favorites.get(position);

            Intent intent = new Intent();
            intent.putExtra("seriesId", series.seriesId);
            intent.setClass(SeriesFavoriteActivity.this, BagsCosmeticDetailActivity.class);
            startActivity(intent);
        }

        private class FavoriteViewHolder {
            PieChartView colorView;
            TextView seriesNameView;
            TextView deleteView;
            TextView colorNameView;
            ImageView seriesIconView;
            TextView label;
            RelativeLayout topLayout;
        }
    }

    private class FavoriteListCallback implements ResponseListener<Boolean> {
        /**
         * Once the reference has been cleared, onResponse returns without touching favorites or
         * the refresh layout.
         */
        WeakReference<Context> contextRef;
        boolean isRefresh;

        public FavoriteListCallback(Context context, boolean isRefresh) {
            this.contextRef = new WeakReference<>(context);
            this.isRefresh = isRefresh;
        }

        @Override
        public void onResponse(NetResponse response, Boolean responseBody, NetError error) {
            Context context = contextRef.get();
            if (context != null) {
                if (responseBody) {
                    List<CosmeticsOfSeries> list = (List<CosmeticsOfSeries>) response.getResult();
                    if (list != null) {
                        if (isRefresh) {
                            // A refresh replaces the list object with the server's list, so later
                            // load-more pages are appended to that returned list.
                            favorites = list;
                        } else {
                            favorites.addAll(list);
                        }
                        // A null result leaves favorites unchanged, but the refresh state is still
                        // ended below.
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    PrintUtil.showErrorToast(context, error);
                }

                // This runs after success and failure alike. A refresh ends with endRefreshing() and a
                // load-more ends with endLoadingMore().
                if (isRefresh) {
                    refreshLayout.endRefreshing();
                } else {
                    refreshLayout.endLoadingMore();
                }
            }
        }
    }

    private class FavoriteRemoveCallback implements ResponseListener<Boolean> {
        WeakReference<Context> contextRef;
        /**
         * Holds the flag given to deleteFavorite. When it is false, the entry is removed from
         * favorites on success.
         */
        boolean isFavorite;
        int position;
        CosmeticsOfSeries series;

        private FavoriteRemoveCallback(Context context, boolean isFavorite, int adapterPosition) {
            this.contextRef = new WeakReference<Context>(context);
            this.isFavorite = isFavorite;
            this.position = adapterPosition;

        }

        @Override
        public void onResponse(NetResponse response, Boolean responseBody, NetError error) {
            Context context = contextRef.get();
            if (context != null) {
                if (responseBody) {
                    if (!isFavorite) {
                        // remove(Object) drops the first element equal to series. When isFavorite
                        // is true, the rows are only redrawn.
                        favorites.remove(series);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A failure whose error message is "7" shows no toast; every other failure
                    // does.
                    if (!"7".equals(error.getMessage())) {
                        PrintUtil.showErrorToast(context, error);
                    }
                }
            }
        }
    }
}
