// Stand-in for the media player engine's playback error (PlaybackException).
package a0;

public final class G_2 extends Exception {
    public final String codeName;

    public G_2(String codeName, Throwable cause) {
        super(codeName, cause);
        this.codeName = codeName;
    }

    /** Name of the error code. */
    public String a() {
        return codeName;
    }
}
