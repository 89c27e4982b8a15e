// Stand-in for the media player engine's shuffle order (only its length is kept).
package v0;

public final class o0_2 {
    public final int length;

    public o0_2(int length) {
        this.length = length;
    }

    /** The order without the items from index from to index to (exclusive). */
    public o0_2 c(int from, int to) {
        return new o0_2(length - (to - from));
    }
}
