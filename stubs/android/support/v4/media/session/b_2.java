// Stand-in for the emoji library's metadata-loader callback (short name): keeps how the load ended.
package android.support.v4.media.session;

public class b_2 {
    public volatile Object loaded;
    public volatile Throwable failure;

    public void u(Throwable failure) {
        this.failure = failure;
    }

    public void v(Object metadata) {
        this.loaded = metadata;
    }
}
