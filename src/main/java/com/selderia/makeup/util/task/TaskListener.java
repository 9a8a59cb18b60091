package com.selderia.makeup.util.task;

/**------------------------------------------
 * 任务监听
 * 
 * ------------------------------------------
 */
public interface TaskListener<T> {

	/**
	 * 任务回调
	 * @param result 结果
	 * @param error 错误
	 */
	void onTaskResult(T result, TaskError error);

}
