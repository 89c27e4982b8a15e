/*
 * Watches one prepared player and turns its callbacks into channel events and a single answer to
 * the pending prepare call. The readyFlag is the same object PrepareTask created, so whichever of
 * success, player error or route failure comes first answers the callback, and later outcomes only
 * log and post events. State 4 logs and posts completed; state 3 pins the output route again and
 * either fails and releases the player or answers with the duration.
 */
package app.audio;

import a0.G_2;
import a0.K_2;

import android.util.Log;

import app.platform.PlatformChannelHandler;

import h0.B_2;

public final class PlayerListener implements K_2 {
    public final String mediaId;
    public final kotlin.jvm.internal.Ref.BooleanRef readyFlag;
    public final io.flutter.plugin.common.MethodChannel.Result callback;
    public final B_2 player;
    public final NativeMediaManager manager;

    public PlayerListener(NativeMediaManager manager, B_2 player, String mediaId, kotlin.jvm.internal.Ref.BooleanRef readyFlag, io.flutter.plugin.common.MethodChannel.Result callback) {
        this.mediaId = mediaId;
        this.readyFlag = readyFlag;
        this.callback = callback;
        this.player = player;
        this.manager = manager;
    }

    @Override
    public final void G(G_2 error) {
        StringBuilder stringBuilder = new StringBuilder("native media error id=");
        stringBuilder.append(mediaId);
        stringBuilder.append(" code=");
        stringBuilder.append(error.a());
        // The error object is passed as the throwable, so its stack trace goes to the log too.
        Log.w("XonusNativeMedia", stringBuilder.toString(), error);
        manager.postEvent(mediaId, "failed");
        // error.a() serves both as the logged code and as the callback message.
        NativeMediaManager.reportErrorOnce(readyFlag, callback, "MEDIA_PLAYER_ERROR", error.a());
    }

    @Override
    public final void w(int playbackState) {
        switch (playbackState) {
            default: {
                return;
            }
            case 4: {
                StringBuilder stringBuilder = new StringBuilder("completed id=");
                stringBuilder.append(mediaId);
                Log.i("XonusNativeMedia", stringBuilder.toString());
                manager.postEvent(mediaId, "completed");
                return;
            }
            case 3: {
                PlatformChannelHandler mgr = manager.routeManager;
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("native_media:");
                stringBuilder2.append(mediaId);
                final String routeKey = stringBuilder2.toString();
                // The key ties the pin to this media id and matches the key PrepareTask used
                // before preparation.
                final String route = mgr.pinPlayerOutputDevice(player, routeKey);

                boolean none = route.equals(AudioRoute.NONE.value);
                if (none) {
                    StringBuilder stringBuilder3 = new StringBuilder("prepared route unavailable id=");
                    stringBuilder3.append(mediaId);
                    stringBuilder3.append(" error=media_route_unavailable");
                    Log.w("XonusNativeMedia", stringBuilder3.toString());
                    manager.postEvent(mediaId, "failed");

                    // The player is released after the failed event is queued; if the callback was
                    // already answered, this still removes the player and the error call below
                    // does nothing.
                    manager.releasePlayer(mediaId);

                    NativeMediaManager.reportErrorOnce(readyFlag, callback, "MEDIA_ROUTE_UNAVAILABLE", "No playable media route is available");
                    return;
                }
                final long rawDuration = player.y();
                Long knownDuration = rawDuration;
                // this value marks a duration that is not known
                if (rawDuration == B_2.UNSET) {
                    knownDuration = null;
                }
                // Duration resolves to 0 when unknown or negative: UNSET gives 0, -5 gives 0, and
                // 180000 gives 180000.
                long duration = 0L;
                if (knownDuration != null) {
                    final long value = knownDuration;
                    if (value >= 0L) {
                        duration = value;
                    }
                }
                player.Y();
                StringBuilder stringBuilder4 = new StringBuilder("prepared id=");
                stringBuilder4.append(mediaId);
                stringBuilder4.append(" duration=");
                stringBuilder4.append(duration);
                stringBuilder4.append(" route=");
                stringBuilder4.append(route);
                stringBuilder4.append(" repeatMode=");
                stringBuilder4.append(player.I);
                Log.i("XonusNativeMedia", stringBuilder4.toString());

                Integer durationMs = (int) duration;
                // If this branch runs again, the route is pinned and logged again but the callback
                // is not answered a second time.
                if (!(readyFlag.element)) {
                    readyFlag.element = true;
                    callback.success(durationMs);
                }
                return;
            }
        }
    }
}
