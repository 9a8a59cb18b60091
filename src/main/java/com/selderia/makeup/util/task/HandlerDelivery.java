/*
 * Hands task outcomes to the thread of the given Handler. postResult marks the task delivered,
 * adds a marker and posts a runnable. When that runnable runs it checks for cancellation again,
 * calls the task's deliverResult or deliverError, finishes the task with "done", then runs the
 * optional extra runnable.
 */
package com.selderia.makeup.util.task;

import android.os.Handler;

/**------------------------------------------
 * 回调类
 * 
 * ------------------------------------------
 */
final class HandlerDelivery implements TaskDelivery {

	private final Handler handler;

	HandlerDelivery(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void postResult(Task task, Result<?> result) {
		postResult(task, result, null);
	}

	@Override
	public void postResult(Task task, Result<?> result, Runnable runnable) {
		task.markDelivered();
		task.addMarker("post-result");
		// The actual callback happens later, on the Handler's thread, not on the calling thread.
		handler.post(new TransactionDeliveryRunnable(task, result, runnable));
	}

	@Override
	public void postError(Task task, TaskError error) {
		task.addMarker("post-error");
		// The error is wrapped in Result.error, so the same runnable handles both outcomes; unlike
		// postResult, the task is not marked delivered here.
		handler.post(new TransactionDeliveryRunnable(task, Result.error(error), null));
	}

	private class TransactionDeliveryRunnable implements Runnable {
		private final Task task;
		private final Result result;
		private final Runnable runnable;

		TransactionDeliveryRunnable(Task task, Result result, Runnable runnable) {
			this.task = task;
			this.result = result;
			this.runnable = runnable;
		}

		@Override
		public void run() {
			// Cancellation is checked at run time, after posting. A cancelled task gets only the
			// marker: no listener call, no finish and no extra runnable.
			if (task.isCancelled()) {
				task.addMarker("cancelled-at-delivery");
			} else {
				if (result.isSuccess()) {
					task.deliverResult(result);
				} else {
					task.deliverError(result.getError());
				}
				task.finish("done");
				if (runnable != null) {
					runnable.run();
				}
			}
		}
	}
}
