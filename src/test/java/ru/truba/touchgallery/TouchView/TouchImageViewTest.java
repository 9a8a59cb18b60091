/*
 * Checks TouchImageView's zoom limits and what canScrollHorizontally reports, the answer a
 * ViewPager uses to choose between turning the page and leaving the drag to the picture. A 200 x
 * 100 picture is shown in a 100 x 100 view.
 */
package ru.truba.touchgallery.TouchView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    @Test
    public void zoomIsBoundedAndAZoomedPictureHoldsThePagerUntilItsEdge() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        // With setSize, a GradientDrawable has a 200 x 100 intrinsic size and needs no bitmap.
        GradientDrawable picture = new GradientDrawable();
        picture.setSize(200, 100);
        view.setImageDrawable(picture);
        view.layout(0, 0, 100, 100);

        // Fitted: the pager may turn the page either way.
        assertFalse(view.canScrollHorizontally(-1));
        assertFalse(view.canScrollHorizontally(1));

        // A tenfold zoom around x 0 is expected to stop at MAX_SCALE.
        view.zoomBy(10f, 0f, 50f);
        assertEquals(TouchImageView.MAX_SCALE, view.scale, 0f);
        // Zoomed at the left edge: only the right part is hidden.
        assertFalse(view.canScrollHorizontally(-1));
        assertTrue(view.canScrollHorizontally(1));

        // A factor of 0.01 is expected to stop at scale 1, the fitted size, so the right side no
        // longer hides anything.
        view.zoomBy(0.01f, 50f, 50f);
        assertEquals(1f, view.scale, 0f);
        assertFalse(view.canScrollHorizontally(1));
    }
}
