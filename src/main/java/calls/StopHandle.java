/*
 * Wraps one OkHttp WebSocket; cancel drops queued messages and closes the connection at once,
 * without a close handshake.
 */
package calls;

import okhttp3.WebSocket;

/**
 * Stops a stream at once, dropping whatever is still queued.
 */
public final class StopHandle {
    public final WebSocket socket;

    public StopHandle(WebSocket socket) {
        this.socket = socket;
    }

    public final void stop() {
        this.socket.cancel();
    }
}
