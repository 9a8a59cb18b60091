/*
 * Lets the user pick a brand for one pack type from two views of the same server list: an
 * alphabetical list indexed by a side bar, and a grid of hot brands in the list header. onCreate
 * reads the pack type and close flag from the intent, registers on EventBus and starts a refresh.
 * The refresh callback builds pinyin-sorted SortModel rows for BrandSortAdapter and filters the
 * hot brands into BrandGridAdapter. Tapping a hot brand posts BrandChangedEvent, returns result
 * code 131 with the brand's name and id, and finishes. When closeAfterChoice is set, it first
 * opens AddCosmeticsActivity. The screen also finishes on a ChoiceBrandFinishEvent or when a child
 * activity returns RESULT_CANCELED.
 */
package com.selderia.makeup.makeupBagsNew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.BrandSortAdapter;
import com.selderia.makeup.beans.makeupBag.SortModel;
import com.selderia.makeup.beans.newBags.BrandType;
import com.selderia.makeup.activity.V250Activity.AddCosmeticsActivity;
import com.selderia.makeup.event.BrandChangedEvent;
import com.selderia.makeup.event.ChoiceBrandFinishEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.ListBrandOfTypeRequest;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.GrapeGridView;
import com.selderia.makeup.view.SideBar;
import com.selderia.makeup.view.sort.CharacterParser;
import com.selderia.makeup.view.sort.SortModelPinyinComparator;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择品牌
 */

