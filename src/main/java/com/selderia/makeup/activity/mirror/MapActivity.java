/*
 * Shows a map of users' mirror scores around the current user's stored location, with a list of
 * nearby entries in a panel over it. onCreate reads the score list, user id and share distance
 * from the intent, loads the stored location (finishing at once if there is none), gives entries
 * without coordinates a random point near that location, and fills the list with entries within
 * 3000 m. It then shows a loading dialog that cannot be cancelled and starts AvatarLoadThread;
 * addMarkers, which places one avatar-and-score marker per entry, is where the dialog is
 * dismissed. Tapping the hide icon sends a request for the opposite of hideState, and
 * applyHideState writes the new flag into the user's entries and leaves the view change to the
 * handler.
 */
package com.selderia.makeup.activity.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.selderia.makeup.R;
import com.selderia.makeup.adapter.mirror.MirrorScoreAdapter;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.mirror.MirrorScoreEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.mirror.HideMirrorRequest;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.DimenUtils;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yinglan.scrolllayout.ScrollLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Random;

/**
 * Implements OnMapLoadedListener so the map calls onMapLoaded once it has loaded; the locate
 * button reuses the same method to re-center.
 */
public class MapActivity extends AppCompatActivity implements View.OnClickListener, com.amap.api.maps2d.AMap.OnMapLoadedListener {

    private MapView mapView = null;
    private com.amap.api.maps2d.AMap aMap;
    private com.amap.api.maps2d.UiSettings uiSettings;
    /**
     * One decimal place for the marker score text, e.g. a score of 8.76 shows as "8.8".
     */
    private final DecimalFormat scoreFormat = new DecimalFormat("0.0");
    /**
     * getNearbyEntries compares coordinates as these five-decimal strings, so two points count as
     * the same spot when both latitude and longitude agree to five decimals.
     */
    private final DecimalFormat coordFormat = new DecimalFormat("0.00000");

    ScrollLayout scrollLayout;
    LinearLayout footLayout;
    private MirrorScoreAdapter adapter;
    private LoadingDialog loadingDialog;
    private ImageLoader imageLoader;

    Context context;
    private String userId;
    /**
     * Taken from the intent with default 0 and used only in the share button title.
     */
    private int distance;
    ImageView hideIcon;
    /**
     * Shared list that this class changes in place: isMine, isHide, latitude, longitude, isFake
     * and distance are all written on its entries.
     */
    ArrayList<MirrorScoreEntry> mirrorScoreEntries;
    private Button shareButton;
    private AMapLocation location;
    /**
     * Read by buildInfoContents with the entry's Id as key; a missing key gives the default head
     * image.
     */
    LinkedHashMap<String, Bitmap> bitmapCache;

    /**
     * Copied from the user's entry by refreshHideState; a tap on the hide icon requests the
     * opposite value.
     */
    boolean hideState;

