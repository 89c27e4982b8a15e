// Stand-in for the media player's analytics collector: its period queue tracker and the player it watches.
package analytics;

import media.PlayerControl;

import tracking.QueueTracker;

public final class EventCollector {
    public final QueueTracker queueTracker = new QueueTracker();
    public PlayerControl player;
}
