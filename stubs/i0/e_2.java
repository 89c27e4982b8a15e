// Stand-in for the media player engine's analytics collector: its metrics listeners.
package i0;

import h0.ListenerList;

public final class e_2 {
    public final ListenerList f = new ListenerList();
}
