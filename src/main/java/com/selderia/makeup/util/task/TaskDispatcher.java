/*
 * Background worker thread that repeatedly takes tasks from a blocking queue, skips cancelled
 * ones, runs perform and hands the result or error to the TaskDelivery. Cancellation is checked
 * both before and after perform. Any exception other than TaskError is logged and wrapped into a
 * TaskError, so the listener always hears about a failure.
 */
package com.selderia.makeup.util.task;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

/**------------------------------------------
 * 调度者
 * 
 * ------------------------------------------
 */
final class TaskDispatcher extends Thread {

	private BlockingQueue<Task> queue;
	private TaskDelivery delivery;

	private volatile boolean quited;

	TaskDispatcher(BlockingQueue<Task> queue, TaskDelivery delivery) {
		this.queue = queue;
		this.delivery = delivery;
	}

	/**
	 * 退出调度者
	 */
	public void quit() {
		// The flag is set before interrupting so that the interrupted take sees it and the loop
		// returns.
		quited = true;
		interrupt();
	}

	@Override
	public void run() {
		TaskLog.v("start task dispatcher");
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		Task task;
		while (true) {
			try {
				task = queue.take();
				task.addMarker("queue-take");
			} catch (InterruptedException e) {
				// An interrupt without quit only restarts the wait for the next task.
				if (quited) {
					return;
				}
				continue;
			}
			try {
				if (task.isCancelled()) {
					task.finish("before-perform-cancelled");
					continue;
				}
				Object result = task.perform();
				task.addMarker("task-complete");

				// A cancel that arrives during perform still suppresses delivery.
				if (task.isCancelled()) {
					task.finish("after-perform-cancelled");
					continue;
				}

				task.markDelivered();
				delivery.postResult(task, Result.success(result));
			} catch (TaskError error) {
				delivery.postError(task, error);
			} catch (Exception e) {
				TaskLog.e(e, "Unhandled exception %s", e.toString());
				// Unexpected exceptions are wrapped so the listener receives a TaskError.
				delivery.postError(task, new TaskError(e));
			}
		}
	}

}
