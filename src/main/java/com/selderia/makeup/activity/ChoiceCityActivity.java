/*
 * Shows a city picker. The current city and a location error code arrive as intent extras, a grid
 * lists the cities KVDao has stored for the signed-in user, and a header area shows either the
 * located city or a location-failure panel. onCreate reads the extras and the user id before
 * initViews builds the views, so refreshLocationViews can branch on errorCode and nowCity from the
 * start. Location results posted through EventBus later update errorCode and nowCity, rerun
 * refreshLocationViews and store the location. Tapping the located-city area saves the shown name,
 * posts it as a StringHolder and closes the screen, while grid taps go to
 * ChoiceCityItemClickListener.
 */
package com.selderia.makeup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.mainFragment.MainCityEntity;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.event.LocationHolder;
import com.selderia.makeup.event.StringHolder;
import com.selderia.makeup.util.LocationHelper;
import com.selderia.makeup.util.ShareSaveUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ChoiceCityActivity extends BaseActivity implements View.OnClickListener {
    private GridView cityGridView;
    /**
     * Replaced by loadCityList and read by both the adapter and the open-service check in
     * refreshLocationViews.
     */
    List<MainCityEntity> cityList;
    private CityAdapter adapter;
    Context context;
    private String userId;
    public static final String NOW_CITY_NAME = "now_city_name";
    public static final String ERROR_CODE = "error_code";
    public static final String LOCATION_CITY = "location_city";
    /**
     * Starts from the NOW_CITY_NAME extra and is overwritten only by a location result with error
     * code 0 and a non-empty city.
     */
    private String nowCity;
    private RelativeLayout noCityLayout;//定位失败，没法获取位置
    private LinearLayout havaCityLayout;
    private TextView nowCityView;
    private TextView noPreTv;
    private TextView locationFailTitle;
    private TextView noOpenServiceTv;
    private TextView setTv;
    /**
     * Defaults to 0 when the extra is absent; refreshLocationViews and onClick treat 0, 12 and 4
     * as separate cases, and refreshLocationViews sends every other value to its fallback branch.
     */
    private int errorCode;
    private ImageView backImgCancel;
    /**
     * Null until the failure panel is tapped with error code 4; each such tap stops the previous
     * helper before creating a new one.
     */
    private LocationHelper locationHelper;
    TextView titleView;
    private String locationCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_city);
        PushAgent.getInstance(this).onAppStart();

        context = this;

        // The extras must be read before initViews, because refreshLocationViews runs inside it
        // and branches on errorCode and nowCity.
        nowCity = getIntent().getStringExtra(NOW_CITY_NAME);
        errorCode = getIntent().getIntExtra(ERROR_CODE, 0);
        userId = ShareSaveUtil.doGetUserID(context);

        locationCity = getIntent().getStringExtra(LOCATION_CITY);

        initViews();

    }


    private void initViews() {
        findViewById(R.id.back_img_cancel).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.common_title);
        titleView.setText(R.string.title_choice_city);
        backImgCancel = (ImageView) findViewById(R.id.back_img_cancel);
        backImgCancel.setVisibility(View.VISIBLE);
        backImgCancel.setOnClickListener(this);

        cityGridView = (GridView) findViewById(R.id.city_gridview);

        noCityLayout = (RelativeLayout) findViewById(R.id.no_city_layout);
        havaCityLayout = (LinearLayout) findViewById(R.id.hava_city_layout);

        nowCityView = (TextView) findViewById(R.id.now_city);
        noPreTv = (TextView) findViewById(R.id.no_pre_tv);
        locationFailTitle = (TextView) findViewById(R.id.location_faile_title);
        noOpenServiceTv = (TextView) findViewById(R.id.no_open_service_tv);
        setTv = (TextView) findViewById(R.id.set_tv);
        // Runs while cityList is still null, so on this first pass the open-service check is
        // skipped and that notice keeps its layout visibility.
        refreshLocationViews();

        if (!TextUtils.isEmpty(nowCity)) {
            // Overrides the plain title set above with a formatted version that includes nowCity.
            titleView.setText(getString(R.string.title_choice_city, nowCity));
        } else {
            titleView.setText("选择城市");
        }
        if (!TextUtils.isEmpty(locationCity)) {
            nowCityView.setText(locationCity);
        } else {
            nowCityView.setText(getString(R.string.default_cityname));
        }

        cityList = new ArrayList<MainCityEntity>();
        // The returned list is ignored; the adapter gets the cityList field as loadCityList left
        // it, which is null if KVDao returns null, and getCount then reports zero rows.
        loadCityList();

        noCityLayout.setOnClickListener(this);
        havaCityLayout.setOnClickListener(this);
        adapter = new CityAdapter(this, cityList);

        cityGridView.setAdapter(adapter);


        cityGridView.setOnItemClickListener(new ChoiceCityItemClickListener(this));
    }


    /**
     * Replaces the cityList field with the list stored under key "CITY" for this user; returns
     * that list when it is non-empty, otherwise a fresh empty list, while the field keeps whatever
     * KVDao returned.
     */
    public List<MainCityEntity> loadCityList() {
        cityList = KVDao.doGetMainCityList("CITY", userId);
        if (cityList != null && cityList.size() > 0) {
            return cityList;
        } else {
            return new ArrayList<MainCityEntity>();
        }
    }

    class CityAdapter extends BaseAdapter {
        private Context context;
        private List<MainCityEntity> cities;
        private DisplayImageOptions displayOptions;

        public CityAdapter(
                Context context,
                List<MainCityEntity> cities) {
            this.context = context;
            this.cities = cities;

            this.displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.mipmap.img_default_user_head) // 设置图片加载或解码过程中发生错误显示的图片
                    .showImageForEmptyUri(R.mipmap.img_default_user_head)
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                    .build();
        }

        /**
         * Swaps the backing list and asks the GridView to redraw from it.
         */
        public void setCities(List<MainCityEntity> cities) {
            this.cities = cities;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cities == null ? 0 : cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell only when no recycled view is offered, and caches its TextView in
            // the tag so reused cells skip findViewById.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
                holder = new ViewHolder();
                holder.cityNameView = (TextView) view.findViewById(R.id.city_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            MainCityEntity city = null;
            if (cities != null) {
                city = cities.get(position);
            }
            holder.cityNameView.setText(city.city);
            // Mirrors the entity's checked flag into both the selected and the pressed state of
            // the name view.
            holder.cityNameView.setSelected(city.checked);
            holder.cityNameView.setPressed(city.checked);

            return view;
        }


        class ViewHolder {
            private TextView cityNameView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_cancel:
                finish();
                break;
            case R.id.no_city_layout:
                // Code 12 opens the system application settings screen, code 4 restarts location
                // by replacing the helper, and any other code makes the tap do nothing.
                if (errorCode == 12) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                    startActivity(intent);
                } else if (errorCode == 4) {
                    if (locationHelper != null) {
                        locationHelper.stopLocation();
                    }
                    locationHelper = new LocationHelper(context);
                }
                break;
            case R.id.hava_city_layout:
                // A non-empty shown name, either the located city or the default city name, is
                // saved under the "City" preference key, posted to EventBus subscribers as a
                // StringHolder, and then the screen finishes.
                if (!TextUtils.isEmpty(nowCityView.getText().toString())) {
                    ShareSaveUtil.doEditString(context, "City", nowCityView.getText().toString());
                    EventBus.getDefault().post(new StringHolder(nowCityView.getText().toString()));
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * EventBus 接收定位信息
     */
    public void onEventMainThread(LocationHolder data) {
        // Handles LocationHolder events on the main thread; a null holder or one without a
        // location is ignored.
        if (data == null) {
            return;
        }

        if (data.location != null) {
            AMapLocation mapLocation = data.location;

            // errorCode is taken from every result, but nowCity changes only on code 0 with a
            // non-empty city, so a failure switches the panels while keeping the previous city.
            errorCode = mapLocation.getErrorCode();
            if (mapLocation.getErrorCode() == 0) {
                if (!TextUtils.isEmpty(mapLocation.getCity())) {
                    nowCity = mapLocation.getCity();
                }
            }
            refreshLocationViews();
            // Stores the raw location under "LOCATION" for this user whether it succeeded or
            // failed.
            KVDao.doSetLocationValue("LOCATION", mapLocation, userId);
        }
    }

    private void refreshLocationViews() {
        // Example: with errorCode 0, nowCity "A" and a cityList holding an entity named "A", the
        // service notice is hidden; with no such entity it is shown. With code 0 and an empty
        // nowCity, no view changes.
        if (errorCode == 0) {//定位成功
            if (!TextUtils.isEmpty(nowCity)) {
                noCityLayout.setVisibility(View.GONE);
                havaCityLayout.setVisibility(View.VISIBLE);
                if (cityList != null && cityList.size() > 0) {
                    boolean contain = false;
                    for (MainCityEntity mainCityEntity : cityList) {
                        // Uses equals, so the match is exact and case-sensitive, and the loop
                        // checks every entity rather than stopping at the first match.
                        if (mainCityEntity.city.equals(nowCity)) {
                            contain = true;
                        }
                    }
                    if (contain) {
                        noOpenServiceTv.setVisibility(View.GONE);
                    } else {
                        noOpenServiceTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (errorCode == 12) {
            // Shows the failure panel with the extra hint line and the title_to_set text, matching
            // the settings branch in onClick.
            noCityLayout.setVisibility(View.VISIBLE);
            havaCityLayout.setVisibility(View.GONE);
            noPreTv.setVisibility(View.VISIBLE);
            locationFailTitle.setVisibility(View.GONE);
            setTv.setText(getString(R.string.title_to_set));
        } else if (errorCode == 4) {
            // Shows the failure panel with its title and the restart-location text, matching the
            // helper restart in onClick.
            noCityLayout.setVisibility(View.VISIBLE);
            havaCityLayout.setVisibility(View.GONE);
            noPreTv.setVisibility(View.GONE);
            locationFailTitle.setVisibility(View.VISIBLE);
            setTv.setText(getString(R.string.title_error_location_restart));
        }else{
            // Any other code shows the located-city area with the default city name, replacing any
            // name initViews set from the extra.
            nowCityView.setVisibility(View.VISIBLE);
            noCityLayout.setVisibility(View.GONE);
            havaCityLayout.setVisibility(View.VISIBLE);
            nowCityView.setText(getString(R.string.default_cityname));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
