/*
 * Contract for returning a task's outcome; TaskDispatcher calls it and HandlerDelivery implements
 * it.
 */
package com.selderia.makeup.util.task;

/**------------------------------------------
 * 回调接口
 * 
 * ------------------------------------------
 */
public interface TaskDelivery {

	void postResult(Task task, Result<?> result);

	void postResult(Task task, Result<?> result, Runnable runnable);

	void postError(Task task, TaskError error);

}
