/*
 * Checks that building a LocationHelper posts exactly one location, whose city comes from a system
 * property, to EventBus subscribers on the main thread. It also checks that AppContext hands out
 * one animation helper per lesson id, whichever AppContext instance asks. The subscriber is
 * unregistered and the property cleared after each test, so neither leaks into the next.
 */
package com.selderia.makeup.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selderia.makeup.consult.AppContext;
import com.selderia.makeup.event.LocationHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

	public static class Screen {
		final List<LocationHolder> received = new ArrayList<LocationHolder>();

		/**
		 * EventBus delivers events of the parameter's type to methods named onEventMainThread, on
		 * the main thread.
		 */
		public void onEventMainThread(LocationHolder holder) {
			received.add(holder);
		}
	}

	private final Screen screen = new Screen();

	@After
	public void tearDown() {
		EventBus.getDefault().unregister(screen);
		System.clearProperty("stub.location.city");
	}

	@Test
	public void oneFixReachesTheScreensThatListen() {
		// The property is set before the helper is built, so the fix it reports carries this city.
		System.setProperty("stub.location.city", "上海");
		EventBus.getDefault().register(screen);

		new LocationHelper(RuntimeEnvironment.getApplication());
		// The event is delivered only once the main looper is idled, so the assertions must follow
		// this call.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, screen.received.size());
		assertEquals("上海", screen.received.get(0).location.getCity());
		assertEquals(0, screen.received.get(0).location.getErrorCode());
	}

	@Test
	public void theAnimationLoaderIsSharedAndKeyedByLesson() {
		AppContext app = AppContext.getInstance();
		// The study fragments make their own AppContext and still get the application's loader.
		assertSame(app.getAnimationHelper("lesson1"), new AppContext().getAnimationHelper("lesson1"));
		// A different lesson id still yields a helper.
		assertNotSame(null, app.getAnimationHelper("lesson2"));
	}
}
