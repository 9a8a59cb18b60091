/*
 * Defines a callback that receives each task result with a progress snapshot and any error;
 * TaskProgress pairs a total with a percent and counts as complete from percent 100.
 */
package com.selderia.makeup.util.task;

/**
 * Task进度监听<br>
 * 每一次结果返回
 */
public interface TaskProgressListener<T> {

    /**
     * 每次Task结果返回
     *
     * @param result   Task结果
     * @param progress 进度
     * @param e        抛出的异常
     */
    public void onTaskResult(T result, TaskProgress progress, TaskError e);


    /**
     * 任务进度
     */
    static class TaskProgress {

        // 总数
        private int total;

        // 进度
        private int percent;

        public TaskProgress(int total, int percent) {
            super();
            this.total = total;
            this.percent = percent;
        }


        /**
         * Uses >= so any percent past 100 also counts as complete: 100 and 120 both return true,
         * 99 returns false.
         */
        public boolean isComplete() {
            return percent >= 100;
        }

        public int getTotal() {
            return total;
        }

        public int getPercent() {
            return percent;
        }
    }
}
