/*
 * Runs on its own thread, filling a 10 ms chunk with two sine waves and writing it to the track
 * until player.generation moves past this task's generation. The loop condition and a second check
 * just before each write both compare generations, so bumping the counter ends the task within one
 * chunk. Phases carry over between chunks, so the waveform stays continuous when a new chunk
 * starts. pendingRoute holds the track only while a write is in progress.
 */
package app.platform;

import app.audio.BinauralPlayer;

import android.media.AudioTrack;

/**
 * The binaural tone writer: 16-bit stereo at the player's sample rate, the left ear at the base
 * frequency and the right ear at base plus beat. It writes short chunks for as long as its
 * generation is the player's current one, and reads frequencies and volume again for each chunk.
 */
public final class StartTask implements Runnable {
    public final BinauralPlayer player;
    public final AudioTrack track;
    public final long generation;
    public final int kind;

    public StartTask(BinauralPlayer player, AudioTrack track, long generation, int kind) {
        this.player = player;
        this.track = track;
        this.generation = generation;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BinauralPlayer player = this.player;
        // The rate is read once, so the chunk size stays fixed for the life of the task.
        int rate = player.sampleRate;
        // 10 ms per chunk, two channels of two bytes per frame.
        int frames = rate / 100;
        // At 48000 Hz this gives 480 frames in 1920 bytes; at 44100 Hz, 441 frames in 1764 bytes.
        byte[] chunk = new byte[frames * 4];
        double leftPhase = 0.0d;
        double rightPhase = 0.0d;
        while (player.generation.get() == this.generation) {
            double base = player.baseFreq;
            double beat = player.beatFreq;
            // Frequencies and volume are read afresh for each chunk, so changes take effect within
            // 10 ms.
            double amplitude = player.effectiveVolume(player.volume) * Short.MAX_VALUE;
            double leftStep = 2.0d * Math.PI * base / rate;
            // With rate 48000, base 200 and beat 10, the left step is 2π·200/48000 ≈ 0.0262 rad
            // and the right ear runs at 210 Hz.
            double rightStep = 2.0d * Math.PI * (base + beat) / rate;
            for (int i = 0; i < frames; i++) {
                int left = (int) Math.round(amplitude * Math.sin(leftPhase));
                int right = (int) Math.round(amplitude * Math.sin(rightPhase));
                // Each sample is stored little-endian, low byte first, left channel before right.
                chunk[i * 4] = (byte) left;
                chunk[i * 4 + 1] = (byte) (left >> 8);
                chunk[i * 4 + 2] = (byte) right;
                chunk[i * 4 + 3] = (byte) (right >> 8);
                // Wrapping at 2π keeps the phase small, so precision does not drift over long
                // runs.
                leftPhase = (leftPhase + leftStep) % (2.0d * Math.PI);
                rightPhase = (rightPhase + rightStep) % (2.0d * Math.PI);
            }
            // The track is marked busy before the generation is checked again, so a stop either
            // sees the mark and waits, or this check sees the stop and nothing is written.
            player.pendingRoute.set(this.track);
            try {
                // A negative write result is an error and ends the task.
                if (player.generation.get() != this.generation || this.track.write(chunk, 0, chunk.length) < 0) {
                    return;
                }
            } finally {
                // Cleared in finally, so the mark is removed on return, on error and after a
                // normal write.
                player.pendingRoute.set(null);
            }
        }
    }
}
