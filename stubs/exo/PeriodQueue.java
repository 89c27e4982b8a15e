// Stand-in for the media player's period queue, which reports its periods to the analytics collector.
package exo;

import analytics.EventCollector;

public final class PeriodQueue {
    public final EventCollector collector;

    public PeriodQueue(EventCollector collector) {
        this.collector = collector;
    }
}
