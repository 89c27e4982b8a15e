// Stand-in for the media player engine's utilities: array membership and ms/us conversion keeping "unset".
package d0;

public final class G_2 {
    public static boolean l(Object[] items, Object item) {
        for (Object each : items) if (java.util.Objects.equals(each, item)) return true;
        return false;
    }

    /**
     * Unlike the engine's helper, its end-of-source marker gets multiplied here too.
     */
    public static long K(long ms) {
        return ms == h0.B_2.UNSET ? ms : ms * 1000;
    }

    public static long W(long us) {
        return us == h0.B_2.UNSET ? us : us / 1000;
    }
}
