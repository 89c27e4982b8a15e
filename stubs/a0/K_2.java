// Stand-in for the media player engine's player listener (Player.Listener); every event defaults to nothing.
package a0;

public interface K_2 {
    default void G(G_2 error) {
    }

    default void w(int playbackState) {
    }

    default void H(boolean isPlaying) {
    }

    default void b(int suppressionReason) {
    }

    default void a(d0_2 videoSize) {
    }
}
