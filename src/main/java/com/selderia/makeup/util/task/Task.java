/*
 * Abstract unit of work run by TaskDispatcher through perform. It carries a listener, a sequence
 * number for ordering, a volatile cancel flag and a delivered flag. Markers go either to a
 * MarkerLog, when that log is enabled, or, when it is not, set a birth time. finish uses that
 * choice to either log the markers or report tasks slower than 500 ms.
 */
package com.selderia.makeup.util.task;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 任务
 * @param <T>
 */
public abstract class Task<T> implements Comparable<Task<T>> {

	/**
	 * 执行超过该值，则打印任务日志
	 */
	private static final int SLOW_TASK_THRESHOLD_MS = 500;

	/**
	 * Null when marker logging is disabled; addMarker and finish branch on this.
	 */
	final TaskLog.MarkerLog eventLog = TaskLog.MarkerLog.ENABLED ? new TaskLog.MarkerLog() : null;

	/** 任务出生时间，用拿来判断处理耗时 */
	private long birthTime;
	/** 是否被取消，取消任务不会执行并且不会执行回调 */
	private volatile boolean cancelled;
	/** 是否执行回调 */
	private boolean delivered;

	private TaskQueue queue;
	private TaskListener<T> listener;
	private int sequence;

	public Task(TaskListener<T> listener) {
		this.listener = listener;
	}

	public void setTaskQueue(TaskQueue queue) {
		this.queue = queue;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * With logging disabled, only the first marker matters: it stamps birthTime, which finish
	 * later subtracts.
	 */
	public void addMarker(String tag) {
		if (eventLog != null) {
			eventLog.add(tag, Thread.currentThread().getId());
		} else if (birthTime == 0) {
			birthTime = SystemClock.elapsedRealtime();
		}
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Tells the owning queue first, then logs. Marker logs are always written on the main thread,
	 * posted there when finish runs elsewhere.
	 */
	void finish(final String tag) {
		if (queue != null) {
			queue.finish(this);
		}
		if (eventLog != null) {
			final long threadId = Thread.currentThread().getId();
			if (Looper.myLooper() != Looper.getMainLooper()) {
				Handler mainThread = new Handler(Looper.getMainLooper());
				mainThread.post(new Runnable() {
					@Override
					public void run() {
						eventLog.add(tag, threadId);
						eventLog.finish(Task.this.toString());
					}
				});
			} else {
				eventLog.add(tag, threadId);
				eventLog.finish(toString());
			}
		} else {
			long timestamp = SystemClock.elapsedRealtime() - birthTime;
			if (timestamp >= SLOW_TASK_THRESHOLD_MS) {
				TaskLog.d("%d ms: %s", timestamp, toString());
			}
		}
	}

	public void markDelivered() {
		delivered = true;
	}

	public boolean isDelivered() {
		return delivered;
	}

	protected abstract T perform() throws TaskError;

	@Override
	public int compareTo(Task<T> other) {
		// Lower sequence sorts first.
		return sequence - other.sequence;
	}

	/**
	 * Passes the result's data with a null error; deliverError does the reverse.
	 */
	public void deliverResult(Result<T> result) {
		if (listener != null) {
			listener.onTaskResult(result.getResult(), null);
		}
	}

	public void deliverError(TaskError error) {
		if (listener != null) {
			listener.onTaskResult(null, error);
		}
	}

}
