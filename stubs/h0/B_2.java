// Stand-in for the media player engine's player implementation (ExoPlayerImpl): plays out WAV files by the main looper's clock.
package h0;

import a0.G_2;
import a0.K_2;
import a0.Q_2;
import a0.S_2;
import a0.y_2;

import android.media.AudioDeviceInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.Surface;

import androidx.media3.exoplayer.ExoPlayer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import v0.o0_2;

/**
 * States: 1 idle, 2 loading, 3 ready, 4 ended. The queue's first item is the one played.
 */
public final class B_2 extends J0.e_2 implements ExoPlayer {
    public static final long UNSET = -9223372036854775807L;

    public final ArrayList q = new ArrayList();
    public final ListenerList n = new ListenerList();
    public final i0.e_2 t = new i0.e_2();
    public final I_2 m = new I_2(this);
    /** Scratch period; each window here has exactly one period. */
    public final Q_2 p = new Q_2();
    public final Option z = new Option();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public o0_2 R = new o0_2(0);
    public c0_2 i0_3 = new c0_2(new i0_2(q, R), null, 1, 0L);
    /** Repeat mode: 0 off, 1 one, 2 all. */
    public int I;
    /** Shuffle mode; the queue plays in order either way. */
    public boolean J;
    /** Queue changes not yet acknowledged by the playback side. */
    public int K;
    /** Released. */
    public boolean f0;
    public boolean playWhenReady;
    public float volume = 1f;
    public Surface surface;
    public a0.d_2 audioAttributes;
    public AudioDeviceInfo preferredAudioDevice;
    public long durationMs = UNSET;
    private long basePositionMs;
    private long baseTime;
    private final Runnable end = () -> {
        if (I != 0) to(3, 0L); else to(4, durationMs);
    };

    /** The engine checks here that calls come from the app thread; every caller here is on it. */
    public void Y() {
    }

    public void L(a0.d_2 attributes) {
        audioAttributes = attributes;
    }

    public void Q(Surface videoSurface) {
        surface = videoSurface;
    }

    /** Surface size; nothing is drawn by this stand-in. */
    public void H(int width, int height) {
    }

    public void P(int repeatMode) {
        I = repeatMode;
    }

    /**
     * The level is stored as given; ExoPlayer clamps the volume to the range 0 to 1 and tells its
     * listeners of the change.
     */
    public void R(float level) {
        volume = level;
    }

    @Override
    public void setPreferredAudioDevice(AudioDeviceInfo device) {
        preferredAudioDevice = device;
    }

    public void N(boolean play) {
        apply(new c0_2(i0_3.a, i0_3.b.a, i0_3.e, d0.G_2.K(u())), play);
    }

    /** Replaces the queue with item; a player that was prepared loads it at once. */
    public void k(y_2 item) {
        q.clear();
        q.add(item);
        R = new o0_2(1);
        durationMs = UNSET;
        boolean prepared = i0_3.e != 1;
        apply(new c0_2(new i0_2(q, R), item, prepared ? 2 : 1, 0L), playWhenReady);
        if (prepared) load();
    }

    public void I() {
        if (i0_3.e != 1 || q.isEmpty()) return;
        to(2, u());
        load();
    }

    public void S() {
        to(1, u());
    }

    public void J() {
        handler.removeCallbacksAndMessages(null);
        f0 = true;
        n.clear();
    }

    @Override
    public void j(int index, long positionMs, boolean repeatingCurrentItem) {
        // The index and repeat flag are ignored, so every seek stays on the first item, a ready
        // player stays ready and an ended one turns ready; ExoPlayer seeks to the item at index
        // and moves a ready or ended player to buffering.
        long position = durationMs == UNSET ? positionMs : Math.min(positionMs, durationMs);
        to(i0_3.e == 4 ? 3 : i0_3.e, position);
    }

    public long y() {
        return i0_3.a.p() ? UNSET : durationMs;
    }

    public long u() {
        long position = isPlaying() ? basePositionMs + SystemClock.uptimeMillis() - baseTime : basePositionMs;
        return durationMs == UNSET ? position : Math.min(position, durationMs);
    }

    public int s() {
        return Math.max(0, x(i0_3));
    }

