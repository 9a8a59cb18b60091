/*
 * Tests three paging widgets under Robolectric. It checks which pages CustomQuestionViewPager
 * builds and releases, that IconPageIndicator follows a ViewPager's selection, and where LoopView
 * settles after slow drags. Both pagers use the Pages adapter, which records the positions it
 * currently holds so the test can compare them as text. Nothing attaches these views to a window,
 * so the tests measure and lay them out by hand.
 */
package com.selderia.makeup.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selderia.makeup.consult.view.CustomQuestionViewPager;
import com.selderia.makeup.view.looperview.LoopView;
import com.selderia.makeup.view.looperview.LooperSelectListener;
import com.selderia.makeup.view.pageindicator.IconPageIndicator;
import com.selderia.makeup.view.pageindicator.IndicatorIconProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class PickerAndPagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Three plain pages; remembers which pages are built. */
    private class Pages extends PagerAdapter implements IndicatorIconProvider {
        /**
         * A TreeSet keeps positions sorted, so toString gives a stable text such as "[0, 2]".
         */
        final Set<Integer> built = new TreeSet<Integer>();

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own key object, because instantiateItem returns the very view it
            // added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(context);
            page.setTag(position);
            container.addView(page);
            built.add(position);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // The int is boxed to an Integer and removed from the set, so built lists only pages
            // still held.
            built.remove(position);
        }

        @Override
        public int getIconResId(int index) {
            // Every page gets the same icon; the indicator test only counts the icons and checks
            // which one is selected.
            return android.R.drawable.star_on;
        }
    }

    /**
     * EXACTLY specs force the given size whatever the view would ask for, and layout places it at
     * the origin.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void questionPagerBuildsOnlyThePageInViewAndGivesBackTheRestWhenSettled() {
        CustomQuestionViewPager pager = new CustomQuestionViewPager(context);
        Pages pages = new Pages();
        pager.setPagerAdapter(pages);
        layout(pager, 300, 400);
        // After the first layout only the page in view, 0, has been built.
        assertEquals("[0]", pages.built.toString());

        pager.setCurrentPage(2);
        assertEquals(2, pager.getCurrentPage());
        // Jumping from 0 to 2 builds page 2 while page 0 is still kept, and page 1 in between is
        // never built.
        assertEquals("both while sliding", "[0, 2]", pages.built.toString());

        // idleFor moves the main looper's clock one second ahead, past the slide. The two
        // computeScroll calls let the scroll reach its end, and the pager then releases page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        assertEquals("[2]", pages.built.toString());
        // Page 2 begins two 300 px widths in: 2 × 300 = 600.
        assertEquals(600, pager.getScrollX());

        // Index 7 lies past the three pages, and the test expects the pager to stay on the last
        // one.
        pager.setCurrentPage(7);
        assertEquals("past the end stays on the last page", 2, pager.getCurrentPage());
    }

    @Test
    public void iconIndicatorSelectsTheIconOfThePageInView() {
        // A plain ViewPager, never laid out; the indicator is expected to add one child per page,
        // 3 here.
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new Pages());
        IconPageIndicator indicator = new IconPageIndicator(context);
        indicator.setViewPager(pager);
        assertEquals(3, indicator.getChildCount());
        assertTrue(indicator.getChildAt(0).isSelected());

        pager.setCurrentItem(2);
        assertEquals(2, indicator.getCurrentPosition());
        assertFalse(indicator.getChildAt(0).isSelected());
        assertTrue(indicator.getChildAt(2).isSelected());
    }

    @Test
    public void loopViewSettlesOnTheItemDraggedToAndWrapsAround() {
        LoopView loop = new LoopView(context);
        List<String> months = new ArrayList<String>();
        for (int i = 1; i <= 12; i++) {
            months.add(String.valueOf(i));
        }
        loop.setItems(months);
        loop.setInitPosition(0);
        // The test sets the items and the start position before calling initData.
        loop.initData();
        layout(loop, 200, 300);
        final List<Integer> selected = new ArrayList<Integer>();
        loop.setListener(new LooperSelectListener() {
            @Override
            public void onItemSelected(int index) {
                selected.add(index);
            }
        });
        // Rows are twice the 18sp text: 36 px at density 1. Slow drags, so no fling.
        drag(loop, 200, 128);
        // The upward drag from 200 to 128 is 72 px, which is two 36 px rows, so index 0 moves to
        // 2, the item "3".
        assertEquals("3", loop.getSelectedItem());
        // The downward drag from 100 to 208 is 108 px, three rows back from index 2: 1, 0, then a
        // wrap to 11, the item "12".
        drag(loop, 100, 208);
        assertEquals("12", loop.getSelectedItem());
        // Each settled drag reports one index to the listener: 2, then 11.
        assertEquals(2, (int) selected.get(0));
        assertEquals(11, (int) selected.get(1));
    }

    /**
     * Sends down, two moves through the midpoint and up, each event 1000 ms after the last, so the
     * speed stays low. computeScroll then lets the view settle.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = 0;
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        t += 1000;
        view.onTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        t += 1000;
        view.onTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, 100, toY, 0));
        t += 1000;
        view.onTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_UP, 100, toY, 0));
        view.computeScroll();
    }
}
