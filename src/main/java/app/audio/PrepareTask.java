/*
 * Prepares a fresh player for a media id and arranges for the method-channel callback to be
 * answered once. It releases any player already under the id, creates and stores a new one, logs a
 * shortened URL and pins an output route; with a usable route it attaches a PlayerListener, hands
 * the URL to the player and leaves the answer to that listener. An unusable route or an exception
 * releases the player and answers with an error right away.
 */
package app.audio;

import a0.y_2;

import android.util.Log;

import app.platform.PlatformChannelHandler;

import h0.B_2;

import java.util.concurrent.ConcurrentHashMap;

public final class PrepareTask implements kotlin.jvm.functions.Function0 {
    public final String mediaId;
    public final String url;
    public final io.flutter.plugin.common.MethodChannel.Result callback;
    public final NativeMediaManager manager;

    public PrepareTask(NativeMediaManager manager, String mediaId, String url, io.flutter.plugin.common.MethodChannel.Result callback) {
        this.mediaId = mediaId;
        this.url = url;
        this.callback = callback;
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        NativeMediaManager nativeMediaManager = manager;

        // Releasing first tears down an old player for the same id before put replaces its map
        // entry.
        nativeMediaManager.releasePlayer(mediaId);

        final B_2 player = nativeMediaManager.createPlayer(mediaId);
        final ConcurrentHashMap<String, Object> players = nativeMediaManager.players;
        // The player is stored before the try so both failure paths below can remove it with
        // releasePlayer.
        players.put(mediaId, player);

        // A new flag per prepare call, shared with the listener, so this call's callback is
        // answered only once.
        final kotlin.jvm.internal.Ref.BooleanRef readyFlag = new kotlin.jvm.internal.Ref.BooleanRef();

        try {
            StringBuilder stringBuilder = new StringBuilder("setUrl id=");
            stringBuilder.append(mediaId);
            stringBuilder.append(" url=");
            final String urlAddress = NativeMediaManager.redactUrl(url);
            stringBuilder.append(urlAddress);
            Log.i("XonusNativeMedia", stringBuilder.toString());

            PlatformChannelHandler routeManager = nativeMediaManager.routeManager;
            StringBuilder stringBuilder2 = new StringBuilder("native_media:");
            stringBuilder2.append(mediaId);
            String routeKey = stringBuilder2.toString();
            final String route = routeManager.pinPlayerOutputDevice(player, routeKey);

            StringBuilder stringBuilder3 = new StringBuilder("prepared route candidate id=");
            stringBuilder3.append(mediaId);
            stringBuilder3.append(" route=");
            stringBuilder3.append(route);
            Log.i("XonusNativeMedia", stringBuilder3.toString());
            if (!(route.equals(AudioRoute.NONE.value))) {
                // The listener receives the same readyFlag and callback, so the success answer
                // comes later from its state callback.
                PlayerListener listener = new PlayerListener(nativeMediaManager, player, mediaId, readyFlag, callback);
                player.n.a(listener);

                player.k(y_2.b(url));

                player.I();

                return kotlin.Unit.INSTANCE;
            }
            StringBuilder stringBuilder4 = new StringBuilder("prepare skipped id=");
            stringBuilder4.append(mediaId);
            stringBuilder4.append(" error=media_route_unavailable");
            Log.w("XonusNativeMedia", stringBuilder4.toString());
            nativeMediaManager.postEvent(mediaId, "failed");
            nativeMediaManager.releasePlayer(mediaId);

            NativeMediaManager.reportErrorOnce(readyFlag, callback, "MEDIA_ROUTE_UNAVAILABLE", "No playable media route is available");
        } catch (Exception exception) {
            manager.releasePlayer(mediaId);

            // A null exception message falls back to prepare failed.
            String message = exception.getMessage();
            String msg = "prepare failed";
            if (message != null) {
                msg = message;
            }
            NativeMediaManager.reportErrorOnce(readyFlag, callback, "MEDIA_PLAYER_PREPARE_FAILED", msg);

            return kotlin.Unit.INSTANCE;
        }

        return kotlin.Unit.INSTANCE;
    }
}
