/*
 * Shows one brand's cosmetics as categories, then series, then colour swatches, and lets the user
 * mark colours as owned or not. onCreate reads the brand, start category and brand name from the
 * intent and requests the series data. The load callback stores the result in seriesData and posts
 * a message to messageHandler; applyLoadedData then counts chosen colours per series, fills the
 * category list and selects the start category. A category tap swaps currentSeries, which the
 * series list reads. A colour tap sends a save-or-cancel request and sets canToggle to false;
 * ChooseCallback updates the flags, counts and adapters, then sets canToggle back to true. On the
 * back key, change events are posted if any toggle succeeded.
 */
package com.selderia.makeup.activity.V250Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.v250Adapter.SeriesTypeAdapter;
import com.selderia.makeup.beans.makeupBag.SortModel;
import com.selderia.makeup.beans.v250Beans.CosmeticTypeMap;
import com.selderia.makeup.beans.v250Beans.CosmeticsMapEntity;
import com.selderia.makeup.beans.v250Beans.CosmeticsSeriesMapEntity;
import com.selderia.makeup.beans.v250Beans.ListOfSeries;
import com.selderia.makeup.event.CosmeticsChangedEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.cosmetics.SeriesListRequest;
import com.selderia.makeup.network.request.SaveOrCancelRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.TitleUtils;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.PieChartView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 修改（添加）化妆品列表
 */

public class AddCosmeticsActivity extends Activity implements View.OnClickListener, SeriesTypeAdapter.ItemClickListener {
    private Context context;
    private View blurLayout;
    private List<SortModel> sortModels;
    //数据源
    private ListOfSeries seriesData;
    /**
     * Category keys in the order the category adapter uses; filled by applyLoadedData and indexed
     * by currentCategoryIndex to look up entries in seriesData.dataMap.
     */
    private List<String> sortKeys;
    //类别列表
    private RecyclerView categoryRecycler;
    private SeriesTypeAdapter categoryAdapter;
    /**
     * Position in sortKeys of the category whose series are listed; ChooseCallback uses it to find
     * the category and series whose counts it changes.
     */
    private int currentCategoryIndex;
    //当前类别下的系列
    private List<CosmeticsSeriesMapEntity> currentSeries;
    //系列列表
    private ListView seriesListView;
    private SeriesListAdapter seriesAdapter;
    //导航栏显示品牌名
    private TextView navTitleText;
    //空状态提示
    private ImageView emptyIcon;
    //color底部抽屉显示
    private TextView blackBlurView;
    private ImageView bottomSeriesIcon;
    private TextView bottomSelectedCountText;
    private TextView bottomSeriesNameText;
    /**
     * Count shown in the bottom drawer; showBottomSlide sets it from the series count, and each
     * successful toggle moves it up or down by one.
     */
    private int totalSelectedCount;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private LinearLayout bottomSlideLayout;
    /**
     * Position in currentSeries of the series whose row colour was tapped last; only
     * SeriesColorsAdapter.onClick sets it, and ChooseCallback reads it.
     */
    private int selectedSeriesIndex;
    private String brandName;
    //底部展开更多颜色列表
    private RecyclerView colorsRecycler;
    /**
     * Starts with a null list, so it reports zero items until setColors gives it one.
     */
    AllColorsAdapter bottomColorsAdapter;
    private String brandId;
    private String userId;
    //防止请求未返回时重复点击
    private boolean canToggle = true;
    //加载对话框
    private LoadingDialog loadingDialog;

    private ImageLoader imageLoader;

    //如果选择了，就更新数据
    boolean hasChanged = false;

