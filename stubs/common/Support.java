// Stand-in for webview_flutter's pigeon helper that makes (and logs) an error result.
package common;

import android.util.Log;

public final class Support {
    public static RuntimeException errorResult(String code, String message, Object details) {
        Log.e("Support", code + ": " + message);
        return new RuntimeException(code + ": " + message);
    }
}
