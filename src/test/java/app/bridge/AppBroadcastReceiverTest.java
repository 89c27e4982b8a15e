/*
 * Checks that AppBroadcastReceiver, built with a kind number and a target, passes a broadcast on
 * to that target: a queued task, a web view activity that finishes, a listener, or HDMI audio
 * capabilities.
 */
package app.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.media.AudioManager;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import io.flutter.plugins.urllauncher.WebViewActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppBroadcastReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void forwardsToExecutorWebViewAndListener() {
        List<Runnable> queued = new ArrayList<>();
        d0.r_2 owner = new d0.r_2(queued::add);
        // The owner's executor only stores tasks, so nothing is handled until the queued task is
        // run by hand.
        new AppBroadcastReceiver(1, owner).onReceive(context, new Intent("any"));
        assertNull(owner.handledContext);
        queued.get(0).run();
        assertSame(context, owner.handledContext);

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).create().get();
        new AppBroadcastReceiver(2, activity).onReceive(context, new Intent("close action"));
        assertTrue(activity.isFinishing());

        a2.f_2 listener = new a2.f_2();
        // Kind 3 notifies its listener even for a null intent.
        new AppBroadcastReceiver(3, listener).onReceive(context, null);
        assertEquals(1, listener.notified);
    }

    @Test
    public void capabilitiesFromLaterPlugIntentsNotStickyReplay() {
        Intent plug = new Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG)
                .putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 1)
                .putExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 6);
        j0.d_2 target = new j0.d_2(context, null, null);
        // The plug is sent before the receiver exists, so it is sticky; registering must not fill
        // capabilities from that stored copy.
        context.sendStickyBroadcast(plug);
        context.registerReceiver(new AppBroadcastReceiver(4, target), new IntentFilter(plug.getAction()), Context.RECEIVER_NOT_EXPORTED);
        assertNull(target.capabilities);
        context.sendBroadcast(plug);
        // Idling the main looper delivers the fresh broadcast, and its channel count of 6 is read
        // from the extra.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, target.capabilities.maxChannelCount);
    }
}
