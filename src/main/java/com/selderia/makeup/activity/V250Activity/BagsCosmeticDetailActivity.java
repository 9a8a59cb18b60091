/*
 * Shows the detail page for one cosmetic series and the shade picked from it. initViews binds the
 * views and starts a detail request; DetailCallback passes the parsed CosmeticsDetail to
 * bindDetail, which fills the header, shade list, tags and recommended makeup looks and creates
 * both adapters. The activity and its inner adapters share seriesList, selectedIndex,
 * pendingIndex, tagList and courseList directly, so a shade click rewrites the tags, the
 * add/remove button and the current shade in one place. Adding or removing a shade, liking a tag
 * and the try-on screen's result all update that shared state, and hasChanged decides whether
 * leaving the page posts refresh events.
 */
package com.selderia.makeup.activity.V250Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selderia.makeup.event.BrandChangedEvent;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.MakeUpDetailNewActivity;
import com.selderia.makeup.activity.SettingActivity;
import com.selderia.makeup.activity.V250Activity.BagsLayoutListener;
import com.selderia.makeup.activity.V250Activity.BagsPageChangeListener;
import com.selderia.makeup.activity.V250Activity.CourseItemClickListener;
import com.selderia.makeup.activity.V270Activity.TryToMakeUpActivity;
import com.selderia.makeup.adapter.v250Adapter.LineBreakLayout;
import com.selderia.makeup.adapter.v250Adapter.TagAdapter;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.beans.v250Beans.CosmeticsDetail;
import com.selderia.makeup.beans.v250Beans.CourseEntity;
import com.selderia.makeup.beans.v250Beans.MakeupCosmeticsEntity;
import com.selderia.makeup.beans.v250Beans.MakeupCosmeticsSeriesEntity;
import com.selderia.makeup.beans.v250Beans.TagLike;
import com.selderia.makeup.dialog.CosmeticIntroduceDialog;
import com.selderia.makeup.event.BagsChangedEvent;
import com.selderia.makeup.event.BagsRefreshEvent;
import com.selderia.makeup.gesture.SwipeBackListener;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.cosmetics.CosmeticsDetailRequest;
import com.selderia.makeup.network.api.cosmetics.LikeTagRequest;
import com.selderia.makeup.network.request.SaveOrCancelRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.PieChartView;
import com.selderia.makeup.view.SelfSignListView;
import com.selderia.makeup.view.makeupbags.ScrollViewContainer;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 化妆包页的单个化妆品详情页
 */
