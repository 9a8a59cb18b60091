package com.selderia.makeup.util.task;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The task queue's log, under the tag "TaskLog". Messages are String.format patterns.
 */
public class TaskLog {

	public static final String TAG = "TaskLog";

	public static void v(String format, Object... args) {
		Log.v(TAG, String.format(Locale.US, format, args));
	}

	public static void d(String format, Object... args) {
		Log.d(TAG, String.format(Locale.US, format, args));
	}

	public static void e(Throwable error, String format, Object... args) {
		Log.e(TAG, String.format(Locale.US, format, args), error);
	}

	/**
	 * The named steps of one task with the time each was reached, logged together when the task
	 * finishes: the total time, then each step with the milliseconds since the step before it.
	 * Kept only while verbose logging is on for the tag.
	 */
	public static class MarkerLog {

		public static final boolean ENABLED = Log.isLoggable(TAG, Log.VERBOSE);

		private final List<String> names = new ArrayList<String>();
		private final List<Long> threads = new ArrayList<Long>();
		private final List<Long> times = new ArrayList<Long>();
		private boolean finished;

		public synchronized void add(String name, long threadId) {
			if (finished) {
				return;
			}
			names.add(name);
			threads.add(threadId);
			times.add(SystemClock.elapsedRealtime());
		}

		public synchronized void finish(String header) {
			finished = true;
			if (times.isEmpty()) {
				return;
			}
			long total = times.get(times.size() - 1) - times.get(0);
			d("(%-4d ms) %s", total, header);
			long previous = times.get(0);
			for (int i = 0; i < names.size(); i++) {
				long time = times.get(i);
				d("(+%-4d) [%2d] %s", time - previous, threads.get(i), names.get(i));
				previous = time;
			}
		}
	}
}
