// Stand-in for the media player engine's video size.
package a0;

public final class d0_2 {
    public final int a;
    public final int b;

    public d0_2(int width, int height) {
        this.a = width;
        this.b = height;
    }
}
