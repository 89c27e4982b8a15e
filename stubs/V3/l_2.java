// Stand-in for the media player engine's state check.
package V3;

public final class l_2 {
    public static void u(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }
}
