/*
 * Runs one job chosen by kind, casting target to the type that job needs. The drain of kind 5
 * keeps a single runner at a time through the dispatcher's isRunning flag, runs queued tasks until
 * poll returns null, and schedules a new drain on the dispatcher's executor when work is left
 * after the flag is released.
 */
package app.platform;

import app.audio.RouteEventSource;
import app.dart.DartTaskDispatcher;

import kotlin.jvm.functions.Function0;

import mediautil.ReleaseSignal;

/**
 * One posted action, picked by kind: 5 drains the Dart task queue, 6 re-checks the audio route,
 * 7 runs a callback, and any other kind (25) signals a released audio output.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5: {
                DartTaskDispatcher dispatcher = (DartTaskDispatcher) this.target;
                // Only one drain runs at a time; the others return and leave the queue to it.
                if (!dispatcher.isRunning.compareAndSet(false, true)) {
                    return;
                }
                try {
                    M2.c_2 task;
                    // poll returns null on an empty queue, which ends the loop.
                    while ((task = (M2.c_2) dispatcher.queue.poll()) != null) {
                        task.run();
                    }
                } finally {
                    // Runs even when a task throws; that exception still propagates after the
                    // finally block.
                    dispatcher.isRunning.set(false);
                    // Tasks queued behind a throwing one, or after the last poll but before the
                    // release, would otherwise wait for the next submit.
                    if (!dispatcher.queue.isEmpty()) {
                        dispatcher.executor.execute(new DelayedAction(5, dispatcher));
                    }
                }
                return;
            }
            case 6:
                ((RouteEventSource) this.target).emitRouteState("recheck");
                return;
            case 7:
                ((Function0) this.target).invoke();
                return;
            default:
                ((ReleaseSignal) this.target).signal();
                return;
        }
    }
}
