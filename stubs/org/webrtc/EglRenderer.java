// Stand-in for WebRTC's EGL renderer: its frame and render listeners, removed on the render thread.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class EglRenderer {
    public interface FrameListener {
    }

    public interface RenderListener {
    }

    public final List<FrameListener> frameListeners = new ArrayList<>();
    public final List<RenderListener> renderListeners = new ArrayList<>();

    public static void f(EglRenderer renderer, CountDownLatch latch, FrameListener listener) {
        // Removes only the first match, unlike WebRTC's renderer, which removes every entry for
        // this listener.
        renderer.frameListeners.remove(listener);
        latch.countDown();
    }

    public static void b(EglRenderer renderer, CountDownLatch latch, RenderListener listener) {
        renderer.renderListeners.remove(listener);
        latch.countDown();
    }
}
