// Stand-in for the media player engine's timeline: one window (and period) per queued item, uid the item itself.
package a0;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class S_2 {
    public final List<Object> items;

    public S_2(List<?> items) {
        this.items = new ArrayList<>(items);
    }

    public boolean p() {
        return items.isEmpty();
    }

    public int b(Object uid) {
        return items.indexOf(uid);
    }

    /**
     * The projection argument is ignored and every window starts at 0 here; the engine's timeline
     * gives each window its own default start.
     */
    public Q_2 m(int index, Q_2 window, long defaultPositionProjectionUs) {
        window.a = items.get(index);
        window.l = 0L;
        return window;
    }

    /** The period uid and position (the window's default one when unset) for positionUs in the window at index. */
    public Pair i(Q_2 window, Q_2 period, int index, long positionUs) {
        m(index, window, 0L);
        return Pair.create(window.a, positionUs == h0.B_2.UNSET ? window.l : positionUs);
    }
}
