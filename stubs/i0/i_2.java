// Stand-in for the media player engine's metrics helper.
package i0;

import android.media.metrics.LogSessionId;

public final class i_2 {
    /** Whether no session id is set yet. */
    public static boolean x(LogSessionId id) {
        return LogSessionId.LOG_SESSION_ID_NONE.equals(id);
    }
}
