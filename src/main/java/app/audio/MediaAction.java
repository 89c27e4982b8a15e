/*
 * Runs one player command for one media id against the manager's shared players map, with kind
 * choosing the command: 0 creates, 1 stops, 2 pauses, and any other value disposes. Stop and pause
 * do nothing when no player is stored under the id, while dispose always logs even if nothing was
 * removed. invoke returns kotlin Unit to satisfy the Function0 contract.
 */
package app.audio;

import android.util.Log;

import androidx.media3.exoplayer.ExoPlayer;

import h0.B_2;

import java.util.concurrent.ConcurrentHashMap;

public final class MediaAction implements kotlin.jvm.functions.Function0 {
    public final NativeMediaManager owner;
    public final String mediaId;
    public final int kind;

    public MediaAction(NativeMediaManager owner, String mediaId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.mediaId = mediaId;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // create the player for this id only if none exists yet
                final ConcurrentHashMap<String, Object> players = owner.players;
                // computeIfAbsent on a ConcurrentHashMap runs the mapping function at most once
                // per absent key, so two concurrent create commands for the same id end with a
                // single player.
                players.computeIfAbsent(mediaId, new PlayerActionFunction(0, owner, mediaId)::invoke);
                break;
            } case 1: {
                final ConcurrentHashMap<String, Object> players = owner.players;
                // Entries are stored as Object, so this cast assumes every value is the player
                // type createPlayer returns.
                final ExoPlayer exoPlayer = (ExoPlayer) players.get(mediaId);
                if (exoPlayer != null) {
                    // pause and seek back to the start of the current item
                    final B_2 playerImpl = (B_2) exoPlayer;
                    playerImpl.N(false);
                    ((J0.e_2) exoPlayer).j(playerImpl.s(), 0L, false);
                    StringBuilder stringBuilder = new StringBuilder("stop id=");
                    stringBuilder.append(mediaId);
                    Log.i("XonusNativeMedia", stringBuilder.toString());
                    return kotlin.Unit.INSTANCE;
                }
                return kotlin.Unit.INSTANCE;
            } case 2: {
                final ConcurrentHashMap<String, Object> players = owner.players;
                final ExoPlayer exoPlayer = (ExoPlayer) players.get(mediaId);
                if (exoPlayer != null) {
                    ((B_2) exoPlayer).N(false);
                    StringBuilder stringBuilder = new StringBuilder("pause id=");
                    stringBuilder.append(mediaId);
                    stringBuilder.append(" position=");
                    // The value read here is used only in the log message.
                    long position = ((B_2)exoPlayer).u();
                    stringBuilder.append(position);
                    Log.i("XonusNativeMedia", stringBuilder.toString());
                    return kotlin.Unit.INSTANCE;
                }
                return kotlin.Unit.INSTANCE;
            } default: {
                // releasePlayer removes the entry before tearing it down, so disposing an unknown
                // or already disposed id is harmless.
                owner.releasePlayer(mediaId);
                StringBuilder stringBuilder = new StringBuilder("dispose id=");
                stringBuilder.append(mediaId);
                Log.i("XonusNativeMedia", stringBuilder.toString());
                return kotlin.Unit.INSTANCE;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
