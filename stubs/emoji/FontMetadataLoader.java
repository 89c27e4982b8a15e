// Stand-in for the emoji library's font metadata loader: loads from its font provider on the executor handed to it.
package emoji;

import java.util.concurrent.Executor;

public final class FontMetadataLoader {
    public final Object lock = new Object();
    public final String authority;
    public Executor executor;

    public FontMetadataLoader(String authority) {
        this.authority = authority;
    }

    /** Loads on the handed-over executor; the provider's authority is what the stand-in loads. */
    public void load(LoaderCallback callback) {
        Executor current;
        synchronized (lock) {
            current = executor;
        }
        current.execute(() -> callback.onLoaded(authority));
    }
}
