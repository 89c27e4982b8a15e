/*
 * Checks that a set-up MainActivity registers exactly the expected Dart channels and that a sample
 * call on each answering channel gets the expected kind of reply. It also checks that turning the
 * screen off sends screen_locked on app/screen_events.
 */
package cn.xonus.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own freshly set-up activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final DartExecutor dart = activity.getFlutterEngine().getDartExecutor();

    private String call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        dart.invokeMethod(channel, method, arguments, reply);
        // Everything the call received, joined with commas, so a reply sent twice would show in
        // the string.
        return String.join(",", reply.seen);
    }

    @Test
    public void everyChannelIsRegisteredAndAnswers() {
        assertEquals(Set.of("app/routes", "app/route_events", "app/asmr", "app/asmr_events", "app/binaural",
                "app/media", "app/media_events", "app/video", "app/wechat", "app/screen_events"), dart.channels());
        // No output device is added here, so the route reads none; WeChat is not installed either,
        // so isInstalled below is false.
        assertEquals("success none", call("app/routes", "currentOutputRoute", null));
        assertEquals("success true", call("app/asmr", "set_volume", Map.of("gain", 0.5)));
        assertEquals("success true", call("app/binaural", "clear", null));
        assertEquals("error INVALID_ARGS", call("app/media", "play", Map.of()));
        assertEquals("notImplemented", call("app/video", "rewind", null));
        assertEquals("success false", call("app/wechat", "isInstalled", null));
    }

    @Test
    public void screenOffGivesScreenLocked() {
        Reply events = new Reply();
        dart.listen("app/screen_events", null, events);
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The receiver runs only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success screen_locked"), events.seen);
    }
}
