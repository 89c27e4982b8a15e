// Stand-in for the media player engine's playback info: timeline, playing period, state and position.
package h0;

import a0.S_2;

public final class c0_2 {
    /** Period uid while the timeline is empty. */
    public static final Object NONE = new Object();

    public final S_2 a;
    public final Id b;
    public final int e;
    public final long positionUs;

    public c0_2(S_2 timeline, Object periodUid, int state, long positionUs) {
        this.a = timeline;
        this.b = new Id(periodUid == null ? NONE : periodUid);
        this.e = state;
        this.positionUs = positionUs;
    }

    public static final class Id {
        public final Object a;

        Id(Object uid) {
            this.a = uid;
        }
    }
}
