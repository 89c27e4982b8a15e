/*
 * Base for the Robolectric audio tests. Before each test it builds MainActivity, then keeps that
 * activity's DartExecutor and the shadow AudioManager used to add output devices. call sends a
 * method-channel message as Dart would and returns the answer. listen subscribes to an event
 * channel and appends each event to a shared list, and await polls a condition while idling the
 * main looper so that posted replies and events are delivered.
 */
package app.audio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;

import cn.xonus.app.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;

/** Starts the app as MainActivity does and talks to it from the Dart side. */
@RunWith(RobolectricTestRunner.class)
public abstract class AudioTestBase {
    DartExecutor dart;
    ShadowAudioManager devices;
    /**
     * Synchronized so that sinks called on other threads and the test thread can use the list
     * together.
     */
    final List<Object> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startApp() {
        // setup runs the activity through create, start and resume, so the app registers its
        // channels as it does at launch.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
        devices = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AudioManager.class));
    }

    static AudioDeviceInfo device(int type) {
        return AudioDeviceInfoBuilder.newBuilder().setType(type).build();
    }

    /** The success value, "error:CODE" or "notImplemented", once the main looper has run what is due. */
    Object call(String channel, String method, Object args) {
        // answer starts as this, which no reply equals, so a null success can be told apart from
        // no reply yet.
        Object[] answer = {this};
        dart.invokeMethod(channel, method, args, new MethodChannel.Result() {
            public void success(Object result) {
                answer[0] = result;
            }

            public void error(String code, String message, Object details) {
                answer[0] = "error:" + code;
            }

            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        });
        if (answer[0] == this) {
            // Runs tasks already due on the main looper once; a reply posted for later still
            // leaves this test object as the return value.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    void listen(String channel) {
        dart.listen(channel, null, new EventChannel.EventSink() {
            public void success(Object event) {
                events.add(event);
            }

            // Errors and end of stream aren't recorded; only success events reach the list.
            public void error(String code, String message, Object details) {
            }

            public void endOfStream() {
            }
        });
    }

    /** Runs the main looper until the condition holds, for at most 5 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds with a 10 ms sleep give the 5 s bound, and each round idles the looper so
        // posted work runs.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition still doesn't hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}