    // 头像尺寸
    private int myAvatarSize;
    /**
     * The own marker uses largeAvatarSize inside a myAvatarSize frame, and other markers use
     * smallAvatarSize inside a largeAvatarSize frame.
     */
    private int largeAvatarSize;
    private int smallAvatarSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map);

        // May be null; every loop over mirrorScoreEntries in onCreate checks for null or empty
        // first.
        mirrorScoreEntries = (ArrayList<MirrorScoreEntry>) getIntent().getSerializableExtra("MirrorScoreEntryList");
        userId = getIntent().getStringExtra("MirrorScoreUserId");
        distance = getIntent().getIntExtra("MirrorScoreDistance", 0);

        imageLoader = ImageLoader.getInstance();
        adapter = new MirrorScoreAdapter(this);

        context = this;
        myAvatarSize = DimenUtils.dp2px(context, 30);
        largeAvatarSize = DimenUtils.dp2px(context, 26);
        smallAvatarSize = DimenUtils.dp2px(context, 22);

        // Falls back to the saved user id when the intent gives none, so the lookups below have a
        // key.
        if (TextUtils.isEmpty(userId)) {
            userId = ShareSaveUtil.doGetUserID(this);
        }
        // Without a stored location nothing can be placed. Returning here skips the rest of setup,
        // so mapView stays null, which is why onDestroy checks it.
        location = KVDao.doGetLocationEntity("LOCATION", userId);
        if (location == null) {
            PrintUtil.showTextToast(context, "定位失败，请重试");
            finish();
            return;
        }

        // Must run after location is loaded and before any distance is computed, so that entries
        // with latitude 0 already have a point.
        fillFakeLocations();

        mapView = (MapView) findViewById(R.id.map);
        findViewById(R.id.iv_icon_back_circle).setOnClickListener(this);
        findViewById(R.id.btn_map_location).setOnClickListener(this);
        hideIcon = (ImageView) findViewById(R.id.iv_icon_hide);
        shareButton = (Button) findViewById(R.id.btn_map_share);
        hideIcon.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Marks only the first entry whose Id matches as isMine (buildInfoContents gives it the
        // bigger avatar), and sets the hide icon from its isHide.
        if (mirrorScoreEntries != null && mirrorScoreEntries.size() > 0) {
            for (MirrorScoreEntry _entry : mirrorScoreEntries) {
                if (_entry.Id.equals(userId)) {
                    _entry.isMine = true;
                    hideIcon.setBackgroundResource(_entry.isHide ? R.mipmap.icon_mirrormap_close : R.mipmap.icon_mirrormap_open);
                    break;
                }
            }
        }

        // The distance is turned into a string and placed into the share title format.
        shareButton.setText(getString(R.string.mirror_map_share_title, "" + distance));

        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root);
        scrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
        footLayout = (LinearLayout) findViewById(R.id.text_foot);
        ListView infoListView = (ListView) findViewById(R.id.list_view);
        infoListView.setAdapter(adapter);

        scrollLayout.a(0);
        scrollLayout.b((int) (DeviceUtil.doGetScreenHeight(this) * 0.5));
        scrollLayout.c(DimenUtils.dp2px(this, 166));
        scrollLayout.b(true);
        scrollLayout.c(true);
        scrollLayout.a(scrollListener);

        // First fill: the entry at the current spot goes first, then entries within 3000 m;
        // resetSelect is true.
        refreshList(getNearbyEntries(location.getLatitude(), location.getLongitude(), 3000), true);

        scrollLayout.getBackground().setAlpha(0);
        mapView.setOnClickListener(new MapLocateClickListener(this));
        footLayout.setOnClickListener(new MapRefreshClickListener(this));

        // MapView needs the activity's lifecycle calls; this call and the overrides below pass
        // them on, and getMap is only used after onCreate.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(markerClickListener);

        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);

        loadingDialog = new LoadingDialog(context, R.mipmap.loadingw);
        // With back and outside touch both disabled, the dialog stays up until addMarkers
        // dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        refreshHideState();
        startLoading();
    }

    /**
     * There is no break, so the last matching entry wins; with no match, hideState keeps its
     * earlier value.
     */
    private void refreshHideState() {
        if (mirrorScoreEntries != null && mirrorScoreEntries.size() > 0) {
            for (MirrorScoreEntry _entry : mirrorScoreEntries) {
                if (_entry.Id.equals(userId)) {
                    hideState = _entry.isHide;
                }
            }
        }
    }

    // 定位
    @Override
    public void onMapLoaded() {
        // Centers on the stored location first and then sets zoom level 17, as two separate camera
        // moves.
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.changeLatLng(latLng));
            aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.zoomTo(17.0F));
        }
    }

    /**
     * Field initializers run when the activity is built, so this listener, handler and
     * markerClickListener already exist when onCreate uses them.
     */
    private ScrollLayout.b scrollListener = new MapScrollListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_icon_back_circle:
                finish();
                break;

            case R.id.iv_icon_hide:
                // 请求隐藏, 在回调成功里, 再处理界面显示变化
                requestHide(!hideState);
                break;

            case R.id.btn_map_share:
                PrintUtil.showTextToast(context, "分享！！！！");
                break;

            case R.id.btn_map_location:
                // Re-centers the camera by calling the map-loaded step again.
                onMapLoaded();
                break;
        }
    }

    /**
     * 请求隐藏状态
     */
    private void requestHide(boolean toHide) {
        // This local shadows the field and always uses the saved user id, not the intent's. When
        // it is empty, no request is sent and the tap has no effect.
        String userId = ShareSaveUtil.doGetUserID(this);
        if (!TextUtils.isEmpty(userId)) {
            HideMirrorRequest _request = new HideMirrorRequest(userId, toHide);
            NetworkManager.getInstance(this).sendRequest(_request, new MapHideCallback(this));
        }
    }

    /**
     * Writes _hide into every entry whose Id equals userId, first filling an empty userId from the
     * stored user info. If no entry matches, the list is left unchanged, but the message is still
     * sent.
     */
    final void applyHideState(boolean _hide) {
        if (TextUtils.isEmpty(userId)) {
            UserInfoEntry entry = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
            if (entry != null)
                userId = entry.Id;
        }

        if (mirrorScoreEntries != null && mirrorScoreEntries.size() > 0) {
            for (MirrorScoreEntry _entry : mirrorScoreEntries) {
                if (_entry.Id.equals(userId)) {
                    _entry.isHide = _hide;
                }
            }
        }

        // No views are changed here; the visible update is left to the handler's case for what 0.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    Handler handler = new MapHandler(this);

    /**
     * 开启异步线程加载数据，并显示加载框
     */
    private void startLoading() {
        // The dialog is shown before the thread starts, so it is already up while the loading
        // runs.
        loadingDialog.show();
        new AvatarLoadThread(this).start();
    }

    /**
     * 为没有坐标的分数生成附近的随机坐标，并标记为假数据
     */
    private void fillFakeLocations() {
        Random random = new Random();
        if (mirrorScoreEntries != null && mirrorScoreEntries.size() > 0) {
            for (MirrorScoreEntry _entry : mirrorScoreEntries) {
                if (_entry.latitude == 0) {
                    if (location != null) {
                        // j is 1 to 9 and k picks the direction: k is 1 adds the offset to both
                        // coordinates, and k is 0 subtracts it from both.
                        int j = random.nextInt(9);
                        j = j + 1;
                        int k = random.nextInt(2);
                        // Worked case at latitude 0: cos is 1, so offset = 3 / 111 * 0.01 * j,
                        // about 0.00027 * j, which gives 0.00027 to 0.00243 degrees.
                        double offset = (3 / (111 * Math.cos(Math.toRadians(location.getLatitude())))) * 0.01 * j;
                        double latitude = k > 0 ? location.getLatitude() + offset : location.getLatitude() - offset;
                        double longitude = k > 0 ? location.getLongitude() + offset : location.getLongitude() - offset;

                        _entry.latitude = latitude;
                        _entry.longitude = longitude;
                    }

                    // Set for every entry that had latitude 0, even when no location was available
                    // to fill it.
                    _entry.isFake = true;
                }
            }
        }
    }

    // 位于指定坐标的条目放在首位，其后是指定距离内的条目
    final ArrayList<MirrorScoreEntry> getNearbyEntries(double lat, double lon, float meters) {
        ArrayList<MirrorScoreEntry> entries = new ArrayList<>();
        ArrayList<MirrorScoreEntry> returnEntries = new ArrayList<>();
        // Starts as a blank entry, so the first slot of a non-empty result is filled even when no
        // entry sits at the given spot.
        MirrorScoreEntry mineEntry = new MirrorScoreEntry();
        LatLng me = new LatLng(lat, lon);

        if (mirrorScoreEntries != null && mirrorScoreEntries.size() > 0) {
            for (MirrorScoreEntry _entry : mirrorScoreEntries) {
                LatLng other = new LatLng(_entry.latitude, _entry.longitude);
                // Both sides are cast to float before formatting, so the match is made on float
                // values rounded to five decimals.
                if (coordFormat.format((float) other.latitude).equals(coordFormat.format((float) lat))
                        && coordFormat.format((float) other.longitude).equals(coordFormat.format((float) lon))) {
                    // A later match overwrites an earlier one, and matched entries are not added
                    // to entries, so only the last match is returned.
                    mineEntry = _entry;
                } else {
                    // Entries at the given spot are never distance-checked. All other entries are
                    // kept only when calculateLineDistance gives at most meters.
                    if (com.amap.api.maps2d.AMapUtils.calculateLineDistance(me, other) <= meters)
                        entries.add(_entry);
                }
            }

            // Result for a non-empty source: the own or blank entry at index 0, then the nearby
            // entries in source order. A null or empty source gives an empty list.
            returnEntries.add(mineEntry);
            returnEntries.addAll(entries);
        }

        return returnEntries;
    }

    void refreshList(ArrayList<MirrorScoreEntry> entries, boolean resetSelect) {
        // Needs location to be non-null; onCreate returns before any call when it is null.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (entries != null && entries.size() > 0) {
            for (MirrorScoreEntry _entry : entries) {
                LatLng other = new LatLng(_entry.latitude, _entry.longitude);
                float dis = com.amap.api.maps2d.AMapUtils.calculateLineDistance(latLng, other);

                // Straight-line distance in meters from the current location, stored on the shared
                // entry itself.
                _entry.distance = dis;
            }
        }

        adapter.setEntries(entries, resetSelect);
        scrollLayout.e();
    }

    /**
     * 在地图上添加marker
     */
    public void addMarkers() {
        Random random = new Random();
        for (int i = 0; i < mirrorScoreEntries.size(); i++) {
            MirrorScoreEntry _entry = mirrorScoreEntries.get(i);
            LatLng latLng = new LatLng(0, 0);
            // An entry that still has latitude 0 gets a random point for its marker only; the
            // entry's own coordinates are not changed. If location is null, the marker stays at
            // 0,0.
            if (_entry.latitude == 0) {
                if (location != null) {
                    int j = random.nextInt(1000);
                    // j / 1001 is a fraction from 0 up to about 0.998, and the parity of j picks
                    // the sign. For example, j = 500 gives about 0.4995 and a plus sign.
                    double latitude = location.getLatitude() + (((double) j / 1001) * (6 / (111 * Math.cos(location.getLatitude())))) * ((j % 2 == 0) ? 1 : -1);

                    j = random.nextInt(1000);
                    double longitude = location.getLongitude() + (((double) j / 1001) * (6 / (111 * Math.cos(location.getLongitude())) * 5)) * ((j % 2 == 0) ? 1 : -1);
                    latLng = new LatLng(latitude, longitude);
                }
            } else {
                latLng = new LatLng(_entry.latitude, _entry.longitude);
            }

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.draggable(true);
            // The marker icon is a snapshot of the view built for this entry, with its avatar
            // looked up by the entry's Id.
            markerOptions.icon(com.amap.api.maps2d.model.BitmapDescriptorFactory.fromView(buildInfoContents(_entry, _entry.Id)));

            aMap.addMarker(markerOptions);
        }

        // Closes the dialog opened in startLoading once every marker has been added.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismissLoading();
        }
    }

    /**
     * 生成marker的详情view
     */
    protected View buildInfoContents(MirrorScoreEntry markerPositionInfo, String userId) {
        String scoryStr = scoreFormat.format(markerPositionInfo.score);

        // Inflated without a parent. The casts below require avatar_father_layout to sit in a
        // LinearLayout and the badge to sit in a FrameLayout.
        View view = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
        CircleImageView avatar = (CircleImageView) view.findViewById(R.id.badge);
        ImageView hitnIcon = (ImageView) view.findViewById(R.id.hint_imageview);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView scoreView = (TextView) view.findViewById(R.id.snippet);
        TextView infoHintView = (TextView) view.findViewById(R.id.ishint);
        LinearLayout normalLayout = (LinearLayout) view.findViewById(R.id.normal_layout);

        // 调整头像大小
        FrameLayout avatarLayout = (FrameLayout) view.findViewById(R.id.avatar_father_layout);
        LinearLayout.LayoutParams avatarLayoutParams = (LinearLayout.LayoutParams) avatarLayout.getLayoutParams();

        FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) avatar.getLayoutParams();
        // Own marker: a 30 dp frame around a 26 dp avatar. Others: a 26 dp frame around a 22 dp
        // avatar.
        if (markerPositionInfo.isMine) {
            avatarLayoutParams.height = myAvatarSize;
            avatarLayoutParams.width = myAvatarSize;
            avatarLayout.setLayoutParams(avatarLayoutParams);

            avatarParams.height = largeAvatarSize;
            avatarParams.width = largeAvatarSize;
            avatar.setLayoutParams(avatarParams);
        } else {
            avatarLayoutParams.height = largeAvatarSize;
            avatarLayoutParams.width = largeAvatarSize;
            avatarLayout.setLayoutParams(avatarLayoutParams);

            avatarParams.height = smallAvatarSize;
            avatarParams.width = smallAvatarSize;
            avatar.setLayoutParams(avatarParams);
        }

        if (bitmapCache.get(userId) != null) {
            avatar.setImageBitmap(bitmapCache.get(userId));
        } else {
            avatar.setImageResource(R.mipmap.img_default_user_head);
        }

        // INVISIBLE keeps the normal layout's space while the hint is shown, so a hidden user's
        // marker keeps the same layout footprint.
        if (markerPositionInfo.isHide) {
            normalLayout.setVisibility(View.INVISIBLE);
            infoHintView.setVisibility(View.VISIBLE);
            hitnIcon.setVisibility(View.VISIBLE);
        } else {
            hitnIcon.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            infoHintView.setVisibility(View.GONE);
        }
        titleView.setText(markerPositionInfo.nickname);
        // The score is shown with one decimal and the 分 suffix, e.g. "8.8分".
        scoreView.setText(scoryStr + "分");

        return view;
    }

    com.amap.api.maps2d.AMap.OnMarkerClickListener markerClickListener = new MapMarkerClickListener(this);
}
