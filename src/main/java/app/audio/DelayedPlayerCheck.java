/*
 * Runnable that asks the channel handler to log an ExoPlayer's output route under a tag, labelled
 * 250ms for mode 0 and 1000ms for any other mode.
 */
package app.audio;

import app.platform.PlatformChannelHandler;

import androidx.media3.exoplayer.ExoPlayer;

public final class DelayedPlayerCheck implements Runnable {
    public final int mode;
    public final PlatformChannelHandler handler;
    public final ExoPlayer player;
    public final String tag;

    public DelayedPlayerCheck(PlatformChannelHandler platformChannelHandler, ExoPlayer exoPlayer, String tag, int mode) {
        this.mode = mode;
        this.handler = platformChannelHandler;
        this.player = exoPlayer;
        this.tag = tag;
    }

    @Override
    public final void run() {
        // The label only names the check; any delay comes from whoever schedules this runnable.
        if (this.mode != 0) {
            this.handler.logPlayerRoute(this.player, this.tag, "1000ms");
        } else {
            this.handler.logPlayerRoute(this.player, this.tag, "250ms");
        }
    }
}
