/*
 * Wires the app's Flutter channels in configureFlutterEngine, puts the GL compositor under the
 * Flutter content in onCreate, and keeps a screen-off broadcast receiver registered from onCreate
 * to onDestroy. The route, ASMR, binaural and media method channels are kept on one
 * MediaPluginHost and share the PlaybackMethodHandler class, which is told apart by a kind number.
 * The video and WeChat channels use WeChatCallHandler kinds 0 and 1. The screen-event channel only
 * stores or clears its sink.
 */
package cn.xonus.app;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;

import app.audio.EventStreamHandler;
import app.audio.MediaPluginHost;
import app.audio.PlaybackMethodHandler;
import app.bridge.AppBroadcastReceiver;
import app.bridge.WeChatCallHandler;
import app.glass.NativeGlassCompositor;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The app's start: joins the native players, the video compositor and WeChat to their Flutter
 * channels, and reports screen-off on the screen-event channel.
 */
public final class MainActivity extends FlutterActivity {
    /** The system property that holds the WeChat app id. */
    public static final String WECHAT_APP_ID_PROPERTY = "wechat.appId";

    /** The created activity, for the WeChat reply activity to post to; null when there is none. */
    public static MainActivity current;

    /**
     * Created in onCreate and added to the content view behind Flutter.
     */
    public NativeGlassCompositor glassCompositor;
    /**
     * Null whenever nobody listens on the screen-event channel.
     */
    public EventChannel.EventSink screenEventSink;
    public MethodChannel.Result pendingWeChatResult;
    public String pendingWeChatState;
    public MediaPluginHost mediaPluginHost;
    /**
     * Built on first use and then reused: it reads the app id from the system property and
     * registers the API with that same id.
     */
    public final Lazy<IWXAPI> wxApi = LazyKt.lazy(() -> {
        String appId = System.getProperty(WECHAT_APP_ID_PROPERTY);
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId, false);
        api.registerApp(appId);
        return api;
    });
    /**
     * Receiver kind 0, bound to this activity.
     */
    private final AppBroadcastReceiver screenOffReceiver = new AppBroadcastReceiver(0, this);

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        MediaPluginHost host = new MediaPluginHost(this, flutterEngine);
        mediaPluginHost = host;
        // Every channel below shares the host's messenger.
        BinaryMessenger messenger = host.messenger;
        host.routeMethodChannel = new MethodChannel(messenger, "app/routes");
        host.routeEventChannel = new EventChannel(messenger, "app/route_events");
        host.asmrMethodChannel = new MethodChannel(messenger, "app/asmr");
        host.asmrEventChannel = new EventChannel(messenger, "app/asmr_events");
        host.binauralMethodChannel = new MethodChannel(messenger, "app/binaural");
        host.mediaMethodChannel = new MethodChannel(messenger, "app/media");
        host.mediaEventChannel = new EventChannel(messenger, "app/media_events");
        // Kinds 0 to 3 pick which channel's calls each handler serves.
        host.routeMethodChannel.setMethodCallHandler(new PlaybackMethodHandler(host, 0));
        host.asmrMethodChannel.setMethodCallHandler(new PlaybackMethodHandler(host, 1));
        host.binauralMethodChannel.setMethodCallHandler(new PlaybackMethodHandler(host, 2));
        host.mediaMethodChannel.setMethodCallHandler(new PlaybackMethodHandler(host, 3));
        host.asmrEventChannel.setStreamHandler(new EventStreamHandler(host, 0));
        host.mediaEventChannel.setStreamHandler(new EventStreamHandler(host, 1));
        // Route events use the host's own device-event stream handler.
        host.routeEventChannel.setStreamHandler(host.deviceEvents);
        new MethodChannel(messenger, "app/video").setMethodCallHandler(new WeChatCallHandler(this, 0));
        new MethodChannel(messenger, "app/wechat").setMethodCallHandler(new WeChatCallHandler(this, 1));
        new EventChannel(messenger, "app/screen_events").setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                screenEventSink = events;
            }

            @Override
            public void onCancel(Object arguments) {
                screenEventSink = null;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already in place for anything that call starts.
        current = this;
        super.onCreate(savedInstanceState);
        // Flutter's view is the content; the compositor goes under it.
        glassCompositor = new NativeGlassCompositor(this);
        ((ViewGroup) findViewById(android.R.id.content)).addView(glassCompositor, 0);
        // Screen-off broadcasts reach only receivers registered at runtime, so this registration
        // pairs with the unregister in onDestroy.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        // Cleared only if this is still the current activity, so a newer activity created before
        // this one is destroyed stays current.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
