/*
 * Lets the user pick an artificer from a horizontally paged list. On create it registers with
 * EventBus and requests the list for the stored user id; the response fills artificers and
 * installs a fresh pager adapter that makes one ArtificerFragment per entry. Clicks from the
 * fragments move the highlight and record the selected position. The next-step button sends a
 * FavoriteArtificerRequest for that artificer, or for the first one if none was picked, plus a
 * statistics event. A FinishEvent closes the screen, and onDestroy unregisters and resets the
 * shared default position.
 */
package com.selderia.makeup.activity.V260Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.technician.ArtificerInfoEntry;
import com.selderia.makeup.beans.technician.ArtificersListEntry;
import com.selderia.makeup.event.FinishEvent;
import com.selderia.makeup.fragment.V260Fragment.ArtificerFragment;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.service.ArtificersListRequest;
import com.selderia.makeup.network.api.service.FavoriteArtificerRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class CustomiseArtificerActivity extends FragmentActivity implements View.OnClickListener,
        ArtificerFragment.OnArtificerClickListener {

    private String userId;
    private ViewPager pager;
    private ArtificerPagerAdapter pagerAdapter;
    /**
     * Stays null until a successful response; the adapter's count and the next-step button both
     * read it.
     */
    List<ArtificerInfoEntry> artificers;

    /**
     * -1 means no explicit choice, so next step falls back to index 0.
     */
    private int selectedPosition = -1;
    /**
     * Page 0 counts as highlighted at start. Clicking it changes nothing, and next step then still
     * picks index 0 through the -1 fallback.
     */
    private int currentPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_select);
        // Registered here and unregistered in onDestroy, so a FinishEvent reaches this activity
        // for its whole life.
        EventBus.getDefault().register(this);

        initViews();
        loadArtificers();
    }

    private void initViews() {
        pager = (ViewPager) findViewById(R.id.consult_pager);

        findViewById(R.id.next_step).setOnClickListener(this);
        findViewById(R.id.back_img_cancel).setOnClickListener(this);

        // The page margin is given in pixels.
        pager.setPageMargin(30);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_step:
                // Before the list arrives, or when it is empty, the button does nothing.
                if (artificers != null && artificers.size() > 0) {

                    if (selectedPosition == -1) {
                        requestArtificerDetail(artificers.get(0).soaArtificerId);

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("Name", artificers.get(0).stageName);
                        DataUtil.getInstance().doStatistic(this, "Event_Personal_Tailor_Guide_3_ID", map);
                    } else {
                        requestArtificerDetail(artificers.get(selectedPosition).soaArtificerId);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("Name", artificers.get(selectedPosition).stageName);
                        DataUtil.getInstance().doStatistic(this, "Event_Personal_Tailor_Guide_3_ID", map);
                    }
                }
                break;

            case R.id.back_img_cancel:
                finish();
                break;
        }
    }

    private void loadArtificers() {
        userId = ShareSaveUtil.doGetUserID(this);

        ArtificersListRequest request = new ArtificersListRequest(userId);
        NetworkManager.getInstance(this).sendRequest(request, new ArtificersResponseCallback(this));
    }

    private class ArtificersResponseCallback implements ResponseListener {

        /**
         * handleResponse reads the activity through this reference and does nothing once get()
         * returns null.
         */
        WeakReference<CustomiseArtificerActivity> activityRef;

        @Override
        public void onResponse(NetResponse netResponse, Object result, NetError netError) {
            handleResponse(netResponse, (Boolean) result, netError);
        }

        public ArtificersResponseCallback(CustomiseArtificerActivity activity) {
            activityRef = new WeakReference<CustomiseArtificerActivity>(activity);
        }


        public void handleResponse(NetResponse response, Boolean success, NetError error) {
            CustomiseArtificerActivity activity = activityRef.get();
            if (activity != null) {
                if (success) {
                    ArtificersListEntry entry = (ArtificersListEntry) response.getResult();
                    if (entry != null) {
                        // The outer fields are set directly; each successful response replaces
                        // both the list and the adapter.
                        artificers = entry.artificers;
                        // 初始化ViewPager
                        pagerAdapter = new ArtificerPagerAdapter(getSupportFragmentManager());
                        pager.setAdapter(pagerAdapter);
                    }
                } else {
                    PrintUtil.showErrorToast(activity, error);
                }
            }
        }
    }

    @Override
    public void onArtificerClick(int position) {
        // Clicking the already current page is ignored.
        if (currentPosition != position) {
            // Either fragment may be null when its page has not been created, in which case its
            // highlight is left alone.
            Fragment fragment1 = pagerAdapter.findFragmentAt(pager, currentPosition);
            if (fragment1 != null && fragment1 instanceof ArtificerFragment) {
                ((ArtificerFragment) fragment1).setSelectedState(false);
            }

            Fragment fragment2 = pagerAdapter.findFragmentAt(pager, position);
            if (fragment2 != null && fragment2 instanceof ArtificerFragment) {
                ((ArtificerFragment) fragment2).setSelectedState(true);
            }

            currentPosition = position;
            selectedPosition = position;
            // The choice is also stored in a shared static, which onDestroy resets to 0.
            ConstantUtil.defaultArtificerPosition = position;

        }
    }

    private class ArtificerPagerAdapter extends FragmentPagerAdapter {

        private FragmentManager fragmentManager;

        public ArtificerPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for a position whose fragment is not already in
            // the fragment manager.
            return ArtificerFragment.newInstance(position, artificers.get(position));
        }

        @Override
        public int getCount() {
            return artificers == null ? 0 : artificers.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells ViewPager to drop and re-instantiate every page when the adapter
            // reports a data change.
            return POSITION_NONE;
        }

        Fragment findFragmentAt(ViewGroup container, int position) {
            // The tag must match the one FragmentPagerAdapter gave the fragment, or the lookup
            // returns null.
            String tag = getFragmentTag(container.getId(), position);
            return fragmentManager.findFragmentByTag(tag);
        }
    }

    /**
     * 获取返回的真正 tag
     */
    private String getFragmentTag(int viewPagerId, long id) {
        // FragmentPagerAdapter names fragments as 'android:switcher:' plus the view id plus the
        // item id, which by default is the position. For a pager with id 12, the third page is
        // 'android:switcher:12:2'.
        return "android:switcher:" + viewPagerId + ":" + id;
    }

    private void requestArtificerDetail(String artificerId) {
        FavoriteArtificerRequest request = new FavoriteArtificerRequest(artificerId);
        NetworkManager.getInstance(this).sendRequest(request, new ArtificerResponseListener(this));
    }

    /**
     * EventBus 响应事件
     */
    public void onEventMainThread(FinishEvent finishEvent) {
        // Any non-null FinishEvent posted on the bus finishes this screen, and it is delivered on
        // the main thread.
        if (finishEvent != null) {
            CustomiseArtificerActivity.this.finish();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset here so the static does not keep this screen's choice after it is gone.
        ConstantUtil.defaultArtificerPosition = 0;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with doOnPause in onPause.
        DataUtil.getInstance().doOnResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataUtil.getInstance().doOnPause(this);
    }
}
