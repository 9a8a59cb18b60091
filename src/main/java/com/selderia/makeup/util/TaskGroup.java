/*
 * Tracks a group of xUtils asynchronous tasks and reports one outcome to a TaskGroupListener. Each
 * task gets a TaskHandler as its CommonCallback. The handler forwards each event to its
 * TaskListener and wrapped callback, then calls complete, which moves it from the running set to
 * the finished set. Callers add every task, then call waitAll. onFinish fires at most once, after
 * waitAll, when nothing is running and nothing has failed; each failure reaches onError unless the
 * group was cancelled.
 */
package com.selderia.makeup.util;

import com.selderia.common.check.Checks;
import com.selderia.common.util.Logger;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

public class TaskGroup {

	public interface TaskListener {
		void onSuccess(Object result);
		void onError(int code, String msg);
	}

	public interface TaskGroupListener {
		void onError(int code, String msg);
		void onFinish();
	}


	public final static int SUCCESS = 0;
	public final static int ERROR = 1;
	public final static int CANCEL = 2;


	/**
	 * Gives each group's logger a distinct name.
	 */
	private static int COUNTER = 0;
	private final Logger logger = Logger.getLogger("TaskGroup " + COUNTER++);
	TaskGroupListener listener;

	int code;
	String message;
	boolean isFailed;
	boolean isCanceled;
	boolean isReturn;
	boolean isWaiting;

	Set<TaskHandler> runningList = new HashSet<TaskHandler>();
	Set<TaskHandler> finishedList = new HashSet<TaskHandler>();

	AtomicInteger counter = new AtomicInteger();


	public class TaskHandler implements CommonCallback {
		Cancelable task;
		CommonCallback callback;
		TaskListener listener;

		public TaskHandler() {}
		public TaskHandler(TaskListener listener, CommonCallback callback, Cancelable task) {
			this.callback = callback;
			this.listener = listener;
			this.task = task;
		}

		public void setCallback(CommonCallback callback) {
			this.callback = callback;
		}

		public void setTask(Cancelable task) {
			this.task = task;
		}

		public void setListener(TaskListener listener) {
			this.listener = listener;
		}

		/**
		 * The listener and callback see the result before complete can finish the group.
		 */
		@Override
		public void onSuccess(Object result) {
			logger.debug(this + "onSuccess: " + result);

			if (listener != null) {
				listener.onSuccess(result);
			}

			if (callback != null) {
				callback.onSuccess(result);
			}

			complete(this, SUCCESS, null);
		}

		/**
		 * Errors and cancellations both reach the TaskListener as onError, told apart by ERROR or
		 * CANCEL.
		 */
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			logger.debug(" " + this + "onError: " + ex.getMessage() + " isOnCallback " + isOnCallback);

			if (listener != null) {
				listener.onError(ERROR, ex.getMessage());
			}

			if (callback != null) {
				callback.onError(ex, isOnCallback);
			}

			complete(this, ERROR, ex.getMessage());
		}

		@Override
		public void onCancelled(CancelledException cex) {
			logger.debug(" " + this + "onCancelled: " + cex.getMessage());

			if (listener != null) {
				listener.onError(CANCEL, cex.getMessage());
			}

			if (callback != null) {
				callback.onCancelled(cex);
			}

			complete(this, CANCEL, cex.getMessage());
		}

		/**
		 * This forwards only; group state changes in the success, error and cancel methods.
		 */
		@Override
		public void onFinished() {
			logger.debug(" " + this + "onFinished ");

			if (callback != null) {
				callback.onFinished();
			}
		}
	}

	public TaskGroup(TaskGroupListener listener) {
		this.listener = listener;
		code = SUCCESS;
	}

	public TaskHandler addTask(Cancelable task) {
		return addTask(createHandler(null), task);
	}

	/**
	 * Adding is allowed only before waitAll and before finish. A handler already running or
	 * finished comes back unchanged, without the new task or a new count.
	 */
	public TaskHandler addTask(TaskHandler handler, Cancelable task) {
		Checks.checkNotNull(handler);
		Checks.checkState(!isWaiting);
		Checks.checkState(!isReturn);

		if ( !runningList.contains(handler) && !finishedList.contains(handler)) {
			handler.setTask(task);
			runningList.add(handler);
			logger.debug("++ add tast: " + handler);

			int left = counter.incrementAndGet();

			logger.debug("++ left tast: " + left);
		}
		return handler;
	}

	public TaskHandler createHandler(TaskListener listener) {
		return new TaskHandler(listener, null, null);
	}
	public TaskHandler createHandler(TaskListener listener, CommonCallback callback) {
		return new TaskHandler(listener, callback, null);
	}

	/**
	 * isCanceled is set before error runs, and error stays silent while it is set, so the group
	 * listener gets no onError from now on.
	 */
	public void cancelAll() {
		isCanceled = true;
		error(CANCEL, null);
		closeAll();
	}

	/**
	 * Replays a recorded failure, or finishes at once if every added task has already completed;
	 * otherwise the last successful complete finishes the group.
	 */
	public void waitAll() {
		isWaiting = true;
		if (isFailed) {
			error(code, message);
		} else if (isCanceled) {
			error(CANCEL, null);
		} else if (runningList.isEmpty()) {
			finish();
		}
	}

	void complete(TaskHandler handler, int code , String msg) {
		runningList.remove(handler);
		finishedList.add(handler);
		logger.debug("-- complete tast: " + handler);

		int left = counter.decrementAndGet();
		logger.debug("-- left tast: " + left);


		// Any non-success marks the group failed, so finish is never reached; the newest code and
		// message replace earlier ones.
		if (code != SUCCESS) {
			isFailed = true;
			this.code = code;
			this.message = msg;
			error(code, msg);
		}
		else if (runningList.isEmpty() && !isFailed) {
			finish();
		}
	}

	void error(int code, String msg) {
		if (!isCanceled) {
			listener.onError(code, msg);
		}
	}

	void finish() {
		// isReturn limits onFinish to one call, and isWaiting holds it back until waitAll.
		if (!isReturn && isWaiting) {
			isReturn = true;
			listener.onFinish();
		}
	}

	void closeAll() {
		// Running tasks not yet cancelled are cancelled and moved to the finished set, then the
		// running set is emptied.
		for (TaskHandler h : runningList) {
			if (h.task != null && !h.task.isCancelled()) {
				h.task.cancel();
				finishedList.add(h);
			}
		}
		runningList.clear();
	}

}
