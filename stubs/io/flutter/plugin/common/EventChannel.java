// Stand-in for Flutter's EventChannel: registers the stream handler under the channel's name.
package io.flutter.plugin.common;

public final class EventChannel {
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    public final BinaryMessenger messenger;
    public final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        // Registers the handler unwrapped, unlike Flutter, which wraps it to decode listen and
        // cancel messages.
        messenger.setMessageHandler(name, handler);
    }
}
