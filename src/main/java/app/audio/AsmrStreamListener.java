/*
 * Plays one stream's 16-bit little-endian stereo PCM frames through the manager's AudioTrack,
 * remixing each frame with the manager's gain and pan scale before it is written. Every callback
 * first asks the manager, under manager.lock, whether this listener's generation and socket are
 * still current, so a superseded stream's late frames, close or failure change nothing. A binary
 * message is remixed in place, written, and counted into playbackPosition. A server close hands
 * over to startDrain, and a failure stops playback and posts a "failed" event.
 */
package app.audio;

import android.media.AudioTrack;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import socket.ActiveSession;

/**
 * Receives one start's stream. Binary frames are 16-bit little-endian stereo PCM; callbacks for a
 * start that is no longer current do nothing.
 */
public final class AsmrStreamListener extends WebSocketListener {
    public final AudioSessionManager manager;
    /**
     * Compared with the manager's current generation on every callback, so a newer start leaves
     * this listener inert.
     */
    public final long generation;
    /**
     * Passed with streamId to startDrain and into the "failed" event.
     */
    public final String id;
    public final String streamId;

    public AsmrStreamListener(AudioSessionManager manager, long generation, String id, String streamId) {
        this.manager = manager;
        this.generation = generation;
        this.id = id;
        this.streamId = streamId;
    }

    /**
     * Applies the gain and the pan scale (1.0 keeps the stereo image, 0.0 folds it to the middle),
     * writes the frames and counts them into the position.
     */
    @Override
    public final void onMessage(WebSocket webSocket, ByteString bytes) {
        AudioSessionManager manager = this.manager;
        AudioTrack track;
        // The current check and the track read happen under one lock, so the track taken belongs
        // to the session that passed the check; the possibly blocking write runs after the lock is
        // released.
        synchronized (manager.lock) {
            if (!manager.isCurrent(this.generation, new ActiveSession(webSocket))) {
                return;
            }
            track = manager.audioTrack;
        }
        byte[] pcm = bytes.toByteArray();
        // A trailing partial frame is dropped: a 10-byte message gives length 8, so two frames are
        // remixed and written and the last 2 bytes are ignored.
        int length = pcm.length - pcm.length % 4;
        // Read once per message, so a change made mid-message takes effect from the next message.
        double gain = manager.gain;
        double panScale = manager.panScale;
        for (int i = 0; i < length; i += 4) {
            // The low byte is masked to stop sign extension, and the cast to short restores the
            // sign of the high byte: bytes 0x00, 0x80 give -32768.
            int left = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            int right = (short) ((pcm[i + 2] & 0xff) | (pcm[i + 3] << 8));
            // Worked example: left 1000, right 200, panScale 0.5 gives middle 600 and side 200, so
            // the outputs are 800 and 400; panScale 1.0 restores 1000 and 200, and 0.0 gives 600
            // on both.
            double middle = (left + right) / 2.0d;
            double side = (left - right) / 2.0d * panScale;
            // Both samples are overwritten in place only after both were read, so the right
            // channel still sees the original bytes.
            putSample(pcm, i, (middle + side) * gain);
            putSample(pcm, i + 2, (middle - side) * gain);
        }
        int written = track.write(pcm, 0, length);
        if (written > 0) {
            // write returns bytes, so dividing by 4 counts frames: 4096 bytes add 1024, and a zero
            // or negative error result leaves the position unchanged.
            manager.playbackPosition += written / 4;
        }
    }

    private static void putSample(byte[] pcm, int offset, double value) {
        // Rounds, then clamps to the 16-bit range before storing little-endian: 40000.4 becomes
        // 32767, stored as 0xFF then 0x7F.
        int sample = (int) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(value)));
        pcm[offset] = (byte) sample;
        pcm[offset + 1] = (byte) (sample >> 8);
    }

    /**
     * The server closing the stream lets the track play out before "completed".
     */
    @Override
    public final void onClosing(WebSocket webSocket, int code, String reason) {
        // The close code and reason are not passed on.
        AudioSessionManager.startDrain(this.manager, this.generation, new ActiveSession(webSocket), this.id, this.streamId);
    }

    @Override
    public final void onFailure(WebSocket webSocket, Throwable t, Response response) {
        AudioSessionManager manager = this.manager;
        synchronized (manager.lock) {
            if (!manager.isCurrent(this.generation, new ActiveSession(webSocket))) {
                return;
            }
            // Playback stops while the lock is still held; the event is posted only after the lock
            // is released.
            manager.stopPlayback(false);
        }
        // String.valueOf gives the throwable's text, or "null" when there is none.
        manager.postEvent("failed", this.id, this.streamId, String.valueOf(t));
    }
}
