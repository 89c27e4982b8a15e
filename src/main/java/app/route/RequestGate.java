package app.route;

import okhttp3.OkHttpClient;

/**
 * The client that opens the ASMR stream's WebSocket.
 */
public final class RequestGate extends OkHttpClient {
}
