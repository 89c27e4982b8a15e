// Stand-in for the media player engine's internal (playback side) player and its period lookup.
package h0;

import a0.Q_2;
import a0.S_2;

import android.os.Handler;
import android.os.Looper;

import d0.D_2;

public final class I_2 {
    public final D_2 h;

    I_2(B_2 player) {
        // The playback side acknowledges queue changes (message 20) that the player counted in K.
        this.h = new D_2(new Handler(Looper.getMainLooper(), message -> {
            if (message.what == 20) player.K--;
            return true;
        }));
    }

    /**
     * Index in the new timeline of the first item after uid in the old one (in queue order, going
     * round unless repeat is off) that the new timeline still has, or -1.
     */
    public static int T(Q_2 window, Q_2 period, int repeatMode, boolean shuffle, Object uid, S_2 from, S_2 to) {
        int index = from.b(uid);
        int count = from.items.size();
        for (int step = 1; index != -1 && step < count; step++) {
            if (repeatMode == 0 && index + step >= count) break;
            int found = to.b(from.items.get((index + step) % count));
            if (found != -1) return found;
        }
        return -1;
    }
}
