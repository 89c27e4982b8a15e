/*
 * Runnable that asks the channel handler to log an AudioTrack's output route under a tag, labelled
 * 250ms for mode 0 and 1000ms for any other mode.
 */
package app.audio;

import app.platform.PlatformChannelHandler;

import android.media.AudioTrack;

public final class DelayedAudioCheck implements Runnable {
    public final int mode;
    public final PlatformChannelHandler handler;
    public final AudioTrack track;
    public final String tag;

    public DelayedAudioCheck(PlatformChannelHandler platformChannelHandler, AudioTrack audioTrack, String tag, int mode) {
        this.mode = mode;
        this.handler = platformChannelHandler;
        this.track = audioTrack;
        this.tag = tag;
    }

    @Override
    public final void run() {
        // The label only names the check; any delay comes from whoever schedules this runnable.
        if (this.mode != 0) {
            this.handler.logTrackRoute(this.track, this.tag, "1000ms");
        } else {
            this.handler.logTrackRoute(this.track, this.tag, "250ms");
        }
    }
}
