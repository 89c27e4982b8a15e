// Stand-in for the media player's audio-track release listener, signalled once a track is released.
package mediautil;

public final class ReleaseSignal {
    public volatile boolean signalled;

    public void signal() {
        signalled = true;
    }
}
