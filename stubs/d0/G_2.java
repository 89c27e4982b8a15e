// Stand-in for the media player engine's utilities: array membership and ms/us conversion keeping "unset".
package d0;

public final class G_2 {
    public static boolean l(Object[] items, Object item) {
        for (Object each : items) if (java.util.Objects.equals(each, item)) return true;
        return false;
    }

    public static long K(long ms) {
        return ms == -9223372036854775807L ? ms : ms * 1000;
    }

    public static long W(long us) {
        return us == -9223372036854775807L ? us : us / 1000;
    }
}
