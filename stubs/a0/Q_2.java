// Stand-in for the media player engine's timeline window: the item's uid and default start.
package a0;

public final class Q_2 {
    public Object a;
    public long l;
}
