/*
 * Edit screen for the user's makeup bag. It loads all of the user's cosmetics grouped by type,
 * lists the types in a vertical RecyclerView, and shows the cosmetics of the selected type in a
 * ListView whose rows can be checked. Control runs from onCreate through loadData to
 * UserCosmeticsRequest, and LoadCallback then passes the result to showCosmetics, which fills
 * typeAdapter, dataKeys, choosedTotal and cosmeticsList. The title's right button either sends the
 * checked items of the shown type in a BatchCancelRequest, whose DeleteCallback prunes the local
 * model, or opens AddBrandActivity when choosedTotal is zero. onItemClick and the right button
 * rely on a finished load having set cosmetics and dataKeys.
 */
package com.selderia.makeup.activity.V250Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.newBags.BrandType;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.beans.newBags.SeriesEntity;
import com.selderia.makeup.beans.v250Beans.UserBrandMakeupNewCosmetics;
import com.selderia.makeup.beans.v250Beans.UserBrandMakeupNewCosmeticsMaps;
import com.selderia.makeup.event.CosmeticsDeletedEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.BatchCancelRequest;
import com.selderia.makeup.network.api.cosmetics.UserCosmeticsRequest;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.TitleUtils;
import com.selderia.makeup.view.PieChartView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/*化妆包编辑界面
 *
 *
 */
public class MakeUpMoreEditActivity extends Activity implements View.OnClickListener, CosmeticTypeAdapter.OnItemClickListener {

    private Context context;
    private RecyclerView typeList;
    private ListView editList;
    /**
     * Reads the activity's cosmeticsList directly, so reassigning that field and then calling
     * notifyDataSetChanged switches which rows are drawn.
     */
    CosmeticsAdapter cosmeticsAdapter;
    private Button rightButton;
    private ImageView emptyImage;
    private CosmeticTypeAdapter typeAdapter;
    /**
     * Last loaded result. DeleteCallback removes deleted items from its per-type maps in place.
     */
    private UserBrandMakeupNewCosmetics cosmetics;
    /**
     * Set only after a successful delete. Both back paths hand a CosmeticsDeletedEvent to the default EventBus
     * only while this is true.
     */
    boolean dataChanged = false;
    /**
     * Points at the cosmeticsList inside the selected type's map rather than at a copy, so
     * isClicked toggles and removals change the shared model. It is null when the selected type
     * has no list.
     */
    List<CosmeticsOfSeries> cosmeticsList = new ArrayList<CosmeticsOfSeries>();
    private ImageLoader imageLoader;

