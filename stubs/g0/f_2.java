// Stand-in for the media engine's decoder input buffer (the base of the app's TimestampHolder).
package g0;

public class f_2 {
    /** size is the buffer size the engine would allocate; this stand-in allocates nothing. */
    public f_2(int size) {
    }
}