    /**
     * Category index from the intent, default 0; applyLoadedData uses it directly as an index into
     * sortKeys, so it must be below the number of categories.
     */
    private int initialTypePosition;
    /**
     * Passed to TitleUtils.initTitle as the click handler for the title bar.
     */
    private View.OnClickListener titleClickListener = new AddCosmeticsBackListener(this);
    private String unusedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.makeup_add_cosmetics_activity);
        //获取数据
        brandId = getIntent().getStringExtra("brandId");
        initialTypePosition = getIntent().getIntExtra(ConstantUtil.currentCosmeticTypePosition, 0);
        brandName = getIntent().getStringExtra(ConstantUtil.brand_name);
        //初始化标题栏
        TitleUtils.initTitle(findViewById(R.id.makeup_title_layout), "", brandName, "", titleClickListener, null);
        context = AddCosmeticsActivity.this;
        // The loading dialog must exist before initViews, because initViews may call
        // loadSeriesData, which shows it at once.
        loadingDialog = new LoadingDialog(context, R.mipmap.loadingw);
        // The dialog cannot be dismissed by the user; SeriesLoadCallback closes it when the
        // request finishes.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        initViews();
        initPlaceholder();
        // Read by SeriesListAdapter.getView and showBottomSlide to load series icons.
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Empty; it does nothing when onCreate calls it.
     */
    private void initPlaceholder() {
    }

    private void initViews() {
        // Read once here and sent with the series request; sendChooseRequest reads the user id
        // again for each toggle.
        userId = ShareSaveUtil.doGetUserID(AddCosmeticsActivity.this);
        blurLayout = findViewById(R.id.blur_layout);
        emptyIcon = (ImageView) findViewById(R.id.iv_activity_makeup_add_null);
        //类型列表
        categoryRecycler = (RecyclerView) findViewById(R.id.lv_activity_makeup_add);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        categoryRecycler.setLayoutManager(llm);
        categoryAdapter = new SeriesTypeAdapter(context);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setItemClickListener(this);

        //系列列表
        seriesListView = (ListView) findViewById(R.id.listview);
        seriesAdapter = new SeriesListAdapter(AddCosmeticsActivity.this);
        seriesListView.setAdapter(seriesAdapter);

        //导航栏标题显示品牌名
        navTitleText = (TextView) findViewById(R.id.navibar_title_text);

        //底部抽屉展开所有color
        colorsRecycler = (RecyclerView) findViewById(R.id.all_colors_of_series);
        // GridLayoutManager extends LinearLayoutManager, so it can be held in this variable; the
        // grid has four columns.
        LinearLayoutManager manager = new GridLayoutManager(context, 4);
        //设置为纵向滚动
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        colorsRecycler.setLayoutManager(manager);
        // No colours yet, so the drawer grid is empty until something calls setColors.
        bottomColorsAdapter = new AllColorsAdapter(AddCosmeticsActivity.this, null);
        colorsRecycler.setAdapter(bottomColorsAdapter);
        //底部抽屉显示
        bottomSlideLayout = (LinearLayout) findViewById(R.id.layout_bottom_slide);
        blackBlurView = (TextView) findViewById(R.id.color_top_black_blur);
        // Tapping the dim overlay above the drawer reaches onClick, which closes the drawer.
        blackBlurView.setOnClickListener(this);


        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);


        bottomSeriesIcon = (ImageView) findViewById(R.id.bottom_series_icon);
        bottomSelectedCountText = (TextView) findViewById(R.id.bottom_series_selected_count);
        bottomSeriesNameText = (TextView) findViewById(R.id.bottom_series_name);
        //有网络时请求数据，没有网络时提示加载失败
        if (HttpUtil.isNetWorking(context)) {
            loadSeriesData();
        } else {
            PrintUtil.showTextToast(context, getString(R.string.text_load_error_title));

        }
    }

    /**
     * 请求品牌下的系列数据
     */
    private void loadSeriesData() {
        // The dialog is shown before sending and is dismissed in SeriesLoadCallback whether the
        // request succeeds or fails.
        loadingDialog.show();
        SeriesListRequest request = new SeriesListRequest(brandId, userId);
        // The callback holds the activity only weakly and returns early once it has been
        // collected.
        SeriesLoadCallback callBack = new SeriesLoadCallback(this);
        NetworkManager.getInstance(AddCosmeticsActivity.this).sendRequest(request, callBack);
    }

    @Override
    public void onItemClick(View clickedView, int categoryIndex) {
        // seriesData and sortKeys are dereferenced below, so this only works after applyLoadedData
        // has run.
        currentCategoryIndex = categoryIndex;
        categoryAdapter.setSelectedPosition(categoryIndex);
        //系列列表显示
        CosmeticTypeMap currentMap = seriesData.dataMap.get(sortKeys.get(currentCategoryIndex));
        if (currentMap != null && currentMap.seriesList != null) {
            currentSeries = currentMap.seriesList;
        } else {
            currentSeries = null;
        }
        seriesAdapter.notifyDataSetChanged();
        //空白状态
        if (currentSeries != null && currentSeries.size() > 0) {
            emptyIcon.setVisibility(View.GONE);
        } else {
            emptyIcon.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 点击遮罩，底部颜色抽屉消失
     */
    @Override
    public void onClick(View v) {
        // Only the overlay's id is handled; other views passed here are ignored.
        switch (v.getId()) {
            case R.id.color_top_black_blur:
                // Visibility becomes GONE before the slide-out animation starts, so
                // showBottomSlide's visibility check lets the drawer reopen at once.
                bottomSlideLayout.setVisibility(View.GONE);
                bottomSlideLayout.startAnimation(slideOutAnimation);
                blackBlurView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Needs seriesData to be non-null. When dataMap is null or empty it returns before the
     * category adapter, sortKeys or the selection are set.
     */
    final void applyLoadedData() {
        if (seriesData.dataMap == null || seriesData.dataMap.size() <= 0) {
            return;
        }
        //包含数量统计
        List<String> sortList = seriesData.sortList;
        if (sortList != null && sortList.size() > 0) {
            // Recomputes each series' selectedCount from its colours' isChoosed flags and
            // overwrites whatever count came with the data. For example, flags true, null, false,
            // true give selectedCount 2.
            for (String sortListEntry : sortList) {
                //列表数据
                if (seriesData.dataMap.get(sortListEntry) == null || seriesData.dataMap.get(sortListEntry) == null) {
                    continue;
                }
                CosmeticTypeMap typeEntry = seriesData.dataMap.get(sortListEntry);
                if (typeEntry == null || typeEntry.seriesList == null) {
                    continue;
                }
                List<CosmeticsSeriesMapEntity> seriesList = typeEntry.seriesList;
                for (int i = 0; i < seriesList.size(); i++) {
                    CosmeticsSeriesMapEntity seriesEntry = seriesList.get(i);
                    int selectedCountOfSeries = 0;
                    //计算数量
                    if (seriesEntry != null && seriesEntry.cosmeticsList != null) {
                        for (int j = 0; j < seriesEntry.cosmeticsList.size(); j++) {
                            CosmeticsMapEntity colorEntry = seriesEntry.cosmeticsList.get(j);
                            // A null isChoosed counts as not chosen, the same as false.
                            if (colorEntry != null && colorEntry.isChoosed != null && colorEntry.isChoosed) {
                                selectedCountOfSeries++;
                            }
                        }
                    }
                    seriesList.get(i).selectedCount = selectedCountOfSeries;
                }
                // Both assignments store the same objects back under the same key, so the map's
                // entries keep their identity.
                typeEntry.seriesList = seriesList;
                //更新dataMap
                seriesData.dataMap.put(sortListEntry, typeEntry);
            }
        }
        // The category adapter receives the whole data set, and sortKeys comes back from it, so
        // category order is whatever the adapter derives.
        categoryAdapter.setSeries(seriesData);
        this.sortKeys = categoryAdapter.getSortKeys();
        // Selects the start category the same way onItemClick does. If initialTypePosition is not
        // below the size of sortKeys, sortKeys.get throws.
        currentCategoryIndex = initialTypePosition;
        categoryAdapter.setSelectedPosition(initialTypePosition);
        CosmeticTypeMap currentMap = seriesData.dataMap.get(sortKeys.get(initialTypePosition));
        if (currentMap != null && currentMap.seriesList != null) {
            currentSeries = currentMap.seriesList;
        } else {
            currentSeries = null;
        }
        seriesAdapter.notifyDataSetChanged();
        //空白状态
        if (currentSeries != null && currentSeries.size() > 0) {
            emptyIcon.setVisibility(View.GONE);
        } else {
            emptyIcon.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Exactly one of colorsAdapter and allColorsAdapter is non-null, depending on which grid was
     * tapped. colors is the list that grid binds, and ChooseCallback edits it in place.
     */
    private void sendChooseRequest(CosmeticsMapEntity cosmeticsMapEntity, boolean wantChoose, int colorIndex, final SeriesColorsAdapter colorsAdapter, AllColorsAdapter allColorsAdapter, List<CosmeticsMapEntity> colors) {
        String userID = ShareSaveUtil.doGetUserID(AddCosmeticsActivity.this);
        //没有用户ID时不请求
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        // A null or empty brand or series id is sent as an empty string.
        String saveBrandId = (TextUtils.isEmpty(cosmeticsMapEntity.brandId)) ? "" : cosmeticsMapEntity.brandId;
        String seriesId = (TextUtils.isEmpty(cosmeticsMapEntity.seriesId)) ? "" : cosmeticsMapEntity.seriesId;
        // 防误点
        canToggle = false;
        SaveOrCancelRequest request = (new SaveOrCancelRequest(cosmeticsMapEntity.Id, saveBrandId, seriesId, wantChoose, userID));
        ChooseCallback callback = new ChooseCallback(AddCosmeticsActivity.this, wantChoose, colorIndex, colorsAdapter, allColorsAdapter, colors);
        NetworkManager.getInstance(AddCosmeticsActivity.this).sendRequest(request, callback);

    }

    /* 显示底部颜色抽屉 */
    final void showBottomSlide(String seriesIcon, final int selectedCount, final String seriesName) {
        // A call made while the drawer is already open is ignored, so its icon, name and count
        // stay as they were.
        if (bottomSlideLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        //icon
        if (!TextUtils.isEmpty(seriesIcon)) {
            // An empty icon URL leaves whatever image the view showed before.
            imageLoader.displayImage(seriesIcon, bottomSeriesIcon);
        }
        //名字
        totalSelectedCount = selectedCount;
        bottomSeriesNameText.setText(seriesName);
        //数量
        if (selectedCount > 0) {
            bottomSelectedCountText.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the int into the text shown.
            bottomSelectedCountText.setText(selectedCount + "");
        } else {
            bottomSelectedCountText.setVisibility(View.GONE);
        }
        //显示
        bottomSlideLayout.setVisibility(View.VISIBLE);
        bottomSlideLayout.startAnimation(slideInAnimation);
        blackBlurView.setVisibility(View.VISIBLE);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Change events are posted on the back key only if at least one toggle succeeded. The key
        // is not consumed, so the default handling still runs.
        if (hasChanged && keyCode == KeyEvent.KEYCODE_BACK) {
            // EmptyCosmeticsEvent is posted before CosmeticsChangedEvent on the default bus.
            EventBus.getDefault().post(new EmptyCosmeticsEvent());
            EventBus.getDefault().post(new CosmeticsChangedEvent());
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 系列的列表
     */
    private class SeriesListAdapter extends BaseAdapter {


        /**
         * The adapter reads the activity's currentSeries directly, so changing that field and
         * calling notifyDataSetChanged is enough to refresh the rows.
         */
        private Context context;

        private SeriesListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return (currentSeries == null) ? 0 : currentSeries.size();
        }

        @Override
        public Object getItem(int position) {
            // Never reached with a null currentSeries, because getCount returns 0 in that case.
            return currentSeries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the list does not rely on stable ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SeriesRowHolder holder;
            // Inflates and caches the row's views once, then reuses the holder from the tag when a
            // row view is recycled.
            if (convertView == null) {
                holder = new SeriesRowHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_250right_series, parent, false);
                holder.colorsRecycler = (RecyclerView) convertView.findViewById(R.id.cosmetic_color_of_series_rv);
                holder.iconImage = (ImageView) convertView.findViewById(R.id.series_of_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.series_of_name);
                holder.selectedCountText = (TextView) convertView.findViewById(R.id.a_series_selected_count);
                convertView.setTag(holder);
            } else {
                holder = (SeriesRowHolder) convertView.getTag();
            }
            //数据
            String seriesIcon = "";
            String seriesName = "";
            // This local variable hides the activity's seriesData field inside getView.
            CosmeticsSeriesMapEntity seriesData = (CosmeticsSeriesMapEntity) getItem(position);
            if (seriesData != null) {
                //icon
                if (seriesData.image != null && !TextUtils.isEmpty(seriesData.image.image)) {
                    imageLoader.displayImage(seriesData.image.image, holder.iconImage);
                    seriesIcon = seriesData.image.image;
                }
                //名称
                if (!TextUtils.isEmpty(seriesData.name)) {
                    holder.nameText.setText(seriesData.name);
                    seriesName = seriesData.name;
                }
                //已选定数量
                if (seriesData.selectedCount > 0) {
                    holder.selectedCountText.setVisibility(View.VISIBLE);
                    holder.selectedCountText.setText(seriesData.selectedCount + "");
                } else {
                    holder.selectedCountText.setVisibility(View.GONE);
                }

                //显示标题栏
                if (seriesData.cosmeticsBrand != null) {
                    if (!TextUtils.isEmpty(seriesData.cosmeticsBrand.ename)) {
                        navTitleText.setText(seriesData.cosmeticsBrand.ename);
                    } else if (!TextUtils.isEmpty(seriesData.cosmeticsBrand.name)) {
                        navTitleText.setText(seriesData.cosmeticsBrand.name);
                    }
                }
                //颜色
                LinearLayoutManager manager = new GridLayoutManager(context, 4);
                //设置为纵向滚动
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.colorsRecycler.setLayoutManager(manager);
                // Each bind creates a new colour adapter for the row. It carries the row position
                // as seriesIndex, so a tap can record which series it came from.
                SeriesColorsAdapter colorsAdapter = new SeriesColorsAdapter(context, seriesData.cosmeticsList, seriesIcon, seriesData.selectedCount, seriesName, position);
                holder.colorsRecycler.setAdapter(colorsAdapter);

            }

            return convertView;
        }

        private class SeriesRowHolder {
            ImageView iconImage;
            TextView nameText;
            TextView selectedCountText;
            RecyclerView colorsRecycler;
        }
    }


    /**
     * 系列的数据
     */
    class SeriesColorsAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        final AddCosmeticsActivity activity = AddCosmeticsActivity.this;
        private Context context;
        List<CosmeticsMapEntity> colors;
        private int selectedPosition = -1;
        String seriesImageUrl;
        /**
         * Snapshot of the series count taken when the row was bound; the count is kept up to date
         * in seriesData.
         */
        int selectedCount;
        String seriesName;
        private int seriesIndex;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ColorHolderSmall) holder, position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public SeriesColorsAdapter(Context context, List<CosmeticsMapEntity> colors, String seriesImageUrl, int selectedCount, String seriesName, int seriesIndex) {
            this.context = context;
            this.colors = colors;
            this.seriesImageUrl = seriesImageUrl;
            this.seriesName = seriesName;
            this.seriesIndex = seriesIndex;
            this.selectedCount = selectedCount;
        }

        public void setColors(List<CosmeticsMapEntity> colors) {
            this.colors = colors;
            notifyDataSetChanged();
        }

        public ColorHolderSmall createHolder(ViewGroup parent, int viewType) {
            View colorItemView = LayoutInflater.from(context).inflate(R.layout.item_250cosmetic_color, parent, false);
            return new ColorHolderSmall(colorItemView);
        }

        /**
         * Cell 7, the eighth, always shows the "more" image instead of a colour, and colors.get(7)
         * is never read here. For example, 12 colours give cells 0 to 6 as swatches and cell 7 as
         * "more"; exactly 8 colours also put "more" in cell 7.
         */
        public void bindHolder(ColorHolderSmall holder, final int colorPosition) {
            //第8个位置显示"更多"
            if (7 == colorPosition) {
                holder.moreImage.setVisibility(View.VISIBLE);
                holder.flagImage.setVisibility(View.GONE);
                holder.moreImage.setOnClickListener(new SeriesClickListener(this));
            } else {
                holder.moreImage.setVisibility(View.GONE);

                CosmeticsMapEntity item = colors.get(colorPosition);
                //设置位置TAG
                holder.layoutContainer.setTag(colorPosition);
                //点击选择或取消选择
                holder.layoutContainer.setOnClickListener(this);

                if (item != null) {
                    //颜色背景
                    if (item.colors != null && item.colors.length > 0) {
                        holder.colorPie.setColors(item.colors);
                    }
                    //颜色名称
                    if (!TextUtils.isEmpty(item.colorName)) {
                        holder.nameText.setText(item.colorName);
                    }
                    //是否选定
                    if (item.isChoosed != null && item.isChoosed) {
                        holder.flagImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.flagImage.setVisibility(View.GONE);
                    }

                }
            }

        }

        @Override
        public int getItemCount() {
            // Caps the row grid at 8 cells. Examples: 3 colours give 3 cells, 8 give 8, 20 give 8;
            // a null list gives 0.
            return (colors == null) ? 0 : ((colors.size() <= 8) ? colors.size() : 8);
        }


        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }


        /* 颜色的点击事件（选择） */
        @Override
        public void onClick(View v) {
            //如果允许点击
            if (canToggle) {

                // The tag set in bindHolder is an Integer, unboxed here to an index into colors.
                int colorPosition = (int) v.getTag();
                // Recorded before the request so that ChooseCallback updates this row's series
                // counts.
                selectedSeriesIndex = seriesIndex;
                CosmeticsMapEntity colorData = colors.get(colorPosition);
                if (colorData != null) {
                    //发送请求
                    sendChooseRequest(colorData, !Boolean.TRUE.equals(colorData.isChoosed), colorPosition, this, null, colors);
                }
            }
        }
    }


    class AllColorsAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private Context context;
        List<CosmeticsMapEntity> colors;
        private int selectedPosition = -1;


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ColorHolderLarge) holder, position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public AllColorsAdapter(Context context, List<CosmeticsMapEntity> colors) {
            this.context = context;
            this.colors = colors;
        }

        public void setColors(List<CosmeticsMapEntity> colors) {
            this.colors = colors;
            notifyDataSetChanged();
        }

        public ColorHolderLarge createHolder(ViewGroup parent, int viewType) {
            View colorItemView = LayoutInflater.from(context).inflate(R.layout.item_250allcosmetic_color, parent, false);
            return new ColorHolderLarge(colorItemView);
        }

        public void bindHolder(ColorHolderLarge holder, final int colorPosition) {
            holder.moreImage.setVisibility(View.GONE);
            CosmeticsMapEntity item = colors.get(colorPosition);
            //设置位置TAG
            holder.layoutContainer.setTag(colorPosition);
            //点击选择或取消选择
            holder.layoutContainer.setOnClickListener(this);
            if (item != null) {
                //颜色背景
                if (item.colors != null && item.colors.length > 0) {
                    holder.colorPie.setColors(item.colors);
                }
                //颜色名称
                if (!TextUtils.isEmpty(item.colorName)) {
                    holder.nameText.setText(item.colorName);
                }
                //是否选定
                if (item.isChoosed != null && item.isChoosed) {
                    holder.flagImage.setVisibility(View.VISIBLE);
                } else {
                    holder.flagImage.setVisibility(View.GONE);
                }

            }

        }

        @Override
        public int getItemCount() {
            // Unlike the row grid, the drawer shows every colour with no cap.
            return (colors == null) ? 0 : colors.size();
        }


        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }


        /* 颜色的点击事件（选择） */
        @Override
        public void onClick(View v) {
            //如果允许点击
            if (canToggle) {
                int colorPosition = (int) v.getTag();
                CosmeticsMapEntity colorData = colors.get(colorPosition);
                if (colorData != null) {
                    //发送请求
                    sendChooseRequest(colorData, !Boolean.TRUE.equals(colorData.isChoosed), colorPosition, null, this, colors);
                }
            }
        }
    }

    /* 展示整个系列 */
    class ColorHolderLarge extends RecyclerView.ViewHolder {
        PieChartView colorPie;
        TextView nameText;
        ImageView flagImage;
        ImageView moreImage;
        RelativeLayout layoutContainer;

        public ColorHolderLarge(View view) {
            super(view);
            this.colorPie = (PieChartView) view.findViewById(R.id.color_img);
            // context here is the activity's field, reachable because the holder is an inner
            // class; the large holder passes larger sizes than the small one.
            this.colorPie.init(context, 55, 55);
            this.nameText = (TextView) view.findViewById(R.id.cosmetic_color_name);
            this.nameText.setVisibility(View.VISIBLE);
            this.flagImage = (ImageView) view.findViewById(R.id.icon_ismine_flag);
            this.moreImage = (ImageView) view.findViewById(R.id.more_cosmetic_of_color);
            this.layoutContainer = (RelativeLayout) view.findViewById(R.id.layout_new_cosmetic_color);
        }

    }

    /* 展示部分 */
    class ColorHolderSmall extends RecyclerView.ViewHolder {
        PieChartView colorPie;
        TextView nameText;
        ImageView flagImage;
        ImageView moreImage;
        RelativeLayout layoutContainer;


        public ColorHolderSmall(View view) {

            super(view);
            this.colorPie = (PieChartView) view.findViewById(R.id.color_img);
            // Uses the same activity context as the large holder but smaller pie sizes for the row
            // grid.
            this.colorPie.init(context, 45, 45);
            this.nameText = (TextView) view.findViewById(R.id.cosmetic_color_name);
            this.nameText.setVisibility(View.VISIBLE);
            this.flagImage = (ImageView) view.findViewById(R.id.icon_ismine_flag);
            this.moreImage = (ImageView) view.findViewById(R.id.more_cosmetic_of_color);
            this.layoutContainer = (RelativeLayout) view.findViewById(R.id.layout_new_cosmetic_color);

        }
    }

    /**
     * Handles the response to one save-or-cancel request. It holds the tapped position, the
     * direction of the change, the colour list to edit, and the grid adapter that started the
     * request.
     */
    private class ChooseCallback implements ResponseListener<Boolean> {
        WeakReference<Context> contextRef;
        boolean wantChoose;
        int position;
        SeriesColorsAdapter colorsAdapter;
        AllColorsAdapter allColorsAdapter;
        List<CosmeticsMapEntity> colorList;

        private ChooseCallback(Context activity, boolean wantChoose, int position, SeriesColorsAdapter colorsAdapter, AllColorsAdapter allColorsAdapter, List<CosmeticsMapEntity> colorList) {
            this.contextRef = new WeakReference<Context>(activity);
            this.wantChoose = wantChoose;
            this.position = position;
            this.colorsAdapter = colorsAdapter;
            this.colorList = colorList;
            this.allColorsAdapter = allColorsAdapter;
        }

        @Override
        public void onResponse(NetResponse response, Boolean result, NetError error) {
            // If the context has been collected, the method returns before any state changes,
            // including resetting canToggle.
            final Context context = contextRef.get();
            if (context == null) {
                return;
            }
            //如果加载成功，那么修改数据
            if (result) {

                hasChanged = true;

                //选中
                if (wantChoose) {
                    // colorList is the list held by the tapping grid's adapter, so changing the
                    // flag here changes what that grid binds.
                    colorList.get(position).isChoosed = true;

                    //系列选择数量
                    seriesData.dataMap.get(sortKeys.get(currentCategoryIndex)).seriesList.get(selectedSeriesIndex).selectedCount++;
                    //类别选择数量
                    if (seriesData.dataMap.get(sortKeys.get(currentCategoryIndex)).choosedCount != null) {
                        // choosedCount is nullable. A null count becomes 1 on the first choose;
                        // otherwise it goes up by one, for example from 3 to 4.
                        seriesData.dataMap.get(sortKeys.get(currentCategoryIndex)).choosedCount++;
                    } else {
                        seriesData.dataMap.get(sortKeys.get(currentCategoryIndex)).choosedCount = 1;
                    }
                    //底部统计数量
                    totalSelectedCount = totalSelectedCount + 1;

                } else {
                    colorList.get(position).isChoosed = false;
                    //系列选择数量
                    if (seriesData.dataMap.get(sortKeys.get(currentCategoryIndex)).seriesList.get(selectedSeriesIndex).selectedCount > 0) {
                        seriesData.dataMap.get(sortKeys.get(currentCategoryIndex)).seriesList.get(selectedSeriesIndex).selectedCount--;
                    }
                    //类别选择数量
                    if (seriesData.dataMap.get(sortKeys.get(currentCategoryIndex)).choosedCount != null) {
                        // The category count is decremented without a floor: 1 becomes 0, and 0
                        // becomes -1. A null count is set to 0.
                        seriesData.dataMap.get(sortKeys.get(currentCategoryIndex)).choosedCount--;
                    } else {
                        seriesData.dataMap.get(sortKeys.get(currentCategoryIndex)).choosedCount = 0;
                    }
                    //底部统计数量
                    totalSelectedCount = totalSelectedCount - 1;
                }

                //底部统计数量显示
                if (totalSelectedCount > 0) {
                    bottomSelectedCountText.setVisibility(View.VISIBLE);
                    bottomSelectedCountText.setText(totalSelectedCount + "");
                } else {
                    bottomSelectedCountText.setText("0");
                    bottomSelectedCountText.setVisibility(View.GONE);
                }
                //类别栏数量显示
                categoryAdapter.setTypeCount(currentCategoryIndex, seriesData.dataMap.get(sortKeys.get(currentCategoryIndex)).choosedCount);

                //类别下系列列表显示
                //更新cosmeticsList
                seriesData.dataMap.get(sortKeys.get(currentCategoryIndex)).seriesList.get(selectedSeriesIndex).cosmeticsList = colorList;
                //刷新列表
                seriesAdapter.notifyDataSetChanged();
                //刷新系列颜色
                if (colorsAdapter != null) {
                    colorsAdapter.setColors(colorList);
                }
                //刷新到全部
                if (allColorsAdapter != null) {
                    allColorsAdapter.setColors(colorList);
                }
            } else {
                // An error whose message equals "7" is not shown as a toast; any other failure is
                // shown.
                if (!"7".equals(error.getMessage()))
                    PrintUtil.showErrorToast(context, error);
            }
            // The flag is reset after both success and failure, so taps are enabled again once a
            // response arrives.
            canToggle = true;
        }
    }

    private class SeriesLoadCallback implements ResponseListener<Boolean> {
        /**
         * The activity is held weakly, and the callback does nothing once it has been collected.
         */
        WeakReference<AddCosmeticsActivity> activityRef;

        public SeriesLoadCallback(AddCosmeticsActivity activity) {
            this.activityRef = new WeakReference<AddCosmeticsActivity>(activity);
        }

        @Override
        public void onResponse(NetResponse response, Boolean result, NetError error) {
            AddCosmeticsActivity activity = activityRef.get();
            if (activity == null)
                return;
            //如果加载成功，那么修改数据
            if (result) {
                // The result replaces the activity's seriesData. Everything else reads the data
                // through this field.
                seriesData = (ListOfSeries) response.getResult();

                if (seriesData != null) {
                    // Posts what = 1, arg1 = 2 to messageHandler and nothing more; the category
                    // and series lists are not filled from this callback itself.
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = 2;
                    messageHandler.sendMessage(msg);
                }
                // The blur overlay is hidden only after a successful load; on failure it stays
                // visible and a toast is shown.
                blurLayout.setVisibility(View.GONE);
            } else {
                PrintUtil.showErrorToast(context, error);
            }
            // The dialog is dismissed after both outcomes, so the screen never stays blocked once
            // a response arrives.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismissLoading();
            }

        }
    }

    /**
     * Created during construction, before onCreate runs, so it already exists when
     * SeriesLoadCallback posts to it.
     */
    private Handler messageHandler = new AddCosmeticsHandler(this);
}
