// Stand-in for the media player engine's playlist timeline over the player's queue.
package h0;

import a0.S_2;

import java.util.List;

import v0.o0_2;

public final class i0_2 extends S_2 {
    public i0_2(List<?> queue, o0_2 shuffleOrder) {
        // The shuffle order is dropped, so this timeline has no shuffled order, unlike the
        // engine's playlist timeline.
        super(queue);
    }
}
