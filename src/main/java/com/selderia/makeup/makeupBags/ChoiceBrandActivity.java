/*
 * Lets the user pick a brand for the cosmetics type named in the "cosmeticsTypeName" extra.
 * Starting the refresh layout in initViews fires the delegate callback, which sends a
 * BrandPackListRequest. The weakly held callback passes a successful result to showBrands and then
 * stops the refresh spinner. showBrands turns the brands into SortModels sorted by pinyin for the
 * list adapter, and lays out the brands flagged hot as tag views in a four-column grid inside the
 * list header, widening long names to two columns. The screen is registered with EventBus for its
 * lifetime, and it closes on a BrandChangedEvent or when a child screen returns RESULT_CANCELED.
 */
package com.selderia.makeup.makeupBags;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.BrandSortAdapter;
import com.selderia.makeup.beans.makeupBag.BrandMakeupCosmetics;
import com.selderia.makeup.beans.makeupBag.SortModel;
import com.selderia.makeup.event.BrandChangedEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.makeupbag.BrandPackListRequest;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.PinyinUtils;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.view.SideBar;
import com.selderia.makeup.view.sort.CharacterParser;
import com.selderia.makeup.view.sort.SortModelPinyinComparator;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChoiceBrandActivity extends Activity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout refreshLayout;

    private SideBar sideBar;
    private TextView hotBrandView;
    ListView listView;

    private ImageView backImg;
    private TextView titleView;
    private GridLayout tagLayout;
    Context context;

    private CharacterParser pinyinFormatter;
    private SortModelPinyinComparator sortComparator;
    private List<SortModel> sortModels;
    BrandSortAdapter adapter;
    String cosmeticsTypeName;

    /**
     * Read from the "onlyputname" extra, defaulting to false, and handed to each new adapter
     * through setSampleInfo.
     */
    boolean onlyPutName = false;

    /**
     * Holds one entry, sampleId set to the type name, which is sent with the page-view statistic
     * in onCreate.
     */
    HashMap<String, String> statisticParams = new HashMap<String, String>();
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_choice_brand);
        context = this;
        cosmeticsTypeName=this.getIntent().getStringExtra("cosmeticsTypeName");
        onlyPutName=this.getIntent().getBooleanExtra("onlyputname",false);
        titleView = (TextView) findViewById(R.id.common_title);
        backImg = (ImageView) findViewById(R.id.back_img_cancel);
        hotBrandView = (TextView) findViewById(R.id.hot_brand);

        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(new FinishClickListener(this));
        titleView.setText("选择" + cosmeticsTypeName + "品牌");
        // Inflated before initViews, which looks up the tag grid inside it and adds it as the list
        // header.
        headerView = LayoutInflater.from(context).inflate(R.layout.head_choicebrand, null);

        // Needed for onEventMainThread to receive BrandChangedEvent; undone in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        statisticParams.put("sampleId",cosmeticsTypeName);
        DataUtil.getInstance().doStatistic(this,"Event_MakeupPackage_Sample_Choose_Brand_Pageview_ID",statisticParams);
    }

    /*过滤掉没有名称或Id的品牌*/
    private List<SortModel> filterValidBrands(List<BrandMakeupCosmetics> names) {
        List<SortModel> sortedlist = new ArrayList<>();
        for (int cureentBar = 0; cureentBar < names.size(); cureentBar++) {
            if (names.get(cureentBar) == null || TextUtils.isEmpty(names.get(cureentBar).name)  || TextUtils.isEmpty(names.get(cureentBar).Id)) {
                continue;
            }
            String pingyin = PinyinUtils.getPingYin(names.get(cureentBar).name);
            String firstWord = pingyin.substring(0, 1).toUpperCase();
            SortModel model = new SortModel();
            model.setName(names.get(cureentBar).name);
            model.brandId = names.get(cureentBar).Id;
            // Copied only when present, so a null flag leaves the SortModel's own default.
            if(names.get(cureentBar).isMine!=null){
                model.isMine = names.get(cureentBar).isMine;

            }
            sortedlist.add(model);
        }
        return sortedlist;
    }


    private void initViews() {
        // Set here before any load starts, because toSortModels calls toPinyin on it for every
        // brand.
        pinyinFormatter = CharacterParser.getInstance();
        sortComparator = new SortModelPinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidebar);
        listView = (ListView) findViewById(R.id.listview);
        hotBrandView.setOnClickListener(new SelectFirstClickListener(this));

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true));
        tagLayout=(GridLayout)headerView.findViewById(R.id.choice_brand_tag);
        sideBar.setOnLetterChangedListener(new LetterChangedListener(this));

        // Added before any adapter is set; showBrands installs the adapter later, and older
        // ListView versions refuse headers added after setAdapter.
        listView.addHeaderView(headerView);

        // Must follow setDelegate, because starting the refresh calls
        // onBGARefreshLayoutBeginRefreshing, which performs the first loadBrands.
        refreshLayout.beginRefreshing();

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadBrands();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more, so the whole list comes from one request.
        return false;
    }

    private void showBrands(List<BrandMakeupCosmetics> brands){
        sortModels = toSortModels(brands);
        Collections.sort(sortModels, sortComparator);

        // A new adapter is built for each result, so a refresh replaces the list rather than
        // appending to it.
        adapter = new BrandSortAdapter(this, sortModels, 0);
        adapter.setSampleInfo(cosmeticsTypeName,onlyPutName);
        listView.setAdapter(adapter);

        // Clears the tags from a previous load so a refresh doesn't stack duplicates.
        tagLayout.removeAllViews();

        ArrayList<BrandMakeupCosmetics> hotBrands=new ArrayList<BrandMakeupCosmetics>();

        for(BrandMakeupCosmetics cosmeticsBrand :brands ){
                // isHot is checked for null before it is unboxed, and nameless entries are
                // dropped, so the later steps can measure name without a null check.
                if(cosmeticsBrand!=null&&cosmeticsBrand.isHot!=null&&!TextUtils.isEmpty(cosmeticsBrand.name) &&cosmeticsBrand.isHot){
                    hotBrands.add(cosmeticsBrand);
                }
        }

        int row=0;
        int colum=0;
        int marginRight=DeviceUtil.Dp2Px(this, 4);
        int paddingTop=DeviceUtil.Dp2Px(this, 8);
        // Column width is a fraction of the screen: on a 1080-pixel-wide screen, 1080 / 4.6 =
        // 234.78, truncated to 234 pixels.
        int nameWidth=(int)(getResources().getDisplayMetrics().widthPixels/4.6);

        if(hotBrands!=null&&hotBrands.size()>0){
            // Counts the grid cells used beyond one per tag, namely the second cell of a
            // two-column tag and a skipped last cell, which pushes later tags forward.
            int lastPatch=0;
            for(int i=0; i<hotBrands.size(); i++){
                /* 动态配置标签的属性*/
                TextView tagView = new TextView(this);
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                tagView.setBackgroundResource(R.drawable.slt_rect_gray);
                tagView.setTextColor(getResources().getColor(R.color.black));
                tagView.setGravity(Gravity.CENTER);

                BrandMakeupCosmetics brandPack=hotBrands.get(i);

                if(brandPack!=null){
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    tagView.setBackgroundResource(R.drawable.slt_rect_gray);
                    tagView.setGravity(Gravity.CENTER);
                    tagView.setText(brandPack.name);
                    tagView.setTag(brandPack);
                    if(brandPack.isMine!=null&&brandPack.isMine){
                        tagView.setTextColor(getResources().getColor(R.color.main_tab_choosed));
                    }else{
                        tagView.setTextColor(getResources().getColor(R.color.black));

                    }
                }

                // colum is the grid row, starting at 1, and row is the column 0–3, both taken from
                // the tag's index plus lastPatch. For i = 5 and lastPatch = 0: colum = 5/4+1 = 2
                // and row = 5%4 = 1.
                colum=(i+lastPatch)/4+1;
                row=(i+lastPatch)%4;
                GridLayout.Spec rowSpec = GridLayout.spec(colum, 1f);
                GridLayout.Spec columSpec = GridLayout.spec(row, 1f);

                //列宽适配计算
                TextPaint paint = new TextPaint();
                // The width is measured at 14dp, which is larger than the 11dp the tag displays.
                paint.setTextSize(DeviceUtil.Dp2Px(this,14));
                float textLength = paint.measureText(hotBrands.get(i).name);
                // A name wider than one column takes two. If it would start in the last column,
                // one cell is skipped so it starts at column 0 of the next row. Example: i = 3 and
                // lastPatch = 0 give row 3, so lastPatch becomes 1, colum = 4/4+1 = 2 and row = 0.
                // The span adds another cell, so lastPatch = 2 and the next tag (i = 4) lands at
                // colum 2, row 2.
                if(textLength>nameWidth){
                        if(row==3){
                            lastPatch+=1;
                            colum=(i+lastPatch)/4+1;
                            row=0;
                            rowSpec = GridLayout.spec(colum, 1f);
                        }
                        // Two column widths plus one right margin, covering the gap between the
                        // two spanned cells.
                        tagView.setWidth(nameWidth*2+marginRight);
                         columSpec = GridLayout.spec(row, 2);
                        lastPatch+=1;
                }else{
                        tagView.setWidth(nameWidth);
                }
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columSpec);
                // Wide tags fill their two-cell span horizontally, while narrow ones are centred
                // in their cell.
                if(textLength>nameWidth){
                    params.setGravity(Gravity.RIGHT|Gravity.FILL_HORIZONTAL);
                }else{
                    params.setGravity(Gravity.CENTER);
                }
                params.topMargin = paddingTop;
                params.rightMargin = marginRight;

                // The listener can read the brand from the tag set above.
                tagView.setOnClickListener(new HotBrandClickListener(this));

                tagLayout.addView(tagView, params);
            }
        }
    }



    /*刷新与加载*/
    private void loadBrands() {
        // The request is keyed by the type name, and its callback holds this activity only through
        // a weak reference.
        final BrandPackListRequest request = new BrandPackListRequest(cosmeticsTypeName);
        NetworkManager.getInstance(context).sendRequest(request, new BrandListCallback(this));
    }

    private class BrandListCallback implements ResponseListener {
        WeakReference<ChoiceBrandActivity> activityRef;

        public BrandListCallback(ChoiceBrandActivity act) {
            activityRef = new WeakReference(act);
        }

        @Override
        public void onResponse(NetResponse response, Object success, NetError error) {
            // success arrives as an Object and is cast to Boolean; handleResult then unboxes it.
            handleResult(response, (Boolean) success, error);
        }

        public void handleResult(NetResponse response, Boolean isSuccess, NetError error) {
            ChoiceBrandActivity activity = activityRef.get();
            // If the activity has been collected, the result is dropped without touching any
            // views.
            if (activity != null) {
                if (isSuccess) {
                    // An unchecked cast of the result; a null list skips the display, but the
                    // spinner is still stopped below.
                    List<BrandMakeupCosmetics> brands = (List<BrandMakeupCosmetics>) response.getResult();
                    if (brands != null) {
                        showBrands(brands);
                    }
                } else {
                    PrintUtil.showErrorToast(activity, error);
                }
                // Runs after both success and failure, so the refresh indicator doesn't stay on.
                refreshLayout.endRefreshing();
            }
        }
    }


    /**
     * Unlike filterValidBrands, this keeps entries without an Id; only null entries and entries
     * with an empty name are skipped. The sort letter is the uppercased first
     * pinyin character, or "#" if that character is outside A–Z.
     */
    private List<SortModel> toSortModels(List<BrandMakeupCosmetics> brands) {
        List<SortModel> sortedbrands = new ArrayList<>();

        for (int cureentBar = 0; cureentBar < brands.size(); cureentBar++) {
            if (brands.get(cureentBar) == null || TextUtils.isEmpty(brands.get(cureentBar).name)) {
                continue;
            }
            SortModel model = new SortModel();
            model.setName(brands.get(cureentBar).name);
            model.brandId = brands.get(cureentBar).Id;
            if(brands.get(cureentBar).isMine!=null){
                model.isMine = brands.get(cureentBar).isMine;
            }

            String pingyin = pinyinFormatter.toPinyin(brands.get(cureentBar).name);
            String firstWord = pingyin.substring(0, 1).toUpperCase();
            if (firstWord.matches("[A-Z]")) {
                model.setSortLetters(firstWord.toUpperCase());
            } else {
                model.setSortLetters("#");
            }
            sortedbrands.add(model);
        }
        return sortedbrands;
    }




    /**
     * EventBus delivers BrandChangedEvent here on the main thread, and any such event closes the
     * screen.
     */
    public void onEventMainThread(BrandChangedEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen also closes this one.
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

}
