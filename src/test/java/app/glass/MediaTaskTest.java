/*
 * Checks MediaTask's two forms. One forwards a visited-history update to Dart through the web view
 * client's channel. The other runs with a media player and a callback and sets a metrics log
 * session.
 */
package app.glass;

import static org.junit.Assert.*;

import android.content.Context;
import android.webkit.WebView;
import io.flutter.embedding.engine.dart.DartExecutor;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import webview.*;

@RunWith(RobolectricTestRunner.class)
public class MediaTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void visitedHistoryToDartAndMetricsSessionSet() {
        DartExecutor dart = new DartExecutor();
        List<Object> received = new ArrayList<>();
        dart.setDartMessageHandler("dev.flutter.pigeon.webview_flutter_android.WebViewClient.doUpdateVisitedHistory",
                (message, reply) -> received.add(message));
        InstanceRegistry instances = new InstanceRegistry();
        WebViewClientHandle client = new WebViewClientHandle(new ClientApi(new bridge.Registrar(instances, dart)));
        WebView view = new WebView(context);
        // This runs before the client is registered with instances, so the update reaches nothing
        // and received ends up holding only the second one.
        new MediaTask(client, view, "https://a", false).run();
        instances.add(client);
        new MediaTask(client, view, "https://b", true).run();
        assertEquals(List.of(List.of(client, view, "https://b", true)), received);

        h0.B_2 player = new h0.m_2(context).a();
        for (boolean start : new boolean[] {true, false}) {
            i0.l_2 callback = new i0.l_2();
            new MediaTask(context, start, player, callback).run();
            // Both start values must leave a real log session id, not the none value.
            assertNotEquals(android.media.metrics.LogSessionId.LOG_SESSION_ID_NONE, callback.b.b);
        }
        // After both runs the player's t.f holds a single entry.
        assertEquals(1, player.t.f.size());
    }
}
