/*
 * Exercises the app/media channel on generated WAV files. A player is created and given a URL by
 * id, played until a completed event is sent, and driven through seek, volume, loop, stop and
 * dispose, each checked against the player object held in MainActivity's media manager. Playback
 * follows the simulated time that idleFor advances on the main looper. Argument errors, unknown
 * ids, a missing output route and a file that isn't media are all checked too.
 */
package app.audio;

import static android.media.AudioDeviceInfo.TYPE_WIRED_HEADPHONES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.xonus.app.MainActivity;

import h0.B_2;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;

public class NativeMediaTest extends AudioTestBase {
    /** A 16-bit stereo 44.1 kHz WAV (176400 bytes a second) holding dataBytes of silence. */
    public static File wav(int dataBytes) throws Exception {
        // A 44-byte header comes before the sample data.
        ByteBuffer b = ByteBuffer.allocate(44 + dataBytes).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file size minus 8, that is 36 header bytes plus the data; format 1
        // is PCM with 2 channels, 44100 Hz, 176400 bytes a second, 4-byte frames and 16 bits.
        b.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 2).putInt(44100).putInt(176400)
                .putShort((short) 4).putShort((short) 16).put("data".getBytes()).putInt(dataBytes);
        File file = File.createTempFile("tone", ".wav");
        Files.write(file.toPath(), b.array());
        return file;
    }

    Object setUrl(String id, String url) {
        return call("app/media", "setUrl", Map.of("id", id, "url", url));
    }

    static B_2 player(String id) {
        return (B_2) MainActivity.current.mediaPluginHost.mediaPlayerManager.players.get(id);
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void setUrlGivesTheWavDurationAndPlayRunsToCompleted() throws Exception {
        devices.addOutputDevice(device(TYPE_WIRED_HEADPHONES), false);
        listen("app/media_events");
        assertEquals(true, call("app/media", "create", Map.of("id", "a")));
        // 264600 bytes at 176400 a second is 1.5 s, so setUrl answers 1500 ms.
        assertEquals(1500, setUrl("a", wav(264600).getPath()));
        assertEquals(true, call("app/media", "play", Map.of("id", "a")));
        assertEquals(TYPE_WIRED_HEADPHONES, player("a").preferredAudioDevice.getType());
        // No event has come at 1400 ms; by 1600 ms the 1500 ms clip has completed.
        idleFor(1400);
        assertTrue(events.isEmpty());
        idleFor(200);
        assertEquals(Map.of("id", "a", "event", "completed"), events.get(0));
    }

    @Test
    public void aFileThatIsNotMediaFails() throws Exception {
        devices.addOutputDevice(device(TYPE_WIRED_HEADPHONES), false);
        listen("app/media_events");
        File text = File.createTempFile("notes", ".txt");
        Files.writeString(text.toPath(), "not a sound");
        // The text file fails in setUrl and also sends a failed event.
        assertEquals("error:MEDIA_PLAYER_ERROR", setUrl("b", "file://" + text.getPath()));
        await(() -> events.contains(Map.of("id", "b", "event", "failed")));
    }

    @Test
    public void stopSeekVolumeAndLoopReachThePlayer() throws Exception {
        devices.addOutputDevice(device(TYPE_WIRED_HEADPHONES), false);
        listen("app/media_events");
        // 176400 bytes give a 1000 ms clip.
        assertEquals(1000, setUrl("c", wav(176400).getPath()));
        B_2 player = player("c");
        call("app/media", "play", Map.of("id", "c"));
        call("app/media", "seek", Map.of("id", "c", "position_ms", 600));
        assertEquals(600, player.u());
        call("app/media", "setVolume", Map.of("id", "c", "volume", 3.0));
        // A volume of 3.0 is capped at 1.0, while 0.25 is kept as given.
        assertEquals(1.0f, player.volume, 0f);
        call("app/media", "setVolume", Map.of("id", "c", "volume", 0.25));
        assertEquals(0.25f, player.volume, 0f);
        call("app/media", "setLoopMode", Map.of("id", "c", "loop", true));
        // Playing from 600 ms for 900 ms reaches 1500, which wraps past the 1000 ms end to 500.
        idleFor(900);
        // Looping starts again from 0 instead of completing.
        assertEquals(500, player.u());
        assertTrue(events.isEmpty());
        call("app/media", "stop", Map.of("id", "c"));
        assertFalse(player.isPlaying());
        // Stop rewinds the position to 0 as well as pausing.
        assertEquals(0, player.u());
        call("app/media", "dispose", Map.of("id", "c"));
        assertEquals(null, player("c"));
    }

    @Test
    public void invalidArgumentsUnknownIdsAndNoRouteAreErrors() throws Exception {
        // A blank id and an empty url both count as invalid arguments.
        assertEquals("error:INVALID_ARGS", setUrl(" ", "/tmp/x.wav"));
        assertEquals("error:INVALID_ARGS", setUrl("d", ""));
        assertEquals("error:INVALID_ARGS", call("app/media", "play", Map.of()));
        assertEquals("error:MEDIA_PLAYER_NOT_FOUND", call("app/media", "play", Map.of("id", "nobody")));
        // No output device was added in this test, so even a valid WAV fails on the route.
        assertEquals("error:MEDIA_ROUTE_UNAVAILABLE", setUrl("d", wav(100).getPath()));
    }
}
