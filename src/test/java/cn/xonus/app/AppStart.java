/*
 * Starts the app for manual runs driven by system properties, not for fixed assertions. It adds
 * devices and WeChat, makes at most one channel call, answers a WeChat login it launched, then
 * pumps the main looper while printing events and replies. It asserts nothing, so it fails only on
 * a thrown exception.
 */
package cn.xonus.app;

import static org.robolectric.Shadows.shadowOf;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: MainActivity under Robolectric, WeChat beside it (login code -Dwechat.code), the built-in
 * speaker as output (and wired headphones with -Dheadphones=true). Prints the
 * channels, calls -Ddart.channel -Ddart.method -Ddart.args=k=v,... and prints -Ddart.events for 5 s.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws InterruptedException {
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        WeChatHost.install(app);
        var audio = shadowOf(app.getApplication().getSystemService(AudioManager.class));
        audio.addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build(), false);
        if (Boolean.getBoolean("headphones")) {
            audio.addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build(), false);
        }
        var dart = app.getFlutterEngine().getDartExecutor();
        dart.channels().forEach(name -> System.out.println("channel " + name));
        String channel = System.getProperty("dart.channel");
        String events = System.getProperty("dart.events");
        Reply reply = new Reply(), received = new Reply();
        if (events != null) {
            // Listening starts before the call, so events caused by the call are caught.
            dart.listen(events, null, received);
        }
        if (channel != null) {
            Map<String, Object> args = new HashMap<>();
            // An unset dart.args gives one empty piece; it lacks an equals sign and is skipped,
            // like any other pair without one.
            for (String pair : System.getProperty("dart.args", "").split(",")) {
                // The limit of 2 keeps any later equals signs inside the value.
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    // dart.args=gain=0.5,on=true,name=x gives gain as the Double 0.5, on as a
                    // Boolean and name as the string x; whole numbers also become Doubles, so 3
                    // arrives as 3.0.
                    args.put(kv[0], kv[1].matches("true|false") ? (Object) Boolean.valueOf(kv[1])
                            : kv[1].matches("-?[\\d.]+") ? (Object) Double.valueOf(kv[1]) : kv[1]);
                }
            }
            dart.invokeMethod(channel, System.getProperty("dart.method"), args, reply);
        }
        // Peeking leaves the launched intent in place, because WeChatHost.request has to consume
        // it to read the state.
        var sent = shadowOf(app).peekNextStartedActivity();
        if (sent != null && sent.getComponent().getPackageName().equals("com.tencent.mm")) {
            WeChatHost.reply(app, WeChatHost.request(app).state, 0, System.getProperty("wechat.code", "code-1"));
        }
        // The && binds first, so the loop runs all 50 rounds, about five seconds of sleeps,
        // whenever events are listened to, and otherwise stops once the call has replied.
        for (int i = 0, shown = 0; i < 50 && (events != null || channel != null && reply.seen.isEmpty()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            while (shown < received.seen.size()) {
                System.out.println("event " + received.seen.get(shown++));
            }
        }
        reply.seen.forEach(answer -> System.out.println("reply " + answer));
    }
}
