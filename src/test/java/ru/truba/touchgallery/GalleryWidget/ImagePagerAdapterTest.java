/*
 * Writes a real PNG into a temporary folder and builds a FilePagerAdapter over two paths to that
 * one file. It checks that a built page is a TouchImageView added to the container with a decoded
 * drawable, and that destroyItem removes it again. It also checks that a UrlPagerAdapter given a
 * null list reports no pages.
 */
package ru.truba.touchgallery.GalleryWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import ru.truba.touchgallery.TouchView.TouchImageView;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerAdapterTest {

    /**
     * The rule makes a fresh directory for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void filePagesShowTheirPictureInAZoomableViewAndLeaveWhenDestroyed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = folder.newFile("a.png");
        FileOutputStream out = new FileOutputStream(file);
        // A blank 40 x 30 bitmap is enough to give the decoder a real file; PNG is lossless, so
        // the quality of 100 is not used.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The same path twice gives two pages from one file.
        FilePagerAdapter adapter = new FilePagerAdapter(app, Arrays.asList(file.getPath(), file.getPath()));
        FrameLayout container = new FrameLayout(app);

        assertEquals(2, adapter.getCount());
        // The container starts empty, so page 1 becomes its child at index 0.
        Object page = adapter.instantiateItem(container, 1);
        assertTrue(page instanceof TouchImageView);
        assertSame(page, container.getChildAt(0));
        assertTrue(adapter.isViewFromObject((TouchImageView) page, page));
        assertNotNull(((TouchImageView) page).getDrawable());

        adapter.destroyItem(container, 1, page);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void urlAdapterWithoutAListHasNoPages() {
        assertEquals(0, new UrlPagerAdapter(RuntimeEnvironment.getApplication(), null).getCount());
    }
}
