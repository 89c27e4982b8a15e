// Stand-in for the media timeline's period description, the scratch object the queue tracker passes along.
package media;

/**
 * Holds nothing, unlike the timeline's period, which carries its uid, window index and duration.
 */
public final class PeriodInfo {
}
