// Stand-in for the media player engine's empty media metadata.
package a0;

public final class B_2 {
    public static final B_2 B = new B_2();
}
