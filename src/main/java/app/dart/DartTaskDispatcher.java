/*
 * Accepts tasks through a. Each call adds the task to a concurrent queue and submits one
 * DelayedAction of kind 5, built with this dispatcher, to the executor.
 */
package app.dart;

import M2.c_2;
import M2.e_2;

import app.platform.DelayedAction;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DartTaskDispatcher implements e_2 {
    public final ExecutorService executor;
    public final ConcurrentLinkedQueue queue;
    public final AtomicBoolean isRunning;

    public DartTaskDispatcher(ExecutorService executor) {
        this.executor = executor;
        this.queue = new ConcurrentLinkedQueue();
        // isRunning starts false, and nothing in this class changes it.
        this.isRunning = new AtomicBoolean(false);
    }

    @Override
    public final void a(c_2 task) {
        this.queue.add(task);
        this.executor.execute(new DelayedAction(5, this));
    }
}
