package com.selderia.makeup.util.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds added tasks in a PriorityBlockingQueue that a fixed number of dispatchers service. Results
 * are delivered through a Handler on the main looper.
 */
public class TaskQueue {

    /**
     * The queue of current Tasks
     */
    private final Set<Task> currentTasks = new HashSet<Task>();

    /**
     * The queue of Tasks to service
     */
    private final PriorityBlockingQueue<Task> queue = new PriorityBlockingQueue<Task>();

    private AtomicInteger sequenceGenerator = new AtomicInteger();

    /**
     * The task dispatchers
     */
    private TaskDispatcher[] dispatchers;

    private TaskDelivery delivery;

    /**
     * Interface to filter Tasks to be canceled
     */
    public interface TaskFilter {

        public boolean apply(Task task);
    }

    /**
     * Dispatchers are created only by start(). Until then the array holds nulls, which stop()
     * skips.
     */
    public TaskQueue(Context context, int count) {
        this.delivery = new HandlerDelivery(new Handler(Looper.getMainLooper()));
        dispatchers = new TaskDispatcher[count];
    }

    /**
     * Starts the dispatchers in this queue.
     */
    public void start() {
        // Quit any earlier dispatchers first, so calling start() twice never leaves old threads
        // running next to the new ones.
        stop();
        for (int i = 0; i < dispatchers.length; i++) {
            dispatchers[i] = new TaskDispatcher(queue, delivery);
            dispatchers[i].start();
        }
    }

    /**
     * Stops the dispatchers in this queue.
     */
    public void stop() {
        for (int i = 0; i < dispatchers.length; i++) {
            if (dispatchers[i] != null) {
                dispatchers[i].quit();
            }
        }
    }

    public void cancelAll(TaskFilter filter) {
        // Lock currentTasks because add() and finish() change the set. Iterating it unlocked could
        // throw ConcurrentModificationException.
        synchronized (currentTasks) {
            for (Task task : currentTasks) {
                if (filter.apply(task)) {
                    task.cancel();
                }
            }
        }

    }

    /**
     * Adds a Task to the dispatch queue.
     *
     * @param task The request to service
     * @return The passed-in request
     */
    public Task add(Task task) {
        task.setTaskQueue(this);

        synchronized (this.currentTasks) {
            this.currentTasks.add(task);
        }

        // Sequence numbers start at 1 and rise by one per add. They are set before queue.add, so a
        // task is fully set up before any dispatcher can take it.
        task.setSequence(sequenceGenerator.incrementAndGet());
        task.addMarker("add-to-queue");

        queue.add(task);
        return task;
    }

    /**
     * Indicates that processing of the given task has finished.
     */
    void finish(Task task) {
        synchronized (currentTasks) {
            currentTasks.remove(task);
        }
    }
}