    /**
     * Rebuilt on each delete press together with selectedSeriesIds. Entry i of each array belongs
     * to the same checked cosmetic.
     */
    private JsonArray selectedIds;
    private JsonArray selectedSeriesIds;
    /**
     * Index into dataKeys, and into the type list, of the type whose cosmetics are shown.
     */
    private int selectedPosition;
    /**
     * Becomes false when a delete request is sent and true again when DeleteCallback finishes.
     * While it is false, presses of the right button are ignored, so only one delete is in flight
     * at a time.
     */
    private boolean idle = true;
    /**
     * Sum of choosedCount over all types, lowered by each successful delete. A value above zero
     * makes the right button delete; zero makes it open AddBrandActivity.
     */
    private int choosedTotal = 0;
    /**
     * Type keys in the order the type adapter sorted them, so row i of the type list maps to
     * dataKeys.get(i).
     */
    private List<String> dataKeys;
    private View.OnClickListener titleClickListener = new EditBackClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.makeup_edit_activity);
        context = this;
        imageLoader = ImageLoader.getInstance();
        // The title must be set up before loading, because showCosmetics changes rightButton's
        // label when the response arrives.
        initTitle();
        initViews();
        setupListeners();
        loadData();
    }

    private void initTitle() {
        // The back arrow uses EditBackClickListener, which posts the deletion event before
        // finishing when dataChanged is set.
        TitleUtils.initTitle(findViewById(R.id.makeup_title_layout), "", getString(R.string.my_makeup_bags_tv), "", titleClickListener, null);
        rightButton = (Button) findViewById(R.id.navibar_title_right_btn);
        rightButton.setText("删除");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
    }

    private void initViews() {
        typeList = (RecyclerView) findViewById(R.id.lv_activity_makeup_edit_type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        typeList.setLayoutManager(layoutManager);
        typeAdapter = new CosmeticTypeAdapter(context);
        typeList.setAdapter(typeAdapter);
        // Taps on a type row come back to onItemClick below.
        typeAdapter.setOnItemClickListener(this);

        editList = (ListView) findViewById(R.id.recyclerview_activity_makeup_edit);
        emptyImage = (ImageView) findViewById(R.id.iv_activity_makeup_add_null);
        cosmeticsAdapter = new CosmeticsAdapter(MakeUpMoreEditActivity.this);
        editList.setAdapter(cosmeticsAdapter);

    }

    private void loadData() {
        requestMakeupData();
    }

    private void requestMakeupData() {
        UserCosmeticsRequest request = new UserCosmeticsRequest();
        // LoadCallback stores the result in cosmetics and draws it through showCosmetics.
        NetworkManager.getInstance(context).sendRequest(request, new LoadCallback(this));
    }

    private void setupListeners() {

    }

    @Override
    public void onItemClick(View view, int position) {
        selectedPosition = position;
        typeAdapter.setSelectedIndex(position);
        // Example: tapping the third type reads dataKeys.get(2) and shows that map's
        // cosmeticsList. A missing map or list leaves cosmeticsList null, so the adapter shows
        // zero rows and the empty image appears.
        UserBrandMakeupNewCosmeticsMaps maps = cosmetics.dataMap.get(dataKeys.get(position));
        if (maps != null && maps.cosmeticsList != null) {
            cosmeticsList = maps.cosmeticsList;
        } else {
            cosmeticsList = null;
        }
        // Checked flags on other types' items stay set in the model, but a delete press only
        // collects from the list shown here.
        cosmeticsAdapter.notifyDataSetChanged();
        if (cosmeticsList != null && cosmeticsList.size() > 0) {
            emptyImage.setVisibility(View.GONE);
        } else {
            emptyImage.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navibar_title_right_btn:
                if (idle) {
                    // Example: with 4 shown items of which 2 are checked, p becomes 2 and both
                    // arrays get 2 entries, then deleteSelected(2) runs. With none checked,
                    // nothing is sent and the press does nothing.
                    if (choosedTotal > 0) {
                        selectedIds = new JsonArray();
                        selectedSeriesIds = new JsonArray();
                        if (cosmeticsList != null && cosmeticsList.size() > 0) {
                            int p = 0;
                            for (CosmeticsOfSeries cosmeticsOfSeries : cosmeticsList) {
                                if (cosmeticsOfSeries.isClicked) {
                                    p++;
                                    selectedIds.add(cosmeticsOfSeries.Id);
                                    selectedSeriesIds.add(cosmeticsOfSeries.seriesId);
                                }
                            }
                            if (selectedIds.size() != 0) {
                                deleteSelected(p);
                            }
                        }

                    } else {
                        // When nothing is counted as chosen, the button acts as "add": it opens
                        // the brand picker and closes this screen.
                        startActivity(new Intent(context, AddBrandActivity.class));
                        finish();
                    }
                }
                break;
        }
    }

    /*
     *
     * 请求完成后对界面进行赋值
     *
     */
    private void showCosmetics(UserBrandMakeupNewCosmetics cosmetics) {
        typeAdapter.setData(cosmetics);
        // getSortKeys must be read after setData, because the key order comes from the data just
        // given to the adapter.
        dataKeys = typeAdapter.getSortKeys();
        for (int i = 0; i < dataKeys.size(); i++) {
            UserBrandMakeupNewCosmeticsMaps maps = cosmetics.dataMap.get(dataKeys.get(i));
            if (maps != null && maps.choosedCount != null) {
                // The counts are added onto choosedTotal's current value. Example: counts 3, null
                // and 2 give 5, and the button then reads the delete label.
                choosedTotal = choosedTotal + maps.choosedCount;
            }
        }
        if (choosedTotal > 0) {
            rightButton.setText("删除");
        } else {
            rightButton.setText("添加");
        }
        selectedPosition = 0;
        typeAdapter.setSelectedIndex(selectedPosition);
        // The first type is shown by default, which needs at least one key in dataKeys.
        UserBrandMakeupNewCosmeticsMaps maps = cosmetics.dataMap.get(dataKeys.get(0));
        if (maps != null && maps.cosmeticsList != null) {
            cosmeticsList = maps.cosmeticsList;
        } else {
            cosmeticsList = null;
        }
        cosmeticsAdapter.notifyDataSetChanged();
        if (cosmeticsList != null && cosmeticsList.size() > 0) {
            emptyImage.setVisibility(View.GONE);
        } else {
            emptyImage.setVisibility(View.VISIBLE);
        }
    }

    /*选中化妆品
     *
     */
    class CosmeticsAdapter extends BaseAdapter {

        private Context context;

        private CosmeticsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, which is how a type with no cosmetics shows an
            // empty list.
            return cosmeticsList == null ? 0 : cosmeticsList.size();
        }

        @Override
        public Object getItem(int position) {
            // No null check here; the ListView only asks for positions below getCount.
            return cosmeticsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // A new row creates its holder and configures the pie chart once, and recycled rows
            // reuse the holder stored in the view's tag.
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_edit_selected_cosmetic, parent, false);

                holder.colorView = ((PieChartView) convertView.findViewById(R.id.color_img));
                holder.colorView.init(context, 35, 35);
                holder.seriesImage = ((ImageView) convertView.findViewById(R.id.item_series_img));
                holder.brandName = ((TextView) convertView.findViewById(R.id.item_brand_name));
                holder.seriesName = ((TextView) convertView.findViewById(R.id.item_series_name));
                holder.colorName = ((TextView) convertView.findViewById(R.id.item_color_name));
                holder.checkBox = (RadioButton) convertView.findViewById(R.id.item_cosmetic_checked);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_item_cosmetic);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            CosmeticsOfSeries cosmeticsOfSeries = cosmeticsList.get(position);
            // A fresh listener is set on each bind, so a recycled row toggles the item now at its
            // position and not the one it showed before.
            holder.itemLayout.setOnClickListener(new CheckClickListener(this, position));
            if (cosmeticsOfSeries != null) {
                if (cosmeticsOfSeries.colors != null && cosmeticsOfSeries.colors.length > 0) {
                    holder.colorView.setVisibility(View.VISIBLE);
                    holder.colorView.setColors(cosmeticsOfSeries.colors);
                } else {
                    holder.colorView.setVisibility(View.INVISIBLE);
                }
                // Color name wins over the item name. Each field is cleared first, then written
                // when a value exists.
                holder.colorName.setText("");
                holder.seriesName.setText("");
                holder.brandName.setText("");
                // Clears any image left from the row's previous binding before a new URL may be
                // loaded.
                imageLoader.displayImage(null, holder.seriesImage);
                if (!TextUtils.isEmpty(cosmeticsOfSeries.colorName)) {
                    holder.colorName.setText(cosmeticsOfSeries.colorName);
                } else if (!TextUtils.isEmpty(cosmeticsOfSeries.name)) {
                    holder.colorName.setText(cosmeticsOfSeries.name);
                }
                SeriesEntity series = cosmeticsOfSeries.cosmeticsSeries;
                if (series != null) {
                    if (series.image != null && !TextUtils.isEmpty(series.image.image)) {
                        imageLoader.displayImage(series.image.image, holder.seriesImage);
                    }

                    // Series text prefers name over ename, while brand text below prefers ename
                    // over name.
                    if (!TextUtils.isEmpty(series.name)) {
                        holder.seriesName.setText(series.name);
                    } else if (!TextUtils.isEmpty(series.ename)) {
                        holder.seriesName.setText(series.ename);
                    }
                }
                BrandType brandType = cosmeticsOfSeries.cosmeticsBrand;
                if (brandType != null) {
                    if (!TextUtils.isEmpty(brandType.ename)) {
                        holder.brandName.setText(brandType.ename);
                    } else if (!TextUtils.isEmpty(brandType.name)) {
                        holder.brandName.setText(brandType.name);
                    }
                }
                // The radio button mirrors isClicked on every bind, so recycled rows never carry
                // another item's check mark.
                if (cosmeticsOfSeries.isClicked) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }
            return convertView;
        }

        private class ItemHolder {
            ImageView seriesImage;
            TextView seriesName;
            TextView brandName;
            TextView colorName;
            PieChartView colorView;
            RadioButton checkBox;
            RelativeLayout itemLayout;
        }
    }

    private class LoadCallback implements ResponseListener {

        WeakReference<MakeUpMoreEditActivity> activityRef;

        public LoadCallback(MakeUpMoreEditActivity activity) {
            this.activityRef = new WeakReference<MakeUpMoreEditActivity>(activity);
        }

        @Override
        public void onResponse(NetResponse response, Object result, NetError error) {
            handleResponse(response, (Boolean) result, error);
        }

        public void handleResponse(NetResponse response, Boolean success, NetError error) {
            MakeUpMoreEditActivity activity = activityRef.get();
            if (activity != null) {
                if (success) {
                    // The cosmetic model is stored before showCosmetics runs, because onItemClick
                    // and DeleteCallback later read cosmetics.dataMap. A null result leaves the
                    // screen as it was.
                    cosmetics = (UserBrandMakeupNewCosmetics) response.getResult();
                    if (cosmetics != null) {
                        showCosmetics(cosmetics);
                    }
                } else {
                    // On failure nothing is drawn and only an error toast appears.
                    PrintUtil.showErrorToast(context, error);
                }
            }
        }
    }

    private class DeleteCallback implements ResponseListener {
        WeakReference<MakeUpMoreEditActivity> activityRef;
        /**
         * Number of items sent in the request, which is subtracted from choosedTotal on success.
         */
        int position;
        /**
         * Index into dataKeys of the type whose items were sent.
         */
        int typePosition = selectedPosition;


        /**
         * typePosition is copied from selectedPosition when the callback is built, so a type
         * switch during the request still prunes the type whose items were sent.
         */
        public DeleteCallback(MakeUpMoreEditActivity activity, int position) {
            this.activityRef = new WeakReference<MakeUpMoreEditActivity>(activity);
            this.position = position;
        }

        @Override
        public void onResponse(NetResponse response, Object result, NetError error) {
            handleResponse(response, (Boolean) result, error);
        }

        public void handleResponse(NetResponse response, Boolean success, NetError error) {
            MakeUpMoreEditActivity activity = activityRef.get();
            if (activity != null && Boolean.TRUE.equals(success)) {
                UserBrandMakeupNewCosmeticsMaps maps = cosmetics.dataMap.get(dataKeys.get(typePosition));
                if (maps != null && maps.cosmeticsList != null) {
                    int size = maps.cosmeticsList.size();
                    // Walks backwards so that remove(i) only shifts entries already visited.
                    // Example: with size 3 and items 0 and 1 checked, i=2 is kept, then i=1 and
                    // i=0 are removed; a forward walk would skip the item that moved into index 1.
                    for (int i = size - 1; i >= 0; i--) {
                        // Each removed checked entry lowers its type's choosedCount by one when
                        // set, and the row count is refreshed after the loop.
                        if (maps.cosmeticsList.get(i).isClicked) {
                            maps.cosmeticsList.remove(i);
                            //顶部数量减1
                            if (maps.choosedCount != null) {
                                maps.choosedCount -= 1;
                            }
                        }
                    }
                    // Updates the type row's count badge, and a null count shows as 0.
                    typeAdapter.setCount(typePosition, maps.choosedCount != null ? maps.choosedCount : 0);
                    // Redraws from selectedPosition, the type shown now, which may differ from
                    // typePosition if the user switched types meanwhile.
                    UserBrandMakeupNewCosmeticsMaps maps1 = cosmetics.dataMap.get(dataKeys.get(selectedPosition));
                    if (maps1 != null && maps1.cosmeticsList != null) {
                        cosmeticsList = maps1.cosmeticsList;
                    } else {
                        cosmeticsList = null;
                    }
                    cosmeticsAdapter.notifyDataSetChanged();
                    if (cosmeticsList != null && cosmeticsList.size() > 0) {
                        emptyImage.setVisibility(View.GONE);
                    } else {
                        emptyImage.setVisibility(View.VISIBLE);
                    }
                }
                //总数减去删除的数量
                choosedTotal = choosedTotal - position;
                if (choosedTotal > 0) {
                    rightButton.setText("删除");
                } else {
                    rightButton.setText("添加");
                }
                dataChanged = true;
            } else {
                PrintUtil.showErrorToast(context, error);
            }
            // idle is reset on success and on failure alike, so a failed request does not lock the
            // button.
            idle = true;
        }
    }

    private void deleteSelected(int count) {
        String userId = ShareSaveUtil.doGetUserID(this);
        if (!TextUtils.isEmpty(userId)) {
            // With no stored user id nothing is sent and idle stays true.
            idle = false;
            BatchCancelRequest request = new BatchCancelRequest(userId, selectedIds, selectedSeriesIds);
            NetworkManager.getInstance(context).sendRequest(request, new DeleteCallback(this, count));
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for the back key only. The CosmeticsDeletedEvent goes out only once a delete succeeded.
        if (dataChanged && keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new CosmeticsDeletedEvent());
        }
        // Every key still goes to the default handling, so back closes the screen after the event
        // is posted.
        return super.onKeyDown(keyCode, event);
    }
}
