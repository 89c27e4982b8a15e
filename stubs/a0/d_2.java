// Stand-in for the media player engine's audio attributes (content type, flags, usage).
package a0;

public final class d_2 {
    /**
     * All three values are dropped; the engine's audio attributes keep them.
     */
    public d_2(int contentType, int flags, int usage) {
    }
}
