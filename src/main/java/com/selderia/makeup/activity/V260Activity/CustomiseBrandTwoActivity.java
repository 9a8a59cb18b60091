/*
 * Lets the user edit which cosmetics brands they follow. Creating the activity starts a
 * pull-to-refresh that requests the brand data. The response fills an alphabetically grouped brand
 * list, a grid of the entity's own brand list in the list header, and a sliding bottom panel of
 * the followed brands. A tap in any of these three views sends a follow or unfollow request.
 * BrandChoiceCallback then updates the shared isChoosed flags, selectedBrands and the counter,
 * while the clickable flag blocks further taps until that response arrives. On the back key, a
 * BrandChangedEvent is posted if any request succeeded.
 */
package com.selderia.makeup.activity.V260Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.v250Beans.CosmeticsBrandMapEntity;
import com.selderia.makeup.beans.v260Beans.SelectCosmeticsBrandEntity;
import com.selderia.makeup.event.BrandChangedEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.service.AttentionBrandsRequest;
import com.selderia.makeup.network.api.service.SelectCosmeticsBrandRequest;
import com.selderia.makeup.network.api.service.UnattentionBrandsRequest;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.TitleUtils;
import com.selderia.makeup.view.GrapeGridView;
import com.selderia.makeup.view.SideBar;
import com.selderia.makeup.view.sort.BrandPinyinComparator;
import com.selderia.makeup.view.sort.CharacterParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles its own clicks for the bottom panel controls and acts as the refresh delegate, so
 * pull-to-refresh reaches loadBrands.
 */
