// Stand-in for the media player engine's listener set; safe to change while it is being walked.
package h0;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerList extends CopyOnWriteArrayList<Object> {
    public void a(Object listener) {
        add(listener);
    }
}
