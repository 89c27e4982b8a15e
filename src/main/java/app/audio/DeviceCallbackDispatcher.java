/*
 * Forwards Android audio device add and remove callbacks to one of three targets, picked by the
 * kind given at construction. Kind 0 treats the target as a RouteEventSource: it emits a
 * route-state event and then posts one delayed action per configured delay on that source's
 * handler. Kind 1 and every other kind cast the target to their own type and pass it freshly
 * computed data. Both callbacks share this same three-way split, so kind and target must be given
 * as a matching pair.
 */
package app.audio;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.os.Handler;

import app.platform.DelayedAction;

import d0.G_2;

import java.util.ArrayList;

public final class DeviceCallbackDispatcher extends AudioDeviceCallback {

    /**
     * Selects the branch in both callbacks: 0, 1, or anything else. The target is cast to that
     * branch's type, so a mismatched pair only fails with ClassCastException when a device
     * callback arrives.
     */
    public final int kind;

    public final Object target;

    public DeviceCallbackDispatcher(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        switch (this.kind) {
            case 0: {
                RouteEventSource sink = (RouteEventSource) this.target;
                sink.emitRouteState("device_added");
                // re-check the devices once per configured delay
                for (long delayMillis : sink.recheckDelays) {
                    // Each delay gets its own DelayedAction of kind 6. An empty recheckDelays
                    // posts nothing, and only the immediate event is emitted.
                    sink.handler.postDelayed(new DelayedAction(6, sink), delayMillis);
                }
                return;
            }
            case 1: {
                j0.d_2 receiver = (j0.d_2) this.target;
                receiver.a(j0.b_2.b(receiver.a, receiver.i, receiver.h));
                return;
            }
            default: {
                q2.c_2 manager = (q2.c_2) this.target;
                ArrayList arrayList = new ArrayList();
                for (AudioDeviceInfo device : addedDevices) {
                    // One converted entry is added per device, in the callback's array order. An
                    // empty array still calls manager.e, with an empty list.
                    arrayList.add(q2.d_2.b(device));
                }
                manager.e("onAudioDevicesAdded", arrayList);
                return;
            }
        }
    }

    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        switch (this.kind) {
            case 0: {
                RouteEventSource sink = (RouteEventSource) this.target;
                sink.emitRouteState("device_removed");
                // re-check the devices once per configured delay
                for (long delayMillis : sink.recheckDelays) {
                    sink.handler.postDelayed(new DelayedAction(6, sink), delayMillis);
                }
                return;
            }
            case 1: {
                j0.d_2 receiver = (j0.d_2) this.target;
                // forget the routed device once it has been removed
                if (G_2.l(removedDevices, receiver.h)) {
                    receiver.h = null;
                }
                // This runs after h may have been cleared, so a removed device is not passed on
                // again.
                receiver.a(j0.b_2.b(receiver.a, receiver.i, receiver.h));
                return;
            }
            default: {
                q2.c_2 manager = (q2.c_2) this.target;
                ArrayList arrayList = new ArrayList();
                for (AudioDeviceInfo device : removedDevices) {
                    arrayList.add(q2.d_2.b(device));
                }
                // The callback name is passed along with the list, so the manager can tell
                // additions from removals.
                manager.e("onAudioDevicesRemoved", arrayList);
                return;
            }
        }
    }
}
