// Stand-in for the media source's period id: the uid of the period it names.
package source;

/**
 * No equals, unlike the player's period id, so map keys match by identity.
 */
public final class PeriodKey {
    public final Object periodUid;

    public PeriodKey(Object periodUid) {
        this.periodUid = periodUid;
    }
}
