/*
 * Holds either data or a TaskError. Success means only that the error is null, so
 * Result.error(null) also counts as success.
 */
package com.selderia.makeup.util.task;

/**------------------------------------------
 * 任务结果
 * 
 * ------------------------------------------
 */
public class Result<T> {

	private T data;
	private TaskError error;

	public static <T> Result<T> success(T data) {
		return new Result<T>(data);
	}

	public static <T> Result<T> error(TaskError error) {
		return new Result<T>(error);
	}

	public T getResult() {
		return data;
	}

	public TaskError getError() {
		return error;
	}

	public boolean isSuccess() {
		return error == null;
	}

	private Result(T result) {
		this.data = result;
	}

	private Result(TaskError error) {
		this.error = error;
	}
}
