/*
 * Drives the app/asmr channel against a MockWebServer WebSocket peer and checks what reaches
 * AudioTrack and the app/asmr_events stream. The peer sends binary frames of little-endian 16-bit
 * stereo PCM and closes, or it stays open until the test stops the stream. Tests check that gain
 * scales each sample, that exactly one completed or stopped event is sent, and that a missing
 * output route or a refused upgrade is reported as failed. Events arrive from other threads, so
 * assertions wait on them with await from AudioTestBase.
 */
package app.audio;

import static android.media.AudioDeviceInfo.TYPE_BUILTIN_SPEAKER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;

public class AsmrStreamTest extends AudioTestBase {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        // Each test enqueues its own responses, and shutdown ends the server so none carry over to
        // the next test.
        server.shutdown();
    }

    /** A peer that sends each frame and then closes, or keeps the stream open when frames is null. */
    private Object start(byte[][] frames, double gain) {
        // withWebSocketUpgrade answers the next request with an upgrade and drives this
        // server-side listener.
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                if (frames != null) {
                    for (byte[] frame : frames) {
                        socket.send(ByteString.of(frame));
                    }
                    // 1000 is the WebSocket normal-closure code, which the client reports as
                    // completed.
                    socket.close(1000, "done");
                }
            }
        }));
        return call("app/asmr", "start", Map.of("url", server.url("/asmr").toString(), "id", "a1",
                "stream_id", "s1", "gain", gain));
    }

    private Object event(int index) {
        // Each event is a map, and its "event" key names what happened.
        return ((Map) events.get(index)).get("event");
    }

    @Test
    public void playsTheStreamWithGainThenCompletes() throws Exception {
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Appends every buffer written to any AudioTrack, in write order.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.write(data, 0, data.length));
        // Without an output device the start is refused, as failuresAreReported shows.
        devices.addOutputDevice(device(TYPE_BUILTIN_SPEAKER), false);
        listen("app/asmr_events");
        // Frames of left 1000 and right -1000, little-endian.
        byte[] frame = new byte[400];
        for (int i = 0; i < frame.length; i += 4) {
            // 1000 is 0x03e8 and -1000 is 0xfc18, written low byte first.
            frame[i] = (byte) 0xe8;
            frame[i + 1] = 0x03;
            frame[i + 2] = 0x18;
            frame[i + 3] = (byte) 0xfc;
        }
        assertEquals(true, start(new byte[][]{frame, frame}, 0.5));
        await(() -> events.size() == 1);
        assertEquals(Map.of("event", "completed", "id", "a1", "stream_id", "s1"), events.get(0));
        byte[] expected = new byte[800];
        for (int i = 0; i < expected.length; i += 4) {
            // Gain 0.5 turns 1000 into 500 (0x01f4) and -1000 into -500 (0xfe0c), and two 400-byte
            // frames give 800 bytes.
            expected[i] = (byte) 0xf4;
            expected[i + 1] = 0x01;
            expected[i + 2] = 0x0c;
            expected[i + 3] = (byte) 0xfe;
        }
        // Exact equality also shows that nothing else was written before, between or after the
        // frames.
        assertArrayEquals(expected, written.toByteArray());
    }

    @Test
    public void stopSendsStoppedOnce() throws Exception {
        devices.addOutputDevice(device(TYPE_BUILTIN_SPEAKER), false);
        listen("app/asmr_events");
        assertEquals(true, start(null, 1.0));
        // Waits until the peer has received the socket's request before the next calls.
        await(() -> server.getRequestCount() == 1);
        // A start without url answers an error and leaves the running stream as it was.
        assertEquals("error:error", call("app/asmr", "start", Map.of("id", "a2")));
        // A second stop must not add a second stopped event.
        call("app/asmr", "stop", null);
        call("app/asmr", "stop", null);
        await(() -> events.size() == 1);
        // Gives a late duplicate event time to arrive before the count is checked again.
        Thread.sleep(300);
        await(() -> events.size() == 1);
        assertEquals(Map.of("event", "stopped", "id", "a1", "stream_id", "s1"), events.get(0));
    }

    @Test
    public void failuresAreReported() throws Exception {
        listen("app/asmr_events");
        // No output device: the start is refused.
        assertEquals("error:MEDIA_ROUTE_UNAVAILABLE", call("app/asmr", "start", Map.of("url", "http://127.0.0.1:9/")));
        await(() -> events.size() == 1);
        assertEquals("failed", event(0));
        assertEquals("media_route_unavailable", ((Map) events.get(0)).get("error"));

        // A peer that refuses the upgrade fails the socket.
        devices.addOutputDevice(device(TYPE_BUILTIN_SPEAKER), false);
        // A 404 instead of an upgrade makes OkHttp fail the socket after start has already
        // answered true.
        server.enqueue(new MockResponse().setResponseCode(404));
        assertEquals(true, call("app/asmr", "start", Map.of("url", server.url("/asmr").toString())));
        await(() -> events.size() == 2);
        assertEquals("failed", event(1));
        // The error text comes from OkHttp, so only its presence is checked.
        assertNotNull(((Map) events.get(1)).get("error"));
    }
}
