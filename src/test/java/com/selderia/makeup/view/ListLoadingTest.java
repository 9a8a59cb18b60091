/*
 * Drives XListView's load-more path under Robolectric. A listener counts onLoadMore calls while
 * idle scroll states are fed to the list by hand, and the list is laid out taller than its ten
 * rows so the footer stays in view. The assertions fix when a load may start: never before
 * setPullLoadEnable(true), only once until onDataLoaded is called, and not again after
 * stopLoadMore and disabling.
 */
package com.selderia.makeup.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListLoadingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void reachingTheEndLoadsMoreOnceAtATimeAndOnlyWhileEnabled() {
        XListView list = new XListView(context);
        // A one-element array lets the anonymous listener raise a counter the test then reads,
        // since a captured local int cannot be assigned from inside the inner class.
        final int[] loads = {0};
        list.setListLoadListener(new XListView.ListLoadListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        // Ten short rows; with the 5000 px height set below, all of them and the footer fit on
        // screen.
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
        // Tall enough for every row, so the footer is in view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);

        // Calling onScrollStateChanged with IDLE stands in for a scroll coming to rest, and the
        // list passes itself as the scrolled view.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("disabled until enabled", 0, loads[0]);

        list.setPullLoadEnable(true);
        // Two idle events in a row: the first starts a load, and the second must not start another
        // while it is unfinished.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("no second load while one runs", 1, loads[0]);

        // onDataLoaded is expected to end the running load, so the next idle event starts a second
        // one.
        list.onDataLoaded();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);

        // Stopping and then disabling load-more leaves the count at 2 even with the footer still
        // in view.
        list.stopLoadMore();
        list.setPullLoadEnable(false);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);
    }
}
