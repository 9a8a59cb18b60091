/*
 * Checked exception that perform may throw; the dispatcher also wraps other exceptions in it.
 */
package com.selderia.makeup.util.task;

/**------------------------------------------
 * 任务错误
 * 
 * ------------------------------------------
 */
public class TaskError extends Exception {

	public TaskError() {
		super();
	}

	public TaskError(String message) {
		super(message);
	}

	public TaskError(String message, Throwable cause) {
		super(message, cause);
	}

	public TaskError(Throwable cause) {
		super(cause);
	}
}
