package com.selderia.makeup.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.selderia.makeup.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false):
 * starts the manifest's launcher on a fresh install against the backend stand-in, goes the way a
 * person goes (through the guide's pages, then "browse" on the welcome page) and prints the screens
 * it passed and the main screen's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends JobTestSupport {
    static final String ROUTE = "Splash -> Guide -> Welcome -> Main";
    static final String TABS = "NewHotFragment, CustomiseFragment, AdviserFragment, IndividualFragment";

    @Test
    public void start() {
        List<String> tabs = new ArrayList<String>();
        String route = firstLaunch(this, tabs);
        System.out.println("Route: " + route);
        System.out.println("Main tabs: " + String.join(", ", tabs));
        assertEquals(ROUTE, route);
        assertEquals(TABS, String.join(", ", tabs));
    }

    /** Goes the first launch's way; the screens passed, and the fragment of each main tab in tabs. */
    static String firstLaunch(JobTestSupport run, List<String> tabs) {
        List<String> route = new ArrayList<String>();
        Intent launch = run.app.getPackageManager().getLaunchIntentForPackage(run.app.getPackageName());
        Activity splash;
        try {
            splash = run.open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        route.add(name(splash));

        Activity guide = next(run, splash);
        route.add(name(guide));
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
        idleFor(20);
        guide.findViewById(R.id.start_main_activity).performClick();

        Activity welcome = run.follow(guide);
        route.add(name(welcome));
        welcome.findViewById(R.id.tv_activity_main_look).performClick();

        Activity main = run.follow(welcome);
        route.add(name(main));
        RadioGroup tabBar = (RadioGroup) main.findViewById(R.id.rg_nav_content);
        for (int tab = 0; tab < tabBar.getChildCount(); tab++) {
            tabBar.getChildAt(tab).performClick();
            idleFor(20);
            tabs.add(((FragmentActivity) main).getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + tab).getClass().getSimpleName());
        }
        return String.join(" -> ", route);
    }

    /** Opens the screen that from starts by itself (after its timers, threads and requests). */
    static Activity next(JobTestSupport run, Activity from) {
        for (int step = 0; step < 100 && shadowOf(from).peekNextStartedActivity() == null; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            idleFor(5);
        }
        return run.follow(from);
    }

    private static String name(Activity screen) {
        return screen.getClass().getSimpleName().replace("Activity", "");
    }
}
