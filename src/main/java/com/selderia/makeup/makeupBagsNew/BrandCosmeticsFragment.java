/*
 * Shows the series of one brand for a pack type in a pull-to-refresh grid and keeps each series'
 * chosen count in step with selection events. onCreateView reads the pack type and brand id from
 * the arguments, logs a page view, registers on EventBus and starts a refresh. The refresh
 * requests the series for the current user, and its callback replaces the series list and feeds it
 * to the adapter. SeriesItemClickListener reads that same list by position. SeriesSelectionHolder
 * events raise or lower choosedNum on the matching series.
 */
package com.selderia.makeup.makeupBagsNew;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.SeriesAdapter;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.beans.newBags.SeriesEntity;
import com.selderia.makeup.event.SeriesSelectionHolder;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.SeriesOfBrandRequest;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandCosmeticsFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private View rootView;
    private GridView gridView;
    /**
     * Package-private so SeriesItemClickListener can index it. Each successful load replaces the
     * whole list, and the adapter is handed the new list each time.
     */
    List<SeriesEntity> series = new ArrayList<>();
    private SeriesAdapter adapter;
    private String packType;
    private String brandId;
    private BGARefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_makeup_choice_new,null);
        Bundle data = getArguments();
        // The arguments must carry cosmeticsPackType and cosmeticsBrandId. Both are used by every
        // series request.
        this.packType = data.getString("cosmeticsPackType");
        this.brandId = data.getString("cosmeticsBrandId");
        Map<String,String> map = new HashMap<>();
        map.put("品牌系列",brandId);
        DataUtil.getInstance().doStatistic(this.getActivity(),"Event_MakeupPackage_Brand_Series_Pageview_ID",map);
        // The guard keeps a repeated onCreateView from registering this fragment on EventBus a
        // second time.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView){
        gridView = (GridView) rootView.findViewById(R.id.my_bags_grideview);
        adapter = new SeriesAdapter(getActivity(),series,null);
        gridView.setAdapter(adapter);
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(getActivity(), true));
        // Starting the refresh leads to onBGARefreshLayoutBeginRefreshing, which performs the
        // first load.
        refreshLayout.beginRefreshing();
        gridView.setOnItemClickListener(new SeriesItemClickListener(this));
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        loadSeries();
    }

    private void loadSeries() {
        String uid = ShareSaveUtil.doGetUserID(getActivity());
        // Without a user id no request is sent. The spinner is stopped here so the layout does not
        // stay in its refreshing state.
        if(TextUtils.isEmpty(uid)){
            refreshLayout.endRefreshing();
            return;
        }
        SeriesOfBrandRequest req = new SeriesOfBrandRequest(packType,brandId,uid);
        NetworkManager.getInstance(getActivity()).sendRequest(req,new SeriesListCallback(getActivity()));
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false declines load-more, so every series comes from the single refresh
        // request.
        return false;
    }

    private class SeriesListCallback implements ResponseListener{
        public void handleResult(NetResponse result, Boolean isSuccess, NetError error){
            // If the context behind the weak reference has been collected, the response is ignored
            // and the spinner is left running.
            Context context = this.contextRef.get();
            if(context!=null){
                if(isSuccess){
                    List<SeriesEntity> seriesList = (List<SeriesEntity>) result.getResult();
                    // A null list keeps the current series, but the spinner still ends below.
                    if(seriesList!=null){
                        BrandCosmeticsFragment.this.series = seriesList;
                        adapter.updateSeries(BrandCosmeticsFragment.this.series);
                    }
                }else{
                    PrintUtil.showErrorToast(context,error);
                }
                refreshLayout.endRefreshing();
            }
        }

        @Override
        public void onResponse(NetResponse netResponse, Object o, NetError netError) {
            // The second callback argument is the success flag, boxed as a Boolean.
            handleResult(netResponse, (Boolean) o,netError);
        }

        public SeriesListCallback(Context context){
            this.contextRef = new WeakReference<>(context);
        }
        WeakReference<Context> contextRef;
    }

    public void onEventMainThread(SeriesSelectionHolder holder){
        if(holder==null||holder.series==null){
            return;
        }
        CosmeticsOfSeries series = holder.series;
        boolean isSelect = holder.selected;
        if(series==null){
            return;
        }
        for(int i=0;i<this.series.size();i++){
            // The id to match is seriesId, or the nested cosmeticsSeries.Id when seriesId is
            // empty, or an empty string. For example, an empty seriesId with cosmeticsSeries.Id
            // "s9" matches the series whose Id is "s9".
            String seriesId = TextUtils.isEmpty(series.seriesId)?
                    (series.cosmeticsSeries!=null && !TextUtils.isEmpty(series.cosmeticsSeries.Id)?series.cosmeticsSeries.Id:""):series.seriesId;
            if(this.series.get(i).Id.equals(seriesId)){
                // Selecting increments choosedNum, starting it at 1 when it was null, and
                // deselecting decrements it. Only the first matching series changes, because the
                // loop then breaks.
                if(isSelect){
                    if(this.series.get(i).choosedNum!=null){
                        this.series.get(i).choosedNum++;
                    }else {
                        this.series.get(i).choosedNum = 1;
                    }
                }else{
                    this.series.get(i).choosedNum--;
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
