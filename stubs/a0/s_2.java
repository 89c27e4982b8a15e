// Stand-in for the media player engine's media item clipping settings (none here).
package a0;

public final class s_2 {
    public s_2(D0.u_2 builder) {
    }
}
