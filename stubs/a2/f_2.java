// Stand-in for a library listener (short name) that a broadcast receiver notifies through k().
package a2;

public final class f_2 {
    public int notified;

    public void k() {
        notified++;
    }
}
