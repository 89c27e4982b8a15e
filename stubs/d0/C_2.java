// Stand-in for the media player engine's handler message holder.
package d0;

import android.os.Message;

public final class C_2 {
    public Message a;

    /** Sends the message to its handler. */
    public void b() {
        a.sendToTarget();
    }
}
