// Stand-in for a library component (short name) that handles its broadcasts on its own executor.
package d0;

import android.content.Context;

import java.util.concurrent.Executor;

public final class r_2 {
    public final Executor a;
    public volatile Context handledContext;

    public r_2(Executor a) {
        this.a = a;
    }

    public void onBroadcast(Context context) {
        handledContext = context;
    }
}
