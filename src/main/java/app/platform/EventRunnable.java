/*
 * Delivers a value to a listener on whatever thread runs it, dispatching by kind. Kinds 6 and 8
 * read the manager's eventSink at run time, so an event queued before the listener cancelled is
 * dropped instead of sent to a missing sink. Any other kind treats first as the broadcast receiver
 * and second as the Context handed to its target.
 */
package app.platform;

import app.audio.AudioSessionManager;
import app.audio.NativeMediaManager;
import app.bridge.AppBroadcastReceiver;

import android.content.Context;

import io.flutter.plugin.common.EventChannel;

/**
 * Hands an event on, picked by kind: 6 to the ASMR event sink, 8 to the native media event sink
 * (each only while a sink listens), and any other kind (17) to a broadcast's target.
 */
public final class EventRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public EventRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 6: {
                // The sink is read into a local once, so the null check and the send use the same
                // value.
                EventChannel.EventSink sink = ((AudioSessionManager) this.first).eventSink;
                if (sink != null) {
                    sink.success(this.second);
                }
                return;
            }
            case 8: {
                // Same pattern as kind 6, using the native media manager's sink.
                EventChannel.EventSink sink = ((NativeMediaManager) this.first).eventSink;
                if (sink != null) {
                    sink.success(this.second);
                }
                return;
            }
            default:
                ((d0.r_2) ((AppBroadcastReceiver) this.first).target).onBroadcast((Context) this.second);
                return;
        }
    }
}
