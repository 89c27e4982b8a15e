/*
 * Ties a Flutter event channel's listen and cancel calls to an eventSink field: kind 0 targets the
 * host's asmrPlayer and any other kind its mediaPlayerManager. onListen stores the sink and
 * onCancel sets the field back to null, so the field holds a sink only between a listen and its
 * cancel.
 */
package app.audio;

import io.flutter.plugin.common.EventChannel;

public final class EventStreamHandler implements EventChannel.StreamHandler {

    public final MediaPluginHost host;

    public final int kind;

    public EventStreamHandler(MediaPluginHost host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onCancel(Object arguments) {
        switch (this.kind) {
            case 0:
                this.host.asmrPlayer.eventSink = null;
                return;
            default:
                this.host.mediaPlayerManager.eventSink = null;
                return;
        }
    }

    @Override
    public final void onListen(Object arguments, EventChannel.EventSink events) {
        switch (this.kind) {
            case 0:
                this.host.asmrPlayer.eventSink = events;
                return;
            default:
                this.host.mediaPlayerManager.eventSink = events;
                return;
        }
    }
}
