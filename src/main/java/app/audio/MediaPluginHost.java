/*
 * Holds the audio components that the Flutter channel handlers share, all built from the same
 * MainActivity, together with the engine's binary messenger. The constructor fills every final
 * field. The method and event channel fields are not set by the constructor and stay null until
 * something assigns them.
 */
package app.audio;

import app.platform.PlatformChannelHandler;

import cn.xonus.app.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

public final class MediaPluginHost {
    /**
     * Target of the kind 0 event handler and of the ASMR start, stop and set_volume method calls.
     */
    public final AudioSessionManager asmrPlayer;

    public final BinauralPlayer binauralPlayer;

    /**
     * Target of the non-zero event handler and of every native media method call.
     */
    public final NativeMediaManager mediaPlayerManager;

    public final BinaryMessenger messenger;

    /**
     * Answers the hasStereoHeadphones query on the route channel.
     */
    public final RouteEventSource deviceEvents;

    /**
     * Serves route queries and local media sessions for the kind 0 method handler.
     */
    public final PlatformChannelHandler routeManager;

    public MethodChannel routeMethodChannel;

    public EventChannel routeEventChannel;

    public MethodChannel asmrMethodChannel;

    public EventChannel asmrEventChannel;

    public MethodChannel binauralMethodChannel;

    public MethodChannel mediaMethodChannel;

    public EventChannel mediaEventChannel;

    public MediaPluginHost(MainActivity mainActivity, FlutterEngine flutterEngine) {
        // The messenger is taken from the engine's Dart executor.
        this.messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        this.deviceEvents = new RouteEventSource(mainActivity);
        this.routeManager = new PlatformChannelHandler(mainActivity);
        this.asmrPlayer = new AudioSessionManager(mainActivity);
        this.binauralPlayer = new BinauralPlayer(mainActivity);
        // The components are created in this fixed order; none of them is given the messenger or
        // another component.
        this.mediaPlayerManager = new NativeMediaManager(mainActivity);
    }
}
