/*
 * Checks that DartTaskDispatcher runs the tasks given to it one at a time and in the order given,
 * on a pool of four threads that could otherwise run them together. It also checks that a task
 * which throws does not stop the tasks queued behind it.
 */
package app.dart;

import static org.junit.Assert.*;

import M2.c_2;
import java.util.List;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class DartTaskDispatcherTest {
    /**
     * These are shared between pool threads, hence a copy-on-write list and an atomic counter.
     */
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final AtomicInteger running = new AtomicInteger();
    private final CountDownLatch done = new CountDownLatch(4);

    /** Logs its name with the number of tasks running at that moment. */
    private c_2 step(String name, Runnable inside) {
        // Each log entry ends with the running count, so "b1" means b ran with no other step
        // running; any overlap would show a 2.
        return () -> {
            log.add(name + running.incrementAndGet());
            inside.run();
            running.decrementAndGet();
            done.countDown();
        };
    }

    @Test
    public void runsTasksOneAtATimeInOrderGiven() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(4);
        DartTaskDispatcher dispatcher = new DartTaskDispatcher(pool);
        CountDownLatch given = new CountDownLatch(1);
        // a waits until b and c are given, then gives d from inside.
        dispatcher.a(step("a", () -> {
            try {
                given.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // d is given while a is still running, after b and c, so serial order puts it last.
            dispatcher.a(step("d", () -> {}));
        }));
        dispatcher.a(step("b", () -> {}));
        dispatcher.a(step("c", () -> {}));
        given.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        pool.shutdown();
        assertEquals(List.of("a1", "b1", "c1", "d1"), log);
    }

    @Test
    public void tasksBehindAThrowingOneStillRun() throws Exception {
        CountDownLatch returned = new CountDownLatch(2);
        // afterExecute counts down once for each pool task that returns, whatever it threw; that
        // is how x learns the drains submitted with b and c are done.
        ExecutorService pool = new ThreadPoolExecutor(4, 4, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>()) {
            @Override
            protected void afterExecute(Runnable drain, Throwable thrown) {
                returned.countDown();
            }
        };
        DartTaskDispatcher dispatcher = new DartTaskDispatcher(pool);
        CountDownLatch ran = new CountDownLatch(2);
        // x throws once the drains given with b and c have returned, so b and c are left queued.
        dispatcher.a(() -> {
            try {
                returned.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            throw new IllegalStateException("x");
        });
        dispatcher.a(() -> {
            log.add("b");
            ran.countDown();
        });
        dispatcher.a(() -> {
            log.add("c");
            ran.countDown();
        });
        // Waiting on ran, not on pool termination, lets the test pass only if something still
        // drains b and c after x has thrown.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        pool.shutdown();
        assertEquals(List.of("b", "c"), log);
    }
}
