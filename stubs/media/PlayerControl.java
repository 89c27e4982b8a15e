// Stand-in for the media player interface the analytics collector watches.
package media;

public interface PlayerControl {
    Object currentPeriodUid();
}
