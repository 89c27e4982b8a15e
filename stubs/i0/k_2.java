// Stand-in for the media player engine's media metrics listener over a platform playback session.
package i0;

import android.content.Context;
import android.media.metrics.PlaybackSession;

public final class k_2 {
    public final Context context;
    public final PlaybackSession d;

    public k_2(Context context, PlaybackSession session) {
        this.context = context;
        this.d = session;
    }
}
