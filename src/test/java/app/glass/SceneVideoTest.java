/*
 * Drives the app/video channel of a started MainActivity and checks the video player that its
 * glass compositor holds: the source each url form becomes, play and pause, and clearing. Calls
 * answer at once, but the player changes later on the GL thread, so each call is followed by
 * polling on a condition.
 */
package app.glass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a0.y_2;

import android.net.Uri;
import android.os.Looper;

import app.audio.NativeMediaTest;

import cn.xonus.app.MainActivity;
import cn.xonus.app.Reply;

import h0.B_2;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneVideoTest {
    MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Calls the video channel, then lets the GL thread and the main looper run until done holds. */
    void video(String method, Map<String, Object> args, BooleanSupplier done) throws Exception {
        Reply reply = new Reply();
        activity.getFlutterEngine().getDartExecutor().invokeMethod("app/video", method, args, reply);
        assertEquals(List.of("success true"), reply.seen);
        // Up to 300 rounds of idling the main looper and sleeping 10 ms, about three seconds,
        // before the final assert fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    B_2 player() {
        VideoPlayerHolder holder = activity.glassCompositor.videoPlayerHolder;
        // This is null until the first setVideo creates the holder, which the wait conditions rely
        // on.
        return holder == null ? null : holder.player;
    }

    Uri source() {
        return ((y_2) player().q.get(0)).b.a;
    }

    @Test
    public void setVideoThenPausePlayAndClear() throws Exception {
        File file = NativeMediaTest.wav(352800);
        // A path to an existing file becomes a file Uri, unlike the missing path in the next test,
        // which is kept as given.
        video("setVideo", Map.of("url", file.getPath()), () -> player() != null && player().y() == 2000);
        B_2 player = player();
        assertEquals(Uri.fromFile(file), source());
        assertTrue(player.isPlaying());
        assertEquals(1, player.I);
        // The video plays muted.
        assertEquals(0f, player.volume, 0f);
        video("pause", null, () -> !player.playWhenReady);
        video("play", null, () -> player.isPlaying());
        video("clear", null, () -> player.q.isEmpty());
        assertEquals(1, player.i0_3.e);
        assertEquals(B_2.UNSET, player.y());
    }

    @Test
    public void assetAndOtherUrlFormsAndTheDefaultPlayWhenReady() throws Exception {
        video("setVideo", Map.of("url", "asset:///videos/rain.mp4"), () -> player() != null);
        assertEquals(Uri.parse("file:///android_asset/videos/rain.mp4"), source());
        assertTrue(player().playWhenReady);
        video("setVideo", Map.of("url", "https://example.com/v.mp4", "playWhenReady", false),
                () -> source().toString().startsWith("https:"));
        assertEquals(false, player().playWhenReady);
        video("setVideo", Map.of("url", "/no/such/file.mp4"), () -> source().toString().equals("/no/such/file.mp4"));
        // playWhenReady was left out, so it goes back to true instead of keeping the previous
        // call's false.
        assertEquals(true, player().playWhenReady);
    }
}
