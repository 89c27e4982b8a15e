/*
 * Owns one player per media id in a concurrent map and supplies the helpers the command and
 * listener classes call: building a configured player, tearing one down, running work on the main
 * thread, posting id/event maps to the main handler, answering a method-channel callback once, and
 * shortening URLs for logs. PrepareTask and MediaAction store players in the map, keyed by the
 * same id used in every log line and event.
 */
package app.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Handler;
import android.os.Looper;

import app.platform.DelayedAction;
import app.platform.EventRunnable;
import app.platform.PlatformChannelHandler;

import h0.B_2;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class NativeMediaManager {
    public final Context context;
    public final PlatformChannelHandler routeManager;
    public final Handler mainHandler;
    /**
     * Keyed by media id; values are stored as Object and cast by callers to the player type.
     */
    public final ConcurrentHashMap<String, Object> players;
    public volatile io.flutter.plugin.common.EventChannel.EventSink eventSink;


    public NativeMediaManager(Context context) {
        this.context = context.getApplicationContext();
        this.routeManager = new PlatformChannelHandler(this.context);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.players = new ConcurrentHashMap<>();
    }

    public final B_2 createPlayer(String id) {
        B_2 player = new h0.m_2(this.context).a();

        a0.d_2 attributes = new a0.d_2(AudioAttributes.CONTENT_TYPE_MUSIC, 0, AudioAttributes.USAGE_MEDIA);

        player.L(attributes);
        player.Y();
        if (!player.f0) {
            player.z.b();
        }

        // Each player gets its own PlaybackLogger carrying the id, so its log lines can be matched
        // to the media.
        PlaybackLogger listener = new PlaybackLogger(id);
        player.n.a(listener);
        return player;
    }

    public static final void reportErrorOnce(kotlin.jvm.internal.Ref.BooleanRef readyFlag, io.flutter.plugin.common.MethodChannel.Result callback, String code, String message) {
        // the callback is answered only once
        if (readyFlag.element) {
            return;
        }
        readyFlag.element = true;
        callback.error(code, message, null);
    }

    public final void runOnMain(kotlin.jvm.functions.Function0 action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // run directly
            action.invoke();

            return;
        }
        // Off the main thread the action is wrapped and posted, so it runs later, not before this
        // method returns.
        DelayedAction delayedAction = new DelayedAction(7, action);
        mainHandler.post(delayedAction);
    }

    public final void releasePlayer(String id) {
        ConcurrentHashMap<String, Object> playerMap = this.players;
        // remove is atomic, so when two callers release the same id only one gets the player and
        // tears it down; an unknown id just returns.
        B_2 player = (B_2)playerMap.remove(id);
        if (player == null) {
            return;
        }
        try {
            player.S();
            player.J();
        } catch (Throwable error) {
            // Teardown failures, including Errors, are caught here and handed to Functions.failure, and its
            // result is dropped.
            support.Functions.failure(error);
        }
    }

    public final void postEvent(String id, String event) {
        lang.Param[] pairs = new lang.Param[]{new lang.Param("id", id), new lang.Param("event", event)};
        LinkedHashMap<String, Object> payload = new LinkedHashMap<>(collect.Maps.capacityFor(pairs.length));
        collect.Maps.putAll(payload, pairs);

        EventRunnable runnable = new EventRunnable(8, this, payload);
        mainHandler.post(runnable);
    }

    public static String redactUrl(String address) {
        // Keeps only the host and the last path segment: host h with path /a/b/track.mp3 plus a
        // query gives h/.../track.mp3. The query is cut first so slashes inside it cannot pick the
        // segment, and a path with no slash is kept whole because lastIndexOf gives -1 and -1 + 1
        // is 0.
        int index = address.indexOf('?');
        String path;
        if (index == -1) {
            path = address;
        } else {
            path = address.substring(0, index);
        }
        String lastSegment = path.substring(path.lastIndexOf('/') + 1);

        Object hostObject;
        try {
            hostObject = new URI(address).getHost();
        } catch (Throwable error_) {
            hostObject = support.Functions.failure(error_);
        }
        // A parse failure and a URI with no host both end as null here, which prints as unknown.
        final String redactedAddress = (String) (hostObject instanceof lang.FailedResult ? null : hostObject);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(redactedAddress != null ? redactedAddress : "unknown");
        stringBuilder.append("/.../");
        stringBuilder.append(lastSegment);
        final String string = stringBuilder.toString();

        return string;
    }
}
