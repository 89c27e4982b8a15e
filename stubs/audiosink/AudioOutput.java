// Stand-in for the media player's audio sink: the shared executor that releases audio tracks and its pending count.
package audiosink;

import java.util.concurrent.ExecutorService;

public final class AudioOutput {
    public static final Object releaseLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;
}
