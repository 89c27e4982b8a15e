/*
 * Logs two player callbacks for one media id under the shared log tag: H logs the boolean at info
 * level, and b logs the integer reason at warning level.
 */
package app.audio;

import a0.K_2;

import android.util.Log;

public final class PlaybackLogger implements K_2 {
    /**
     * Set once per player by createPlayer and included in every line this listener writes.
     */
    public final String mediaId;

    public PlaybackLogger(String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public final void H(boolean isPlaying) {
        StringBuilder stringBuilder = new StringBuilder("isPlaying id=");
        stringBuilder.append(mediaId);
        stringBuilder.append(" value=");
        stringBuilder.append(isPlaying);
        String message = stringBuilder.toString();
        Log.i("XonusNativeMedia", message);
    }

    @Override
    public final void b(int reason) {
        StringBuilder stringBuilder = new StringBuilder("suppression id=");
        stringBuilder.append(mediaId);
        stringBuilder.append(" reason=");
        stringBuilder.append(reason);
        String message = stringBuilder.toString();
        Log.w("XonusNativeMedia", message);
    }
}
