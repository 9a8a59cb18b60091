/*
 * Checks the start-up work of the application class named in the manifest, which Robolectric
 * creates before the test runs: AppContext's instance is that application, and the shared
 * ImageLoader is already set up.
 */
package com.selderia.makeup;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selderia.makeup.consult.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromManifestSetsUpImageLoader() {
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
