/*
 * Checks the app/binaural channel by capturing the PCM written to AudioTrack and counting zero
 * crossings per channel over one second, which gives each ear's frequency. play fails without a
 * route; with a wired headset it writes 300 Hz left and 310 Hz right. adjust retunes both tones,
 * and after stop the write count stays the same.
 */
package app.audio;

import static android.media.AudioDeviceInfo.TYPE_WIRED_HEADSET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;

public class BinauralToneTest extends AudioTestBase {
    /**
     * One second of 16-bit stereo at 44.1 kHz is 44100 frames of 4 bytes each, 176400 bytes in
     * all.
     */
    private static final int SECOND = 44100 * 4;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final AtomicInteger writes = new AtomicInteger();

    /** Sign changes of one channel (0 left, 2 right) over the last second written. */
    private int crossings(int channel) throws InterruptedException {
        // Drops earlier audio so the counted second is written after the latest call, then waits
        // for two seconds and uses the last one.
        written.reset();
        await(() -> written.size() >= 2 * SECOND);
        byte[] pcm = written.toByteArray();
        int count = 0;
        short previous = 0;
        // Starts at the channel's offset in the last second and steps one 4-byte frame at a time.
        for (int i = pcm.length - SECOND + channel; i < pcm.length; i += 4) {
            // Little-endian: the low byte is masked, and the high byte is shifted with its sign.
            short sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            // The first sample only seeds previous, because previous starts at 0 rather than at a
            // real sample.
            if (i >= pcm.length - SECOND + 4 && (sample < 0) != (previous < 0)) {
                count++;
            }
            previous = sample;
        }
        return count;
    }

    private static void near(int expected, int actual) {
        // The ±3 slack covers the partial cycles at both edges of the window.
        assertTrue("expected about " + expected + " but was " + actual, Math.abs(expected - actual) <= 3);
    }

    @Test
    public void playWritesTheTwoToneAndAdjustAndStopFollow() throws Exception {
        assertEquals("error:media_route_unavailable", call("app/binaural", "play", null));

        devices.addOutputDevice(device(TYPE_WIRED_HEADSET), false);
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            writes.incrementAndGet();
            synchronized (written) {
                // Storing stops at two seconds, so the buffer stays bounded while writes are still
                // counted.
                if (written.size() < 2 * SECOND) {
                    written.write(data, 0, data.length);
                }
            }
        });
        assertEquals(true, call("app/binaural", "play", Map.of("base_freq", 300.0, "beat_freq", 10.0, "volume", 1.0)));
        // Left ear at the base frequency, right ear at base plus beat: two crossings per cycle.
        near(600, crossings(0));
        near(620, crossings(2));

        assertEquals(true, call("app/binaural", "adjust", Map.of("base_freq", 440.0, "beat_freq", 40.0)));
        // 440 Hz gives about 880 crossings, and 440 + 40 = 480 Hz gives about 960.
        near(880, crossings(0));
        near(960, crossings(2));

        assertEquals(true, call("app/binaural", "stop", null));
        // Waits past any write already in progress, then checks that no write comes in the next
        // 200 ms.
        Thread.sleep(200);
        int stoppedAt = writes.get();
        Thread.sleep(200);
        assertEquals(stoppedAt, writes.get());
    }
}
