// Stand-in for webview_flutter's callback result (short name): value b, failure c, and d when it failed.
package f3;

public final class N_2 {
    public final Object b;
    public final Throwable c;
    public final boolean d;

    public N_2(Object b, Throwable c) {
        this.b = b;
        this.c = c;
        this.d = c != null;
    }
}
