// Stand-in for the analytics collector's period queue tracker: the queue, its playing, reading and current periods and their timelines.
package tracking;

import immutable.ReadOnlyList;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import media.PeriodInfo;
import media.PlayerControl;

import source.PeriodKey;

public final class QueueTracker {
    public ReadOnlyList queue;
    public PeriodKey playingPeriod;
    public PeriodKey readingPeriod;
    public PeriodKey currentPeriod;
    public final PeriodInfo period = new PeriodInfo();
    public final Map<PeriodKey, Object> timelines = new HashMap<>();

    /** The queued period the player is in now, or null. */
    public static PeriodKey findCurrent(PlayerControl player, ReadOnlyList queue, PeriodKey playing, PeriodInfo period) {
        // Matches on uid alone and ignores playing and period, unlike the collector's tracker,
        // which also checks ad position and, for an empty queue, the playing period.
        for (Object key : queue) {
            if (Objects.equals(((PeriodKey) key).periodUid, player.currentPeriodUid())) {
                return (PeriodKey) key;
            }
        }
        return null;
    }

    /** Keeps the timeline for each of the playing, reading and current periods that is set. */
    public void updateTimelines(Object timeline) {
        timelines.clear();
        for (PeriodKey key : new PeriodKey[] {playingPeriod, readingPeriod, currentPeriod}) {
            if (key != null) {
                timelines.put(key, timeline);
            }
        }
    }
}