    public boolean isPlaying() {
        // Playback suppression is never checked here, though ExoPlayer's isPlaying is also false
        // while playback is suppressed.
        return i0_3.e == 3 && playWhenReady && !f0;
    }

    public int x(c0_2 info) {
        return info.a.b(info.b.a);
    }

    public long p(c0_2 info) {
        return info == i0_3 ? u() : d0.G_2.W(info.positionUs);
    }

    public long v(c0_2 info) {
        return d0.G_2.K(p(info));
    }

    /** Where positionMs in the window at index lies; the start of an empty timeline when it has none. */
    public Pair G(S_2 timeline, int index, long positionMs) {
        if (timeline.p()) return Pair.create(null, 0L);
        return timeline.i(b, p, index == -1 ? 0 : index, d0.G_2.K(positionMs));
    }

    public c0_2 F(c0_2 info, S_2 timeline, Pair position) {
        return new c0_2(timeline, position.first, info.e, (Long) position.second);
    }

    public static c0_2 E(c0_2 info, int state) {
        return new c0_2(info.a, info.b.a, state, info.positionUs);
    }

    public void W(c0_2 info, int timelineReason, boolean discontinuity, int discontinuityReason, long positionUs, int transitionReason, boolean repeatingCurrentItem) {
        apply(info, playWhenReady);
    }

    private void to(int state, long positionMs) {
        apply(new c0_2(i0_3.a, i0_3.b.a, state, d0.G_2.K(positionMs)), playWhenReady);
    }

    /** Moves to info, restarts the clock from its position and tells the listeners what changed. */
    private void apply(c0_2 info, boolean play) {
        int oldState = i0_3.e;
        boolean wasPlaying = isPlaying();
        i0_3 = info;
        playWhenReady = play;
        basePositionMs = info.positionUs == UNSET ? 0L : d0.G_2.W(info.positionUs);
        baseTime = SystemClock.uptimeMillis();
        handler.removeCallbacks(end);
        boolean playing = isPlaying();
        if (playing) handler.postDelayed(end, Math.max(0L, durationMs - basePositionMs));
        for (Object listener : n) {
            if (info.e != oldState) ((K_2) listener).w(info.e);
            if (playing != wasPlaying) ((K_2) listener).H(playing);
        }
    }

    private void load() {
        Object item = q.get(0);
        handler.post(() -> {
            if (f0 || i0_3.e != 2 || q.isEmpty() || q.get(0) != item) return;
            try {
                durationMs = readDurationMs(((y_2) item).b.a);
                to(3, u());
            } catch (IOException e) {
                G_2 error = new G_2(e instanceof FileNotFoundException
                        ? "ERROR_CODE_IO_FILE_NOT_FOUND" : "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED", e);
                for (Object listener : n) ((K_2) listener).G(error);
                to(1, u());
            }
        });
    }

    /** Length of a WAV source (a path or file uri): its data chunk's size over the format's byte rate. */
    private static long readDurationMs(Uri uri) throws IOException {
        if (uri.getScheme() != null && !"file".equals(uri.getScheme())) throw new FileNotFoundException(uri.toString());
        try (RandomAccessFile file = new RandomAccessFile(uri.getPath(), "r")) {
            ByteBuffer chunk = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            file.readFully(chunk.array(), 0, 12);
            if (chunk.getInt(0) != 0x46464952 || chunk.getInt(8) != 0x45564157) throw new IOException("not a WAV file");
            long byteRate = 0;
            while (true) {
                file.readFully(chunk.array(), 0, 8);
                int id = chunk.getInt(0);
                long size = chunk.getInt(4) & 0xffffffffL;
                long next = file.getFilePointer() + size + (size & 1);
                if (id == 0x20746d66) {
                    file.readFully(chunk.array(), 0, 16);
                    byteRate = chunk.getInt(8) & 0xffffffffL;
                } else if (id == 0x61746164) {
                    if (byteRate == 0) throw new IOException("WAV data before its format");
                    return size * 1000 / byteRate;
                }
                file.seek(next);
            }
        }
    }

    /** An output option the app switches on; the stand-in only records it. */
    public static final class Option {
        public boolean on;

        public void b() {
            on = true;
        }
    }
}
