/*
 * Waits on its own thread for a drained track to play out the frames captured at drain time, then
 * reports completion unless the session has moved on. Track, position and rate come from holders
 * that startDrain filled under the manager's lock. The final check compares the captured
 * generation and track with the manager's current ones under that lock.
 */
package app.audio;

import android.media.AudioTrack;

import holders.IntHolder;
import holders.LongHolder;
import holders.ObjectHolder;

import lang.FailedResult;

import support.Functions;

public final class TrackDrainTask implements Runnable {
    public final AudioSessionManager manager;
    public final ObjectHolder track;
    public final LongHolder position;
    public final IntHolder sampleRate;
    public final long generation;
    public final String id;
    public final String streamId;

    public TrackDrainTask(AudioSessionManager manager, ObjectHolder track, LongHolder position, IntHolder sampleRate, long generation, String id, String streamId) {
        this.manager = manager;
        this.track = track;
        this.position = position;
        this.sampleRate = sampleRate;
        this.generation = generation;
        this.id = id;
        this.streamId = streamId;
    }

    @Override
    public final void run() {
        AudioSessionManager manager = this.manager;
        AudioTrack audioTrack = (AudioTrack) this.track.value;
        long target = this.position.value;
        int rate = this.sampleRate.value;
        // A captured position of zero or less skips the wait and goes straight to the completion
        // check.
        if (target > 0L) {
            // Expected playout time plus margin, bounded to 900..5000 ms.
            long timeoutMs = 1000L * target / (rate < 1 ? 1 : rate) + 1200L;
            // E.g. 44100 frames at 44100 Hz give 1000 + 1200 = 2200 ms, within the bounds. A rate
            // below 1 is divided as 1.
            if (timeoutMs < 900L) {
                timeoutMs = 900L;
            } else if (timeoutMs > 5000L) {
                timeoutMs = 5000L;
            }
            long deadline = System.currentTimeMillis() + timeoutMs;
            while (System.currentTimeMillis() < deadline) {
                Object headPosition;
                try {
                    headPosition = (long) audioTrack.getPlaybackHeadPosition();
                } catch (Throwable th) {
                    headPosition = Functions.failure(th);
                }
                // An unreadable head position counts as reached, ending the wait instead of
                // polling until the deadline.
                if (headPosition instanceof FailedResult) {
                    headPosition = target;
                }
                if (((Number) headPosition).longValue() >= target) {
                    break;
                }
                try {
                    Thread.sleep(20L);
                } catch (Throwable th) {
                    Functions.failure(th);
                }
            }
        }
        synchronized (manager.lock) {
            // Completion fires only if no stop or other completion has bumped the generation or
            // replaced the track. The track is then released without flushing and the position
            // reset.
            if (this.generation == manager.generation && manager.audioTrack == this.track.value) {
                manager.active.set(false);
                AudioSessionManager.emit(manager, "completed", this.id, this.streamId, 8);
                manager.generation += 1L;
                manager.releaseTrack(false);
                manager.playbackPosition = 0L;
            }
        }
    }
}
