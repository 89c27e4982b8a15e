// Stand-in for the media player engine's live settings (unused for files).
package a0;

public final class u_2 {
    public u_2(t_2 builder) {
    }
}
