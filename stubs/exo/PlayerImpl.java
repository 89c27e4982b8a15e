// Stand-in for the media player's implementation: its current timeline and the uid of its current period.
package exo;

import media.PlayerControl;

public final class PlayerImpl implements PlayerControl {
    public Object timeline;
    public Object periodUid;

    public Object currentTimeline() {
        return timeline;
    }

    @Override
    public Object currentPeriodUid() {
        return periodUid;
    }
}
