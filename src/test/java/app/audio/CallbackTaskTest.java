/*
 * Tests CallbackTask, whose last constructor argument picks the action run on the three objects it
 * is given. Code 1 loads an emoji font on an executor and reports to a callback; codes 2 and 3
 * forward WebView client callbacks to Dart; code 4 sets period state in an event collector. Code 5
 * releases an AudioTrack and signals through a handler, codes 6 and 7 remove renderer listeners
 * and count down a latch, and codes 8 and 9 write video frames to a file renderer. Each test runs
 * a task synchronously with run and then checks the fields it left.
 */
package app.audio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.media.AudioTrack;
import android.os.*;
import android.support.v4.media.session.b_2;
import android.webkit.WebView;
import audiosink.AudioOutput;
import emoji.FontLoaderTask;
import exo.*;
import io.flutter.embedding.engine.dart.DartExecutor;
import java.io.ByteArrayOutputStream;
import java.util.*;
import java.util.concurrent.*;
import mediautil.ReleaseSignal;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import org.webrtc.*;
import source.PeriodKey;
import webview.*;

@RunWith(RobolectricTestRunner.class)
public class CallbackTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * awaitTermination returns true only after shutdown, so the task must shut the executor down
     * itself when the load ends.
     */
    private b_2 loadEmojiFont() throws Exception {
        b_2 callback = new b_2();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        new CallbackTask(new FontLoaderTask(context), callback, executor, 1).run();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        return callback;
    }

    @Test
    public void emojiFontFailsWithoutProviderElseLoads() throws Exception {
        // With no provider registered for the font intent, the callback gets a failure.
        assertTrue(loadEmojiFont().failure.getMessage().contains("font provider not available"));
        ResolveInfo info = new ResolveInfo();
        info.providerInfo = new ProviderInfo();
        info.providerInfo.authority = "fonts.test";
        // With a provider resolving the LOAD_EMOJI_FONT action, the next load reports that
        // provider's authority.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), info);
        assertEquals("fonts.test", loadEmojiFont().loaded);
    }

    @Test
    public void webViewCallbacksReachDartWhileRegistered() {
        DartExecutor dart = new DartExecutor();
        Map<String, Object> received = new HashMap<>();
        for (String name : new String[] {"onReceivedClientCertRequest", "requestLoading"}) {
            // Records each message under its method name on the pigeon webview_flutter_android
            // channel.
            dart.setDartMessageHandler("dev.flutter.pigeon.webview_flutter_android.WebViewClient." + name,
                    (message, reply) -> received.put(name, message));
        }
        InstanceRegistry instances = new InstanceRegistry();
        WebViewClientHandle client = new WebViewClientHandle(new ClientApi(new bridge.Registrar(instances, dart)));
        WebView view = new WebView(context);
        // Before the client is in the registry, nothing is sent and a missing-instance error is
        // logged.
        new CallbackTask(client, view, null, 2).run();
        assertTrue(received.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("Support").get(0).msg.startsWith("missing-instance-error"));
        // Once the client is registered, code 2 sends onReceivedClientCertRequest and code 3 sends
        // requestLoading, each with the client, the view and null.
        instances.add(client);
        new CallbackTask(client, view, null, 2).run();
        new CallbackTask(client, view, null, 3).run();
        List<Object> sent = Arrays.asList(client, view, null);
        assertEquals(Map.of("onReceivedClientCertRequest", sent, "requestLoading", sent), received);
    }

    @Test
    public void periodListSetsTrackerPeriodsAndTimelines() {
        analytics.EventCollector collector = new analytics.EventCollector();
        PlayerImpl player = new PlayerImpl();
        player.periodUid = "b";
        player.timeline = "t";
        collector.player = player;
        PeriodKey a = new PeriodKey("a"), b = new PeriodKey("b"), reading = new PeriodKey("r");
        // Code 4 with the queue a, b and the reading period r; the player's current period uid is
        // b and its timeline is t.
        new CallbackTask(new PeriodQueue(collector), new immutable.ListBuilder().add(a).add(b), reading, 4).run();
        tracking.QueueTracker t = collector.queueTracker;
        // The first queued period becomes playing, the one matching the player's uid becomes
        // current, and every period gets the player's timeline.
        assertEquals(List.of(List.of(a, b), a, reading, b), List.of(t.queue, t.playingPeriod, t.readingPeriod, t.currentPeriod));
        assertEquals(Map.of(a, "t", b, "t", reading, "t"), t.timelines);
    }

    @Test
    public void trackReleaseSignalsAndLastShutsExecutor() {
        AudioTrack track = new AudioTrack.Builder().build();
        ReleaseSignal signal = new ReleaseSignal();
        // The executor and the pending count are static on AudioOutput, and setting 2 makes this
        // the first of two releases.
        ExecutorService releaser = AudioOutput.releaseExecutor = Executors.newSingleThreadExecutor();
        AudioOutput.pendingReleaseCount = 2;
        Handler main = new Handler(Looper.getMainLooper());
        // The track is released at once, but the signal is posted to the main handler and set only
        // when the looper idles.
        new CallbackTask(track, main, signal, 5).run();
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
        assertFalse(signal.signalled || releaser.isShutdown());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(signal.signalled);
        // The second release brings the count to zero, which shuts the executor and clears the
        // static field.
        new CallbackTask(track, main, new ReleaseSignal(), 5).run();
        assertTrue(releaser.isShutdown());
        assertNull(AudioOutput.releaseExecutor);
    }

    @Test
    public void rendererListenersRemovedAndFramesWritten() {
        EglRenderer renderer = new EglRenderer();
        EglRenderer.FrameListener frames = new EglRenderer.FrameListener() {};
        renderer.frameListeners.add(frames);
        EglRenderer.RenderListener renders = new EglRenderer.RenderListener() {};
        renderer.renderListeners.add(renders);
        CountDownLatch latch = new CountDownLatch(2);
        // Code 6 removes the frame listener and code 7 removes the render listener, each counting
        // the latch down once.
        new CallbackTask(renderer, latch, frames, 6).run();
        new CallbackTask(renderer, latch, renders, 7).run();
        assertTrue(latch.getCount() == 0 && renderer.frameListeners.isEmpty() && renderer.renderListeners.isEmpty());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        VideoFileRenderer file = new VideoFileRenderer(out);
        // Codes 8 and 9 each write a FRAME line followed by the buffer's raw bytes.
        new CallbackTask(file, new VideoFrame.I420Buffer(new byte[] {1, 2}), null, 8).run();
        new CallbackTask(file, new VideoFrame.I420Buffer(new byte[] {3}), null, 9).run();
        assertEquals("FRAME\n\1\2FRAME\n\3", out.toString());
    }
}
