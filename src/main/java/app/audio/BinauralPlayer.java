/*
 * Plays audio through a stereo 16-bit streaming AudioTrack pinned to an output route, with a
 * StartTask thread given the track and this start's generation. startPlayback builds the track,
 * begins a local media session and gives up when no route is available. stopPlayback bumps the
 * generation and detaches the thread and track under trackLock. It leaves joining and release to a
 * CallbackTask thread so the caller does not block. Frequencies and volume are volatile so that
 * changes made on one thread are seen on others.
 */
package app.audio;

import app.platform.PlatformChannelHandler;
import app.platform.StartTask;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import holders.ObjectHolder;

import runtime.UnmatchedBranchException;

import support.Functions;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class BinauralPlayer {
    private static final String TAG = "AcmeBinauralAudio";
    public final PlatformChannelHandler audioHelper;
    /**
     * Incremented by each start and each stop, and the value from the start is handed to its
     * StartTask.
     */
    public final AtomicLong generation;
    /**
     * The stop task waits while this still refers to the track it is about to release.
     */
    public final AtomicReference pendingRoute;
    public volatile double beatFreq;
    public volatile double baseFreq;
    public final int sampleRate;
    public Thread playbackThread;
    public final Object threadLock;
    public volatile AudioTrack track;
    public final Object trackLock;
    public volatile double volume;

    public BinauralPlayer(Context context) {
        Context appContext = context.getApplicationContext();
        this.audioHelper = new PlatformChannelHandler(appContext);
        this.beatFreq = 8.0d;
        this.baseFreq = 200.0d;
        this.volume = 0.4d;
        this.pendingRoute = new AtomicReference(null);
        this.trackLock = new Object();
        this.threadLock = new Object();
        this.sampleRate = 44100;
        this.generation = new AtomicLong(0);
    }

    /**
     * The chosen level goes through Functions.toOutputVolume, and a route class beyond the three
     * handled throws UnmatchedBranchException.
     */
    public final double effectiveVolume(double level) {
        int ordinal = this.audioHelper.currentRouteClass().ordinal();
        // Route classes 0 and 1 keep the level, class 2 silences it.
        if (ordinal != 0 && ordinal != 1) {
            if (ordinal != 2) {
                throw new UnmatchedBranchException();
            }
            level = 0.0d;
        }
        return Functions.toOutputVolume(level);
    }

    public final boolean startPlayback() {
        int bufferSize = AudioTrack.getMinBufferSize(this.sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        // The minimum is raised to a fifth of a second: at 44100 Hz, a getMinBufferSize result
        // below 8820 becomes 8820, and the builder is given four times that, 35280 bytes.
        int minFrames = this.sampleRate / 5;
        if (bufferSize < minFrames) {
            bufferSize = minFrames;
        }
        AudioTrack newTrack = new AudioTrack.Builder().setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).setAudioFormat(new AudioFormat.Builder().setSampleRate(this.sampleRate).setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).setEncoding(AudioFormat.ENCODING_PCM_16BIT).build()).setTransferMode(AudioTrack.MODE_STREAM).setBufferSizeInBytes(bufferSize * 4).build();
        long newGen = this.generation.incrementAndGet();
        this.track = newTrack;
        this.audioHelper.beginLocalMediaSession("binaural");
        String route = this.audioHelper.pinOutputDevice(newTrack, "binaural");
        // A route of none means no usable output. The track is released and the media session
        // ended, so a failed start leaves nothing open and returns false.
        if (route.equals("none")) {
            Log.w(TAG, "binaural start skipped error=media_route_unavailable");
            this.track = null;
            try {
                newTrack.release();
            } catch (Throwable th) {
                Functions.failure(th);
            }
            this.audioHelper.endLocalMediaSession("binaural");
            return false;
        }
        Log.i(TAG, "binaural start route=" + route + " class=" + this.audioHelper.currentRouteClass().value + " volume=" + this.volume + " effectiveVolume=" + effectiveVolume(this.volume));
        // Route checks are scheduled only after play has started.
        newTrack.play();
        this.audioHelper.scheduleRouteChecks(newTrack, "binaural");
        Thread thread = new Thread(new StartTask(this, newTrack, newGen, 1), "AcmeBinauralAudio");
        thread.start();
        this.playbackThread = thread;
        return true;
    }

    public final void stopPlayback() {
        ObjectHolder oldThread = new ObjectHolder();
        ObjectHolder oldTrack = new ObjectHolder();
        synchronized (this.trackLock) {
            this.generation.incrementAndGet();
            oldThread.value = this.playbackThread;
            this.playbackThread = null;
            oldTrack.value = this.track;
            this.track = null;
        }
        new Thread(new CallbackTask(this, oldThread, oldTrack, 0), "AcmeBinauralStop").start();
    }
}
