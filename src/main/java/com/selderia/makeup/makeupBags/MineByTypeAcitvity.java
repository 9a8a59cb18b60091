/*
 * Shows the user's packs for the makeup name in the "makeupbrandname" extra: a header image, the
 * pack list, and a footer button that opens ChoiceBrandActivity. Packs are requested in onCreate,
 * on each pull-to-refresh and on each BrandChangedEvent, each time through a new
 * UserPackByTypeRequest. applyEntry copies makeupChoiceEntry into the header image and the
 * adapter, so that field must be set before it runs. The activity stays registered with EventBus
 * from onCreate until onDestroy.
 */
package com.selderia.makeup.makeupBags;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.CosmeticUserPackAdapter;
import com.selderia.makeup.beans.makeupBag.CosmeticeUserPack;
import com.selderia.makeup.beans.makeupBag.MakeupChoiceEntry;
import com.selderia.makeup.event.BrandChangedEvent;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.makeupbag.UserPackByTypeRequest;
import com.selderia.makeup.util.PrintUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MineByTypeAcitvity extends Activity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context; private Button addBrandButton; private View headerView; private View footerView; private ImageView typeImageView; private CosmeticUserPackAdapter adapter; private List<CosmeticeUserPack> userPacks; private StaggeredGridLayoutManager layoutManager;
    private String makeupBrandName; /*该妆容名字*/
    /**
     * makeupChoiceEntry is dereferenced by applyEntry without a null check, so it must be assigned
     * first.
     */
    WeakReference<MineByTypeAcitvity> activityRef = new WeakReference<MineByTypeAcitvity>(this); MakeupChoiceEntry makeupChoiceEntry;

    /*定义注解的成员变量*/
    @InjectView(R.id.common_title) TextView commontitle;
    @InjectView(R.id.back_img_cancel)ImageView backImg;
    @InjectView(R.id.refreshLayout) BGARefreshLayout mRefreshLayout;
    @InjectView(R.id.makeup_detail_list) ListView   mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_makeup_detail);
        context = this;
        headerView = LayoutInflater.from(context).inflate(R.layout.head_makeup_detail, null);
        footerView=LayoutInflater.from(context).inflate(R.layout.foot_mine_by_type,null);

        // Injection needs the content view set above and must come before initViews, which uses
        // the injected fields.
        Views.inject(this);
        // Registered so that onEventMainThread can reload the packs; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        // Runs even when initViews has called finish(), since finish only schedules the closing.
        loadPacks();
    }

    private void initViews() {
        userPacks = new ArrayList<CosmeticeUserPack>();
        backImg.setVisibility(View.VISIBLE);
        /*获得传递过来的类型名*/
        makeupBrandName=this.getIntent().getStringExtra("makeupbrandname");
        // finish() doesn't return from this method, so setup continues and the title below falls
        // back to "妆品详情".
        if(TextUtils.isEmpty(makeupBrandName)){
            PrintUtil.showTextToast(context,"错误");
            finish();
        }
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true));
        commontitle.setText(TextUtils.isEmpty(makeupBrandName) ? "妆品详情" : makeupBrandName);
        typeImageView=(ImageView)headerView.findViewById(R.id.makeup_img);
        addBrandButton=(Button)footerView. findViewById(R.id.add_new_brand);

        // The adapter starts on an empty list, and applyEntry later swaps in the fetched packs.
        adapter=new CosmeticUserPackAdapter(context,userPacks);

        layoutManager=new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);

        // Header and footer are added before setAdapter, as older ListView versions require.
        mListView.addHeaderView(headerView);
        mListView.addFooterView(footerView);
        mListView.setAdapter(adapter);
        addBrandButton.setOnClickListener(this);
        // Sends back-image clicks to onClick as well, where that id finishes the screen.
        findViewById(R.id.back_img_cancel).setOnClickListener(this);

    }

    /*获取数据*/
    private void loadPacks() {
        final UserPackByTypeRequest request = new UserPackByTypeRequest(makeupBrandName);
        // The listener is given both this activity and the request.
        NetworkManager.getInstance(this).sendRequest(request, new UserPackResponseListener(this,request));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadPacks();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false means no load-more, so each load fetches the whole list.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_new_brand:
                // Opens the brand choice screen with no extras attached.
                context.startActivity(new Intent(context, ChoiceBrandActivity.class));
                break;
            case R.id.back_img_cancel:
                finish();
            default:
                break;
        }
    }


    /*最后把解析结果赋值给实体列表*/
     final void applyEntry(){

        if(!TextUtils.isEmpty(makeupChoiceEntry.cosmeticsTypeImage)){
            ImageLoader.getInstance().displayImage(makeupChoiceEntry.cosmeticsTypeImage , typeImageView);
        }

        // Only a non-empty list replaces the shown packs; a null or empty one leaves the previous
        // packs on screen.
        if(makeupChoiceEntry.cosmeticsUserPackList!=null && makeupChoiceEntry.cosmeticsUserPackList.size()>0){
            userPacks=makeupChoiceEntry.cosmeticsUserPackList;
            // The adapter is given the same list object that is stored in userPacks.
            adapter.setPacks(userPacks);
        }
    }

    /*收到事件后重新加载*/
    public void onEventMainThread(BrandChangedEvent event) {
        if (event != null) {
            // ChoiceBrandActivity closes on the same event, so this list reloads as that screen
            // goes away.
            loadPacks();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /*生命周期释放事件*/
        EventBus.getDefault().unregister(this);
    }


}
