/*
 * Drives the app's launch screens under Robolectric, starting each test as a fresh process by
 * clearing SplashAdUtils' static instance. returning() marks the guide as seen for the installed
 * version, so the splash skips it. StartApp.firstLaunch walks the first-launch route, and
 * StartApp.next waits until a screen starts the next one and then opens it. The tests cover the
 * guide being shown once per version, the ad fetched on one launch and shown on the next, back
 * pressed during the ad, the greeting and swipe for a logged-in user, and the tab bar following
 * the pager.
 */
package com.selderia.makeup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.AdvertisingActivity;
import com.selderia.makeup.activity.MainActivity;
import com.selderia.makeup.activity.SplashActivity;
import com.selderia.makeup.activity.V260Activity.WelcomeActivity;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.SplashAdUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: the first launch (the guide), later launches (the ad, the welcome page), the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends JobTestSupport {

    @Before
    public void freshProcess() throws Exception {
        // Without this reset, an ad instance left by an earlier test would decide whether the ad
        // is shown.
        newProcess();
    }

    /** The guide was seen on this version. */
    private void returning() {
        // The flag's key joins the version name with isFirstIn, so the guide is tracked once per
        // version; storing false skips it.
        ShareSaveUtil.doEditBoolean(app, DeviceUtil.doGetVersionName(app) + ConstantUtil.isFirstIn, false);
    }

    /** The app's process starts again: its splash ad cache is read afresh from the stored ad. */
    private static void newProcess() throws Exception {
        // Reflection nulls the static mInstance, so the next use builds it again from what is
        // stored.
        Field instance = SplashAdUtils.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void firstLaunchGoesThroughTheGuideToMainWithItsFourTabs() throws Exception {
        List<String> tabs = new ArrayList<String>();
        assertEquals(StartApp.ROUTE, StartApp.firstLaunch(this, tabs));
        assertEquals(StartApp.TABS, String.join(", ", tabs));
        // the guide shows once a version
        assertFalse(ShareSaveUtil.doGetBoolean(app, DeviceUtil.doGetVersionName(app) + ConstantUtil.isFirstIn, true));
        // A second splash in the same run goes straight to the welcome page.
        assertTrue(StartApp.next(this, open(SplashActivity.class, null)) instanceof WelcomeActivity);
    }

    @Test
    public void laterLaunchShowsTheAdFetchedLastTimeThenWelcomeThenMain() throws Exception {
        returning();
        // no ad is known yet: straight to the welcome page, while the ad is fetched and kept
        Activity splash = open(SplashActivity.class, null);
        // No ad is stored yet on this launch, so it goes straight to welcome; the ad it fetches is
        // used by the next process.
        assertTrue(StartApp.next(this, splash) instanceof WelcomeActivity);

        newProcess();
        splash = open(SplashActivity.class, null);
        Activity ad = StartApp.next(this, splash);
        assertTrue(ad instanceof AdvertisingActivity);
        ImageView image = (ImageView) ad.findViewById(R.id.openingadvertising_image);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // The shown bitmap is the image fetched on the earlier launch, 8 pixels wide.
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // After its countdown the ad opens the welcome page by itself.
        Activity welcome = StartApp.next(this, ad);
        assertTrue(welcome instanceof WelcomeActivity);
        welcome.findViewById(R.id.tv_activity_main_look).performClick();
        assertTrue(follow(welcome) instanceof MainActivity);
    }

    /** Leaving the ad with back during its countdown: nothing opens after. */
    @Test
    public void backDuringTheAdOpensNothingAfter() throws Exception {
        returning();
        // The first launch only fetches and stores the ad.
        StartApp.next(this, open(SplashActivity.class, null));
        newProcess();
        Activity splash = open(SplashActivity.class, null);
        // At most 100 steps of 100 ms, ten seconds of looper time, until the splash starts the ad;
        // the ad is then built by hand so that back can be pressed on it.
        for (int step = 0; step < 100 && shadowOf(splash).peekNextStartedActivity() == null; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ActivityController<AdvertisingActivity> ad =
                Robolectric.buildActivity(AdvertisingActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // Earlier started screens are cleared, so the final check only sees what the ad starts
        // after back.
        shadowOf(app).clearNextStartedActivities();
        ad.get().onBackPressed();
        ad.pause().stop().destroy();
        // Five idle seconds give the ad's countdown time to fire had it still been running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(ad.get()).getNextStartedActivity());
    }

    @Test
    public void laterLaunchOfALoggedInUserGreetsThemAndASwipeUpOpensMain() {
        MessageJobsTest.logIn(this);
        returning();
        Activity welcome = StartApp.next(this, open(SplashActivity.class, null));
        assertTrue(welcome instanceof WelcomeActivity);
        assertEquals("小美", ((TextView) welcome.findViewById(R.id.tv_activity_main_name)).getText().toString());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.tv_activity_main_start).getVisibility());
        long time = SystemClock.uptimeMillis();
        // A swipe at x 200 from y 800 up to y 200 over 40 ms, 600 pixels upward.
        welcome.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, 800, 0));
        welcome.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 200, 500, 0));
        welcome.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 200, 200, 0));
        assertTrue(follow(welcome) instanceof MainActivity);
    }

    @Test
    public void swipingThePagesFollowsWithTheTabBar() {
        MainActivity main = open(MainActivity.class, null);
        ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
        // Both arrays are indexed by page: the radio button and the mark under it for each tab.
        int[] radios = {R.id.main_rb_one, R.id.main_rb_two, R.id.main_rb_three, R.id.main_rb_four};
        int[] marks = {R.id.img_tab_one, R.id.img_tab_two, R.id.img_tab_three, R.id.img_tab_four};
        // Pages are visited out of order, so each one is reached from a different page.
        for (int page : new int[] {3, 1, 2, 0}) {
            pager.setCurrentItem(page);
            idleFor(20);
            for (int tab = 0; tab < 4; tab++) {
                assertEquals(tab == page, ((RadioButton) main.findViewById(radios[tab])).isChecked());
                // The current tab's mark is VISIBLE; the others are INVISIBLE, not GONE.
                assertEquals(tab == page ? View.VISIBLE : View.INVISIBLE, main.findViewById(marks[tab]).getVisibility());
            }
        }
    }
}
