/*
 * Wraps an OkHttp WebSocket together with a StopHandle made from the same socket. Equality and
 * hash both use the socket's identity, so two wrappers of one socket are equal and hash alike,
 * while a session for a new socket never matches the stored one.
 */
package socket;

import app.route.Marker;

import calls.StopHandle;

import okhttp3.WebSocket;

/**
 * The open stream. Two sessions are equal when they wrap the same socket, so a listener can
 * compare the socket it is called with against the stored session.
 */
public final class ActiveSession implements Marker {
    public final WebSocket socket;
    public final StopHandle stopHandle;

    public ActiveSession(WebSocket socket) {
        this.socket = socket;
        this.stopHandle = new StopHandle(socket);
    }

    public final boolean close(int code, String reason) {
        // OkHttp's close returns false when the socket is already closing or closed.
        return this.socket.close(code, reason);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ActiveSession && ((ActiveSession) obj).socket == this.socket;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.socket);
    }
}
