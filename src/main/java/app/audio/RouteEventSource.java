/*
 * Turns output device changes into route events on a Flutter event sink. onListen registers a
 * device callback on a main-thread handler, and onCancel unregisters it, drops every pending post
 * and forgets the last state. emitRouteState builds a RouteState from PlatformChannelHandler's
 * choice of device and sends a map of route, routeClass, available and reason only when that state
 * differs from the last one sent.
 */
package app.audio;

import app.platform.PlatformChannelHandler;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the output route state to the route event channel while it is listened to: on each device
 * change, and again after each re-check delay. A state equal to the last one sent is not sent again.
 */
public final class RouteEventSource implements EventChannel.StreamHandler {
    public final AudioManager audioManager;
    public final PlatformChannelHandler routeManager;
    public final Handler handler;
    /**
     * Re-check delays in milliseconds after a device change.
     */
    public final long[] recheckDelays;
    public DeviceCallbackDispatcher callback;
    public EventChannel.EventSink sink;
    public RouteState lastState;

    public RouteEventSource(Context context) {
        Context appContext = context.getApplicationContext();
        this.audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        this.routeManager = new PlatformChannelHandler(appContext);
        // Device callbacks and delayed re-checks all run on the main thread, where Flutter event
        // sinks are called.
        this.handler = new Handler(Looper.getMainLooper());
        this.recheckDelays = new long[]{250L, 1000L};
    }

    @Override
    public final void onListen(Object arguments, EventChannel.EventSink events) {
        this.sink = events;
        this.callback = new DeviceCallbackDispatcher(0, this);
        this.audioManager.registerAudioDeviceCallback(this.callback, this.handler);
    }

    @Override
    public final void onCancel(Object arguments) {
        this.audioManager.unregisterAudioDeviceCallback(this.callback);
        // A null token removes every pending post on this handler, so no delayed re-check fires
        // after cancel.
        this.handler.removeCallbacksAndMessages(null);
        this.sink = null;
        // Cleared so that a later listener always receives a first event, even when the route has
        // not changed.
        this.lastState = null;
    }

    public final void emitRouteState(String reason) {
        AudioDeviceInfo device = this.routeManager.currentOutputDevice();
        RouteState state = new RouteState(PlatformChannelHandler.nameOf(device),
                this.routeManager.currentRouteClass().value, device != null);
        // With no listener nothing is sent and lastState keeps its old value; lastState changes
        // only when an event is actually sent.
        if (this.sink == null || state.equals(this.lastState)) {
            return;
        }
        this.lastState = state;
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("route", state.route);
        event.put("routeClass", state.routeClass);
        event.put("available", state.available);
        event.put("reason", reason);
        this.sink.success(event);
    }

    public final Boolean hasStereoHeadphones() {
        // True only when the chosen device is stereo headphones; the speaker or no device gives
        // false.
        return this.routeManager.currentRouteClass() == AudioRoute.STEREO;
    }
}
