/*
 * Walks the settings screen, reached from the Me tab, with a user logged in before each test.
 * meTab opens a main screen on its fourth tab and settingsFrom clicks through to SettingActivity,
 * so every test starts from the same place. Switch state is read only from which mipmap a switch's
 * background was made from. The tests check that the footprint switch survives reopening, that a
 * failed request leaves a privacy switch unchanged, that clearing the cache removes the splash
 * ad's image, and that logging out clears the stored login and leaves the Me tab logged out.
 */
package com.selderia.makeup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.MainActivity;
import com.selderia.makeup.activity.SettingActivity;
import com.selderia.makeup.activity.SplashActivity;
import com.selderia.makeup.activity.V260Activity.WelcomeActivity;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.SplashAdUtils;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, opened from the Me tab: the privacy switches, clearing the image cache, logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest extends JobTestSupport {

    @Before
    public void logIn() {
        // Reuses MessageJobsTest's log-in, so the Me tab shows that user's name, "小美", as the
        // logout test checks.
        MessageJobsTest.logIn(this);
    }

    /** The Me tab of a main screen, as shown once its user info has come. */
    private MainActivity meTab() {
        MainActivity main = open(MainActivity.class, null);
        // The fourth radio button is the Me tab; the idle that follows lets its user info arrive
        // before anything on it is read.
        main.findViewById(R.id.main_rb_four).performClick();
        idleFor(300);
        return main;
    }

    private Activity settingsFrom(MainActivity main) {
        main.findViewById(R.id.individual_set).performClick();
        // follow opens the screen the click started; the type check fails if the click started
        // some other screen.
        Activity settings = follow(main);
        assertTrue(settings instanceof SettingActivity);
        return settings;
    }

    private static int switchIcon(Activity settings, int id) {
        // getCreatedFromResId gives the resource the background drawable was built from, which
        // tells "on" and "off" apart.
        return shadowOf(settings.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void footprintSwitchIsKeptForTheUser() {
        Activity settings = settingsFrom(meTab());
        // The switch starts on the "no" icon and one click turns it to "off"; the see-bag switch
        // keeps "no", so a click changes only its own switch.
        assertEquals(R.mipmap.icon_switch_no_new, switchIcon(settings, R.id.set_iv_beatyfoot));
        settings.findViewById(R.id.set_iv_beatyfoot).performClick();
        idleFor(300);
        assertEquals(R.mipmap.icon_switch_off_new, switchIcon(settings, R.id.set_iv_beatyfoot));
        assertEquals(R.mipmap.icon_switch_no_new, switchIcon(settings, R.id.set_iv_seebag));

        // the Me tab reloads the user from the server; settings then show what it keeps
        Activity later = settingsFrom(meTab());
        // A new MainActivity is opened, so the "off" icon here must come from the reloaded user,
        // not from the first screen.
        assertEquals(R.mipmap.icon_switch_off_new, switchIcon(later, R.id.set_iv_beatyfoot));
    }

    @Test
    public void privacySwitchStaysWhenTheServerIsOutOfReach() {
        Activity settings = settingsFrom(meTab());
        // Nothing listens on port 1 of the loopback address, so the switch's request fails.
        System.setProperty(NetworkManager.SERVER_PROPERTY, "http://127.0.0.1:1");
        settings.findViewById(R.id.set_iv_seebag).performClick();
        // Any toast means the failure was handled; only then is the icon checked to be still "no".
        assertTrue(await(new Condition() {
            public boolean holds() {
                return ShadowToast.getLatestToast() != null;
            }
        }));
        assertEquals(R.mipmap.icon_switch_no_new, switchIcon(settings, R.id.set_iv_seebag));
    }

    @Test
    public void clearCacheEmptiesTheImageCache() throws Exception {
        // a launch (of a new process) fetches the splash ad's image into the image cache
        Field splashAds = SplashAdUtils.class.getDeclaredField("mInstance");
        // Clearing the static instance makes the splash read the stored ad again, as a new process
        // would.
        splashAds.setAccessible(true);
        splashAds.set(null, null);
        Activity splash = open(SplashActivity.class, null);
        // Three seconds on the main looper run the splash screen's timers until it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertTrue(await(new Condition() {
            public boolean holds() {
                return ImageLoader.getInstance().getDiskCache().get(backend.url() + "/files/ad1.png") != null;
            }
        }));

        Activity settings = settingsFrom(meTab());
        TextView size = (TextView) settings.findViewById(R.id.cache_size);
        // The size label shows a bracketed size once there is something in the cache.
        assertTrue(size.getText().toString().startsWith("("));

        settings.findViewById(R.id.rl_clear_cache).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return "清理完毕!".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // After clearing, the size label is hidden and the ad's image is gone from the disk cache.
        assertEquals(View.INVISIBLE, size.getVisibility());
        assertNull(ImageLoader.getInstance().getDiskCache().get(backend.url() + "/files/ad1.png"));
    }

    @Test
    public void logOutLeavesTheMeTabLoggedOut() {
        MainActivity main = meTab();
        assertEquals("小美", ((TextView) main.findViewById(R.id.text_individual_name)).getText().toString());
        Activity settings = settingsFrom(main);
        settings.findViewById(R.id.btn_logout_click).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ListView choices = (ListView) confirm.findViewById(R.id.content_list);
        // Position 1 is the dialog's second choice, the one that confirms logging out.
        choices.performItemClick(null, 1, 1);

        assertTrue(await(new Condition() {
            public boolean holds() {
                return settings.isFinishing();
            }
        }));
        // Logging out stores a false login flag, an empty user id and no user entity.
        assertFalse(ShareSaveUtil.doGetBoolean(settings, "LoginStatus", false));
        assertEquals("", ShareSaveUtil.doGetUserID(settings));
        assertNull(KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID"));

        Activity welcome = follow(settings);
        assertTrue(welcome instanceof WelcomeActivity);
        // The welcome page shows its login area again.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.ll_activity_main_login).getVisibility());
        // The browse button opens the main screen without logging in, where the Me tab offers
        // "登录/注册".
        welcome.findViewById(R.id.tv_activity_main_look).performClick();
        MainActivity after = (MainActivity) follow(welcome);
        after.findViewById(R.id.main_rb_four).performClick();
        idleFor(300);
        assertEquals("登录/注册", ((TextView) after.findViewById(R.id.text_individual_name)).getText().toString());
    }
}
