// Stand-in for the emoji library's loader callback wrapper: passes the result on and shuts its executor down.
package emoji;

import android.support.v4.media.session.b_2;

import java.util.concurrent.ThreadPoolExecutor;

public final class LoaderCallback {
    public final b_2 callback;
    public final ThreadPoolExecutor executor;

    public LoaderCallback(b_2 callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public void onLoaded(Object metadata) {
        try {
            callback.v(metadata);
        } finally {
            executor.shutdown();
        }
    }
}
