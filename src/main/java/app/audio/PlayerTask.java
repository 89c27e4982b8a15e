/*
 * Runs one queued operation on a native media player looked up by id in the manager's players map,
 * with kind choosing the operation: 0 for loop, 1 for seek, 2 for volume, and anything else for
 * play. For kinds 0 to 2 payload is the call's argument map, and for play it is the pending
 * MethodChannel.Result. An id with no player is skipped, except in play, which answers with an
 * error. invoke returns Unit in every branch.
 */
package app.audio;

import android.os.Handler;
import android.util.Log;

import androidx.media3.exoplayer.ExoPlayer;

import h0.B_2;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.Objects;

public final class PlayerTask implements kotlin.jvm.functions.Function0 {

    public final int kind;

    public final NativeMediaManager host;

    public final String playerId;

    /**
     * Its type depends on kind, and each branch casts it without a check, so the creator must pair
     * them correctly.
     */
    public final Object payload;

    public PlayerTask(NativeMediaManager mediaPlayerManager, String playerId, Object payload, int kind) {
        super();
        this.kind = kind;
        this.host = mediaPlayerManager;
        this.playerId = playerId;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Map map = (Map) this.payload;
                ExoPlayer player = (ExoPlayer) this.host.players.get(this.playerId);
                if (player != null) {
                    Object loop = map.get("loop");
                    Boolean enabled = Boolean.TRUE;
                    // Only a Boolean true counts. The string true or the number 1 both give 0.
                    int repeatMode = Objects.equals(loop, enabled) ? 1 : 0;
                    ((B_2) player).P(repeatMode);
                    Log.i("DemoNativeMedia", "loop id=" + this.playerId + " loop=" + Objects.equals(map.get("loop"), enabled));
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                Map map = (Map) this.payload;
                ExoPlayer player = (ExoPlayer) this.host.players.get(this.playerId);
                if (player != null) {
                    Object obj = map.get("position_ms");
                    Number number = obj instanceof Number ? (Number) obj : null;
                    long longValue = number != null ? number.longValue() : 0L;
                    // A missing position means 0 and a negative one is raised to 0, so -500 is
                    // sent as 0 while the log still shows -500.
                    long position = longValue >= 0L ? longValue : 0L;
                    ((J0.e_2) player).j(((B_2) player).s(), position, false);
                    Log.i("DemoNativeMedia", "seek id=" + this.playerId + " positionMs=" + longValue);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                Map map = (Map) this.payload;
                ExoPlayer player = (ExoPlayer) this.host.players.get(this.playerId);
                if (player != null) {
                    Object obj = map.get("volume");
                    Number number = obj instanceof Number ? (Number) obj : null;
                    // A missing volume means 1.0, and values are clamped to the range 0 to 1, so
                    // 1.5 becomes 1.0 and -0.2 becomes 0.0.
                    float volume = kotlin.ranges.RangesKt.coerceIn(number != null ? number.floatValue() : 1.0f, 0.0f, 1.0f);
                    ((B_2) player).R(volume);
                    Log.i("DemoNativeMedia", "volume id=" + this.playerId + " volume=" + volume);
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                MethodChannel.Result result = (MethodChannel.Result) this.payload;
                NativeMediaManager mediaPlayerManager = this.host;
                app.platform.PlatformChannelHandler routeManager = mediaPlayerManager.routeManager;
                String playerId = this.playerId;
                ExoPlayer player = (ExoPlayer) mediaPlayerManager.players.get(playerId);
                if (player == null) {
                    // Play is the only kind that reports a missing player; the other kinds return
                    // without a trace.
                    result.error("MEDIA_PLAYER_NOT_FOUND", "Native media player was not found", null);
                } else {
                    String route = routeManager.pinPlayerOutputDevice(player, "native_media:" + playerId);
                    // When pinning gives none, a failed event is posted for this id and the call
                    // gets an error, and playback is not started.
                    if (route.equals("none")) {
                        Log.w("DemoNativeMedia", "play skipped id=" + playerId + " error=media_route_unavailable");
                        mediaPlayerManager.postEvent(playerId, "failed");
                        result.error("MEDIA_ROUTE_UNAVAILABLE", "No playable media route is available", null);
                    } else {
                        B_2 playerImpl = (B_2) player;
                        // The log records playerImpl.y() and playerImpl.u() from before the player
                        // is started.
                        Log.i("DemoNativeMedia",
                                "play id=" + playerId + " route=" + route + " duration=" + playerImpl.y() + " position=" + playerImpl.u());
                        playerImpl.N(true);
                        // This owner must match the string given to routeManager.pinPlayerOutputDevice above.
                        String owner = "native_media:" + playerId;
                        routeManager.logPlayerRoute(player, owner, "immediate");
                        Handler handler = routeManager.handler;
                        // re-check the output route shortly after playback starts
                        handler.postDelayed(new DelayedPlayerCheck(routeManager, player, owner, 0), 250L);
                        // Both checks go on the route manager's handler with the same player and
                        // owner: kind 0 at 250 ms and kind 1 at 1000 ms.
                        handler.postDelayed(new DelayedPlayerCheck(routeManager, player, owner, 1), 1000L);
                        // Success is sent right after the checks are posted, not after they have
                        // run.
                        result.success(Boolean.TRUE);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
