// Stand-in for the emoji library's font loading task, which holds the context the config is made from.
package emoji;

import android.content.Context;

public final class FontLoaderTask {
    public final Context context;

    public FontLoaderTask(Context context) {
        this.context = context;
    }
}
