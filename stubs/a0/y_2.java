// Stand-in for the media player engine's media item (MediaItem).
package a0;

import android.net.Uri;

import java.util.Collections;

import T1.X_2;

public final class y_2 {
    public final String a;
    public final v_2 b;

    /**
     * Drops clipping, live and metadata settings, which the library's item keeps.
     */
    public y_2(String mediaId, s_2 clipping, v_2 source, u_2 live, B_2 metadata, w_2 request) {
        this.a = mediaId;
        this.b = source;
    }

    public static y_2 b(String uri) {
        v_2 source = new v_2(Uri.parse(uri), null, null, Collections.EMPTY_LIST, X_2.e, null, h0.B_2.UNSET);
        return new y_2("", new s_2(new D0.u_2()), source, new u_2(new t_2()), B_2.B, w_2.a);
    }
}