public class CustomiseBrandTwoActivity extends Activity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context mContext;
    /**
     * 右侧滑动索引栏
     */
    private SideBar sideBar;
    /**
     * Hosts headerView as a list header, so the header grid scrolls together with the alphabetical
     * brand rows.
     */
    ListView listView;
    private View headerView;
    private GrapeGridView tagGrid;
    BrandListAdapter brandAdapter;
    private ChoiceBrandAdapter choiceAdapter;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    private BrandPinyinComparator pinyinComparator;
    /**
     * Sorted copy of the entity's allCosmeticsBrandList. Row taps in BrandListAdapter and
     * BrandChoiceCallback use positions that index into this list.
     */
    private List<CosmeticsBrandMapEntity> brandList;
    /**
     * Last entity received from the brand request; it is replaced on every successful refresh.
     */
    private SelectCosmeticsBrandEntity selectEntity;
    private TextView hotBrandTitle;
    /**
     * Read again from ShareSaveUtil before each request rather than cached once.
     */
    private String userId;

    private LinearLayout bottomLayout;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    /**
     * Dimming view shown behind the bottom panel; tapping it hides the panel like the close image
     * does.
     */
    private TextView blurMask;
    private RecyclerView selectedRecycler;
    private HotBrandAdapter selectedAdapter;
    private TextView selectedCount;
    private BGARefreshLayout refreshLayout;

    /**
     * Passed to TitleUtils.initTitle in onCreate as the handler for title bar clicks.
     */
    private View.OnClickListener titleClickListener = new BrandDoneListener(this);
    /**
     * Set to true by any successful follow or unfollow response; onKeyDown reads it to decide
     * whether to post the change event.
     */
    boolean hasChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customise_brand_two_activity);
        // The title must be set up after setContentView, because it looks up the title layout in
        // the inflated content.
        TitleUtils.initTitle(findViewById(R.id.makeup_title_layout), "", "编辑订制", "", titleClickListener, null);
        mContext = this;
        // initViews ends by starting a refresh, so the first brand request is sent from here.
        initViews();
        initPlaceholder();
    }

    private void initPlaceholder() {
    }

    /**
     * Backs the bottom panel adapter. Its size also enforces the rule that at least one brand
     * stays followed.
     */
    private List<CosmeticsBrandMapEntity> selectedBrands = new ArrayList<CosmeticsBrandMapEntity>();
    /**
     * Backs the header grid. showBrands replaces this reference with the entity's own list
     * whenever that list is present.
     */
    ArrayList<CosmeticsBrandMapEntity> chosenBrands = new ArrayList<CosmeticsBrandMapEntity>();

    private void initViews() {
        characterParser = CharacterParser.getInstance();
        // Inflated without a parent because the ListView attaches it as a header later on.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.head_choicebrand_customise, null);
        hotBrandTitle = (TextView) headerView.findViewById(R.id.hot_brand_title);
        pinyinComparator = new BrandPinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidebar);
        listView = (ListView) findViewById(R.id.listview);
        tagGrid = (GrapeGridView) headerView.findViewById(R.id.choice_brand_tag);
        selectedCount = (TextView) findViewById(R.id.selected_brand_count);
        findViewById(R.id.bottom_brand_count).setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom_slide);
        findViewById(R.id.hide_bottom_layout_img).setOnClickListener(this);

        blurMask = (TextView) findViewById(R.id.color_top_black_blur);
        blurMask.setOnClickListener(this);
        selectedRecycler = (RecyclerView) findViewById(R.id.selected_brand_recyclerView);
        // GridLayoutManager extends LinearLayoutManager, so the panel shows three columns per row
        // while keeping the linear orientation setter.
        LinearLayoutManager layoutManager = new GridLayoutManager(CustomiseBrandTwoActivity.this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        selectedRecycler.setLayoutManager(layoutManager);

        slideInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        // The delegate is set before beginRefreshing, so the refresh start can be delivered to
        // onBGARefreshLayoutBeginRefreshing, which loads the brands.
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true));
        // 立即开始刷新
        refreshLayout.beginRefreshing();
        sideBar.setOnLetterChangedListener(new BrandSideBarListener(this));

        // Added here, while the adapter is set later in showBrands. Rows keep their adapter
        // position in view tags, so the header's extra row never shifts tap indexes.
        listView.addHeaderView(headerView);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Every pull reloads the whole brand set, and showBrands then rebuilds all three adapters.
        loadBrands();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Loading more is not supported; false is returned for every request.
        return false;
    }

    private void loadBrands() {
        userId = ShareSaveUtil.doGetUserID(this);
        SelectCosmeticsBrandRequest brandRequest = new SelectCosmeticsBrandRequest(userId);
        // BrandListCallback ends the refresh animation when the response arrives, whether it
        // succeeds or fails.
        NetworkManager.getInstance(mContext).sendRequest(brandRequest, new BrandListCallback(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_brand_count:
                // The panel is shown only when it is not already visible, so repeated taps do not
                // replay the slide-in animation.
                if (bottomLayout.getVisibility() != View.VISIBLE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomLayout.startAnimation(slideInAnim);
                    blurMask.setVisibility(View.VISIBLE);
                }
                break;
            // The close image and the dim mask share the hide path, and both hide the panel and
            // the mask together.
            case R.id.hide_bottom_layout_img:
            case R.id.color_top_black_blur:
                bottomLayout.setVisibility(View.GONE);
                bottomLayout.startAnimation(slideOutAnim);
                blurMask.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 展示品牌列表
     */
    private void showBrands(SelectCosmeticsBrandEntity entity) {
        // sortBrands first fills sortName and sortLetters, then the pinyin comparator orders the
        // list so that brands with the same letter sit next to each other.
        brandList = sortBrands(entity.allCosmeticsBrandList);
        Collections.sort(brandList, pinyinComparator);
        brandAdapter = new BrandListAdapter(this, brandList);
        listView.setAdapter(brandAdapter);

        // The old list is cleared first. If the entity has no brand list, the grid keeps this now
        // empty list.
        chosenBrands.clear();

        if (entity.cosmeticsBrandList != null) {
            chosenBrands = (ArrayList<CosmeticsBrandMapEntity>) entity.cosmeticsBrandList;
        }


        // selectedBrands and selectedTotal are rebuilt from scratch. Entries that are null or have
        // a null flag are skipped, and each entry whose isChoosed is true is counted from both
        // lists. For example, 2 chosen in the header list and 3 in the full list give a total of
        // 5.
        selectedBrands.clear();
        selectedTotal = 0;
        if (entity.cosmeticsBrandList != null) {
            for (CosmeticsBrandMapEntity cosmeticsBrandMapEntity : entity.cosmeticsBrandList) {
                if (cosmeticsBrandMapEntity != null && cosmeticsBrandMapEntity.isChoosed != null) {
                    if (cosmeticsBrandMapEntity.isChoosed) {
                        selectedBrands.add(cosmeticsBrandMapEntity);
                        selectedTotal++;
                    }
                }
            }
        }

        for (CosmeticsBrandMapEntity cosmeticsBrandMapEntity : entity.allCosmeticsBrandList) {
            if (cosmeticsBrandMapEntity != null && cosmeticsBrandMapEntity.isChoosed != null) {
                if (cosmeticsBrandMapEntity.isChoosed) {
                    selectedBrands.add(cosmeticsBrandMapEntity);
                    selectedTotal++;
                }
            }
        }


        // The counter text shows selectedTotal converted to a string.
        selectedCount.setText("" + selectedTotal);

        choiceAdapter = new ChoiceBrandAdapter(chosenBrands);
        tagGrid.setAdapter(choiceAdapter);

        // The header title is visible only when the grid has at least one brand.
        if (chosenBrands.size() > 0) {
            hotBrandTitle.setVisibility(View.VISIBLE);
        } else {
            hotBrandTitle.setVisibility(View.GONE);
        }

        // The new adapter reads selectedBrands directly, so it reflects the list just rebuilt
        // above.
        selectedAdapter = new HotBrandAdapter(this);
        selectedRecycler.setAdapter(selectedAdapter);
    }

    /**
     * 为品牌设置排序名称和首字母
     */
    private List<CosmeticsBrandMapEntity> sortBrands(List<CosmeticsBrandMapEntity> brandList) {
        // A null list is returned as null. Otherwise each entry is changed in place and the same
        // list is returned.
        if (brandList == null) {
            brandList = null;
        } else {
            for (int i = 0; i < brandList.size(); i++) {
                // sortName joins the English and the other name. For example, ename "ABC" and name
                // "XYZ" give "ABC - XYZ"; only a name gives just the name; with neither, sortName
                // is an empty string.
                String sortName = "";
                if (!TextUtils.isEmpty(brandList.get(i).ename)) {
                    sortName = brandList.get(i).ename;
                }
                if (!TextUtils.isEmpty(brandList.get(i).name)) {
                    String name = brandList.get(i).name;
                    if (!TextUtils.isEmpty(sortName)) {
                        sortName += " - " + name;
                    } else {
                        sortName = name;
                    }
                }
                brandList.get(i).setSortName(sortName);

                // The first pinyin character is upper-cased and must be a letter from A to Z,
                // otherwise the group is "#". For example, pinyin "dior" gives "D", while a
                // leading "3" or an empty pinyin gives "#".
                String pinyin = characterParser.toPinyin(sortName);
                String sortLetters = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortLetters.matches("[A-Z]")) {
                    brandList.get(i).setSortLetters(sortLetters.toUpperCase());
                } else {
                    brandList.get(i).setSortLetters("#");
                }
            }
        }
        return brandList;
    }

    /**
     * Holds the activity weakly, so a response that arrives after the activity is gone does
     * nothing.
     */
    private class BrandListCallback implements ResponseListener {
        WeakReference<CustomiseBrandTwoActivity> activityRef;

        public BrandListCallback(CustomiseBrandTwoActivity activity) {
            activityRef = new WeakReference<CustomiseBrandTwoActivity>(activity);
        }

        @Override
        public void onResponse(NetResponse response, Object result, NetError error) {
            handleResponse(response, (Boolean) result, error);
        }

        public void handleResponse(NetResponse response, Boolean result, NetError error) {
            CustomiseBrandTwoActivity activity = activityRef.get();
            if (activity != null) {
                if (result) {
                    // The parsed entity is taken from the response; only a non-null entity updates
                    // the views.
                    selectEntity = (SelectCosmeticsBrandEntity) response.getResult();
                    if (selectEntity != null) {
                        showBrands(selectEntity);
                    }
                } else {
                    PrintUtil.showErrorToast(mContext, error);
                }
                // The refresh indicator is stopped after both success and failure.
                refreshLayout.endRefreshing();
            }
        }
    }

    /**
     * Set to false while a follow or unfollow request is in flight. Every brand click handler
     * checks it, so only one request runs at a time.
     */
    private boolean clickable = true;

    /**
     * Carries the state of one tap into the response. hot selects whether position indexes
     * chosenBrands or brandList, and position -1 means the brand is found by brandId instead.
     */
    private class BrandChoiceCallback implements ResponseListener {
        WeakReference<CustomiseBrandTwoActivity> activityRef;
        boolean selected;
        int position;
        CosmeticsBrandMapEntity brandEntity;
        String brandId;
        boolean hot;

        public BrandChoiceCallback(CustomiseBrandTwoActivity activity, String id, CosmeticsBrandMapEntity entity, boolean select, int pos, boolean thisOne) {
            activityRef = new WeakReference<CustomiseBrandTwoActivity>(activity);
            this.selected = select;
            this.position = pos;
            this.hot = thisOne;
            this.brandEntity = entity;
            this.brandId = id;
        }

        @Override
        public void onResponse(NetResponse response, Object result, NetError error) {
            handleResponse(response, (Boolean) result, error);
        }

        public void handleResponse(NetResponse response, Boolean result, NetError error) {
            CustomiseBrandTwoActivity activity = activityRef.get();
            if (activity != null) {
                if (result) {
                    // Any successful response, follow or unfollow, marks the session as changed
                    // for onKeyDown.
                    hasChanged = true;
                    if (selected) {
                        if (hot) {
                            // The flag is changed on the shared entity, and setBrands makes the
                            // matching adapter redraw that row.
                            chosenBrands.get(position).isChoosed = true;
                            choiceAdapter.setBrands(chosenBrands);
                        } else {
                            brandList.get(position).isChoosed = true;
                            brandAdapter.setBrands(brandList);
                        }
                        // A follow appends the entity to the bottom panel and raises the counter
                        // by one.
                        selectedBrands.add(brandEntity);
                        selectedAdapter.notifyDataSetChanged();
                        selectedTotal++;
                    } else {
                        if (hot) {
                            // A position of -1 comes from the bottom panel. The matching entry is
                            // found by Id, and only the first match is updated.
                            if (-1 == position) {
                                for (int i = 0; i < chosenBrands.size(); i++) {
                                    if (chosenBrands.get(i).Id.equals(brandId)) {
                                        chosenBrands.get(i).isChoosed = false;
                                        choiceAdapter.setBrands(chosenBrands);
                                        break;
                                    }
                                }
                            } else {
                                chosenBrands.get(position).isChoosed = false;
                                choiceAdapter.setBrands(chosenBrands);
                            }
                        } else {
                            if (-1 == position) {
                                for (int i = 0; i < brandList.size(); i++) {
                                    if (brandList.get(i).Id.equals(brandId)) {
                                        brandList.get(i).isChoosed = false;
                                        brandAdapter.setBrands(brandList);
                                        break;
                                    }
                                }
                            } else {
                                brandList.get(position).isChoosed = false;
                                brandAdapter.setBrands(brandList);
                            }
                        }
                        // Only the first entry with this Id is removed from the bottom panel list.
                        for (int i = 0; i < selectedBrands.size(); i++) {
                            if (selectedBrands.get(i).Id.equals(brandId)) {
                                selectedBrands.remove(i);
                                selectedAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        // The counter goes down by one for each successful unfollow.
                        selectedTotal--;
                    }
                    selectedCount.setText("" + selectedTotal);
                } else {
                    PrintUtil.showErrorToast(activity, error);
                }
                // Taps are enabled again on failure as well, so the user can retry after the error
                // toast.
                clickable = true;
            }
        }
    }

    /**
     * Mirrors the number of followed brands shown in selectedCount; showBrands resets it on every
     * refresh.
     */
    private int selectedTotal = 0;

    /**
     * Taps are blocked before the request is sent. The request uses entity.Id, while the callback
     * matches on brandId; the callers pass the same brand Id for both.
     */
    private void chooseBrand(String brandId, CosmeticsBrandMapEntity entity, boolean selected, int position, boolean hot) {
        clickable = false;
        userId = ShareSaveUtil.doGetUserID(this);
        AttentionBrandsRequest attentionBrandsRequest = new AttentionBrandsRequest(userId, entity.Id);
        NetworkManager.getInstance(this).sendRequest(attentionBrandsRequest, new BrandChoiceCallback(this, brandId, entity, selected, position, hot));
    }

    private void unchooseBrand(String brandId, CosmeticsBrandMapEntity entity, boolean selected, int position, boolean hot) {
        // Unfollowing is refused when fewer than two brands are followed. For example, with one
        // followed brand a toast is shown, no request is sent and clickable stays true.
        if (selectedBrands.size() < 2) {
            PrintUtil.showTextToast(this, "请至少要关注一个品牌");
            return;
        }
        clickable = false;
        userId = ShareSaveUtil.doGetUserID(this);
        UnattentionBrandsRequest unAttentionBrandsRequest = new UnattentionBrandsRequest(userId, entity.Id);
        NetworkManager.getInstance(this).sendRequest(unAttentionBrandsRequest, new BrandChoiceCallback(this, brandId, entity, selected, position, hot));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When any follow state has changed, a BrandChangedEvent is posted before the default
        // handling of the back key.
        if (hasChanged && keyCode == KeyEvent.KEYCODE_BACK)
            de.greenrobot.event.EventBus.getDefault().post(new BrandChangedEvent());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adapter for the bottom panel. It reads the outer selectedBrands at bind time, so every
     * change to that list is followed by notifyDataSetChanged.
     */
    class HotBrandAdapter extends RecyclerView.Adapter<HotBrandHolder> implements View.OnClickListener {

        private Context context;

        public HotBrandAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public HotBrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHotBrandHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(HotBrandHolder holder, int position) {
            bindHotBrand(holder, position);
        }

        public HotBrandHolder createHotBrandHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            return new HotBrandHolder(inflater.inflate(R.layout.item_new_hot_brand, parent, false));
        }

        public void bindHotBrand(HotBrandHolder holder, int pos) {
            CosmeticsBrandMapEntity brand = selectedBrands.get(pos);
            // The image is loaded only when the brand has a non-empty image URL.
            if (brand.image != null && !TextUtils.isEmpty(brand.image.image)) {
                ImageLoader.getInstance().displayImage(brand.image.image, holder.brandIcon);
            }

            // The background is set only when the flag is non-null, so a recycled holder keeps its
            // previous background otherwise.
            if (brand.isChoosed != null) {
                if (brand.isChoosed) {
                    holder.itemLayout.setBackgroundResource(R.drawable.slt_rect_selected);
                } else {
                    holder.itemLayout.setBackgroundResource(R.drawable.slt_rect_gray);
                }
            }
            // The position is stored in the tag on each bind because recycled holders move to
            // other positions.
            holder.brandIcon.setTag(pos);
            holder.brandIcon.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return selectedBrands == null ? 0 : selectedBrands.size();
        }

        @Override
        public void onClick(View clickedView) {
            if (clickable) {
                int index = (Integer) clickedView.getTag();
                CosmeticsBrandMapEntity brand = selectedBrands.get(index);
                if (brand.isChoosed) {
                    unchooseBrand(brand.Id, brand, brand.isChoosed ? false : true, -1, brand.isHot);
                } else {
                    chooseBrand(brand.Id, brand, brand.isChoosed ? false : true, -1, brand.isHot);
                }
            }
        }
    }

    class HotBrandHolder extends RecyclerView.ViewHolder {
        ImageView brandIcon;
        RelativeLayout itemLayout;

        public HotBrandHolder(View itemView) {
            super(itemView);

            brandIcon = (ImageView) itemView.findViewById(R.id.brand_type_icon);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.layout_item_hot_brand);
        }
    }

    /**
     * Adapter for the header grid over chosenBrands. Clicks decide follow or unfollow from each
     * entity's isChoosed flag.
     */
    class ChoiceBrandAdapter extends BaseAdapter implements View.OnClickListener {

        ArrayList<CosmeticsBrandMapEntity> brands;

        ChoiceBrandAdapter(ArrayList<CosmeticsBrandMapEntity> list) {
            this.brands = list;
        }

        /**
         * Replaces the list and redraws. BrandChoiceCallback passes the same chosenBrands instance
         * after changing a flag.
         */
        public void setBrands(ArrayList<CosmeticsBrandMapEntity> brands) {
            this.brands = brands;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return brands == null ? 0 : brands.size();
        }

        public CosmeticsBrandMapEntity getBrand(int position) {
            return brands.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return getBrand(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChoiceBrandHolder holder;
            final CosmeticsBrandMapEntity brand = brands.get(position);

            // A new row is inflated only when no view is being recycled; the holder lives in the
            // view tag, so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ChoiceBrandHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_hot_brand,
                        null);
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.brand_type_icon);
                holder.chosenIcon = (ImageView) convertView.findViewById(R.id.img_had_choosed_brand);
                holder.itemLayout = (RelativeLayout) convertView
                        .findViewById(R.id.layout_item_hot_brand);

                convertView.setTag(holder);
            } else {
                holder = (ChoiceBrandHolder) convertView.getTag();
            }

            // Image and background are applied only for a non-null entry, while tag and listener
            // are always reset below.
            if (brand != null) {
                if (brand.image != null && !TextUtils.isEmpty(brand.image.image)) {
                    ImageLoader.getInstance().displayImage(brand.image.image, holder.iconView);
                }

                if (brand != null && brand.isChoosed != null) {
                    if (brand.isChoosed) {
                        holder.itemLayout.setBackgroundResource(R.drawable.slt_rect_selected);
                    } else {
                        holder.itemLayout.setBackgroundResource(R.drawable.slt_rect_gray);
                    }
                }
            }
            // The current position is stored so onClick can find the brand in chosenBrands.
            holder.iconView.setTag(position);
            holder.iconView
                    .setOnClickListener(this);

            return convertView;
        }

        @Override
        public void onClick(View v) {
            if (clickable) {
                int index = (Integer) v.getTag();
                CosmeticsBrandMapEntity brand = chosenBrands.get(index);
                if (Boolean.TRUE.equals(brand.isChoosed)) {
                    unchooseBrand(brand.Id, brand, false, index, true);
                } else {
                    chooseBrand(brand.Id, brand, true, index, true);
                }
            }
        }

        class ChoiceBrandHolder {
            ImageView iconView;
            ImageView chosenIcon;
            RelativeLayout itemLayout;
        }
    }

    /**
     * ListView的adapter，包含分组的字母索引
     */
    class BrandListAdapter extends BaseAdapter implements View.OnClickListener {

        /**
         * Backs the alphabetical list; showBrands passes brandList, and the callback passes the
         * same list back through setBrands.
         */
        private List<CosmeticsBrandMapEntity> brands;
        private Context context;
        private LayoutInflater inflater;

        public BrandListAdapter(Context ctx,
                                List<CosmeticsBrandMapEntity> brands) {
            this.context = ctx;
            this.brands = brands;
            inflater = LayoutInflater.from(ctx);
        }

        public void setBrands(List<CosmeticsBrandMapEntity> brands) {
            this.brands = brands;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return brands.size();
        }

        @Override
        public Object getItem(int position) {
            return brands.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BrandListHolder holder = null;
            final CosmeticsBrandMapEntity brand = brands.get(position);
            if (convertView == null) {
                holder = new BrandListHolder();
                convertView = inflater.inflate(R.layout.item_choice_brand, null);
                holder.tagView = (TextView) convertView
                        .findViewById(R.id.tv_lv_item_tag);
                holder.dividerView = convertView.findViewById(R.id.line_view);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_lv_item_name);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_all_sort_item);
                convertView.setTag(holder);
            } else {
                holder = (BrandListHolder) convertView.getTag();
            }

            // Followed brands are drawn in the highlight colour and all others in black.
            if (brand.isChoosed != null && brand.isChoosed) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.main_tab_choosed));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
            }

            // A letter tag is shown only on the first row of each letter group. For example, sort
            // letters A, A, B show tags at positions 0 and 2.
            int section = getSectionLetter(position);
            if (position == getPositionForSection(section)) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(brand.getSortLetters());
            } else {
                holder.tagView.setVisibility(View.GONE);
            }
            holder.nameView.setText(brand.getSortName());
            holder.itemLayout.setOnClickListener(this);
            // The tag holds the adapter position, which onClick uses to index brandList.
            holder.itemLayout.setTag(position);

            return convertView;
        }

        @Override
        public void onClick(View v) {
            if (clickable) {
                int index = (Integer) v.getTag();
                // The brand is read from the outer brandList, the same list this adapter shows
                // after setBrands.
                CosmeticsBrandMapEntity brand = brandList.get(index);
                if (Boolean.TRUE.equals(brand.isChoosed)) {
                    unchooseBrand(brand.Id, brand, false, index, false);
                } else {
                    chooseBrand(brand.Id, brand, true, index, false);
                }
            }
        }


        /**
         * Returns the character code of the first sort letter, for example 66 for "B", so it can
         * be compared with section values.
         */
        public int getSectionLetter(int position) {

            return brands.get(position).getSortLetters().charAt(0);
        }

        /**
         * Scans from the top and returns the first row whose upper-cased sort letter equals the
         * section, or -1 when no row matches.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = brands.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Trims the name and upper-cases its first character. For example, " gucci" gives "G",
         * while a leading digit gives "#".
         */
        private String firstLetterOf(String name) {
            name = name.trim();
            String sortKey = name.substring(0, 1).toUpperCase();
            if (sortKey.matches("[A-Z]")) {
                return sortKey;
            }
            return "#";
        }

        class BrandListHolder {
            TextView tagView;
            View dividerView;
            TextView nameView;
            RelativeLayout itemLayout;
        }
    }
}
