/*
 * Shows the current user's cosmetics brands in a grid, lets them follow or unfollow a brand by
 * tapping its icon, and opens CustomiseArtificerActivity only once at least one brand is followed.
 * loadBrands sends the list request, and BrandListListener stores the returned list, counts the
 * brands already followed and attaches a new BrandAdapter. A tap goes from the adapter's click
 * handler to followBrand or unfollowBrand, and BrandToggleListener then updates that brand's flag,
 * the follow count and the grid. The idle flag admits one toggle request at a time. A
 * CloseCustomiseBrandEvent on the EventBus finishes the screen.
 */
package com.selderia.makeup.activity.V260Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.v250Beans.CosmeticsBrandMapEntity;
import com.selderia.makeup.beans.v260Beans.SelectCosmeticsBrandEntity;
import com.selderia.makeup.event.CloseCustomiseBrandEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.service.AttentionBrandsRequest;
import com.selderia.makeup.network.api.service.SelectCosmeticsBrandRequest;
import com.selderia.makeup.network.api.service.UnattentionBrandsRequest;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 用grid进行应用品牌展示。
 */
public class CustomiseBrandOneActivity extends Activity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Re-read from ShareSaveUtil before every request, so each request carries the ID stored at
     * the moment it is sent.
     */
    private String userId;

    /**
     * Replaced as a whole by each successful list response; the adapter and the toggle listener
     * both reach brands through positions in this list.
     */
    private List<CosmeticsBrandMapEntity> brands;
    private BrandAdapter adapter;

    private GridView brandGrid;
    private BGARefreshLayout refreshLayout;

    private boolean idle = true; // 按钮是否可以点击

    private int chosenCount = 0; // 关注品牌的数量。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_one);
        // Registration must come before any event can arrive; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        brandGrid = (GridView) findViewById(R.id.rv_first_select_brand);
        findViewById(R.id.common_right_btn).setOnClickListener(this);
        findViewById(R.id.back_img_cancel).setOnClickListener(this);

        // The first load starts here; the refresh delegate method calls the same loader again.
        loadBrands();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_cancel:
                this.finish();
                break;
            case R.id.common_right_btn:
                // chosenCount holds the followed brands counted from the list response plus or
                // minus each successful toggle, so it gates the next step without a server call.
                if (chosenCount == 0) {
                    PrintUtil.showTextToast(this, "请至少要关注一个品牌");
                } else {
                    startActivity(new Intent(this, CustomiseArtificerActivity.class));
                }
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        loadBrands();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false declines load-more; the whole brand list comes in one response.
        return false;
    }

    private void loadBrands() {
        userId = ShareSaveUtil.doGetUserID(CustomiseBrandOneActivity.this);
        SelectCosmeticsBrandRequest request = new SelectCosmeticsBrandRequest(userId);
        NetworkManager.getInstance(this).sendRequest(request, new BrandListListener(this));
    }

    private void followBrand(String brandId, String brandName, boolean choose, int position) {
        // Cleared before the request is sent and set again only in BrandToggleListener, so icon
        // taps are ignored until this request answers.
        idle = false;
        userId = ShareSaveUtil.doGetUserID(CustomiseBrandOneActivity.this);

        AttentionBrandsRequest request = new AttentionBrandsRequest(userId, brandId);
        // choose is the state the brand should end in; the listener applies it only if the server
        // reports success.
        NetworkManager.getInstance(this).sendRequest(request, new BrandToggleListener(this,choose, position, brandName));
    }

    private void unfollowBrand(String brandId, String brandName, boolean choose, int position) {
        idle = false;
        userId = ShareSaveUtil.doGetUserID(CustomiseBrandOneActivity.this);
        UnattentionBrandsRequest request = new UnattentionBrandsRequest(userId, brandId);
        NetworkManager.getInstance(this).sendRequest(request, new BrandToggleListener(this,choose, position, brandName));
    }

    class BrandAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            // brands is null until the first list response arrives, so the grid shows nothing
            // until then.
            return brands == null ? 0 : brands.size();
        }

        @Override
        public Object getItem(int position) {
            return getBrand(position);
        }

        public CosmeticsBrandMapEntity getBrand(int position) {
            return brands.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(CustomiseBrandOneActivity.this).inflate(R.layout.item_new_hot_brand, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.brand_type_icon);
                holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_item_hot_brand);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CosmeticsBrandMapEntity brand = brands.get(position);
            // The image is loaded only when the entity has a non-empty URL; otherwise the icon
            // keeps whatever the view last showed.
            if (brand.image != null && !TextUtils.isEmpty(brand.image.image)) {
                ImageLoader.getInstance().displayImage(brand.image.image, holder.icon);
            }

            // A null flag falls to the gray background, which matches the click handler treating
            // it as not followed.
            if (brand.isChoosed != null && brand.isChoosed) {
                holder.layout.setBackgroundResource(R.drawable.slt_rect_selected);
            } else {
                holder.layout.setBackgroundResource(R.drawable.slt_rect_gray);
            }
            // The position is reset on every bind because recycled views serve other rows; the one
            // shared click listener reads it back to find the brand.
            holder.icon.setTag(position);
            holder.icon.setOnClickListener(CustomiseBrandOneActivity.BrandAdapter.this);

            return convertView;
        }

        @Override
        public void onClick(View v) {
            if (idle) {
                // Unboxes the Integer that getView stored as the icon's tag.
                int position = (int) v.getTag();
                CosmeticsBrandMapEntity brand = brands.get(position);
                // a missing choice flag counts as not followed
                boolean chosen = Boolean.TRUE.equals(brand.isChoosed);
                if (chosen) {
                    // Passing !chosen gives the target state: a followed brand is sent false and
                    // unfollowed, an unfollowed one is sent true and followed.
                    unfollowBrand(brand.Id, brand.name, !chosen, position);
                } else {
                    followBrand(brand.Id, brand.name, !chosen, position);
                }
            }
        }

        class ViewHolder {
            ImageView icon;
            RelativeLayout layout;
        }
    }

    private class BrandListListener implements ResponseListener {
        /**
         * The weak reference keeps a pending request from holding the activity; if the activity
         * has been collected, the result is dropped.
         */
        WeakReference<CustomiseBrandOneActivity> activityRef;

        public BrandListListener(CustomiseBrandOneActivity activity) {
            activityRef = new WeakReference<CustomiseBrandOneActivity>(activity);
        }

        @Override
        public void onResponse(NetResponse response, Object ret, NetError error) {
            // ret is treated as the request's success flag; on failure the error is shown instead.
            handleBrandsResult(response, (Boolean) ret, error);
        }

        public void handleBrandsResult(NetResponse response, Boolean ret, NetError error) {
            CustomiseBrandOneActivity activity = activityRef.get();
            if (activity != null) {
                if (ret) {
                    SelectCosmeticsBrandEntity entity = (SelectCosmeticsBrandEntity) response.getResult();
                    if (entity != null) {
                        // For example, a list of five brands with two flagged as chosen adds 2 to
                        // chosenCount.
                        brands = entity.cosmeticsBrandList;
                        for (CosmeticsBrandMapEntity brand : brands) {
                            if (brand.isChoosed != null && brand.isChoosed) {
                                chosenCount++;
                            }
                        }
                        // Each successful load builds and attaches a fresh adapter over the new
                        // list.
                        adapter = new BrandAdapter();
                        brandGrid.setAdapter(adapter);
                    }
                } else {
                    PrintUtil.showErrorToast(activity, error);
                }
            }
        }
    }

    private class BrandToggleListener implements ResponseListener {
        WeakReference<CustomiseBrandOneActivity> activityRef;
        boolean choose;
        int position;
        String brandName;

        public BrandToggleListener(CustomiseBrandOneActivity activity,boolean choose, int position, String brandName) {
            activityRef = new WeakReference<CustomiseBrandOneActivity>(activity);
            this.choose = choose;
            this.position = position;
            this.brandName = brandName;
        }

        @Override
        public void onResponse(NetResponse response, Object ret, NetError error) {
            handleToggleResult(response, (Boolean) ret, error);
        }

        public void handleToggleResult(NetResponse response, Boolean ret, NetError error) {
            CustomiseBrandOneActivity activity = activityRef.get();
            if (activity != null) {
                if (ret) {
                    // On a successful follow the count rises by one, for example from 1 to 2, and
                    // a statistic event is sent with the brand name under "Title"; an unfollow
                    // only lowers the count and clears the flag.
                    if (choose) {
                        chosenCount++;
                        brands.get(position).isChoosed = true;
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("Title", brandName);
                        DataUtil.getInstance().doStatistic(activity, "Event_Personal_Tailor_Guide_2_ID", data);
                    } else {
                        chosenCount--;
                        brands.get(position).isChoosed = false;
                    }
                    // Redraws the grid so the changed brand switches between the selected and gray
                    // backgrounds.
                    adapter.notifyDataSetChanged();
                } else {
                    PrintUtil.showErrorToast(activity, error);
                }
                // Runs after success and failure alike, so a failed request still re-enables taps.
                idle = true;
            }
        }
    }

    /**
     * Any non-null CloseCustomiseBrandEvent posted on the bus closes this screen. The activity is registered in
     * onCreate and unregistered in onDestroy.
     */
    public void onEventMainThread(CloseCustomiseBrandEvent event) {
        if (event != null) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with doOnPause in onPause, so DataUtil sees each visible period of this screen.
        DataUtil.getInstance().doOnResume(CustomiseBrandOneActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataUtil.getInstance().doOnPause(CustomiseBrandOneActivity.this);
    }
}
