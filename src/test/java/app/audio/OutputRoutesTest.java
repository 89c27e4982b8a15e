/*
 * Checks the route that app/routes reports as simulated output devices come and go, and the events
 * that app/route_events sends about it. Wired headphones win over the built-in speaker, and with
 * neither present the route reads "none". The boolean second argument of addOutputDevice and
 * removeOutputDevice decides whether audio device callbacks are notified, so the event test passes
 * true wherever the app must react.
 */
package app.audio;

import static android.media.AudioDeviceInfo.TYPE_BUILTIN_SPEAKER;
import static android.media.AudioDeviceInfo.TYPE_HDMI;
import static android.media.AudioDeviceInfo.TYPE_WIRED_HEADPHONES;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioDeviceInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;

public class OutputRoutesTest extends AudioTestBase {
    /**
     * Every route query passes an owner map; endLocalMediaSession below is the one call made with
     * null arguments.
     */
    private Object route(String method) {
        return call("app/routes", method, Map.of("owner", "test"));
    }

    @Test
    public void routesPreferHeadphonesThenSpeakerThenNone() {
        AudioDeviceInfo speaker = device(TYPE_BUILTIN_SPEAKER);
        AudioDeviceInfo headphones = device(TYPE_WIRED_HEADPHONES);
        devices.addOutputDevice(speaker, false);
        devices.addOutputDevice(headphones, false);
        assertEquals("wired_headphones", route("currentOutputRoute"));
        assertEquals(true, route("hasStereoHeadphones"));
        // Starting a session answers with the route it starts on, here the headphones chosen
        // above.
        assertEquals("wired_headphones", route("beginLocalMediaSession"));
        assertEquals(true, call("app/routes", "endLocalMediaSession", null));

        devices.removeOutputDevice(headphones, false);
        assertEquals("builtin_speaker", route("prepareMediaOutputRoute"));
        assertEquals(false, route("hasStereoHeadphones"));

        devices.removeOutputDevice(speaker, false);
        assertEquals("none", route("currentOutputRoute"));
        assertEquals("none", route("beginLocalMediaSession"));
        // A method the channel does not know answers notImplemented rather than an error.
        assertEquals("notImplemented", route("unknown"));
    }

    @Test
    public void oneEventPerRouteChangeAndNoRepeats() {
        devices.addOutputDevice(device(TYPE_BUILTIN_SPEAKER), false);
        // The speaker was added without callbacks, so this first event comes from listening itself
        // and reports the route already in place.
        listen("app/route_events");
        assertEquals(Map.of("route", "builtin_speaker", "routeClass", "speaker", "available", true,
                "reason", "device_added"), events.get(0));

        AudioDeviceInfo headphones = device(TYPE_WIRED_HEADPHONES);
        devices.addOutputDevice(headphones, true);
        // A device that does not change the route, and the re-checks, send nothing.
        devices.addOutputDevice(device(TYPE_HDMI), true);
        // Idling two seconds of looper time lets any delayed re-checks run; a count of two shows
        // that neither HDMI, which does not displace the headphones, nor those re-checks sent
        // anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, events.size());
        assertEquals(Map.of("route", "wired_headphones", "routeClass", "stereo", "available", true,
                "reason", "device_added"), events.get(1));

        devices.removeOutputDevice(headphones, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, events.size());
        assertEquals("device_removed", ((Map) events.get(2)).get("reason"));
        assertEquals("builtin_speaker", ((Map) events.get(2)).get("route"));
    }
}
