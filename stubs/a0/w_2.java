// Stand-in for the media player engine's empty request metadata.
package a0;

public final class w_2 {
    public static final w_2 a = new w_2();
}
