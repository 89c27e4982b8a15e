package app.dart;

import static org.junit.Assert.*;

import M2.c_2;
import java.util.List;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class DartTaskDispatcherTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final AtomicInteger running = new AtomicInteger();
    private final CountDownLatch done = new CountDownLatch(4);

    /** Logs its name with the number of tasks running at that moment. */
    private c_2 step(String name, Runnable inside) {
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
            dispatcher.a(step("d", () -> {}));
        }));
        dispatcher.a(step("b", () -> {}));
        dispatcher.a(step("c", () -> {}));
        given.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        pool.shutdown();
        assertEquals(List.of("a1", "b1", "c1", "d1"), log);
    }
}