public class ChoiceBrandNewActivity extends Activity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Set to this activity in onCreate. It is used for inflation and for the network manager.
     */
    private Context context;
    private SideBar sideBar;
    ListView listView;
    /**
     * Replaced by a new adapter on every successful load in showBrands.
     */
    BrandSortAdapter sortAdapter;
    /**
     * Rebuilt from the server list and re-sorted by pinyin on each load.
     */
    private List<SortModel> sortModels;

    /**
     * Converts brand names to pinyin, from which buildSortModels takes the section letter.
     */
    private CharacterParser charIndexer;
    private SortModelPinyinComparator pinyinComparator;

    /**
     * List header holding the hot-brand grid. It is added to the list once, in initViews.
     */
    private View headerView;
    private GrapeGridView hotBrandGrid;
    private BGARefreshLayout refreshLayout;
    private TextView titleView;
    private ImageView cancelButton;
    private TextView hotBrandView;

    private String packType;
    /**
     * Read from "isChoiceBrandClose". When true, tapping a hot brand also opens
     * AddCosmeticsActivity before this screen finishes.
     */
    private boolean closeAfterChoice = false;
    /**
     * Cleared and refilled on each load. The grid adapter holds this same list instance, and its
     * click handler indexes it by tapped position, so both must stay in step.
     */
    ArrayList<BrandType> hotBrands = new ArrayList<>();

    /**
     * Reused map that tags the sample page-view event with sampleId set to the pack type.
     */
    HashMap<String, String> statisticParams = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_choice_brand);
        context = this;
        DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Brand_Pageview_ID", null);
        Intent intent = getIntent();
        packType = intent.getStringExtra("cosmeticsPackType");
        closeAfterChoice = intent.getBooleanExtra("isChoiceBrandClose", false);

        titleView = (TextView) findViewById(R.id.common_title);
        cancelButton = (ImageView) findViewById(R.id.back_img_cancel);
        hotBrandView = (TextView) findViewById(R.id.hot_brand);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new BackClickListener(this));

        titleView.setText("选择" + packType + "品牌");
        // Must be inflated before initViews, which finds the hot-brand grid inside it and adds it
        // as the list header.
        headerView = LayoutInflater.from(context).inflate(R.layout.head_choicebrand_new, null);

        // Needed for onEventMainThread to receive ChoiceBrandFinishEvent. It is undone in
        // onDestroy.
        EventBus.getDefault().register(this);

        initViews();

        statisticParams.put("sampleId", packType);
        DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Sample_Choose_Brand_Pageview_ID", statisticParams);
    }

    private void initViews() {
        charIndexer = CharacterParser.getInstance();
        pinyinComparator = new SortModelPinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidebar);
        listView = (ListView) findViewById(R.id.listview);
        hotBrandView.setOnClickListener(new ScrollToTopListener(this));

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true));

        hotBrandGrid = (GrapeGridView) headerView.findViewById(R.id.choice_brand_tag);
        sideBar.setOnLetterChangedListener(new SideBarListener(this));

        // The header is added before any adapter is set on the list, which ListView required
        // before API 19.
        listView.addHeaderView(headerView);
        // Starts the first load through the refresh delegate, onBGARefreshLayoutBeginRefreshing.
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        loadBrands();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        return false;
    }

    private void showBrands(List<BrandType> brandTypes) {
        // Rows are built, sorted with the pinyin comparator, and wrapped in a new adapter each
        // time instead of updating the old one.
        sortModels = buildSortModels(brandTypes);
        Collections.sort(sortModels, pinyinComparator);
        sortAdapter = new BrandSortAdapter(this, sortModels, 0);
        // The list adapter gets the same pack type and close flag that the hot-brand grid uses.
        sortAdapter.setSampleInfo(packType, closeAfterChoice);
        listView.setAdapter(sortAdapter);

            // Hot brands are filtered from the same server list. Null entries and entries with a
            // null isHot are skipped, so only isHot true is kept.
            hotBrands.clear();
            for (BrandType brandType : brandTypes) {
                if (brandType == null || brandType.isHot == null) {
                    continue;
                }
                if (brandType.isHot) {
                    hotBrands.add(brandType);
                }
            }
            // The new grid adapter wraps hotBrands itself, not a copy.
            BrandGridAdapter adapter = new BrandGridAdapter(hotBrands);
            hotBrandGrid.setAdapter(adapter);
    }

    private void loadBrands() {
        // Without a pack type no request is made, and the spinner is stopped so the layout does
        // not stay refreshing.
        if (TextUtils.isEmpty(packType)) {
            refreshLayout.endRefreshing();
            return;
        }
        String uid = ShareSaveUtil.doGetUserID(this);
        ListBrandOfTypeRequest req = new ListBrandOfTypeRequest(packType, uid);
        NetworkManager.getInstance(context).sendRequest(req, new BrandListCallback(this));
    }

    private class BrandListCallback implements ResponseListener {
        WeakReference<ChoiceBrandNewActivity> activityRef;

        public BrandListCallback(ChoiceBrandNewActivity activity) {
            this.activityRef = new WeakReference<ChoiceBrandNewActivity>(activity);
        }

        public void handleResult(NetResponse result, Boolean isSuccess, NetError error) {
            // If the activity behind the weak reference has been collected, the response is
            // ignored and the spinner is left running.
            ChoiceBrandNewActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            if (isSuccess) {
                List<BrandType> brands = (List<BrandType>) result.getResult();
                // A null list keeps the previous rows, and the spinner ends on both success and
                // failure.
                if (brands != null) {
                    showBrands(brands);
                }
            } else {
                PrintUtil.showErrorToast(activity, error);
            }
            refreshLayout.endRefreshing();
        }

        @Override
        public void onResponse(NetResponse netResponse, Object o, NetError netError) {
            // The second callback argument is the success flag, boxed as a Boolean.
            handleResult(netResponse, (Boolean) o, netError);
        }
    }

    /**
     * The display name is ename and name joined by " - ", or whichever one is non-empty, or ""
     * when both are empty. For example, ename "Abc" and name "Xyz" give "Abc - Xyz".
     */
    private List<SortModel> buildSortModels(List<BrandType> brands) {
        List<SortModel> sortModels = new ArrayList<SortModel>();
        for (int i = 0; i < brands.size(); i++) {
            SortModel sortModel = new SortModel();
            String nickname = "";
            if (!TextUtils.isEmpty(brands.get(i).ename)) {
                nickname = brands.get(i).ename;
            }
            if (!TextUtils.isEmpty(brands.get(i).name)) {
                String tempName = brands.get(i).name;
                if (!TextUtils.isEmpty(nickname)) {
                    nickname = nickname + " - " + tempName;
                } else {
                    nickname = tempName;
                }
            }
            sortModel.setName(nickname);
            sortModel.brandId = brands.get(i).Id;
            // isMine keeps SortModel's default when isChoosed is null.
            if (brands.get(i).isChoosed != null) {
                sortModel.isMine = brands.get(i).isChoosed;
            }

            String pinyin = charIndexer.toPinyin(nickname);

            // The section letter is the upper-cased first pinyin character. An empty pinyin, or a
            // first character outside A–Z, becomes "#". For example, "abc" gives "A" and "9x"
            // gives "#".
            String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            sortModels.add(sortModel);
        }
        return sortModels;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any non-null ChoiceBrandFinishEvent closes this screen. The onEventMainThread name makes
     * EventBus deliver the event on the main thread.
     */
    public void onEventMainThread(ChoiceBrandFinishEvent finishEvent) {
        if (finishEvent == null) {
            return;
        }
        this.finish();
        return;
    }

    /**
     * Grid adapter over the hot-brand list. The adapter itself is the click listener for every
     * icon and finds the brand from the position stored in the icon's tag.
     */
    class BrandGridAdapter extends BaseAdapter implements View.OnClickListener {
        @Override
        public Object getItem(int position) {
            return getBrand(position);
        }

        ArrayList<BrandType> brands;

        BrandGridAdapter(ArrayList<BrandType> brands) {
            this.brands = brands;
        }

        @Override
        public int getCount() {
            // A null list yields an empty grid.
            return brands == null ? 0 : brands.size();
        }

        public BrandType getBrand(int position) {
            return brands.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            BrandType item = brands.get(position);
            BrandViewHolder viewHolder = null;
            // Views are reused through the holder kept in the tag, so lookups happen only when a
            // new view is inflated.
            if (convertView == null) {
                viewHolder = new BrandViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_new_hot_brand,null);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.brand_type_icon);
                viewHolder.chosenMark = (ImageView) convertView.findViewById(R.id.img_had_choosed_brand);
                viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_item_hot_brand);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (BrandViewHolder) convertView.getTag();
            }
            if (item != null) {
                // The icon is loaded only when both the image object and its URL are present.
                if (item.image != null) {
                    if (!TextUtils.isEmpty(item.image.image)) {
                        ImageLoader.getInstance().displayImage( item.image.image, viewHolder.icon);
                    }
                }
                // Boolean.TRUE.equals treats a null isChoosed as not chosen.
                if (Boolean.TRUE.equals(item.isChoosed)) {
                    viewHolder.chosenMark.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.chosenMark.setVisibility(View.GONE);
                }
            }
            // The tag is set outside the null-item check, so every icon carries its position for
            // onClick.
            viewHolder.icon.setTag(position);
            viewHolder.icon.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Reads the position set in getView and takes the brand from hotBrands, the list this
            // grid shows.
            int position = (int) v.getTag();
            BrandType brand = hotBrands.get(position);
            Intent intent = new Intent();
            // brand_name prefers ename, falls back to name, and is left out when both are empty.
            if (!TextUtils.isEmpty(brand.ename)) {
                intent.putExtra("brand_name", brand.ename);
            } else if (!TextUtils.isEmpty(brand.name)) {
                intent.putExtra("brand_name", brand.name);
            }
            intent.putExtra("brandId", brand.Id);

            // With closeAfterChoice set, the same intent is aimed at AddCosmeticsActivity, gains
            // the pack type and close flag, and starts that screen. It is then still returned as
            // the result below.
            if (closeAfterChoice) {
                intent.putExtra("isChoiceBrandClose", true);
                intent.setClass(ChoiceBrandNewActivity.this, AddCosmeticsActivity.class);
                intent.putExtra("cosmeticsPackType", packType);
                startActivity(intent);
            }
            Map<String,String> map = new HashMap<>();
            map.put("是否热门品牌","热门");
            DataUtil.getInstance().doStatistic(ChoiceBrandNewActivity.this,"Event_MakeupPackage_Sample_Choose_Brand_ID",map);
            // The event is posted before the result is set and the screen finishes, whether or not
            // AddCosmeticsActivity was opened.
            EventBus.getDefault().post(new BrandChangedEvent());
            // Result code 131 returns brand_name and brandId to the caller in this intent.
            setResult(131, intent);
            finish();
        }

        class BrandViewHolder {
            ImageView icon;
            ImageView chosenMark;
            RelativeLayout itemLayout;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child that returns cancelled, including by Back, also
        // closes this screen.
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }
}
