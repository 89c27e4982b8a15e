// Stand-in for the media player engine's media item source settings; only the uri is used.
package a0;

import android.net.Uri;

import java.util.List;

import T1.X_2;

public final class v_2 {
    public final Uri a;

    public v_2(Uri uri, String mimeType, Object drm, List streamKeys, X_2 subtitles, Object tag, long imageDurationMs) {
        this.a = uri;
    }
}
