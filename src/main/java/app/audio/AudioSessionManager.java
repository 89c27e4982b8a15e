/*
 * Tracks one streaming session and its AudioTrack, and posts lifecycle events as maps to the main
 * thread. A generation counter, the active flag and the current session marker together decide
 * whether a callback still belongs to the live session. Stopping or completing bumps the
 * generation, so work started for an older session does nothing. startDrain closes the session and
 * hands a snapshot of the track to a TrackDrainTask thread, which reports completion under the
 * same lock.
 */
package app.audio;

import app.platform.EventRunnable;
import app.platform.PlatformChannelHandler;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import calls.StopHandle;

import io.flutter.plugin.common.EventChannel;

import collect.Maps;

import holders.IntHolder;
import holders.LongHolder;
import holders.ObjectHolder;

import lang.Param;

import app.route.Marker;
import app.route.RequestGate;

import socket.ActiveSession;

import support.Functions;

import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AudioSessionManager {
    public final AtomicBoolean active;
    public final PlatformChannelHandler audioHelper;
    public final AtomicBoolean draining;
    /**
     * startDrain proceeds only if it can switch this from false to true; stopPlayback sets it so
     * that no later drain can start.
     */
    public final AtomicBoolean drainClaimed;
    public final RequestGate gate;
    public final Handler mainHandler;
    public final Object lock;
    public volatile ActiveSession activeSession;
    public volatile AudioTrack audioTrack;
    /**
     * Bumped on every stop or completion and compared with the value that async work captured, so
     * stale results are rejected.
     */
    public volatile long generation;
    public volatile long playbackPosition;
    public volatile double panScale;
    public volatile double gain;
    public volatile int sampleRate;
    public EventChannel.EventSink eventSink;
    public String defaultId;
    public String defaultStreamId;

    public AudioSessionManager(Context context) {
        this.gate = new RequestGate();
        Context appContext = context.getApplicationContext();
        this.audioHelper = new PlatformChannelHandler(appContext);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.lock = new Object();
        this.sampleRate = 44100;
        this.panScale = 1.0d;
        this.gain = 1.0d;
        this.active = new AtomicBoolean(false);
        this.draining = new AtomicBoolean(false);
        this.drainClaimed = new AtomicBoolean(false);
    }

    public static final void startDrain(AudioSessionManager manager, long generation, Marker socket, String id, String streamId) {
        ObjectHolder track = new ObjectHolder();
        LongHolder position = new LongHolder();
        IntHolder rate = new IntHolder();
        synchronized (manager.lock) {
            // Requests for an older generation or another session are ignored, and so is a second
            // request once the drain is claimed.
            if (!manager.isCurrent(generation, socket)) {
                return;
            }
            if (!manager.drainClaimed.compareAndSet(false, true)) {
                return;
            }
            manager.draining.set(true);
            AudioTrack current = manager.audioTrack;
            // With no track there is nothing to play out, so completion is reported at once,
            // without an error, and the generation moves on.
            if (current == null) {
                manager.active.set(false);
                emit(manager, "completed", id, streamId, 8);
                manager.generation += 1L;
                return;
            }
            // Track, position and rate are copied out under the lock, so the drain thread works on
            // a stable snapshot.
            track.value = current;
            position.value = manager.playbackPosition;
            rate.value = manager.sampleRate;
            // Clearing the session makes isCurrent false for it. The socket is then closed with
            // code 1000 and reason client_draining, and a failed close goes to Functions.failure
            // instead of aborting.
            manager.activeSession = null;
            try {
                ((ActiveSession) socket).close(1000, "client_draining");
            } catch (Throwable th) {
                Functions.failure(th);
            }
        }
        // The thread starts outside the lock because the drain task takes the same lock when it
        // finishes.
        new Thread(new TrackDrainTask(manager, track, position, rate, generation, id, streamId), "AcmeAsmrDrain").start();
    }

    public final void postEvent(String event, String id, String streamId, String error) {
        Param[] params = {new Param("event", event), new Param("id", id), new Param("stream_id", streamId)};
        LinkedHashMap<String, String> map = new LinkedHashMap<>(Maps.capacityFor(3));
        Maps.putAll(map, params);
        if (error != null) {
            map.put("error", error);
        }
        this.mainHandler.post(new EventRunnable(6, this, map));
    }

    // Mask bits: 2 uses the stored id, 4 the stored stream id, 8 sends no error.
    public static void emit(AudioSessionManager audioSessionManager, String event, String id, String streamId, int mask) {
        if ((mask & 2) != 0) {
            id = audioSessionManager.defaultId;
        }
        if ((mask & 4) != 0) {
            streamId = audioSessionManager.defaultStreamId;
        }
        // Without bit 8 the error is always media_route_unavailable. stopPlayback passes 14, so
        // both ids come from the stored defaults and no error is sent.
        String error = (mask & 8) != 0 ? null : "media_route_unavailable";
        audioSessionManager.postEvent(event, id, streamId, error);
    }

    public final boolean isCurrent(long generation, Marker marker) {
        // The session marker is compared with Objects.equals, so a null marker matches only when
        // no session is set.
        return this.active.get() && generation == this.generation && Objects.equals(marker, this.activeSession);
    }

    public final void releaseTrack(boolean flush) {
        AudioTrack audioTrack = this.audioTrack;
        if (audioTrack == null) {
            return;
        }
        try {
            audioTrack.pause();
            if (flush) {
                audioTrack.flush();
            }
            audioTrack.release();
        } catch (Throwable th) {
            Functions.failure(th);
        }
        this.audioTrack = null;
    }

    public final void stopPlayback(boolean notify) {
        boolean wasActive = this.active.getAndSet(false);
        this.draining.set(true);
        // Claiming the drain blocks a pending startDrain, and bumping the generation makes a
        // running TrackDrainTask skip its completion.
        this.drainClaimed.set(true);
        this.generation++;
        this.gain = 1.0d;
        ActiveSession session = this.activeSession;
        if (session != null) {
            StopHandle stopHandle = session.stopHandle;
            Objects.requireNonNull(stopHandle);
            stopHandle.stop();
        }
        this.activeSession = null;
        releaseTrack(true);
        this.playbackPosition = 0;
        // stopped is sent only if playback was active, so repeated stops report it once.
        if (notify && wasActive) {
            emit(this, "stopped", null, null, 14);
        }
    }
}
