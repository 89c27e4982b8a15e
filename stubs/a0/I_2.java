// Stand-in for the media player engine's player-id session holder (its log session id).
package a0;

import android.media.metrics.LogSessionId;

public final class I_2 {
    public Object b = LogSessionId.LOG_SESSION_ID_NONE;
}
