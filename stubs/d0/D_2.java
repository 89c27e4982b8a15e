// Stand-in for the media player engine's handler wrapper.
package d0;

import android.os.Handler;

public final class D_2 {
    public final Handler a;

    public D_2(Handler handler) {
        this.a = handler;
    }

    public static C_2 b() {
        return new C_2();
    }
}