public class BagsCosmeticDetailActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Holds the activity itself; inner holders and adapters use it to inflate layouts, initialise
     * PieChartView and start activities.
     */
    private Context context;

    private ImageView backImage;// 返回按钮
    TextView titleText;// 标题文字

    private ImageView seriesImage;// 系列商品图
    private TextView cosmeticName;// 化妆品名称
    private TextView priceText;// 商品价格
    private RecyclerView colorRecycler;// 化妆品色号列表
    private TextView currentColorNum;// 当前选中色号
    SelfSignListView makeupListView;// 底部关联化妆列表
    private TextView productIntroText;// 产品释义按钮
    private TextView totalColorNum;// 化妆品总色号 ：共多少个色号
    private TextView ownColorNum;// 用户拥有的色号数量：（多少个已拥有）
    private LineBreakLayout tagsLayout;// 标签列表
    TextView bottomText;// 底部面板文字
    private TextView addToBagsText;// 加入化妆包文字
    private LinearLayout tryMakeupLayout;// 智能上妆

    /**
     * Only bindDetail increments this, adding one for each shade whose isChoosed is true, so the
     * "(n owned)" label shows the count at load time and later add/remove results do not change
     * it.
     */
    private int ownedCount;// 拥有的色号数量
    private TagAdapter tagAdapter;// 标签列表适配器

    /**
     * Hidden only after a successful detail response; if the request fails or is never sent, this
     * layer stays over the page.
     */
    private View blurLayout;// 数据加载完成前的遮盖层
    private ScrollViewContainer scrollContainer;// 整个页面布局容器
    private ScrollView topScrollView;// 顶部彩妆展示区域的scrollview
    LinearLayout topBagsDetailLayout;// 顶部详情展示区域
    private LoadingDialog loadingDialog;// loading加载面板
    private LinearLayout addToBagsLayout;// 加入化妆包布局
    private ImageView addToBagsIcon;// 加入化妆包图标
    private ColorAdapter colorAdapter;// 色号列表适配器

    /**
     * Read from the intent extra "cosmeticsId"; when empty, bindDetail selects the first shade of
     * the series instead of searching for a match.
     */
    private String cosmeticsId;// 化妆品商品id
    /**
     * Starts as the intent extra, and bindDetail replaces it with the series id from the server,
     * which the product-introduction dialog then receives.
     */
    private String seriesId;// 系列id
    private String userId;// 用户id
    /**
     * Built in bindDetail: the brand's ename is preferred over its name, then the series name (or
     * ename) is appended after a space, e.g. ename "ABC" and series name "Matte" give "ABC Matte";
     * it is also passed to the try-on screen.
     */
    String brandTitle;// 品牌系列名称
    /**
     * Id of the shade now shown; set by bindDetail, by shade clicks and by onActivityResult, and
     * sent to the try-on screen.
     */
    private String currentCosmeticId;// 当前选中的色号id
    int screenWidth;

    /**
     * The shade object now shown; its colorName fills the current-shade label and it is passed
     * whole to the try-on screen as a Serializable.
     */
    private CosmeticsOfSeries currentSeries;// 当前显示色号
    private CosmeticsDetail cosmeticsDetail;// 数据源
    private MakeupCosmeticsSeriesEntity seriesEntity;// 品牌系列数据
    /**
     * Read directly by ColorAdapter, so replacing it (in bindDetail with the server list, in
     * onActivityResult with the returned list) must be followed by a notify call; selectedIndex,
     * pendingIndex and the callbacks' seriesIndex are positions in this list.
     */
    private List<CosmeticsOfSeries> seriesList = new ArrayList<>();// 品牌系列中的某一品类的所有彩妆列表，即品牌下的色号列表

    private List<CourseEntity> usedCourses;// 在用妆容推荐
    private List<CourseEntity> hotCourses;// 热门妆容推荐
    /**
     * Used looks first, then at most three hot looks; CourseListAdapter reads this list directly
     * and uses usedCourses.size() as the boundary between the two header sections.
     */
    private List<CourseEntity> courseList = new ArrayList<>();// 合并后的妆容推荐列表
    /**
     * Shade tags, then series tags, then brand tags, in that order; rebuilt on each shade switch,
     * and the position given by tagsLayout clicks indexes into it.
     */
    private List<TagLike> tagList = new ArrayList<>();// 标签列表
    /**
     * Set only by a successful add/remove response; the back button and the back key read it to
     * decide whether to post refresh events.
     */
    private boolean hasChanged = false;// 化妆包是否有过变更

    /**
     * Written only by ColorAdapter clicks, so before any click it stays 0 even when bindDetail
     * selected another shade; onActivityResult uses it to choose which shade drives the button
     * state.
     */
    private int pendingIndex = 0;// 最近点击的色号索引
    /**
     * Set by bindDetail when the intent's id is matched and by ColorAdapter clicks; drives the
     * check mark in bindColorHolder and picks the shade that the add-to-bags button toggles.
     */
    private int selectedIndex = 0; // 标记选中的色号

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bags_cosmetic_detail);
        context = this;
        // Any exception thrown while recording the two page-view statistics is swallowed, so the
        // page still loads.
        try {
             /*友盟统计页面 化妆品包详情 start*/
            DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Makeup_Detail_Pageview_ID", null);
            DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Makeup_Detail_Analysis_Pageview_ID", null);
            /*友盟统计页面 化妆品包详情 end*/
        } catch (Exception e) {
        }
        // The loading dialog cannot be cancelled by back or outside touch; DetailCallback
        // dismisses it whether the request succeeds or fails.
        loadingDialog = new LoadingDialog(context, R.mipmap.loadingw);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        blurLayout = findViewById(R.id.blur_layout);
        // The intent extras and the stored user id must be read before loadDetail, because the
        // request is built from these fields.
        cosmeticsId = getIntent().getStringExtra("cosmeticsId");
        seriesId = getIntent().getStringExtra("seriesId");
        userId = ShareSaveUtil.doGetUserID(this);
        backImage = (ImageView) findViewById(R.id.back_img_cancel);
        backImage.setOnClickListener(this);
        backImage.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.common_title);
        titleText.setText("妆品详情");
        seriesImage = (ImageView) findViewById(R.id.series_cosmetic_image);
        cosmeticName = (TextView) findViewById(R.id.cosmetic_name);
        priceText = (TextView) findViewById(R.id.cosmetic_price_kg);
        colorRecycler = (RecyclerView) findViewById(R.id.cosmetic_detail_rv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        colorRecycler.setLayoutManager(mLayoutManager);
        currentColorNum = (TextView) findViewById(R.id.current_color_num);
        makeupListView = (SelfSignListView) findViewById(R.id.bottom_makeup_listview);
        productIntroText = (TextView) findViewById(R.id.cosmetic_product);
        productIntroText.setOnClickListener(this);
        productIntroText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        totalColorNum = (TextView) findViewById(R.id.total_color_num);
        ownColorNum = (TextView) findViewById(R.id.own_color_num);
        tagsLayout = (LineBreakLayout) findViewById(R.id.cosmetic_tags_layout);
        bottomText = (TextView) findViewById(R.id.bottom_layout);
        addToBagsText = (TextView) findViewById(R.id.txt_add_to_bags);
        tagAdapter = new TagAdapter(this, tagList);
        // Type 1 is the only value whose case TagClickListener handles; any other type would make
        // tag clicks do nothing.
        tagsLayout.setOnTagClickListener(new TagClickListener(1));
        screenWidth = DeviceUtil.doGetScreenWidth(this);
        topScrollView = (ScrollView) findViewById(R.id.top_scrollview);
        addToBagsLayout = (LinearLayout) findViewById(R.id.layout_add_to_makeupbags);
        addToBagsLayout.setOnClickListener(this);
        addToBagsIcon = (ImageView) findViewById(R.id.icon_add_to_bags);
        topBagsDetailLayout = (LinearLayout) findViewById(R.id.layout_top_bags_detail);
        scrollContainer = (ScrollViewContainer) findViewById(R.id.bags_scroll_container);
        bottomStatus = (TextView) findViewById(R.id.bottom_status);
        bottomArrow = (ImageView) findViewById(R.id.bottom_arrow);
        // The pager-style container gets a listener built with this activity, so that listener can
        // reach this activity's views and fields.
        scrollContainer.setOnPageChangeListener(new BagsPageChangeListener(this));
        // With no network the detail is never requested: a toast is shown, the blur layer stays,
        // and because bindDetail never runs, colorAdapter stays null and the add-to-bags branch of
        // onClick does nothing.
        if (HttpUtil.isNetWorking(context)) {
            loadDetail();
        } else {
            PrintUtil.showTextToast(context, getString(R.string.text_load_error_title));
        }
        tryMakeupLayout = (LinearLayout) findViewById(R.id.intelligence_to_makeup);
        tryMakeupLayout.setOnClickListener(this);
    }

    /**
     * Shows the loading dialog and sends one request carrying userId, cosmeticsId and seriesId;
     * the answer arrives in DetailCallback.
     */
    private void loadDetail() {
        loadingDialog.show();
        CosmeticsDetailRequest request = new CosmeticsDetailRequest(userId, cosmeticsId, seriesId);
        NetworkManager.getInstance(this).sendRequest(request, new DetailCallback(this));
    }

    /**
     * Holds the activity only through a WeakReference; when it has been collected the response is
     * dropped without touching any views.
     */
    private class DetailCallback implements ResponseListener {
        WeakReference<Context> contextRef;

        public DetailCallback(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void onResponse(NetResponse resp, Object result, NetError error) {
            // The result object is cast to Boolean: true means success, and the parsed
            // CosmeticsDetail is then read from resp.getResult().
            handleDetailResult(resp, (Boolean) result, error);
        }

        public void handleDetailResult(NetResponse resp, Boolean result, NetError error) {
            Context context = contextRef.get();
            if (context != null) {
                // On success the blur layer is hidden even when the parsed detail is null, leaving
                // the page empty; on failure the error is shown in a toast. The dialog is closed
                // in both cases.
                if (result) {
                    cosmeticsDetail = (CosmeticsDetail) resp.getResult();
                    if (cosmeticsDetail != null) {
                        bindDetail(cosmeticsDetail);
                    }
                    blurLayout.setVisibility(View.GONE);
                } else {
                    PrintUtil.showErrorToast(context, error);
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismissLoading();
                }
            }
        }
    }

    /**
     * Fills the page from the server data in order: series header and title, the shade to show,
     * owned count, tags, price, adapters and button visibility, then merges the recommended looks
     * and registers a layout listener on the list.
     */
    private void bindDetail(CosmeticsDetail cosmeticsDetail) {
        seriesEntity = cosmeticsDetail.seriesEntity;
        // The add-to-bags button becomes visible only here, after data exists to act on.
        addToBagsLayout.setVisibility(View.VISIBLE);// 数据加载后才显示按钮
        if (seriesEntity != null) {
            // Replaces the intent's series id with the server's id so later uses, such as the
            // product-introduction dialog, get the confirmed id.
            seriesId = seriesEntity.Id;// 补上系列id
            if (seriesEntity.cosmeticsBrand != null) {
                if (!TextUtils.isEmpty(seriesEntity.cosmeticsBrand.ename))
                    brandTitle = seriesEntity.cosmeticsBrand.ename;
                else if (!TextUtils.isEmpty(seriesEntity.cosmeticsBrand.name))
                    brandTitle = seriesEntity.cosmeticsBrand.name;
            }
            if (!TextUtils.isEmpty(seriesEntity.name)) {
                brandTitle += " " + seriesEntity.name;
            } else if (!TextUtils.isEmpty(seriesEntity.ename)) {
                brandTitle += " " + seriesEntity.ename;
            }
            cosmeticName.setText(brandTitle);
            // The same flag is checked again near the end of this block, where a false value
            // leaves the try-on entry GONE rather than INVISIBLE.
            if (seriesEntity.isHaveNewMethod != null && seriesEntity.isHaveNewMethod == true) {
                tryMakeupLayout.setVisibility(View.VISIBLE);
            } else {
                tryMakeupLayout.setVisibility(View.INVISIBLE);
            }
            // Shown here first, then hidden again further down when isHaveDetail is not true.
            productIntroText.setVisibility(View.VISIBLE);
            if (seriesEntity.image != null && !TextUtils.isEmpty(seriesEntity.image.image)) {
                ImageLoader.getInstance().displayImage(seriesEntity.image.image, seriesImage);
            }
            // The shade count, selection, owned count and tags are set only when the series has at
            // least one shade; otherwise the label reads zero shades.
            if (seriesEntity.cosmeticsList != null && seriesEntity.cosmeticsList.size() > 0) {
                totalColorNum.setText("共" + (seriesEntity.cosmeticsList.size()) + "个色号");
                seriesList = seriesEntity.cosmeticsList;
                // 设置当前显示色号
                if (seriesList != null && seriesList.size() > 0) {
                    // Finds the shade whose Id equals the intent's id and records both the object
                    // and its position; the counter i advances separately because the loop is a
                    // for-each.
                    if (!TextUtils.isEmpty(this.cosmeticsId)) {
                        int i = 0;
                        for (CosmeticsOfSeries cosmeticsOfSeries : seriesList) {
                            if (cosmeticsId.equals(cosmeticsOfSeries.Id)) {
                                currentSeries = seriesList.get(i);
                                currentCosmeticId = cosmeticsOfSeries.Id;
                                selectedIndex = i;// 标记选中的色号
                                break;
                            }
                            i++;
                        }
                    } else {
                        // No requested id means the first shade is shown; selectedIndex keeps its
                        // initial 0 to match.
                        currentCosmeticId = seriesList.get(0).Id;
                        currentSeries = seriesList.get(0);
                    }
                }
                currentColorNum.setText(currentSeries.colorName);
                // 设置当前色号是否被拥有
                if (currentSeries.isChoosed != null && currentSeries.isChoosed) {
                    addToBagsIcon.setImageResource(R.mipmap.icon_added_to_makeup);
                    addToBagsText.setText("移出化妆包");
                }
                // 统计该品类已拥有的色号数量
                for (int i = 0; i < seriesEntity.cosmeticsList.size(); i++) {
                    CosmeticsOfSeries currentBrand = seriesEntity.cosmeticsList.get(i);
                    if (currentBrand != null && currentBrand.isChoosed) {
                        ownedCount++;
                    }
                }
                // Cleared before filling so the list holds only the current shade's tags plus the
                // series and brand tags, in the same order the shade-click handler uses.
                tagList.clear();
                if (currentSeries.tagList != null && currentSeries.tagList.size() > 0) {// 色号标签
                    tagList.addAll(currentSeries.tagList);
                }
                if (seriesEntity.tagList != null && seriesEntity.tagList.size() > 0) {// 系列标签
                    tagList.addAll(seriesEntity.tagList);
                }
                if (seriesEntity.cosmeticsBrand != null && seriesEntity.cosmeticsBrand.tagList != null && seriesEntity.cosmeticsBrand.tagList.size() > 0) {
                    tagList.addAll(seriesEntity.cosmeticsBrand.tagList);
                }
                tagsLayout.setTags(tagList);
            } else {
                totalColorNum.setText("共0个色号");
            }
            // 设置自己已拥有的颜色，已选颜色
            if (ownedCount > 0) {
                ownColorNum.setText("\t" + "(" + ownedCount + "个已拥有)");
                ownColorNum.setVisibility(View.VISIBLE);
            } else {
                ownColorNum.setVisibility(View.INVISIBLE);
            }
            // Price and specification joined with a slash, e.g. price 199 and specification "30ml"
            // give "￥199/30ml".
            priceText.setText("￥" + seriesEntity.price + "/" + seriesEntity.specifications);
            // Both adapters are created only here, so code that reads colorAdapter must handle
            // null until a series has been bound.
            colorAdapter = new ColorAdapter(this);
            colorRecycler.setAdapter(colorAdapter);
            // The list adapter reads courseList directly; the list is filled at the end of this
            // method.
            CourseListAdapter courseListAdapter = new CourseListAdapter(this);
            makeupListView.setAdapter(courseListAdapter);
            if (seriesEntity.isHaveDetail != null && seriesEntity.isHaveDetail) {// 产品释义按钮
                productIntroText.setVisibility(View.VISIBLE);
            } else {
                productIntroText.setVisibility(View.GONE);
            }
            if (seriesEntity.isHaveNewMethod != null && seriesEntity.isHaveNewMethod) {// 智能上妆按钮
                tryMakeupLayout.setVisibility(View.VISIBLE);
            } else {
                tryMakeupLayout.setVisibility(View.GONE);
            }
        }
        // 合并妆容推荐数据
        usedCourses = cosmeticsDetail.usedCourseList;
        hotCourses = cosmeticsDetail.hotCourseList;
        if (usedCourses != null && usedCourses.size() > 0) {
            this.courseList.addAll(usedCourses);
        }
        // 热门妆容最多显示前三条
        if (hotCourses != null && hotCourses.size() > 0) {
            // With five hot looks, only indexes 0, 1 and 2 are appended; with three or fewer, all
            // are appended.
            if (hotCourses.size() > 3) {
                courseList.add(hotCourses.get(0));
                courseList.add(hotCourses.get(1));
                courseList.add(hotCourses.get(2));
            } else {
                courseList.addAll(hotCourses);
            }
        }
        // The listener registered here receives this activity and is called on every global layout
        // of the makeup list.
        makeupListView.getViewTreeObserver().addOnGlobalLayoutListener(new BagsLayoutListener(this));
    }

    /**
     * 修改标签
     */
    private void submitTagLike(TagLike tagLike) {
        // A tag without a type or flag id is not sent; the click handler still raises its local
        // count.
        if (tagLike == null || tagLike.type == null || TextUtils.isEmpty(tagLike.flagId)) {
            return;
        }
        // The user id is read again rather than taken from the field, so the request uses the id
        // stored at click time.
        String userId = ShareSaveUtil.doGetUserID(this);
        LikeTagRequest request = new LikeTagRequest(userId, tagLike.type, tagLike.flagId, tagLike.tagEntity.Id);
        NetworkManager.getInstance(this).sendRequest(request, new AddTagCallback(this));
    }

    /**
     * Reports only failures; on success nothing changes, because the click handler has already
     * updated the tag's count and state.
     */
    private class AddTagCallback implements ResponseListener {

        WeakReference<Context> contextRef;

        public AddTagCallback(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void onResponse(NetResponse resp, Object result, NetError error) {
            handleTagResult(resp, (Boolean) result, error);
        }

        public void handleTagResult(NetResponse resp, Boolean result, NetError error) {

            Context context = contextRef.get();
            if (context != null) {
                if (!result) {
                    PrintUtil.showErrorToast(context, error);
                }
            }
        }
    }

    /**
     * 标签点击监听
     *
     */
    class TagClickListener implements LineBreakLayout.OnTagClickListener {
        int type;

        public TagClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onTagClick(int position) {
            switch (type) {
                case 1:
                    DataUtil.getInstance().doStatistic(BagsCosmeticDetailActivity.this, "Event_MakeupPackage_Makeup_Detail_Label_ID", null);
                    // The like request is sent, then the tag is changed locally: a null count
                    // becomes 1 and, e.g., 4 becomes 5, isClicked is set and the layout is
                    // redrawn; this local change stays whatever the server answers.
                    TagLike tagLike = tagList.get(position);
                    submitTagLike(tagLike);
                    if (tagList.get(position).count != null) {
                        tagList.get(position).count = tagList.get(position).count + 1;
                    } else {
                        tagList.get(position).count = 1;
                    }
                    tagList.get(position).isClicked = true;
                    tagsLayout.setTags(tagList);
                    break;

            }
        }

    }

    /**
     * Carries the direction and the shade's index captured when the request was sent, so the
     * response marks that entry of seriesList as owned or not owned.
     */
    private class AddToBagsCallback implements ResponseListener {

        WeakReference<Context> contextRef;
        boolean isAdding;
        int seriesIndex;

        private AddToBagsCallback(Context context, boolean isAdding, int seriesIndex) {
            contextRef = new WeakReference<>(context);
            this.isAdding = isAdding;
            this.seriesIndex = seriesIndex;
        }

        @Override
        public void onResponse(NetResponse resp, Object result, NetError error) {
            handleAddResult(resp, (Boolean) result, error);
        }

        public void handleAddResult(NetResponse resp, Boolean result, NetError error) {
            Context context = contextRef.get();
            if (context != null) {
                if (result) {
                    // Marks the bag as changed so leaving the page posts refresh events.
                    hasChanged = true;
                    HashMap<String,String> s = new HashMap<String,String>();
                    // Adding switches the button to its remove state and sets isChoosed; removing
                    // does the opposite; both record a statistic with an "Operate" parameter.
                    if (isAdding) {
                        addToBagsIcon.setImageResource(R.mipmap.icon_added_to_makeup);
                        seriesList.get(seriesIndex).isChoosed = true;
                        addToBagsText.setText("移出化妆包");
                        s.put("Operate","减少");
                    } else {
                        addToBagsIcon.setImageResource(R.mipmap.icon_add_to_makeup);
                        seriesList.get(seriesIndex).isChoosed = false;
                        addToBagsText.setText("加入化妆包");
                        s.put("Operate","增加");
                    }
                    DataUtil.getInstance().doStatistic(BagsCosmeticDetailActivity.this, "Event_MakeupPackage_Makeup_Detail_Add_Reduce_ID",s);
                    // Redraws every swatch so the owned-flag icon matches the new isChoosed value.
                    colorAdapter.notifyDataSetChanged();
                } else {
                    // An error whose message is "7" ends the handler with no toast and no state
                    // change; any other failure is shown to the user.
                    String errorCode = error.getMessage();
                    if ("7".equals(errorCode)) {
                        return;
                    }
                    PrintUtil.showErrorToast(context, error);
                }
            }
        }
    }

    /**
     * 添加化妆品(添加/移除)
     */
    private void toggleSeriesChoosed(CosmeticsOfSeries seriesEntity, boolean b, int index) {

        String userId = ShareSaveUtil.doGetUserID(this);
        if (!TextUtils.isEmpty(userId)) {
            // These locals shadow the field of the same name; each id prefers the shade's own
            // value, then the nested brand or series object's Id, and otherwise stays an empty
            // string.
            String brandId = "", seriesId = "";
            if (!TextUtils.isEmpty(seriesEntity.brandId)) {
                brandId = seriesEntity.brandId;
            } else if (seriesEntity.cosmeticsBrand != null) {
                if (!TextUtils.isEmpty(seriesEntity.cosmeticsBrand.Id))
                    brandId = seriesEntity.cosmeticsBrand.Id;
            }
            if (!TextUtils.isEmpty(seriesEntity.seriesId)) {
                seriesId = seriesEntity.seriesId;
            } else if (seriesEntity.cosmeticsSeries != null) {
                if (!TextUtils.isEmpty(seriesEntity.cosmeticsSeries.Id))
                    seriesId = seriesEntity.cosmeticsSeries.Id;
            }
            SaveOrCancelRequest request = new SaveOrCancelRequest(seriesEntity.Id, brandId, seriesId, b, userId);
            NetworkManager.getInstance(this).sendRequest(request, new AddToBagsCallback(this, b, index));
        }
    }

    /**
     * Assigned in initViews; both have package visibility, so other classes in this package can
     * reach them through the activity.
     */
    TextView bottomStatus;
    ImageView bottomArrow;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_cancel:
                // Posts BagsChangedEvent and BagsRefreshEvent only after a successful add or
                // remove; the hardware back key in onKeyDown posts BrandChangedEvent instead of
                // BagsChangedEvent.
                if (hasChanged) {
                    EventBus.getDefault().post(new BagsChangedEvent());
                    EventBus.getDefault().post(new BagsRefreshEvent());
                }
                finish();
                break;
            case R.id.intelligence_to_makeup://智能上妆
                Intent mIntent = new Intent();
                // The stored "LoginStatus" flag decides the route; users who are not logged in are
                // sent to LoginActivity with isNeedReturn set.
                if (!ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
                    mIntent.setClass(context, LoginActivity.class);
                    mIntent.putExtra("isNeedReturn", true);
                    startActivity(mIntent);
                } else {
                    // Nothing happens until the detail has loaded with a series id; the current
                    // shade id, shade object and title are bundled for the try-on screen.
                    if (cosmeticsDetail != null && cosmeticsDetail.seriesEntity != null && cosmeticsDetail.seriesEntity.Id != null) {
                        Intent intent = new Intent(this, TryToMakeUpActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(ConstantUtil.currentCosmeticId, currentCosmeticId);
                        bundle.putSerializable(ConstantUtil.currentCosmetic, currentSeries);
                        bundle.putString(ConstantUtil.currentCosmeticTitle, brandTitle);

                        intent.putExtras(bundle);
                        // Request code 310 is the value onActivityResult checks before reading the
                        // returned shade list.
                        this.startActivityForResult(intent, 310);

                        DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Makeup_Detail_Try_Makeup_ID", null);
                    }
                }
                break;
            case R.id.layout_add_to_makeupbags://加入化妆包
                Intent intent = new Intent();
                if (!ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
                    intent.setClass(context, LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    startActivity(intent);
                } else {
                    // A non-null colorAdapter means bindDetail has bound a series; the shade at
                    // selectedIndex is toggled to the opposite of its current isChoosed value.
                    if (colorAdapter != null) {
                        int selectedIndex = this.selectedIndex;
                        if (seriesList != null) {
                            CosmeticsOfSeries seriesEntity = seriesList.get(selectedIndex);
                            toggleSeriesChoosed(seriesEntity, !seriesEntity.isChoosed, selectedIndex);
                        }
                    }
                }
                break;
            case R.id.cosmetic_product://产品释义弹框
                // Uses the seriesId field, which after loading holds the server's series id.
                CosmeticIntroduceDialog.newInstance(this.seriesId).show(getSupportFragmentManager());
                break;
        }
    }

    /**
     * 打开妆容详情页
     */
    final void openCourseDetail(String makeupItemId, int position) {
        if (!TextUtils.isEmpty(makeupItemId)) {
            Intent intent = new Intent(context, MakeUpDetailNewActivity.class);
            intent.putExtra("mPosition", position);
            intent.putExtra("MakeupItemId", makeupItemId);
            context.startActivity(intent);
            DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Makeup_Detail_Use_Makeup_ID", null);
        }
    }

    /**
     * Holds one swatch's views; the pie chart view is initialised with the activity context before
     * bindColorHolder sets its colors.
     */
    class ColorViewHolder extends RecyclerView.ViewHolder {
        PieChartView colorImage;// 颜色
        ImageView ownFlagIcon;// 是否是我拥有的标识
        ImageView currentChoiceIcon;// 是否当前选中
        RelativeLayout colorLayout;// 单个颜色布局

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorImage = (PieChartView) itemView.findViewById(R.id.color_img);
            colorImage.init(context, 45, 45);
            ownFlagIcon = (ImageView) itemView.findViewById(R.id.icon_ismine_flag);
            currentChoiceIcon = (ImageView) itemView.findViewById(R.id.is_current_choice);
            colorLayout = (RelativeLayout) itemView.findViewById(R.id.layout_new_cosmetic_color);
        }
    }

    /**
     * 颜色适配
     */
    class ColorAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        ImageLoader imageLoader;
        private Context context;

        public ColorAdapter(Context context) {
            this.context = context;
            imageLoader = ImageLoader.getInstance();
        }

        public ColorViewHolder createColorHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.item_250cosmetic_color, parent, false);
            return new ColorViewHolder(view);
        }

        public void bindColorHolder(ColorViewHolder holder, int position) {
            // A null entry skips binding, so the recycled view keeps whatever it showed before.
            CosmeticsOfSeries colorEntity = seriesList.get(position);
            if (colorEntity != null) {
                holder.colorImage.setColors(colorEntity.colors);
                if (colorEntity.isChoosed != null && colorEntity.isChoosed) {
                    holder.ownFlagIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.ownFlagIcon.setVisibility(View.GONE);
                }
                if (selectedIndex == position) {
                    holder.currentChoiceIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.currentChoiceIcon.setVisibility(View.GONE);
                }
                // The position is stored as the tag so the single shared listener can tell which
                // swatch was clicked.
                holder.colorLayout.setTag(position);
                holder.colorLayout.setOnClickListener(this);
            }
        }

        @Override
        public int getItemCount() {
            return seriesList == null ? 0 : seriesList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createColorHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindColorHolder((ColorViewHolder) holder, position);
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }

        @Override
        public void onClick(View v) {
            // The old selection is saved before it is overwritten so both swatches redraw, e.g.
            // moving from 2 to 5 calls notifyItemChanged(2) and then notifyItemChanged(5).
            int position = (Integer) v.getTag();
            CosmeticsOfSeries colorEntity = seriesList.get(position);
            int index = selectedIndex;//上一个色号选项
            setSelectedIndex(position);
            currentColorNum.setText(colorEntity.colorName);
            notifyItemChanged(index);
            notifyItemChanged(selectedIndex);
            // Kept in step with selectedIndex here; onActivityResult reads this value.
            pendingIndex = position;
            // Rebuilds the tags with the same order and sources as bindDetail, using the clicked
            // shade's own tags first.
            tagList.clear();
            if (colorEntity.tagList != null && colorEntity.tagList.size() > 0) {// 色号标签
                tagList.addAll(colorEntity.tagList);
            }
            if (seriesEntity.tagList != null && seriesEntity.tagList.size() > 0) {// 系列标签
                tagList.addAll(seriesEntity.tagList);
            }
            if (seriesEntity.cosmeticsBrand != null && seriesEntity.cosmeticsBrand.tagList != null && seriesEntity.cosmeticsBrand.tagList.size() > 0) {
                tagList.addAll(seriesEntity.cosmeticsBrand.tagList);
            }
            // The add/remove button follows the newly selected shade's owned state.
            if (colorEntity.isChoosed) {
                addToBagsIcon.setImageResource(R.mipmap.icon_added_to_makeup);
                addToBagsText.setText("移出化妆包");
            } else {
                addToBagsIcon.setImageResource(R.mipmap.icon_add_to_makeup);
                addToBagsText.setText("加入化妆包");
            }
            // The try-on screen and the add/remove request read the new current shade from here.
            currentSeries = colorEntity;
            currentCosmeticId = currentSeries.Id;
            DataUtil.getInstance().doStatistic(BagsCosmeticDetailActivity.this, "Event_MakeupPackage_Makeup_Detail_Switch_Color_ID", null);
            tagsLayout.setTags(tagList);
        }

    }

    /**
     * 妆容推荐列表适配器
     */
    class CourseListAdapter extends BaseAdapter {
        final BagsCosmeticDetailActivity activity = BagsCosmeticDetailActivity.this;

        private Context context;

        private CourseListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return courseList == null ? 0 : courseList.size();
        }

        @Override
        public Object getItem(int position) {
            return courseList != null ? courseList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are told apart only by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflated rows store their holder as the view tag, so recycled rows skip the
            // findViewById calls.
            CourseItemHolder holder = null;
            if (convertView == null) {
                holder = new CourseItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_250makeup, parent, false);
                holder.classifyText = (TextView) convertView.findViewById(R.id.makeup_classify_name);
                holder.itemNameText = (TextView) convertView.findViewById(R.id.item_makeup_name);
                holder.lookNumText = (TextView) convertView.findViewById(R.id.makeup_look_num);
                holder.tagsText = (TextView) convertView.findViewById(R.id.item_makeup_tags);
                holder.usedColorsText = (TextView) convertView.findViewById(R.id.item_makeup_used_colors);
                holder.itemIcon = (ImageView) convertView.findViewById(R.id.item_makeup_icon);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_250_makeup);
                convertView.setTag(holder);
            } else {
                holder = (CourseItemHolder) convertView.getTag();
            }
            CourseEntity course = (CourseEntity) getItem(position);
            if (course != null) {
                if (course != null && course.showThumbnail != null && !TextUtils.isEmpty(course.showThumbnail.image)) {
                    ImageLoader.getInstance().displayImage(course.showThumbnail.image, holder.itemIcon);
                }
                if (course.lookNum != null) {
                    holder.lookNumText.setText(course.lookNum + "");
                }
                // Shows the first linked cosmetic's shade name when it has one; otherwise the
                // look's subheading.
                if (course.cosmeticsList != null && course.cosmeticsList.size() > 0) {
                    MakeupCosmeticsEntity cosmeticsEntity = course.cosmeticsList.get(0);
                    if (cosmeticsEntity != null && !TextUtils.isEmpty(cosmeticsEntity.colorName)) {
                        holder.usedColorsText.setText("使用色号: " + cosmeticsEntity.colorName);
                    } else {
                        holder.usedColorsText.setText(course.subheading);
                    }
                } else {
                    holder.usedColorsText.setText(course.subheading);
                }
                holder.itemNameText.setText(course.name);
                // At most two keywords are shown: one gives just that word; two or more give the
                // first two joined by three spaces, e.g. ["a","b","c"] gives "a   b".
                if (course.keyWords != null && course.keyWords.size() > 0) {
                    String tags = "";
                    switch (course.keyWords.size()) {
                        case 0:
                            break;
                        case 1:
                            tags = course.keyWords.get(0);
                            break;
                        default:
                        case 2:
                            tags = course.keyWords.get(0) + "   " + course.keyWords.get(1);
                            break;
                    }
                    holder.tagsText.setText(tags);
                }
                // A new listener is made for each bind, carrying this adapter, the look and its
                // position.
                holder.itemLayout.setOnClickListener(new CourseItemClickListener(this, course, position));
            }
            // With used looks present, row 0 gets the "used with this cosmetic" header and row
            // usedCourses.size() gets the "more looks" header, e.g. two used looks put the headers
            // on rows 0 and 2.
            if (usedCourses != null && usedCourses.size() > 0) {
                if (position == 0) {
                    holder.classifyText.setText("使用该妆品的妆容");
                    holder.classifyText.setVisibility(View.VISIBLE);
                } else if (position == usedCourses.size()) {
                    holder.classifyText.setText("更多潮流妆容");
                    holder.classifyText.setVisibility(View.VISIBLE);
                } else {
                    holder.classifyText.setVisibility(View.GONE);
                }
            } else if (hotCourses != null && hotCourses.size() > 0) {
                if (position == 0) {
                    holder.classifyText.setText("更多潮流妆容");
                    holder.classifyText.setVisibility(View.VISIBLE);
                } else {
                    holder.classifyText.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        private class CourseItemHolder {
            TextView classifyText;// 分类名称
            ImageView itemIcon;// 妆容图标
            TextView itemNameText;// 名称
            TextView lookNumText;// 浏览数
            TextView tagsText;// 标签
            TextView usedColorsText;// 颜色
            LinearLayout itemLayout;
        }
    }

    /**
     * Records where a touch started and compares later movement with it to decide whether the
     * parent container may take the gesture.
     */
    private class SwipeBackTouchListener extends SwipeBackListener {
        int downX;
        int downY;

        public SwipeBackTouchListener(Context context) {
            super(context);
        }

        @Override
        public boolean openSettings() {
            // Opens the settings screen with a slide-in animation, then returns the base class's
            // result.
            Intent intent = new Intent(BagsCosmeticDetailActivity.this, SettingActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
            return super.openSettings();
        }

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            // Each event first blocks the parent from intercepting, so the parent takes the
            // gesture only if a later move turns out to be vertical.
            topBagsDetailLayout.getParent().requestDisallowInterceptTouchEvent(true);
            int eventX = (int) e.getRawX();
            int eventY = (int) e.getRawY();
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = eventX;
                    downY = eventY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveX = eventX - downX;
                    int moveY = eventY - downY;

                    // 纵向滑动时交给父容器处理
                    if (Math.abs(moveX) < Math.abs(moveY)) {
                        topBagsDetailLayout.getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        topBagsDetailLayout.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
            }
            // The result, and any swipe-back handling, comes from the base class.
            return super.onTouch(v, e);
        }

        @Override
        public boolean onSwipeRelease() {
            return super.onSwipeRelease();
        }
    }

    /**
     * 识别从智能上妆页面返回跳转类型，拿出change数据，刷新页面中色号列表是否显示其已选
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request 310 with result 311 and a non-empty "MakeUpBagsChange" list, which
        // replaces seriesList entirely before the swatches are redrawn.
        super.onActivityResult(requestCode, resultCode, data);
        List<CosmeticsOfSeries> changeList = null;
        if (requestCode == 310)
            if (resultCode == 311) {
                if (data != null) {
                    changeList = (List<CosmeticsOfSeries>) data.getExtras().getSerializable("MakeUpBagsChange");
                    if (changeList != null && changeList.size() > 0) {
                        seriesList = changeList;
                        colorAdapter.notifyDataSetChanged();
                        if (seriesList != null && seriesList.size() > 0) {
                            // The current id and button state come from pendingIndex, which only
                            // shade clicks update, so with no earlier click the first shade is
                            // used.
                            currentCosmeticId = seriesList.get(pendingIndex).Id;
                            if (seriesList.get(pendingIndex).isChoosed) {
                                addToBagsIcon.setImageResource(R.mipmap.icon_added_to_makeup);
                                addToBagsText.setText("移出化妆包");
                            } else {
                                addToBagsIcon.setImageResource(R.mipmap.icon_add_to_makeup);
                                addToBagsText.setText("加入化妆包");
                            }
                        }
                    }
                }
            }
    }

    /**
     * 按键时若化妆包有变更则发送刷新事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the back key after a bag change, posts BrandChangedEvent and BagsRefreshEvent, then
        // lets the base class handle the key as usual.
        if (hasChanged && keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new BrandChangedEvent());
            EventBus.getDefault().post(new BagsRefreshEvent());
        }
        return super.onKeyDown(keyCode, event);
    }

}
